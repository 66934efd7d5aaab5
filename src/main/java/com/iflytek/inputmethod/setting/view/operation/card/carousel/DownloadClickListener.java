/*
 * Handles a tap on a tile's install button before bind has run. It picks the listener call from
 * the download state at the tile's item index.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;

final class DownloadClickListener implements View.OnClickListener {
    final CardItemView owner;

    DownloadClickListener(CardItemView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        CardGroupView card = owner.owner;
        // With no states, or an item index past their end, the tap does nothing.
        if (card.downloadStates == null || card.downloadStates.size() <= owner.position)
            return;
        ItemInfo state = card.downloadStates.get(owner.position);
        int index = state.getIndex();
        // State 3 reports through onItemClick2, with the card's biz and the tile's item.
        if (index == 3) {
            CardActionListener listener = card.listener;
            card.card.getCardId();
            String biz = card.card.getBiz();
            card.card.getLayout();
            listener.onItemClick2(biz, owner.item);
            return;
        }
        // State 4 reports through onItemExpose, with the same arguments.
        if (index == 4) {
            CardActionListener listener = card.listener;
            card.card.getCardId();
            String biz = card.card.getBiz();
            card.card.getLayout();
            listener.onItemExpose(biz, owner.item);
        } else {
            // Any other state, including the initial 0, reports onItemAction with the card's own
            // position rather than the item index.
            CardActionListener listener = card.listener;
            int position = card.position;
            card.card.getCardId();
            listener.onItemAction(position, card.card.getBiz(), card.card.getLayout(), owner.item);
        }
    }
}
