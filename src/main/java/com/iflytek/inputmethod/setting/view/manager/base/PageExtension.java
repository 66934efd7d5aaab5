package com.iflytek.inputmethod.setting.view.manager.base;

/**
 * 扩展页必须实现的接口方法接口声明
 * 名称：PageExtension.java
 */
public interface PageExtension extends PageLifecycle {
    /**
     * 获得页面的创建状态
     *
     * @return int 页面的创建状态
     */
    int getStatus();

}
