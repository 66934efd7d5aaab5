/*
 * Coordinates the service's background network work: broadcasts, alarms and the periodic check
 * feed request methods that start anonymous login, config, notice, caller and client-info
 * operations on an OperationTask. Each request is gated by BlcConfig switches and by timestamps in
 * AssistSettings, and most of them stamp their time right after starting, which throttles the next
 * attempt. Results come back through onOperationResult, which copies uid and caller into both
 * storage and the DeviceInfoProvider, reloads server addresses and answers any waiting
 * AssistListener. Notice batches from the operation path and from the protobuf app-suggestion path
 * both end in handleNotifyInfo, which turns them into NoticeItems for NoticeManager.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.business.operation.impl.pb.OnPbResultListener;
import com.iflytek.business.operation.impl.pb.PbRequestManager;
import com.iflytek.business.operation.impl.pb.app.AppSugProtos;
import com.iflytek.common.lib.alarm.AlarmScheduler;
import com.iflytek.common.lib.notification.NotificationHelper;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.image.core.callback.LoadCallback;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.service.assist.blc.entity.AdapterResultInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.AnonLoginInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.CallerInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.KeyValueItem;
import com.iflytek.inputmethod.service.assist.blc.entity.NotifyInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NotifyItem;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationManager;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationResultFactory;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationTask;
import com.iflytek.inputmethod.service.assist.external.remote.AssistListener;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.log.storage.AppInfoCodec;
import com.iflytek.inputmethod.service.assist.log.storage.UploadTimeUtil;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeManager;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeType;
import com.iflytek.inputmethod.service.data.NoticeRequestBuilder;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.container.LauncherSettingActivity;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.viafly.mmp.MmpActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Drives the assist service's background work: anonymous login, config and notice fetches, alarms,
 * notifications and server address setup. Operation results arrive through onOperationResult, and
 * protobuf results through onResult.
 */
public final class AssistHandler implements OnPbResultListener, ResultCallback {
    private FullLogger logger;
    private OperationTask operationTask;
    private UrlAddressHelper urlAddressHelper;
    private DeviceInfoProvider deviceInfoProvider;
    private AssistMessageHandler mMessageHandler;
    /**
     * Listener from requestAssist that waits for the anonymous-login or config outcome; every
     * failure path calls onDisconnected on it and sets it back to null.
     */
    private AssistListener pendingCallback;
    private SdcardRemoveNotifier sdcardStateHelper;
    /**
     * Schedules named alarms; the handler is passed in so due alarms can come back into
     * handleAlarm by task name.
     */
    AlarmTaskManager alarmScheduler;
    Context context;
    private NoticeManager noticeManager;
    /**
     * Per task name, the earliest time shouldRunTask may run it again; an entry is removed when
     * the task runs in handleAlarm.
     */
    private HashMap<String, Long> nextRunTimes;
    /**
     * Per task name, the random delay picked once per cycle by shouldRunTask, so repeated checks
     * compare against the same due time until handleAlarm clears it.
     */
    private HashMap<String, Long> randomDelays;
    /**
     * Set while a bind for the wake_linxi task is in progress so a second alarm does not bind
     * again; resetBindingState clears it.
     */
    boolean isBindingLinxi = false;
    /**
     * Holds the uid learned from login results; uploadIfReady copies it into the
     * DeviceInfoProvider and skips work while it reports busy.
     */
    private UidStore userIdStore;
    /**
     * Created lazily by requestAppSug on its first non-empty request.
     */
    private PbRequestManager pbRequestManager;

    /**
     * Posts one status-bar notification for a notice item and does nothing when the item or its
     * content is null. Action 3001 with a parameter opens the intent IntentUtil builds from that
     * parameter, action 3004 opens MmpActivity on the parameter as a url, message type 1018 opens
     * settings with code 512, and anything else opens settings with code 256. The previous
     * notification under the same tag and id 0 is cancelled first, so only one is shown at a time;
     * a null title falls back to the app name.
     */
    static void showNotification(AssistHandler handler, NotifyItem item) {
        if (item != null && item.getContent() != null) {
            Intent intent;
            if (item.getActionType() == 3001 && item.getActionParam() != null) {
                intent = IntentUtil.getLaunchIntent(handler.context, item.getActionParam());
            } else if (item.getActionType() == 3004 && item.getActionParam() != null) {
                intent = new Intent(handler.context, MmpActivity.class);
                intent.putExtra("extra_back_key_event", true);
                intent.putExtra("url", item.getActionParam());
            } else if (item.getMsgType() == 1018) {
                intent = SettingLauncher.buildIntent(handler.context, null, 512);
            } else {
                intent = SettingLauncher.buildIntent(handler.context, null, 256);
            }
            intent.setFlags(872415232);
            NotificationHelper notificationHelper = NotificationHelper.getInstance(handler.context);
            notificationHelper.cancelNotification(AssistService.class.getSimpleName(), 0L);
            notificationHelper.postNotification(AssistService.class.getSimpleName(), 0L, handler.context, R.drawable.app_icon, intent,
                    item.getTitle() != null ? item.getTitle() : handler.context.getString(R.string.app_name), item.getContent());
        }
    }

    // Schedules the alarm at a random time 12 to 36 hours from now, unless one is already set.
    static void scheduleRandomAlarm(AssistHandler handler, String key) {
        if (!handler.alarmScheduler.isTaskDue(key)) {
            // Math.random() spans 0 to 24 hours (8.64E07 ms) on top of a fixed 12 hours (43200000
            // ms); e.g. 0.5 gives now + 43,200,000 + 43,200,000 ms, i.e. 24 hours ahead.
            long triggerTime = (long) (Math.random() * 8.64E07) + (System.currentTimeMillis() + 43200000L);
            handler.alarmScheduler.scheduleTask(key, triggerTime);
        }
    }

