/*
 * Handles clicks on the three-image row. It records a stats event through the card view's
 * sendStats, then passes the card's app detail, layout and position to the card listener.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import java.util.TreeMap;

/**
 * 点击内容
 */
final class CardElevenDetailClickListener implements View.OnClickListener {
    /**
     * 逻辑视图
     */
    final CardElevenView cardView;

    CardElevenDetailClickListener(CardElevenView view) {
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
        if (cardView.cardListener != null && cardView.cardData != null) {
            cardView.cardListener.onEntityAction(cardView.cardData, cardView.cardContent.getLayout(), cardView.position);
        }
    }
}
