/*
 * Reports a tap on a card's title to the card's listener through onAction, with the card's
 * position, biz and layout.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

final class GroupTitleClickListener
        implements View.OnClickListener
{
    final CardGroupView owner;

    GroupTitleClickListener(CardGroupView view)
    {
        this.owner = view;
    }

    // Callbacks
    @Override
    public final void onClick(View view)
    {
        CardActionListener listener = this.owner.listener;
        // The card's position as given to its constructor, not an item index.
        int position = this.owner.position;
        this.owner.card.getCardId();
        listener.onAction(position, this.owner.card.getBiz(), this.owner.card.getLayout());
    }
}
