/*
 * Click listener for cells of preset sets; it sends the folder, the cell's item, the support list
 * and the resolved type to the page callback.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.view.View;

/**
 * 自定义Emoji表情项的点击监听器.<br>
 */
final class EmojiItemClickListener implements View.OnClickListener
{
    final EmojiGridAdapter adapter;
    final EmojiLoadRequest holder;

    EmojiItemClickListener(EmojiGridAdapter adapter, EmojiLoadRequest holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        if (adapter.listener != null)
        {
            // holder.item is read at click time, so a recycled cell reports the item it currently
            // shows.
            adapter.listener.loadContent(adapter.emojiSet.getFolder(), holder.item, adapter.supportItems, adapter.resolveItemType(holder.item));
        }
    }
}
