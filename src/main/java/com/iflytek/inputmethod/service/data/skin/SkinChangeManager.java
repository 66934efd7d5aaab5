/*
 * Drives automatic skin switching. requestSkinChange queues a SkinChangeRequestTask on the serial
 * skin executor, and the task calls changeSkinAndRequestData. That method picks a skin from
 * SkinChangeDataManager, applies it through processSkinChange, and asks SkinChangeRequester for
 * more skins when too few are stored. Package fields such as isProcessing, isBackground,
 * triggerReason and resultCallback carry state between this manager and its tasks. Outcomes reach
 * the caller through skinLoader.loadTheme with the stored resultCallback.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.DataComponent;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.cache.SkinInfoCache;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.skin.SkinChangeEntry;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.module.theme.ThemeManager;

import java.util.HashMap;

public final class SkinChangeManager {
    static final String TAG = "SkinChangeManager";
    private SkinChangeEntry currentSkinData;
    Context context;
    /**
     * The last trigger reason. It is checked against "triggered_from_enable" here and in
     * SkinAddTask, and is reported as d_from in the switch event.
     */
    String triggerReason;
    SkinLoader skinLoader;
    InnerPreferences skinStore;
    boolean isBackground = false;
    /**
     * True only while processSkinChange runs. While it is set, new requests are dropped and
     * SkinAddTask stores a skin instead of applying it.
     */
    boolean isProcessing = false;
    /**
     * Each SkinChangeRequestTask sets this before running, so the latest task's callback receives
     * later outcomes.
     */
    ValueCallback<Boolean> resultCallback = null;
    private SkinChangeHandler requestCallback = null;
    private SkinChangeRequester skinRequester = null;
    SkinChangeDataManager skinDataManager = null;
    private DataComponent dataCenter;
    private ThemeManager themeManager;
    private DataProvider dataProvider;

    public SkinChangeManager(Context context, DataProvider dataProvider, SkinInfoCache dataStore, ThemeManager themeManager, DataComponent dataCenter, SkinLoader skinLoader) {
        this.context = context;
        this.dataProvider = dataProvider;
        this.themeManager = themeManager;
        this.dataCenter = dataCenter;
        this.skinLoader = skinLoader;
        this.skinStore = dataProvider.getInnerPreferences();
        this.skinDataManager = new SkinChangeDataManager(context, dataStore, themeManager);
        this.requestCallback = new SkinChangeHandler(this);
    }

    public final void requestSkinChange(ValueCallback<Boolean> valueCallback, String triggerReason) {
        // The check happens at enqueue time, and a dropped request never invokes its callback.
        if (!this.isProcessing) {
            TaskRunner.executeSerial(new SkinChangeRequestTask(this, valueCallback, triggerReason), ResourceType.eSkin);
        }
    }

    void changeSkinAndRequestData(boolean isBackground, String triggerReason) {
        SkinChangeEntry changeSkinData;
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "changeSkinAndRequestData()");
        }
        this.isBackground = isBackground;
        this.triggerReason = triggerReason;
        // The switch is skipped while a change runs or for an enable trigger in background. Data
        // is still requested below in both cases.
        if (!this.isProcessing && (!"triggered_from_enable".equals(triggerReason) || !isBackground)) {
            changeSkinData = this.skinDataManager.getChangeSkinData();
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(TAG, "changeSkin(), skinChangeData is " + changeSkinData);
            }
            // No candidate: the callback is told false.
            if (changeSkinData == null) {
                this.skinLoader.loadTheme(Boolean.valueOf(false), null, this.resultCallback);
            } else {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug(TAG, "changeSkin(), skin id is " + changeSkinData.getSkinId());
                }
                String description = this.themeManager.getThemeInfo().getDescription();
                // The candidate is already the current skin: the callback is told true without
                // reapplying it.
                if (TextUtils.equals(changeSkinData.getSkinId(), description)) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.debug(TAG, "changeSkin(), the same as the current skin!");
                    }
                    this.skinLoader.loadTheme(Boolean.valueOf(true), null, this.resultCallback);
                } else {
                    processSkinChange(changeSkinData, this.isBackground);
                }
            }
        }
        // Runs on every path, including the skipped ones.
        requestSkinChangeData(isBackground);
    }

    /**
     * Returns whether the skin installed. The theme comes from the entry, or failing that from the
     * zip; with neither, the callback gets false. On success the entry is stamped with the time,
     * marked enabled, stored and broadcast. A background change skips loadTheme but still marks
     * the entry enabled.
     */
    boolean processSkinChange(SkinChangeEntry skinChangeEntry, boolean isInBackground) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "processSkinChange(), isBackground is " + isInBackground);
        }
        this.isProcessing = true;
        String skinFileName = skinChangeEntry.getSkinFileName();
        ThemeInfo theme = skinChangeEntry.getTheme();
        if (theme == null) {
            theme = ThemeInfo.loadFromZip(skinFileName);
        }
        if (theme == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(TAG, "processSkinChange(), skinInfo is null");
            }
            this.isProcessing = false;
            this.skinLoader.loadTheme(Boolean.valueOf(false), null, this.resultCallback);
            return false;
        }
        this.skinLoader.clear();
        // Captured before the install, so the duration event reports the skin that was active
        // before this change.
        String description = this.themeManager.getThemeInfo().getDescription();
        boolean isSkinInstalled = this.skinLoader.isSkinInstalled(theme.getDescription(), skinFileName);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "processSkinChange(), success is " + isSkinInstalled);
        }
        if (isSkinInstalled) {
            if (!isInBackground) {
                this.skinLoader.loadTheme(Boolean.valueOf(isSkinInstalled), theme, this.resultCallback);
            }
            // The previous entry is kept before currentSkinData is overwritten, so the elapsed
            // time measures how long the old skin was active.
            SkinChangeEntry previousSkinData = this.currentSkinData;
            skinChangeEntry.setEnableTime(System.currentTimeMillis());
            skinChangeEntry.setEnabled(true);
            this.currentSkinData = skinChangeEntry;
            this.skinDataManager.updateSkinChangeData(skinFileName, skinChangeEntry);
            Intent intent = new Intent("com.iflytek.inputmethod.enableskin.local");
            intent.putExtra("key_local_enable_skin_id", theme.getDescription());
            this.context.sendBroadcast(intent);
            String skinId = theme.getDescription();
            HashMap hashMap = new HashMap();
            hashMap.put("opcode", "FT23004");
            hashMap.put("d_skintype", skinChangeEntry.isLocal() ? "local" : "service");
            hashMap.put("d_skinid", skinId);
            hashMap.put("d_from", this.triggerReason);
            this.dataCenter.getDataListener().onEvent(1, hashMap);
            if (this.currentSkinData == null) {
                this.currentSkinData = skinChangeEntry;
            }
            // With no previous entry, the just-stamped entry is used and the elapsed time is about
            // 0. The hours come from long division before floor: 5,400,000 ms gives 1, and
            // 7,200,000 ms gives 2. An enable time of 0 suppresses the event.
            long enableTime = (previousSkinData != null ? previousSkinData : this.currentSkinData).getEnableTime();
            long currentTimeMillis = System.currentTimeMillis() - enableTime;
            if (currentTimeMillis >= 0 && enableTime != 0) {
                int floor = (int) Math.floor((double) (currentTimeMillis / 3600000));
                HashMap hashMap2 = new HashMap();
                hashMap2.put("opcode", "FT23005");
                hashMap2.put("d_skinid", description);
                hashMap2.put("d_time", String.valueOf(floor));
                this.dataCenter.getDataListener().onEvent(1, hashMap2);
                this.dataCenter.getDataListener().onFlush();
            }
        }
        this.isProcessing = false;
        return isSkinInstalled;
    }

    final void requestSkinChangeData(boolean isInBackground) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "requestSkinChangeData(), isInBackground is " + isInBackground);
        }
        if (this.skinDataManager.needRequestSkinData()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(TAG, "requestSkinChangeData(), uneableSkinChangeDatas size < 3");
            }
            // The requester is created on first need and then reused until release.
            if (this.skinRequester == null) {
                this.skinRequester = new SkinChangeRequester(this.context, this.dataProvider, this.dataCenter, this.requestCallback);
            }
            this.skinRequester.requestSkinChangeData(isInBackground);
        }
    }

    public final void onEnterBackground() {
        this.isBackground = true;
    }

    public final void release() {
        if (this.skinRequester != null) {
            this.skinRequester.release();
        }
        this.requestCallback = null;
    }
}
