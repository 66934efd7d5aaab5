package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle;

/**
 * Base of the pages the SettingViewManager stacks. Each page overrides one name of each hook
 * (type, view, create, new intent, pause, destroy); every name falls through to the next.
 */
public abstract class BaseExpressionView implements PageLifecycle {
    public Context context;
    public Context mContext;
    private View contentView;

    public BaseExpressionView(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public int getPageType() { return getViewType(); }
    public int getViewType() { return getType(); }
    public int getType() { return getSceneId(); }
    public int getSceneId() { return getTabId(); }
    public int getTabId() { return getPageId(); }
    public int getPageId() { return 0; }

    public View getContentView() { return getView(); }
    public View getView() { return getRootView(); }
    public View getRootView() {
        if (contentView == null) {
            contentView = createView();
        }
        return contentView;
    }
    public View createView() { return null; }

    public void onCreate(Intent intent) { init(intent); }
    public void init(Intent intent) { initView(intent); }
    public void initView(Intent intent) { onInit(intent); }
    public void onInit(Intent intent) { loadIntent(intent); }
    public void loadIntent(Intent intent) { loadView(intent); }
    public void loadView(Intent intent) { onAttach(intent); }
    public void onAttach(Intent intent) { onEnter(intent); }
    public void onEnter(Intent intent) { onShow(intent); }
    public void onShow(Intent intent) {}

    public void onNewIntent(Intent intent) { onResume(intent); }
    public void onResume(Intent intent) { showView(intent); }
    public void showView(Intent intent) { loadPage(intent); }
    public void loadPage(Intent intent) { refreshStatus(intent); }
    public void refreshStatus(Intent intent) { onRefresh(intent); }
    public void onRefresh(Intent intent) { loadValues(intent); }
    public void loadValues(Intent intent) { handleBack(intent); }
    public void handleBack(Intent intent) {}

    public void onPause() { onShow(); }
    public void onShow() { onShown(); }
    public void onShown() { hideView(); }
    public void hideView() { onFinish(); }
    public void onFinish() { saveValues(); }
    public void saveValues() {}

    public void onDestroy() { onHide(); }
    public void onHide() { release(); }
    public void release() { onRelease(); }
    public void onRelease() { onResume(); }
    public void onResume() {}

    public void onWindowFocusChanged(boolean hasFocus) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
