/*
 * Mutable holder for one card's position, protobuf content and style. Until set, position and
 * style are 0 and content is null. It has no behaviour of its own; its getters and setters just
 * store and return these three values for the code that creates it.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;

public final class CardViewState {
    private int position;
    private CardCommonProtos.CardContent content;
    private int style;
    public CardViewState() {
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final CardCommonProtos.CardContent getContent() {
        return content;
    }

    public final void setContent(CardCommonProtos.CardContent content) {
        this.content = content;
    }

    public final int getStyle() {
        return style;
    }

    public final void setStyle(int style) {
        this.style = style;
    }
}
