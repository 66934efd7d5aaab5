/*
 * PluginDisplay for the owner in which the dialog, activity and content-view requests are empty
 * no-ops. Only closeWindow acts.
 */
package com.iflytek.inputmethod.input.handler;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;

final class PluginDisplayAdapter implements PluginDisplay {
    final int code;
    final InputEventDispatcher owner;

    PluginDisplayAdapter(InputEventDispatcher owner, int i) {
        this.owner = owner;
        this.code = i;
    }

    public final void showDialog(Dialog dialog) {
    }

    public final void startActivity(Intent intent) {
    }

    public final void showContentView(int extraId, int height, Bundle bundle) {
    }

    public final void updateContentView(View view) {
    }

    public final void closeWindow() {
        // Acts only for code 243 when pluginPopup is non-null, and dismisses the popup before the
        // owner's plugin state is cleared. For any other code, closeWindow does nothing.
        if (this.code == 243 && this.owner.pluginPopup != null) {
            this.owner.pluginPopup.dismiss();
            this.owner.clearPluginState();
        }
    }
}
