package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.operation.OperationCardLoader;

/**
 * Where the splash page (768) leads: the card feed page (10752) when operation cards are enabled
 * and loaded, else the settings tabs (1824).
 */
public final class SplashNavigator {
    private SplashNavigator() {
    }

    public static void launch(Context context, ActivityResultHandler handler, ExternalAssistManager assistService, Intent intent, OperationCardLoader cardLoader) {
        boolean cards = assistService != null && assistService.isConnected() && PatchSegment.isCardEnabled(assistService)
                && cardLoader != null && cardLoader.getCardResponse() != null;
        PatchSegment.next(handler, intent, 768, cards ? 10752 : 1824);
    }
}
