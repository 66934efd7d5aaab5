/*
 * Forwards custom phrase add and delete calls to a SmartEngine acquired from ServiceManager with
 * id 17 in the constructor, and released with the same id in release. addToEngine calls
 * matchPrefix and delFromEngine calls matchSame, each returning the engine's boolean result
 * unchanged.
 */
package com.iflytek.inputmethod.plugin.type.customphrase;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;
import com.iflytek.inputmethod.service.smart.candidate2.SmartEngine;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

/**
 * 自定义短语操作实现类
 *
 */
public final class CustomPhrasePlugin implements ICustomPhraseCallBack {

    private Context context;
    private SmartEngine smartEngine;

    public CustomPhrasePlugin(Context context) {
        this.context = context;
        // The cast assumes service 17 is a SmartEngine; any other type would throw
        // ClassCastException here during construction.
        this.smartEngine = (SmartEngine) ServiceManager
                .acquire(this.context, 17);
    }

    @Override
    public final boolean addToEngine(char[] term, char[] phrase, int replaceFlag) {
        return this.smartEngine.matchPrefix(term, phrase, replaceFlag);
    }

    @Override
    public final boolean delFromEngine(char[] term, char[] phrase) {
        return this.smartEngine.matchSame(term, phrase);
    }

    @Override
    public final void loadImeData(OnBasePluginListener pluginUIListener) {

    }

    @Override
    public final void release() {
        ServiceManager.release(this.context, 17);
    }

    @Override
    public final Bundle getBundle() {
        return null;
    }
}
