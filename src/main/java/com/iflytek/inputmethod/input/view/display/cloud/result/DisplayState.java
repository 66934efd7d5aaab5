/*
 * Holds the state the cloud result items share: an InputContext and a LayoutMetrics given at
 * construction, plus a scrolling flag that callers set and read. The smart state, readiness,
 * content and line-height getters read through to the InputContext on each call, so their answers
 * follow its current settings; only the host and the scrolling flag are stored here.
 */
package com.iflytek.inputmethod.input.view.display.cloud.result;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.StatusSource;

/**
 * 云展示界面状态对象
 */
public final class DisplayState   {

    /**
     * Every forwarding method dereferences this, so it has to be non-null.
     */
    private InputContext controller;

    private LayoutMetrics host;

    /*
     * 滚动状态.
     */
    private boolean scrolling;

    /*
     * 构造方法.
     */
    public DisplayState(final InputContext ctrl, final LayoutMetrics h) {
        controller = ctrl;
        host = h;
    }

    public StatusSource getSmartState() {
        return controller.getSmartState();
    }

    public boolean isReady() {
        return controller.getSettings().isNightMode();
    }

    /*
     * 添加监听器. The loader's removeListener is its pinyin cloud grid request.
     */
    public void addListener(final DataLoadCallback<ThemedBackgroundGrid> listener) {
        controller.getViewAccess().removeListener(listener);
    }

    /*
     * 获得展示句柄.
     */
    public LayoutMetrics getHost() {
        return host;
    }

    /*
     * 设置是否滚动.
     */
    public void setScrolling(final boolean b) {
        scrolling = b;
    }

    /*
     * 获得是否滚动.
     */
    public boolean isScrolling() {
        return scrolling;
    }

    /*
     * 获得是否有内容.
     */
    public boolean hasContent() {
       // Any landscape height level other than 0, negative included, counts as content.
       return controller.getSettings().getLandKeyboardHeightModifyRatio() != 0;
    }

    public float getLineHeight() {
        // The context's scale factor is what is returned as the line height.
        return controller.getScale();
    }
}
