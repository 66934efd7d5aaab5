/*
 * Handler tied to one CardTenView: message 1, posted by updateCardData with a 4-second delay,
 * calls showFailure unless the view is already destroyed; all other message codes are ignored.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.os.Handler;
import android.os.Message;

final class CardTimeoutHandler extends Handler
{
    final CardTenView cardView;

    CardTimeoutHandler(CardTenView view)
    {
        cardView = view;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(!cardView.destroyed)
        {
            switch(message.what)
            {
            default:
                break;

            // the banner image did not arrive in time
            case 1:
                cardView.showFailure();
                break;
            }
        }
    }
}
