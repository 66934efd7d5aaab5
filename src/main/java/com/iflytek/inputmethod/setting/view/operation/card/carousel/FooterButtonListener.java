/*
 * Forwards a click on the footer download button to the footer's listener through onCardShow, and
 * does nothing when no listener is set.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

final class FooterButtonListener implements View.OnClickListener {

    final AppCardFooter owner;

    FooterButtonListener(AppCardFooter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCardShow();
        }
    }
}
