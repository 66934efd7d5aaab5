package com.iflytek.inputmethod.setting.view.manager.base;

import android.content.Intent;
import android.view.View;

/**
 * <p>Title: 页面生命周期相关接口声明</p>
 * PageLifecycle.java
 */
public interface PageLifecycle {

    /**
     * Activity or Window onCreate，同时创建contentview
     *
     * @param intent 启动页面的Intent
     */
    void onCreate(Intent intent);

    /**
     * 获得contentview
     *
     * @return View 页面布局
     */
    View getContentView();

    /**
     * 获取当前页面的类型
     *
     * @return int 页面的类型
     */
    int getPageType();

    /**
     * 处理发送给页面的intent
     *
     * @param intent 要发送页面的intent
     */
    void onNewIntent(Intent intent);

    /**
     * 处理自己窗口获取焦点时的问题
     *
     * @param hasFocus 页面是否获得焦点
     */
    void onWindowFocusChanged(boolean hasFocus);

    /**
     * 处理自己窗口暂停的问题
     */
    void onPause();

    /**
     * 处理自己窗口摧毁的问题
     */
    void onDestroy();

    /**
     * Receives the result of a runtime permission request. The requestCode is the one the page
     * passed when asking, so an implementation should ignore codes it did not issue.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
