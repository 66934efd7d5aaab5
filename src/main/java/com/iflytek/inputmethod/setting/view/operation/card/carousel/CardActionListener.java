/*
 * Callback contract that carousel card views use to report user actions back to their host. In
 * this package the banner click and WebView link paths call onItemActionAt and onEntityAction, and
 * the close button calls onUrlAction with the card layout string. Implementations receive whatever
 * the card currently holds, including the placeholder item set after a reset.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.setting.view.operation.card.OperationCardListener;

public interface CardActionListener {

    void onDismiss();
    
    void onItemAction(int position, String link, String params, CardCommonProtos.CardItem item);

    void onItemActionAt(int position, String biz, String link, CardCommonProtos.CardItem item, int cardId);

    void onItemClick2(String link, CardCommonProtos.CardItem item);

    void onItemExpose(String link, CardCommonProtos.CardItem item);

    void onButtonAction(int position, String action, String name, CardCommonProtos.ButtonItem buttonItem);

    void onEntityAction(AppDetail detail, String layout, int position);

    void onAction(int position, String style, String link);

    void onUrlAction(String link);

    void onLayoutAction(OperationCardListener listener);
}
