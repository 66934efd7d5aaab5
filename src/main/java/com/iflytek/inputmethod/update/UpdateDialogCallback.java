/*
 * Connection listener for UpdateDialogActivity: losing the service connection finishes the
 * activity, and gaining it calls the activity's access$900 entry point.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.servicemanager.ConnectionListener;

/**
 * 升级对话框的连接回调。
 */
final class UpdateDialogCallback implements ConnectionListener {
    /**
     * 升级对话框处理类。
     */
    final UpdateDialogActivity activity;

    /**
     * 构造函数。
     * @param activity  升级对话框。
     */
    UpdateDialogCallback(final UpdateDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * 断开后结束升级对话框。
     */
    @Override
    public final void onDisconnected() {
        // With no connection, the dialog is closed rather than left open.
        activity.finish();
    }

    /**
     * Once connected, the update check starts.
     */
    @Override
    public final void onConnected() {
        UpdateDialogActivity.access$900(activity);
    }
}
