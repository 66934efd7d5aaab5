/*
 * Runs on a worker for EmojiListHandler.loadItems. It takes the emoticon groups from the source,
 * appends a user-defined group built from the content store, and passes the list to dispatchList.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

final class LoadUserEmojiRunnable implements Runnable {
    final EmojiListHandler owner;
    final ValueCallback listener;
    final boolean refresh;

    LoadUserEmojiRunnable(EmojiListHandler emojiListHandler, ValueCallback listener) {
        this.owner = emojiListHandler;
        this.refresh = false;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ArrayList<SymbolGroup> items = this.owner.source.getValue().getEmoticons();
        List datas = this.owner.favoriteStore.getAll();
        SymbolGroup group = new SymbolGroup();
        // Mode 10 marks the user-defined group
        group.setMode((byte) 10);
        group.setName(this.owner.context.getString(R.string.emoticon_user_define));
        // A null store result becomes an empty list, so the group's symbols are never null.
        if (datas == null) {
            group.setSymbols((List) new ArrayList());
        } else {
            group.setSymbols(datas);
        }
        items.add(group);
        // useCache is false here, so the result always reaches the listener through the handler.
        this.owner.dispatchList(items, this.refresh, this.listener, false);
    }
}
