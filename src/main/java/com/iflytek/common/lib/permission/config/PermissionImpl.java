/*
 * Implements the permission manager by combining a background cache load, a two-step remote fetch
 * and a Handler bound to the constructing thread. registerCallback loads the record cache on a new
 * thread and then posts the init message; reload posts an update request, and the handler calls
 * appLoader.requestApps. onAppCallback keeps only installed apps in pendingApps and requests their
 * configs. onConfigCallback pairs each config with its pending app, adds the entry to the cache
 * and clears pendingApps. lock guards the cache and pendingApps across the loader callbacks, the
 * init thread and getPermissions.
 */
package com.iflytek.common.lib.permission.config;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.lib.permission.PermissionCallback;
import com.iflytek.common.lib.permission.PermissionManager;
import com.iflytek.common.lib.permission.PermissionMarker;
import com.iflytek.common.lib.permission.model.PermissionApp;
import com.iflytek.common.lib.permission.model.PermissionInfo;
import com.iflytek.common.lib.permission.model.PermissionEntry;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PermissionImpl implements PermissionManager, PermissionDataListener {

    private Context context; // Context对象
    /**
     * These fields are package-private so that PermissionHandler and PermissionInitTask can read
     * and replace them.
     */
    PermissionAppLoader appLoader; // 获取应用配置
    PermissionRecordCache recordCache; // 应用状态缓存
    PermissionMarker permissionService; // 由更新请求传入

    Object lock = new Object(); // 同步锁
    /**
     * 0 means no app request is outstanding.
     */
    long requestId; // 当前请求id
    private List<PermissionApp> pendingApps; // 数据缓存
    private PermissionHandler handler;
    /**
     * Becomes true once the cache load has finished and the handler has processed the init
     * message; reload requests are refused until then.
     */
    volatile boolean initialized;

    /**
     * 初始化权限
     */
    public PermissionImpl(Context context, DeviceInfoProvider deviceInfoProvider, String permissionLevel) {
        this.context = context;
        this.appLoader = new PermissionAppLoader(this.context, deviceInfoProvider, permissionLevel);
        this.recordCache = new PermissionRecordCache(this.context);
        this.pendingApps = new ArrayList<PermissionApp>();

        // The handler is created here, so the constructor must run on a thread with a Looper;
        // every handler case then runs on that thread.
        this.handler = new PermissionHandler(this);
    }

    @Override
    public final List<PermissionEntry> getPermissions(String packageName) {
        synchronized (lock) {
            // Reads under lock so that a lookup never interleaves with a cache load or a config
            // merge.
            return recordCache != null ? recordCache.getPermissions(packageName)
                    : null;
        }
    }

    @Override
    public final void reload() {
        // Only posts the request; whether a fetch starts is decided later on the handler thread.
        postMessage(PermissionHandler.MSG_UPDATE_REQUEST, 0, null);
    }

    @Override
    public final void registerCallback(PermissionCallback callback) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("PermissionImpl", "init");
        }
        // 在子线程中初始化缓存
        Thread t = new Thread(new PermissionInitTask(this, callback));
        t.start();
    }

    @Override
    public final void removePermission(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            if (DebugLog.isDebugging()) {
                DebugLog.warn("PermissionImpl", "handleAppChange packageName is empty");
            }
            return;
        }
        // Action code 2 reaches recordCache.handleAppChange through arg1.
        final int action = 2;
        if (DebugLog.isDebugging()) {
            DebugLog.debug("PermissionImpl", "handleAppChange action = " + action);
        }
        postMessage(PermissionHandler.MSG_APP_CHANGE_REQUEST, action, packageName);
    }

    @Override
    public final void onAppCallback(int errorCode, List<PermissionApp> apps) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("PermissionImpl", "onPermissionAppCallback errorCode = " + errorCode);
        }

        // Clearing the id lets the next reload start a request, whatever the outcome below.
        this.requestId = 0;
        synchronized (lock) {
            // Success with apps requests configs for the installed ones, a nonzero error code is
            // forwarded as is, and success with no apps posts 16. If none of the returned apps is
            // installed, 18 is posted and no config request is made.
            if (errorCode == 0 && apps != null && apps.size() != 0) {
                List<String> appIds = new ArrayList<String>();
                for (PermissionApp app : apps) {
                    // Only installed apps enter pendingApps, and their ids make up the config
                    // request.
                    if (PermissionUtil.isInstalled(context, app)) {
                        pendingApps.add(app);
                        appIds.add(app.getAppId());
                    }
                }
                if (pendingApps.size() == 0) {
                    postMessage(PermissionHandler.MSG_APP_CALLBACK, 18, null);
                } else if (appLoader != null) {
                    appLoader.requestConfigs(appIds, this);
                }
            } else if (errorCode != 0) {
                postMessage(PermissionHandler.MSG_APP_CALLBACK, errorCode, null);
            } else {
                postMessage(PermissionHandler.MSG_APP_CALLBACK, 16, null);
            }
        }
    }

    /**
     * Fills a pooled Message and queues it; callers on any thread may use it, since
     * Handler.sendMessage may be called from any thread.
     */
    final void postMessage(int what, int arg1, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public final void onConfigCallback(int errorCode, List<PermissionConfig> configs) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("PermissionImpl", "onPermissionConfigCallback errorCode = " + errorCode);
        }
        synchronized (lock) {
            // Configs whose appId matches no pending app are skipped. Example: with pending apps a
            // and b and configs for b and c, one entry is added, for b, and the whole cache is
            // then posted with code 0.
            if (errorCode == 0 && configs != null && configs.size() != 0) {
                for (PermissionConfig config : configs) {
                    PermissionApp app = null;
                    // 根据appId获取应用信息
                    app = findAppInfo(config.appId, pendingApps);
                    if (app == null) {
                        continue;
                    }

                    // Each entry joins a copy of the pending app with the config's guides, states,
                    // info and appId.
                    PermissionEntry entry = new PermissionEntry();
                    entry.setApp(app);
                    entry.setGuides(config.guides);

                    PermissionInfo detail = new PermissionInfo();
                    detail.setPermissionStates(config.states);
                    detail.setInfoCache(config.info);
                    detail.setAppId(config.appId);
                    entry.setInfo(detail);

                    recordCache.add(entry);
                }
                postMessage(PermissionHandler.MSG_CONFIG_CALLBACK, 0, recordCache.getAll());
            } else if (errorCode != 0) {
                postMessage(PermissionHandler.MSG_CONFIG_CALLBACK, errorCode, null);
            } else {
                // A success reply with no configs posts 17.
                postMessage(PermissionHandler.MSG_CONFIG_CALLBACK, 17, null);
            }
            // Cleared on every outcome, so apps from this round do not carry into the next
            // onAppCallback.
            pendingApps.clear();
        }
    }

    /**
     * 查找appId对应的应用信息
     * 
     * @param appId id
     * @param appInfos 应用信息列表
     * @return 应用信息副本, 未找到返回null
     */
    private PermissionApp findAppInfo(String appId, List<PermissionApp> appInfos) {
        // Returns null for an empty id or an empty list. Otherwise the first app whose id equals
        // appId is copied field by field, so the new entry does not reference the object that
        // pendingApps.clear releases.
        if (TextUtils.isEmpty(appId)
                || appInfos == null || appInfos.size() == 0) {
            return null;
        }
        Iterator<PermissionApp> it = pendingApps.iterator();
        while (it.hasNext()) {
            PermissionApp app = it.next();
            if (appId.equals(app.getAppId())) {
                PermissionApp temp = new PermissionApp();
                temp.setAppId(app.getAppId());
                temp.setAppName(app.getAppName());
                temp.setAppPriority(app.getAppPriority());
                temp.setPackageName(app.getPackageName());
                temp.setPackageVersion(app.getPackageVersion());
                return temp;
            }
        }
        return null;
    }
}
