/*
 * Reports a tap on a tile's icon before bind runs, through onItemActionAt with the card's
 * position, biz and layout.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

final class IconClickListener
        implements View.OnClickListener
{
    final CardItemView owner;

    IconClickListener(CardItemView view)
    {
        this.owner = view;
    }

    @Override
    public final void onClick(View v)
    {
        CardActionListener listener = this.owner.owner.listener;
        int position = this.owner.owner.position;
        this.owner.owner.card.getCardId();
        // The item is read from the tile at the moment of the tap.
        listener.onItemActionAt(position, this.owner.owner.card.getBiz(), this.owner.owner.card.getLayout(), this.owner.item, 0);
    }
}
