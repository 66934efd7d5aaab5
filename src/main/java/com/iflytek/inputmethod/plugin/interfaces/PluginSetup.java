package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** A plugin's setup window. */
public interface PluginSetup {
    View initView(Context context, PluginDisplay display, Bundle extra, int viewType);

    void setWindowStatus(boolean shown);

    void exit();
}
