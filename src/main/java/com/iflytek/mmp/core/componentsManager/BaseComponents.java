/*
 * Base for components that stores the context and a callback wrapping the owner passed to init.
 * Subclasses use both in exec, and onDestroy here only logs.
 */
package com.iflytek.mmp.core.componentsManager;

import android.content.Context;

import com.iflytek.util.LogUtil;

/**
 * 组件基类
 */
public abstract class BaseComponents implements Components {
    protected Context context;
    protected ComponentsCallBack callBack;

    @Override
    public void init(Context context, Object target) {
        this.context = context;
        this.callBack = new ComponentsCallBack(target);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(getClass().getSimpleName(), "onDestroy");
    }

}
