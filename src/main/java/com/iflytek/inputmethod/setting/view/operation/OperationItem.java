/*
 * Serializable holder for one operation card entry: a title and its CardItem, with an enabled flag
 * that starts true and can only be cleared by disable().
 */
package com.iflytek.inputmethod.setting.view.operation;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;

import java.io.Serializable;

public final class OperationItem implements Serializable {
    /**
     * An explicit version of 1, so deserialization does not rely on a computed class hash.
     */
    private static final long serialVersionUID = 1;
    private AppDetail adInfo;
    private CardCommonProtos.CardItem cardItem;
    private boolean enabled;
    /**
     * -1 until setPosition assigns an index.
     */
    private int position = -1;
    private String title;
    private int type = 0;

    public OperationItem(String title, CardCommonProtos.CardItem cardItem) {
        this.title = title;
        this.cardItem = cardItem;
        this.enabled = true;
    }

    public final int getType() {
        return this.type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final AppDetail getAdInfo() {
        return this.adInfo;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void disable() {
        this.enabled = false;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    public final CardCommonProtos.CardItem getCardItem() {
        return this.cardItem;
    }
}
