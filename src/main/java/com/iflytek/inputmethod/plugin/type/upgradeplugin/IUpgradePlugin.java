package com.iflytek.inputmethod.plugin.type.upgradeplugin;

import android.content.Context;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

/** A plugin that checks for, downloads and installs a newer input method package. */
public interface IUpgradePlugin extends IPlugin {
    void checkUpgrade(OnUpgradeListerner listener);

    int getApkInstallState(Context context);

    void startUpgrade();
}
