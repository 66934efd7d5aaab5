/*
 * Receives the image-load timeout that CardElevenView posts as message 0. It switches the card to
 * its failure display unless the card is already marked destroyed.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.os.Handler;
import android.os.Message;

/**
 * 图片加载超时处理
 */
final class CardElevenHandler extends Handler {
    /**
     * 逻辑视图
     */
    final CardElevenView cardView;

    CardElevenHandler(CardElevenView view) {
        super();
        cardView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!cardView.destroyed) {
            switch (msg.what) {
                case 0:
                    cardView.showFailure();
                    break;
            }
        }
    }
}
