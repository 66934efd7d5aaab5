/*
 * Page of type 10240 that delegates its content view and each lifecycle call, onCreate included,
 * to an AppRecommendView built with the same ActivityResultHandler.
 */
package com.iflytek.inputmethod.setting.view.operation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.AppRecommendView;

public final class OperationTabView extends BaseExpressionView {
    private AppRecommendView tabView;

    @Override
    public final int getPageType() {
        return 10240;
    }

    public OperationTabView(Context context, ActivityResultHandler activityResultHandler) {
        super(context);
        // The wrapped view is created in the constructor, so every delegate call can use it
        // without a null check.
        this.tabView = new AppRecommendView(this.context, activityResultHandler);
    }

    @Override
    public final View getContentView() {
        return this.tabView.getContentView();
    }

    @Override
    public final void onCreate(Intent intent) {
        this.tabView.onCreate(intent);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        this.tabView.startIntent(intent);
        this.tabView.onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        this.tabView.onPause();
    }

    @Override
    public final void onDestroy() {
        this.tabView.onDestroy();
    }
}
