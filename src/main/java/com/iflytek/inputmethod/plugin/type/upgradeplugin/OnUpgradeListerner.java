package com.iflytek.inputmethod.plugin.type.upgradeplugin;

/** Told the answer of the upgrade plugin's check. */
public interface OnUpgradeListerner {
    void onResponse(UpgradeResponseMsg responseMsg);
}
