/*
 * Runs on the thread whose Looper it was created on and applies messages posted by
 * PermissionImpl.postMessage to that owner's package-private state. The init message sets the
 * owner's initialized flag and then calls the supplied callback. An update request starts an app
 * fetch only when no request is outstanding and initialization has finished. App-change messages
 * go to the record cache, and the two result messages are logged.
 */
package com.iflytek.common.lib.permission.config;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.lib.permission.PermissionCallback;
import com.iflytek.common.lib.permission.PermissionMarker;
import com.iflytek.common.util.log.DebugLog;

import java.util.List;

final class PermissionHandler extends Handler {

    /**
     * Codes 1 and 2 carry a result in arg1, where 0 means success; codes 3 to 5 carry requests.
     */
    static final int MSG_REGISTERCALLBACK = 3;
    static final int MSG_UPDATE_REQUEST = 4;
    static final int MSG_APP_CHANGE_REQUEST = 5;
    static final int MSG_APP_CALLBACK = 1;
    static final int MSG_CONFIG_CALLBACK = 2;

    final PermissionImpl owner;

    /**
     * owner must be non-null, because the request cases dereference it.
     */
    PermissionHandler(PermissionImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        long requestId;
        switch (msg.what) {
            case MSG_REGISTERCALLBACK:
                // 初始化完成, 通知回调
                owner.initialized = true;
                // The flag is set before onComplete, so the callback runs on this thread with
                // initialized already true.
                if (msg.obj != null && msg.obj instanceof PermissionCallback) {
                    PermissionCallback callback = (PermissionCallback) msg.obj;
                    callback.onComplete();
                }
                break;
            case MSG_UPDATE_REQUEST:
                if (msg.obj != null && msg.obj instanceof PermissionMarker) {
                    PermissionMarker marker = (PermissionMarker) msg.obj;
                    // A marker sent with the request replaces the stored one; a request without a
                    // marker keeps the previous one.
                    owner.permissionService = marker;
                }
                if (DebugLog.isDebugging()) {
                    DebugLog.warn("PermissionImpl", "mRequestId = "
                            + owner.requestId + "mRequestId = " + owner.initialized);
                }
                // requestId is nonzero while an app request is outstanding, and onAppCallback
                // resets it to 0. Example: a reload before initialization finishes, or while a
                // request is running, gets an immediate MSG_APP_CALLBACK with 16 instead of a
                // second request.
                requestId = owner.requestId;
                // 两个同时满足才请求应用
                if (requestId == 0 && owner.initialized) {
                    // 获取应用配置
                    if (owner.appLoader != null) {
                        requestId = owner.appLoader.requestApps(owner);
                        // The stored id blocks further requests until onAppCallback clears it; if
                        // requestApps returns 0, the next reload may request again.
                        owner.requestId = requestId;
                    }
                } else {
                    // 当前有请求或者初始化没有完成
                    if (DebugLog.isDebugging()) {
                        DebugLog.warn("PermissionImpl", "update is running or init not ok");
                    }
                    owner.postMessage(MSG_APP_CALLBACK, 16, null);
                }
                break;
            case MSG_APP_CHANGE_REQUEST:
                if (msg.obj != null && msg.obj instanceof String) {
                    String packageName = (String) msg.obj;
                    int action = msg.arg1;
                    // arg1 carries the sender's action code, which is 2 when sent from
                    // removePermission.
                    owner.recordCache.handleAppChange(action, packageName);
                }
                break;
            case MSG_CONFIG_CALLBACK:
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("PermissionImpl", "MSG_GETCONFIG");
                }
                // arg1 of 0 is the success case posted by onConfigCallback, where obj is
                // recordCache.getAll().
                if (msg.arg1 == 0) {
                    try {
                        if (msg.obj != null && msg.obj instanceof List<?>) {
                            // 结果暂不处理
                            Object cache = msg.obj;
                        }
                    } catch (Exception e) {
                        if (DebugLog.isDebugging()) {
                            DebugLog.error("PermissionImpl", "", e);
                        }
                    }
                } else if (owner.permissionService != null) {
                    // 失败暂不处理
                }
                break;
            case MSG_APP_CALLBACK:
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("PermissionImpl", "MSG_GETAPP");
                }
                if (msg.arg1 != 0 && owner.permissionService != null) {
                    // 失败暂不处理
                }
                break;
            default:
                break;
        }
    }
}
