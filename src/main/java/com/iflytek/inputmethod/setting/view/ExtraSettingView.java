package com.iflytek.inputmethod.setting.view;

import android.content.Context;

import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;

/**
 * Extra settings (13312): help, about and the version check.
 */
public final class ExtraSettingView extends SubSettingView {

    public ExtraSettingView(Context context, ActivityResultHandler resultHandler) {
        super(context, resultHandler);
    }

    @Override
    protected String[] getTitles() {
        return new String[] {"帮助", "关于", "检查新版本"};
    }

    @Override
    protected int[] getTypes() {
        return new int[] {4864, 5888, 6400};
    }

    @Override
    public int getPageType() {
        return 13312;
    }
}
