package com.iflytek.inputmethod.setting.view.manager.base;

/**
 * <p>Title: 页面控制管理器的接口声明</p>
 * PageListener.java
 */
public interface PageListener {
    /**
     * @param page 页面生命周期接口
     */
    void attachPage(PageLifecycle page);

    /**
     * Counterpart of attachPage. It carries no page argument, so the listener must remember which
     * page it attached.
     */
    void onDismiss();
}
