/*
 * Reports a tap on a tile's icon after bind, through onItemActionAt with the card's position, biz
 * and layout, and the item held since bind ran.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;

final class ItemClickListener
        implements View.OnClickListener
{
    /**
     * Fixed at bind time; a later bind installs a new listener instead of changing this one.
     */
    final CardCommonProtos.CardItem item;
    final CardItemView owner;

    ItemClickListener(CardItemView view, CardCommonProtos.CardItem item)
    {
        this.owner = view;
        this.item = item;
    }

    @Override
    public final void onClick(View v)
    {
        CardActionListener listener = this.owner.owner.listener;
        int pos = this.owner.owner.position;
        this.owner.owner.card.getCardId();
        listener.onItemActionAt(pos, this.owner.owner.card.getBiz(), this.owner.owner.card.getLayout(), this.item, 0);
    }
}
