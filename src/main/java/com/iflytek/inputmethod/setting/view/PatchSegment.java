package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;

/**
 * Where an intro page (new features 1024) leads when it is done: the settings tabs (1824), with
 * the launch extras handed on and the stack cleared (mode 2).
 */
public final class PatchSegment {
    private PatchSegment() {
    }

    public static void launch(Context context, ActivityResultHandler handler, ExternalAssistManager assistService, Intent intent) {
        next(handler, intent, 1024, 1824);
    }

    static void next(ActivityResultHandler handler, Intent intent, int fromType, int type) {
        Intent next = new Intent();
        if (intent != null && intent.getExtras() != null) {
            next.putExtras(intent.getExtras());
        }
        next.removeExtra("launch_view_type");
        next.putExtra("launch_view_from_type", fromType);
        handler.onActivityResult(type, 2, next);
    }

    /** Operation cards are shown only when the assist settings 110062 and 110092 are both 1. */
    public static boolean isCardEnabled(ExternalAssistManager assistService) {
        return assistService.getIntSetting("110062") == 1 && assistService.getIntSetting("110092") == 1;
    }
}
