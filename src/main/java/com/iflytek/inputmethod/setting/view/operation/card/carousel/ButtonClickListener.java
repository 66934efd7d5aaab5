/*
 * Forwards a tap on one of a card's bottom buttons to the card's CardActionListener through
 * onButtonAction, passing the card's position, biz and layout with the tapped button.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;

final class ButtonClickListener
        implements View.OnClickListener
{
    final CardGroupView owner;
    final CardCommonProtos.ButtonItem button;

    ButtonClickListener(CardGroupView view, CardCommonProtos.ButtonItem item)
    {
        this.owner = view;
        // The button is fixed at creation; each bottom button gets its own listener.
        this.button = item;
    }

    @Override
    public final void onClick(View v)
    {
        CardActionListener listener = this.owner.listener;
        int position = this.owner.position;
        this.owner.card.getCardId();
        listener.onButtonAction(position, this.owner.card.getBiz(), this.owner.card.getLayout(), this.button);
    }
}