    /**
     * Opens AssistActivity with the item's content as the prompt and its action parameter as the
     * url extra, which may be null; items without content are ignored.
     */
    static void startAssistActivity(AssistHandler handler, NotifyItem item) {
        if (item != null && item.getContent() != null) {
            Intent intent = new Intent(handler.context, AssistActivity.class);
            intent.setFlags(872415232);
            intent.putExtra("extra_assist_prompt", item.getContent());
            intent.putExtra("extra_assist_url", item.getActionParam());
            handler.context.startActivity(intent);
        }
    }

    /**
     * Clears the binding flag so the next wake_linxi alarm is free to bind again; the return value
     * is always false.
     */
    static boolean resetBindingState(AssistHandler handler) {
        handler.isBindingLinxi = false;
        return false;
    }

    /**
     * Order matters here: settings and BlcConfig are initialised before any value is read from
     * them, and the DeviceInfoProvider is filled before loadServerUrls reads its personalize
     * speech id and before NoticeManager receives it.
     */
    public AssistHandler(Context context, DeviceInfoProvider deviceInfoProvider, UrlAddressHelper urlAddressHelper, FullLogger fullLogger, OperationManager operationManager) {
        // Keeping only the application context means the handler never holds on to a shorter-lived
        // context passed in by the caller.
        this.context = context.getApplicationContext();
        this.urlAddressHelper = urlAddressHelper;
        this.logger = fullLogger;
        AssistSettings.getInstance(this.context);
        BlcConfig.init(this.context);
        this.deviceInfoProvider = deviceInfoProvider;
        // Restores the stored uid, uuid, caller and channel so requests carry identity before any
        // login result arrives.
        this.deviceInfoProvider.setUid(AssistSettings.getTerminalUid());
        this.deviceInfoProvider.setUuid(AssistSettings.getTerminalUuid());
        this.deviceInfoProvider.setCaller(AssistSettings.getDecryptedCaller());
        this.deviceInfoProvider.setChannelId(this.context.getResources().getString(R.string.channel_id));
        loadServerUrls();
        this.mMessageHandler = new AssistMessageHandler(this);
        // Passing this as the callback routes every operation result of this task into
        // onOperationResult.
        this.operationTask = operationManager.createTask(this, false);
        this.alarmScheduler = new AlarmTaskManager(this.context, this);
        NotificationHelper.getInstance(this.context);
        this.noticeManager = new NoticeManager(this.context, this, this.deviceInfoProvider, this.logger);
        this.sdcardStateHelper = new SdcardRemoveNotifier(this.context);
        this.nextRunTimes = new HashMap<>();
        this.randomDelays = new HashMap<>();
        this.userIdStore = new UidStore(this.context);
    }

    public final NoticeManager getNoticeManager() {
        return this.noticeManager;
    }

