/*
 * Card event callback: CardTitleBar forwards title clicks and close clicks here.
 */
package com.iflytek.inputmethod.setting.view.operation.card.callback;

public interface CardActionListener
{
    void onCardClick();

    void onCardClose();

    void onCardShow();
}
