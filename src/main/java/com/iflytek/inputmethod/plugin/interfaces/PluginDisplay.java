package com.iflytek.inputmethod.plugin.interfaces;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The host window a plugin's setup view is shown in. */
public interface PluginDisplay {
    void showDialog(Dialog dialog);

    void startActivity(Intent intent);

    void showContentView(int extraId, int height, Bundle bundle);

    void updateContentView(View view);

    void closeWindow();
}