    /**
     * Handles two kinds of input: connectivity broadcasts, and a bundle whose
     * TAG_INTENT_SDCARD_REOMOVE code picks an action. Codes 0 and 1 go to the sdcard notifier, 2
     * and 3 show the enable-message tip as per-message or not, and a missing key reads as -1,
     * which does nothing.
     */
    public final void onBroadcast(String action, Bundle bundle) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            if (this.urlAddressHelper.isLoaded()) {
                onNetworkChanged();
            } else {
                // Removing any queued message 2 before posting a new one collapses a burst of
                // connectivity broadcasts into a single retry 10 seconds after the last one while
                // addresses are not yet loaded.
                this.mMessageHandler.removeMessages(2);
                this.mMessageHandler.sendEmptyMessageDelayed(2, 10000L);
            }
        }
        if (bundle != null) {
            int i = bundle.getInt("TAG_INTENT_SDCARD_REOMOVE", -1);
            if (DebugLog.isDebugging()) {
                DebugLog.debug("AssistHandler", "AssistService onStart intentId : " + i);
            }
            if (i == 0) {
                this.sdcardStateHelper.checkAndNotify();
            } else if (i == 1) {
                this.sdcardStateHelper.showRemoveTip();
            } else if (i == 2) {
                showEnableMessageTip(bundle, true);
            } else if (i == 3) {
                showEnableMessageTip(bundle, false);
            }
        }
    }

    /**
     * Runs only when background work is enabled, in a fixed order: anonymous login if needed,
     * config, then either notices on Wi-Fi or a caller fetch on other networks, and finally client
     * info. The caller fetch needs switch 110067 set to 1, no stored caller and 24 hours (86400000
     * ms) since the last attempt.
     */
    final void onNetworkChanged() {
        if (BlcConfig.isBackgroundEnabled()) {
            uploadIfReady(false);
            requestConfig();
            if (NetworkUtils.isWifiConnected(this.context)) {
                requestNotice();
            } else if (BlcConfig.isBackgroundEnabled() && BlcConfig.getIntValue("110067") == 1 && TextUtils.isEmpty(AssistSettings.getDecryptedCaller()) && AlarmScheduler.hasElapsed(AssistSettings.getLastGetCallerTime(), 86400000L)) {
                boolean isSupportedNetwork;
                int networkType = this.deviceInfoProvider.getNetworkType();
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("NetworkType", "network_type = " + networkType);
                }
                // Only network types 1, 2, 9 and 13 allow the caller fetch; any other type leaves
                // the caller request for a later change.
                switch (networkType) {
                    case 1:
                    case 2:
                    case 9:
                    case 13:
                        isSupportedNetwork = true;
                        break;
                    default:
                        isSupportedNetwork = false;
                        break;
                }
                if (isSupportedNetwork) {
                    this.operationTask.getCaller();
                    // The attempt time is stored as soon as the request starts, so even a failed
                    // fetch holds off the next one for 24 hours.
                    AssistSettings.setLastGetCallerTime(System.currentTimeMillis());
                }
            }
            requestClientInfo();
            this.logger.setEnabled(false);
        }
    }

    /**
     * Runs its body at most once per 15-minute window (900000 ms), stamping the check time first
     * so repeated calls inside the window do nothing. Config and notices use the randomized daily
     * schedule of shouldRunTask, and permission updates use a 7-day one when switch 110049 is 1.
     */
    public final void checkPeriodicTasks() {
        if (BlcConfig.isBackgroundEnabled()) {
            long currentTimeMillis = System.currentTimeMillis();
            if (AlarmScheduler.isElapsed(AssistSettings.getLastCheckBlcTime(), currentTimeMillis, 900000L)) {
                AssistSettings.setLastCheckBlcTime(currentTimeMillis);
                shouldRunTask("BlcAlarmManager.getConfig", currentTimeMillis, AssistSettings.getLastGetConfigTime(), 1);
                if (BlcConfig.isSwitchOn("010023")) {
                    // A 110086 value from 2 to 23 is a fixed interval in hours: e.g. 6 gives 6 ×
                    // 3600000 = 21,600,000 ms, and once that much has passed since the last notice
                    // fetch the alarm runs at once; other values fall back to the randomized daily
                    // schedule.
                    if (BlcConfig.getIntValue("110086") >= 2 && BlcConfig.getIntValue("110086") < 24) {
                        if (currentTimeMillis - AssistSettings.getLastGetNotifyTime() >= BlcConfig.getIntValue("110086") * 3600000L) {
                            handleAlarm("BlcAlarmManager.getNotice");
                        }
                    } else {
                        shouldRunTask("BlcAlarmManager.getNotice", currentTimeMillis, AssistSettings.getLastGetNotifyTime(), 1);
                    }
                }
                if (BlcConfig.getIntValue("110049") == 1) {
                    shouldRunTask("BlcAlarmManager.permission_update", currentTimeMillis, AssistSettings.getPermissionLastUpdateTime(), 7);
                }
                // Logger sync happens only on runs that pass the 15-minute gate, after the task
                // checks.
                this.logger.sync();
            }
        }
    }

    /**
     * Syncs the logger first, then posts message 3 carrying the task name to the message handler.
     */
    private void requestClientInfo() {
        this.logger.sync();
        this.mMessageHandler.sendMessage(this.mMessageHandler.obtainMessage(3, "BlcAlarmManager.clientinfo"));
    }

    // Runs the task now when its randomized due time has passed; otherwise schedules an alarm for later.
    private boolean shouldRunTask(String taskName, long now, long lastTime, int days) {
        // A stored next-run time in the future blocks the task; a missing entry reads as 0 and
        // never blocks.
        if (now < toLongOrZero(this.nextRunTimes.get(taskName))) {
            return false;
        }
        long delay = toLongOrZero(this.randomDelays.get(taskName));
        // A zero or missing delay means none was picked this cycle, so one is drawn from lastTime
        // and cached until handleAlarm removes it.
        boolean isNewDelay = delay <= 0;
        if (isNewDelay) {
            delay = UploadTimeUtil.dailyRandomDelay(days, lastTime);
            this.randomDelays.put(taskName, delay);
        }
        // Example: lastTime at 08:00 and a drawn delay of 30 hours gives a due time of 14:00 the
        // next day; any earlier check returns false.
        long dueTime = delay + lastTime;
        if (now < dueTime) {
            // The alarm is set only on the check that drew the new delay and only when
            // AlarmTaskManager reports no config alarm already due.
            if (isNewDelay && !this.alarmScheduler.isConfigDue()) {
                this.alarmScheduler.scheduleTask("BlcAlarmManager.getConfig", dueTime);
            }
            return false;
        }
        // A negative result from nextSafeUploadTime runs the task immediately and is the only path
        // that returns true; otherwise the returned time is remembered and an alarm is set for it.
        long nextTime = UploadTimeUtil.nextSafeUploadTime(now);
        if (nextTime < 0) {
            handleAlarm(taskName);
            return true;
        }
        this.nextRunTimes.put(taskName, nextTime);
        this.alarmScheduler.scheduleTask(taskName, nextTime);
        return false;
    }

    /**
     * Dispatches a due alarm by task name. Both map entries are removed first so the next
     * shouldRunTask call draws a fresh delay; names not matched below only clear those entries.
     */
    public final void handleAlarm(String taskName) {
        this.nextRunTimes.remove(taskName);
        this.randomDelays.remove(taskName);
        if ("BlcAlarmManager.wake_linxi".equals(taskName)) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("AssistHandler", "wakeLinxi");
            }
            // The time is stamped before binding, so scheduleWakeLinxi's 20-hour gate counts from
            // this run.
            AssistSettings.setLastWakeLinxiTime(System.currentTimeMillis());
            Intent intent = new Intent();
            intent.setAction("com.iflytek.component.speechrecognizer");
            intent.setPackage("com.iflytek.cmcc");
            // A connection object is built on every call, but bindService runs only when no bind
            // is already in progress; flag 1 is Context.BIND_AUTO_CREATE.
            WakeLinxiConnection wakeLinxiConnection = new WakeLinxiConnection(this);
            if (!this.isBindingLinxi) {
                this.isBindingLinxi = true;
                this.context.bindService(intent, wakeLinxiConnection, 1);
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "wakeLinxi.bindService");
                }
            }
        } else if ("BlcAlarmManager.getNotice".equals(taskName)) {
            requestNotice();
        } else if ("BlcAlarmManager.getConfig".equals(taskName)) {
            requestConfig();
        } else if ("BlcAlarmManager.clientinfo".equals(taskName)) {
            requestClientInfo();
        }
    }

    /**
     * Turns a missing map entry into 0, which shouldRunTask reads as no block and no delay yet
     * chosen.
     */
    private static long toLongOrZero(Long l) {
        if (l == null) {
            return 0;
        }
        return l.longValue();
    }

    /**
     * Unless forced, does nothing while UidStore is busy. It copies any stored uid into the
     * provider, then starts anonymous login only when background work is enabled, no terminal uid
     * is stored, settings are ready, an hour (3600000 ms) has passed since the last attempt and a
     * network is up. It returns true only when the login was started, and stamps the attempt time
     * at that moment.
     */
    public final boolean uploadIfReady(boolean force) {
        if (force || !this.userIdStore.isBusy()) {
            String uid = this.userIdStore.getUid();
            if (!TextUtils.isEmpty(uid)) {
                this.deviceInfoProvider.setUid(uid);
            }
            if (BlcConfig.isBackgroundEnabled() && TextUtils.isEmpty(AssistSettings.getTerminalUid()) && AssistSettings.isReady() && (!TextUtils.isEmpty(AssistSettings.getTerminalUid()) || AlarmScheduler.hasElapsed(AssistSettings.getLastAnonLoginTime(), 3600000L))) {
                if (NetworkUtils.isAnyNetworkConnected(this.context)) {
                    this.operationTask.anonymousLogin();
                    AssistSettings.setLastAnonLoginTime(System.currentTimeMillis());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without the first-install flag, switch 110060 set to 0 rejects a non-forced request at once.
     * With no terminal uid the listener waits for the anonymous-login result; with one,
     * handlePendingRequest answers it. A false return always comes with onDisconnected already
     * called.
     */
    public final boolean requestAssist(AssistListener assistListener, boolean force) {
        if (!AssistSettings.isIflyFirstInstall()) {
            int intValue = BlcConfig.getIntValue("110060");
            if (!force && intValue == 0) {
                assistListener.onDisconnected();
                return false;
            }
        }
        if (BlcConfig.isBackgroundEnabled() && NetworkUtils.isAnyNetworkConnected(this.context)) {
            // The listener is kept so that the anonymous-login result can answer it later in
            // onOperationResult.
            this.pendingCallback = assistListener;
            // When the login cannot start, control falls through to the disconnect and reset
            // below.
            if (TextUtils.isEmpty(AssistSettings.getTerminalUid())) {
                if (uploadIfReady(true)) {
                    return true;
                }
            } else if (handlePendingRequest(assistListener, force)) {
                return true;
            } else {
                return false;
            }
        }
        assistListener.onDisconnected();
        this.pendingCallback = null;
        return false;
    }

    /**
     * Starts a config request for a waiting listener and calls onConnected only when background
     * work is enabled, a terminal uid exists, a network is up and either force is set or 15
     * minutes (900000 ms) have passed since the last config fetch. Every other branch calls
     * onDisconnected and clears pendingCallback; on success pendingCallback is left as it was.
     */
    private boolean handlePendingRequest(AssistListener assistListener, boolean force) {
        if (BlcConfig.isBackgroundEnabled()) {
            if (TextUtils.isEmpty(AssistSettings.getTerminalUid())) {
                assistListener.onDisconnected();
                this.pendingCallback = null;
            } else if (force || AlarmScheduler.hasElapsed(AssistSettings.getLastGetConfigTime(), 900000L)) {
                if (NetworkUtils.isAnyNetworkConnected(this.context)) {
                    this.operationTask.getConfig(new int[]{0}, null);
                    assistListener.onConnected();
                    AssistSettings.setLastGetConfigTime(System.currentTimeMillis());
                    return true;
                }
                assistListener.onDisconnected();
                this.pendingCallback = null;
            } else {
                assistListener.onDisconnected();
                this.pendingCallback = null;
            }
        } else {
            assistListener.onDisconnected();
            this.pendingCallback = null;
        }
        return false;
    }

    /**
     * Without a terminal uid it forces the anonymous-login path instead; with one it fetches
     * config at most every 12 hours (43200000 ms) and only when a network is up.
     */
    private void requestConfig() {
        if (BlcConfig.isBackgroundEnabled()) {
            if (TextUtils.isEmpty(AssistSettings.getTerminalUid())) {
                uploadIfReady(true);
            } else if (AlarmScheduler.hasElapsed(AssistSettings.getLastGetConfigTime(), 43200000L) && NetworkUtils.isAnyNetworkConnected(this.context)) {
                this.operationTask.getConfig(new int[]{0}, null);
                AssistSettings.setLastGetConfigTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Nothing happens without a terminal uid. With background work enabled, a fetch within 2 hours
     * (7200000 ms) of the last one returns before anything else; otherwise the fetch needs a
     * network and switch 010023. Message 3 for the notice task is posted after the fetch check,
     * including when background work is disabled.
     */
    private void requestNotice() {
        if (!TextUtils.isEmpty(AssistSettings.getTerminalUid())) {
            if (BlcConfig.isBackgroundEnabled()) {
                if (System.currentTimeMillis() - AssistSettings.getLastGetNotifyTime() < 7200000L) {
                    return;
                }
                if (NetworkUtils.isAnyNetworkConnected(this.context) && BlcConfig.isSwitchOn("010023")) {
                    this.operationTask.getNotice(null, null, null);
                    AssistSettings.setLastGetNotifyTime(System.currentTimeMillis());
                }
            }
            this.mMessageHandler.sendMessage(this.mMessageHandler.obtainMessage(3, "BlcAlarmManager.getNotice"));
        }
    }

    /**
     * Ignores non-zero error codes, null results and any parse that is null or not successful; the
     * request type then picks the cast for the parsed result. Types not listed fall to the default
     * branch and are dropped.
     */
    @Override
    public final void onOperationResult(int errorCode, String result, long requestId, int requestType) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("AssistHandler", "requestType = " + requestType + ", errorCode = " + errorCode);
        }
        if (errorCode == 0 && result != null) {
            BasicInfo parseResult = OperationResultFactory.parseResult(requestType, result);
            if (parseResult != null && parseResult.isSuccess()) {
                switch (requestType) {
                    case 20:
                        handleNotifyInfo((NotifyInfo) parseResult);
                        return;
                    case 36: {
                        // Uid and caller go both to storage and to the provider so later requests
                        // carry them. Server addresses are reloaded after this, and the waiting
                        // listener is released with onDisconnected.
                        AdapterResultInfo adapterResultInfo = (AdapterResultInfo) parseResult;
                        String uid = adapterResultInfo.getUid();
                        if (!TextUtils.isEmpty(uid)) {
                            this.userIdStore.setUid(uid);
                            this.deviceInfoProvider.setUid(uid);
                        }
                        String caller = adapterResultInfo.getCaller();
                        if (!TextUtils.isEmpty(caller)) {
                            AssistSettings.setEncryptedCaller(caller);
                            this.deviceInfoProvider.setCaller(caller);
                        }
                        loadServerUrls();
                        if (this.pendingCallback != null) {
                            this.pendingCallback.onDisconnected();
                            this.pendingCallback = null;
                        }
                        return;
                    }
                    case 47: {
                        // Records the package path, IME status for this package and two other
                        // input-method packages, and version names of three packages.
                        Context context = this.context;
                        DeviceInfoProvider deviceInfoProvider = this.deviceInfoProvider;
                        AssistSettings.setPkgPath(deviceInfoProvider.getPackagePath());
                        AssistSettings.setImeState(String.valueOf(InputMethodUtil.getImeStatusForPackage(context, context.getPackageName())));
                        AssistSettings.setSgImeState(String.valueOf(InputMethodUtil.getImeStatusForPackage(context, "com.sohu.inputmethod.sogou")));
                        AssistSettings.setBdImeState(String.valueOf(InputMethodUtil.getImeStatusForPackage(context, "com.baidu.input")));
                        AssistSettings.setLxVersion(AppUtils.getAppVersionName("com.iflytek.cmcc", context));
                        AssistSettings.setSgVersion(AppUtils.getAppVersionName("com.sohu.inputmethod.sogou", context));
                        AssistSettings.setBdVersion(AppUtils.getAppVersionName("com.baidu.input", context));
                        String initialVersion = AssistSettings.getInitialVersion();
                        String initialDownFrom = AssistSettings.getInitialDownFrom();
                        // When a stored initial down-from exists, is not -1 and differs from the
                        // provider's current value, both initial values are reset to -1 so the
                        // mismatch is not reported again.
                        if (!(initialVersion == null || initialDownFrom == null || initialDownFrom.equals("-1") || initialDownFrom.equals(deviceInfoProvider.getDownloadFrom()))) {
                            AssistSettings.setInitialDownFrom("-1");
                            AssistSettings.setInitialVersion("-1");
                        }
                        return;
                    }
                    case 49: {
                        AnonLoginInfo anonLoginInfo = (AnonLoginInfo) parseResult;
                        String uid = anonLoginInfo.getUid();
                        if (DebugLog.isDebugging()) {
                            DebugLog.debug("AssistHandler", "anonLogin uid : " + uid);
                        }
                        if (!TextUtils.isEmpty(uid)) {
                            this.userIdStore.setUid(uid);
                            this.deviceInfoProvider.setUid(uid);
                        }
                        String caller = anonLoginInfo.getCaller();
                        if (!TextUtils.isEmpty(caller)) {
                            AssistSettings.setEncryptedCaller(caller);
                            this.deviceInfoProvider.setCaller(caller);
                        }
                        // A new user also triggers a one-off client-info upload of the encoded
                        // installed-app bytes; a returning user has the expiry time cleared.
                        if (anonLoginInfo.isNewUser()) {
                            AssistSettings.setNewUser(true);
                            AssistSettings.setNewUserLogExpireTime(anonLoginInfo.getNewUserLogExpireTime());
                            if (DebugLog.isDebugging()) {
                                DebugLog.debug("AssistHandler", "is a new user, upload app infos");
                            }
                            this.operationTask.requestClientInfo(null, AppInfoCodec.getAppInfoBytes(this.context), null);
                        } else {
                            AssistSettings.setNewUser(false);
                            AssistSettings.setNewUserLogExpireTime(null);
                        }
                        // Config is requested after the uid is stored, then a waiting listener is
                        // retried with force set so the 15-minute config throttle does not reject
                        // it.
                        requestConfig();
                        if (this.pendingCallback != null) {
                            handlePendingRequest(this.pendingCallback, true);
                        }
                        return;
                    }
                    case 58: {
                        String caller = ((CallerInfo) parseResult).getCaller();
                        if (!TextUtils.isEmpty(caller)) {
                            AssistSettings.setEncryptedCaller(caller);
                            this.deviceInfoProvider.setCaller(caller);
                        }
                        return;
                    }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Makes two passes over the batch; items with message types 1018 and 1019 are handled only in
     * the first pass. A type 1018 item is queued as message 1 to run 60 seconds later, unless IME
     * status is 2; removing the earlier message first means only the last such item in a batch
     * survives. A type 1019 item carries comma-separated package names and reports the installed
     * ones as client info.
     */
    public final void handleNotifyInfo(NotifyInfo notifyInfo) {
        ArrayList<NotifyItem> items = notifyInfo.getItems();
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                NotifyItem notifyItem = items.get(i);
                if (notifyItem.getMsgType() == 1018 && notifyItem.getContent() != null) {
                    if (InputMethodUtil.getImeStatus(this.context) != 2) {
                        this.mMessageHandler.removeMessages(1);
                        Message obtain = Message.obtain();
                        obtain.what = 1;
                        obtain.obj = notifyItem;
                        this.mMessageHandler.sendMessageDelayed(obtain, 60000L);
                    }
                } else if (notifyItem.getMsgType() == 1019 && notifyItem.getContent() != null && BlcConfig.isBackgroundEnabled() && notifyItem != null) {
                    Context context = this.context;
                    ArrayList<String> arrayList = new ArrayList<>();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: content "a.b,c.d" with only a.b installed at version 1.0 yields the
                    // single entry "type:thirdapp;pkgname:a.b;version:1.0"; packages with no
                    // version name are skipped.
                    String[] split = notifyItem.getContent().split(",");
                    if (split != null && split.length > 0) {
                        for (String packageName : split) {
                            String appVersionName = AppUtils.getAppVersionName(packageName, context);
                            if (appVersionName != null) {
                                // The builder is reused across packages, so it is emptied before
                                // each entry.
                                stringBuilder.delete(0, stringBuilder.length());
                                stringBuilder.append("type");
                                stringBuilder.append(":");
                                stringBuilder.append("thirdapp").append(";");
                                stringBuilder.append("pkgname");
                                stringBuilder.append(":");
                                stringBuilder.append(packageName).append(";");
                                stringBuilder.append("version").append(":").append(appVersionName);
                                arrayList.add(stringBuilder.toString());
                            }
                        }
                    }
                    // Client info is sent once per 1019 item with all its entries, and not at all
                    // when none of the packages are installed.
                    if (!arrayList.isEmpty() && this.operationTask != null) {
                        this.operationTask.requestClientInfo(arrayList, null, null);
                    }
                }
            }
        }
        boolean needRefresh = false;
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            // Slots for skipped items stay 0, so the logged id map has one entry per item in the
            // batch.
            int[] showIds = new int[size];
            for (int i = 0; i < size; i++) {
                NotifyItem notifyItem = items.get(i);
                // Skips 1018 and 1019 items, 1017 items while hotword notifications are off, and
                // any item whose minimum SDK is above the device's.
                if ((notifyItem.getMsgType() != 1017 || AssistSettings.isHotwordNotificationEnabled()) && notifyItem.getMsgType() != 1018 && notifyItem.getMsgType() != 1019 && notifyItem.getMinSdkVersion() <= DeviceUtils.getSdkVersion()) {
                    NoticeItem noticeItem = new NoticeItem();
                    noticeItem.setContent(notifyItem.getContent());
                    noticeItem.setType(NoticeType.NOTIFY);
                    noticeItem.setPosition(-16);
                    noticeItem.setDescription(notifyItem.getDescription());
                    showIds[i] = notifyItem.getShowId();
                    noticeItem.setShowId(notifyItem.getShowId());
                    int msgType = notifyItem.getMsgType();
                    noticeItem.setMsgType(msgType);
                    int actionType = notifyItem.getActionType();
                    noticeItem.setActionType(actionType);
                    noticeItem.setStartTime(notifyItem.getStartTime());
                    noticeItem.setEndTime(notifyItem.getEndTime());
                    noticeItem.setReceiveTime(System.currentTimeMillis());
                    int showType = notifyItem.getShowType();
                    // Types 1000 and 1020 always get show type -1; any other item with show type 0
                    // is given 2002.
                    if (msgType == 1000 || msgType == 1020) {
                        showType = -1;
                    } else if (showType == 0) {
                        showType = 2002;
                    }
                    noticeItem.setShowType(showType);
                    noticeItem.setTitle(notifyItem.getTitle());
                    noticeItem.setActionParam(notifyItem.getActionParam());
                    noticeItem.setIconUrl(notifyItem.getIconUrl());
                    noticeItem.setDownUrl(notifyItem.getDownUrl());
                    noticeItem.setExtra2(notifyItem.getExtra2());
                    noticeItem.setExtra1(notifyItem.getExtra1());
                    noticeItem.setDuration(notifyItem.getDuration());
                    noticeItem.setExpireTime(notifyItem.getExpireTime());
                    noticeItem.setExtra3(notifyItem.getExtra3());
                    noticeItem.setPriority(notifyItem.getPriority());
                    // Show types 2005 and 2007 load the icon image, 2006 loads extra2, and 2001
                    // loads both.
                    if (showType == 2005 || showType == 2007) {
                        reportUrl(this.context, notifyItem.getIconUrl());
                    } else if (showType == 2006) {
                        reportUrl(this.context, notifyItem.getExtra2());
                    } else if (showType == 2001) {
                        reportUrl(this.context, notifyItem.getIconUrl());
                        reportUrl(this.context, notifyItem.getExtra2());
                    }
                    if (msgType == 1000) {
                        this.noticeManager.removeItem(noticeItem);
                    } else {
                        // The add or update always runs first; needRefresh becomes true when an
                        // item is accepted and shouldShow approves it, and stays true once set
                        // without consulting shouldShow for later items.
                        needRefresh = this.noticeManager.addOrUpdateItem(noticeItem) && !needRefresh ? this.noticeManager.shouldShow(noticeItem, false) : needRefresh;
                    }
                    switch (msgType) {
                        case 1001:
                            this.logger.recordTimedEvent(3, "1068", 1L);
                            break;
                        case 1005:
                            this.logger.recordTimedEvent(3, "1072", 1L);
                            break;
                        case 1009:
                            this.logger.recordTimedEvent(3, "1069", 1L);
                            break;
                        case 1014:
                            if (actionType == 3010) {
                                this.logger.recordTimedEvent(3, "1081", 1L);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            HashMap<String, String> buildNoticeIds = NoticeRequestBuilder.buildNoticeIds(showIds);
            this.logger.recordMap(11, buildNoticeIds);
            // The async refresh runs for every non-empty batch, and the immediate refresh only
            // when at least one new item should be shown.
            this.noticeManager.refreshAsync();
            if (needRefresh) {
                this.noticeManager.refreshNotices();
            }
        }
    }

    /**
     * Schedules a wake_linxi alarm only when switch 010035 is 1, 20 hours (72000000 ms) have
     * passed since the last wake, no such alarm is pending and the target package is installed.
     */
    public final void scheduleWakeLinxi() {
        if (BlcConfig.getIntValue("010035") == 1) {
            long currentTimeMillis = System.currentTimeMillis();
            if (AlarmScheduler.hasElapsed(AssistSettings.getLastWakeLinxiTime(), 72000000L)
                    && !this.alarmScheduler.isTaskDue("BlcAlarmManager.wake_linxi")
                    && AppUtils.getAppVersionName("com.iflytek.cmcc", this.context) != null) {
                // The time is stamped at scheduling, so another call within 20 hours does nothing
                // even before the alarm fires.
                AssistSettings.setLastWakeLinxiTime(currentTimeMillis);
                int nextInt = new Random().nextInt(60);
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "WakeLinxiTriggerTime = " + nextInt);
                }
                // The delay is 0 to 59 whole minutes; e.g. 30 gives now + 1,800,000 ms, and the
                // largest value, 3,540,000, fits in int.
                this.alarmScheduler.scheduleTask("BlcAlarmManager.wake_linxi", currentTimeMillis + nextInt * 60 * 1000);
            }
        }
    }

    /**
     * Clears the stored flag and stamps the notice time before opening LauncherSettingActivity.
     * The tip count from the bundle (0 when absent) and the per-message flag pick the extra:
     * per-message gives 4 at 3 or more tips, otherwise 6; not per-message gives 5 or 7.
     */
    private void showEnableMessageTip(Bundle bundle, boolean isPerMessage) {
        AssistSettings.setFlag(false);
        AssistSettings.setLastNoticeTime(System.currentTimeMillis());
        if (DebugLog.isDebugging()) {
            DebugLog.debug("SdcardRemoveHandler", "IsMessageExist = " + AssistSettings.isFlag() + " LastNoticeTime: " + AssistSettings.getLastNoticeTime());
        }
        Intent intent = new Intent(this.context, LauncherSettingActivity.class);
        int i = bundle.getInt("TAG_INTENT_TIP_COUNT", 0);
        if (DebugLog.isDebugging()) {
            DebugLog.debug("AssistHandler", "INTEN_ENABLE_MSG tipCount : " + i + "IsPerMessage : " + isPerMessage);
        }
        if (isPerMessage) {
            if (i >= 3) {
                intent.putExtra("TAG_IS_PER_ENABLE_MSG", 4);
            } else {
                intent.putExtra("TAG_IS_PER_ENABLE_MSG", 6);
            }
        } else if (i >= 3) {
            intent.putExtra("TAG_IS_PER_ENABLE_MSG", 5);
        } else {
            intent.putExtra("TAG_IS_PER_ENABLE_MSG", 7);
        }
        intent.setFlags(872415232);
        this.context.startActivity(intent);
    }

    /**
     * Starts an ImageLoader bitmap load for the url with a new LoadCallback; null urls are
     * skipped.
     */
    private static void reportUrl(Context context, String url) {
        if (url != null) {
            ImageLoader.loadBitmap(context, url, new LoadCallback());
        }
    }

    /**
     * Reads each server address from a BlcConfig key, URL-decodes it and stores it under a fixed
     * address name. A null or undecodable value leaves that name as it was, so a partial config
     * never erases an address already stored.
     */
    private void loadServerUrls() {
        String baseValue = BlcConfig.getStringValue("300001");
        if (baseValue != null) {
            String decodeUrl = decodeUrl(baseValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mBaseUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("base", decodeUrl);
            }
        }
        String uplogValue = BlcConfig.getStringValue("300002");
        if (uplogValue != null) {
            String decodeUrl = decodeUrl(uplogValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mUplogUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("uplog", decodeUrl);
            }
        }
        String loginValue = BlcConfig.getStringValue("300003");
        if (loginValue != null) {
            String decodeUrl = decodeUrl(loginValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mLoginUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("login", decodeUrl);
            }
        }
        String registerValue = BlcConfig.getStringValue("300004");
        if (registerValue != null) {
            String decodeUrl = decodeUrl(registerValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mRegisterUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("register", decodeUrl);
            }
        }
        String stringValue = BlcConfig.getStringValue("300005");
        if (stringValue != null) {
            // Unlike the other keys, a decoding failure here keeps the raw value and still stores
            // it.
            try {
                stringValue = URLDecoder.decode(stringValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            if (DebugLog.isDebugging()) {
                DebugLog.debug("AssistHandler", "mPycldUrl:" + stringValue);
            }
            this.urlAddressHelper.putAddress("pinyincloud", stringValue);
        }
        stringValue = BlcConfig.getStringValue("300006");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mPycldUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("notice", decodeUrl);
            }
        }
        stringValue = BlcConfig.getStringValue("300007");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mNoticeUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("upmd", decodeUrl);
            }
        }
        stringValue = BlcConfig.getStringValue("300008");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mUplog2_0Url:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("redirect", decodeUrl);
            }
        }
        stringValue = BlcConfig.getStringValue("300009");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mRediectUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("operationblc", decodeUrl);
            }
        }
        stringValue = BlcConfig.getStringValue("300010");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mOperationBlcUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("speechdig", decodeUrl);
            }
        }
        stringValue = BlcConfig.getStringValue("300011");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mDefMspAddrUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("defmspaddr", decodeUrl);
            }
        }
        stringValue = BlcConfig.getStringValue("300012");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mSpeechTutorialAddrUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("speechtutorialaddr", decodeUrl);
            }
        }
        stringValue = BlcConfig.getStringValue("300014");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            if (decodeUrl != null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mTencentAddUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("tencentapkurl", decodeUrl);
            }
        }
        stringValue = BlcConfig.getStringValue("410001");
        if (stringValue != null) {
            String decodeUrl = decodeUrl(stringValue);
            // This address is stored only when the provider has a personalize speech id.
            if (decodeUrl != null && !TextUtils.isEmpty(this.deviceInfoProvider.getPersonalizeSpeechId())) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("AssistHandler", "mPersionalizeSpeechUrl:" + decodeUrl);
                }
                this.urlAddressHelper.putAddress("persionalizespeechaddr", decodeUrl);
            }
        }
    }

    /**
     * Null or empty input is ignored. The request manager is built once with the operationblc
     * address current at that moment, so addresses reloaded later do not reach it.
     */
    public final void requestAppSug(ArrayList<KeyValueItem> arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            if (this.pbRequestManager == null) {
                this.pbRequestManager = new PbRequestManager(this.deviceInfoProvider, this.urlAddressHelper.getAddress("operationblc"), this.context, this);
            }
            this.pbRequestManager.getAppSug(arrayList);
        }
    }

    /**
     * Handles only type 62 with error code 0 and a non-null object. Each non-null suggestion
     * becomes a type 1011 NotifyItem and the batch goes through handleNotifyInfo; action 100 maps
     * to 3001, 102 and 106 map to 3004 with the action parameter, and other actions keep the
     * item's default action type.
     */
    @Override
    public final void onResult(int errorCode, Object object, long requestId, int requestType) {
        if (errorCode == 0 && object != null) {
            switch (requestType) {
                case 62:
                    List<AppSugProtos.SugMsg> msgsList = ((AppSugProtos.AppSugResponse) object).getMsgsList();
                    if (msgsList != null && !msgsList.isEmpty()) {
                        // A show id or action that is not a number throws from Integer.valueOf;
                        // the catch below drops the whole batch, including items already
                        // converted.
                        try {
                            NotifyInfo notifyInfo = new NotifyInfo();
                            for (AppSugProtos.SugMsg sugMsg : msgsList) {
                                if (sugMsg != null) {
                                    NotifyItem notifyItem = new NotifyItem();
                                    notifyItem.setMsgType(1011);
                                    notifyItem.setShowId(Integer.valueOf(sugMsg.getShowid()).intValue());
                                    int intValue = Integer.valueOf(sugMsg.getAction()).intValue();
                                    String actionparam = sugMsg.getActionparam();
                                    switch (intValue) {
                                        case 100:
                                            notifyItem.setActionType(3001);
                                            notifyItem.setActionParam(actionparam);
                                            break;
                                        case 102:
                                        case 106:
                                            notifyItem.setActionType(3004);
                                            notifyItem.setActionParam(actionparam);
                                            break;
                                        default:
                                            break;
                                    }
                                    notifyItem.setIconUrl(sugMsg.getIconurl());
                                    notifyItem.setTitle(sugMsg.getTitle());
                                    notifyItem.setContent(sugMsg.getText());
                                    notifyItem.setPkgName(sugMsg.getPkgname());
                                    notifyInfo.addItem(notifyItem);
                                }
                            }
                            handleNotifyInfo(notifyInfo);
                        } catch (Exception e) {
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * String results from ResultCallback are ignored.
     */
    @Override
    public final void onResult(String str) {
    }

    /**
     * Error logs from ResultCallback are ignored.
     */
    @Override
    public final void onErrorLog(ErrorLog errorLog) {
    }

    /**
     * Returns the UTF-8 URL-decoded value, or null on any exception or a NoSuchMethodError, which
     * the callers treat as "do not store".
     */
    private static String decodeUrl(String url) {
        String decoded;
        try {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (NoSuchMethodError e) {
            decoded = null;
        } catch (Exception e) {
            decoded = null;
        }
        return decoded;
    }
}
