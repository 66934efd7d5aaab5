/*
 * Carries an ad's AppDetail and a timestamp together as the payload of messages 1 and 2, which
 * CardMessageHandler passes to its OperationView.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;

final class CardMessage {
    final OperationView owner;
    private long timestamp;
    private AppDetail card;

    public CardMessage(OperationView owner, long timestamp, AppDetail card) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.card = card;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final AppDetail getCard() {
        return card;
    }
}
