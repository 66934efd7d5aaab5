/*
 * Handles clicks on the banner image. It sends the same stats event as the image row, then reports
 * either the loaded app detail or, when no detail is held, the placeholder item that showFailure
 * built.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import java.util.TreeMap;

/**
 * 点击Banner
 */
final class CardElevenLogoClickListener implements View.OnClickListener {
    /**
     * 逻辑视图
     */
    final CardElevenView cardView;

    CardElevenLogoClickListener(CardElevenView view) {
        cardView = view;
    }

    @Override
    public final void onClick(View v) {
        // 统计
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("opcode", "FT18003");
        treeMap.put("d_type", "native");
        treeMap.put("d_scene", "1");
        cardView.sendStats(treeMap);
        // 回调通知
        if (cardView.cardListener != null) {
            if (cardView.cardData != null) {
                cardView.cardListener.onEntityAction(cardView.cardData, cardView.cardContent.getLayout(), cardView.position);
            } else {
                if (cardView.cardContent != null) {
                    cardView.cardListener.onItemActionAt(cardView.position, "app", "L011", cardView.mItem, 0);
                }
            }
        }
    }
}
