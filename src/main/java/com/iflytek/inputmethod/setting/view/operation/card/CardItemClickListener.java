/*
 * Handles clicks on a banner page image. Only items of type 0 are reported: their protobuf card
 * item is passed to the adapter's click handler, together with the adapter's scene and the card's
 * biz value.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import android.view.View;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.inputmethod.setting.view.operation.OperationItem;

final class CardItemClickListener implements View.OnClickListener {
    final OperationItem item;
    final CardPagerAdapter owner;

    CardItemClickListener(CardPagerAdapter owner, OperationItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored for other item types, and when no click handler was set on the
        // adapter.
        if (owner.clickHandler != null
                && item.getType() == 0) {
            CardCommonProtos.CardItem pbItem = item.getCardItem();
            owner.clickHandler.onItemActionAt(owner.scene, pbItem.getBiz(), "L001", pbItem, 0);
        }
    }
}
