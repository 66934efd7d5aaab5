/*
 * Callback that receives a card id, or a card id with its AppDetail.
 */
package com.iflytek.inputmethod.setting.view.operation.card.callback;

import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;

public interface CardDataListener
{
    void onCardId(long cardId);

    void onCardData(long cardId, AppDetail detail);
}
