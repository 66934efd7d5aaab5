package com.iflytek.inputmethod.setting.view.operation.card;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches OperationView events on the handler's thread.
 */
final class CardMessageHandler extends Handler {
    final OperationView owner;

    CardMessageHandler(OperationView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive while the owner is not resumed are dropped, not deferred.
        if (owner.resumed) {
            switch (message.what) {
                case 1:
                    // For messages 1 and 2, obj must hold a CardMessage; any other payload fails
                    // the cast.
                    CardMessage cardMessage = (CardMessage) message.obj;
                    owner.onAdLoaded(cardMessage);
                    break;

                case 2:
                    cardMessage = (CardMessage) message.obj;
                    owner.onAdDismissed(cardMessage);
                    break;

                // Message 3 is the one CardRefreshTask sends after refreshing the installed
                // package list.
                case 3:
                    owner.flushLog();
                    break;

                default:
                    break;
            }
        }

    }
}
