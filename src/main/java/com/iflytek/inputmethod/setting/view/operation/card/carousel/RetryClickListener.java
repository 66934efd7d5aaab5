/*
 * Handles the install button tap after bind has replaced the first listener. Its logic matches
 * DownloadClickListener and picks the report from the download state at the tile's item index.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;

final class RetryClickListener
        implements View.OnClickListener
{
    final CardItemView owner;

    RetryClickListener(CardItemView view)
    {
        this.owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        CardGroupView card = owner.owner;
        // Missing states or an out-of-range index end the tap with no report.
        if (card.downloadStates == null || card.downloadStates.size() <= owner.position)
            return;
        ItemInfo state = card.downloadStates.get(owner.position);
        int index = state.getIndex();
        // State 3 goes to onItemClick2 and state 4 to onItemExpose, both with the card's biz and
        // the tile's current item.
        if (index == 3)
        {
            CardActionListener listener = card.listener;
            card.card.getCardId();
            String biz = card.card.getBiz();
            card.card.getLayout();
            listener.onItemClick2(biz, owner.item);
            return;
        }
        if (index == 4)
        {
            CardActionListener listener = card.listener;
            card.card.getCardId();
            String biz = card.card.getBiz();
            card.card.getLayout();
            listener.onItemExpose(biz, owner.item);
        }
        else
        {
            // Every other state reports onItemAction with the card's position.
            CardActionListener listener = card.listener;
            int position = card.position;
            card.card.getCardId();
            listener.onItemAction(position, card.card.getBiz(), card.card.getLayout(), owner.item);
        }
    }
}
