/*
 * Keeps the input method's internal preferences as cached fields and mirrors each change into the
 * key-value store that SettingsStore exposes as store. loadDefaults fills every field from the
 * store, substituting a default for each absent key; the getters return the cached field, and the
 * setters update the field and call putValue only when the value really changed. A few flag
 * readers skip the cache and query store on each call. Lists such as deleted plugin ids,
 * uninstalled plugins and per-layout input modes are packed into comma-separated or formatted
 * strings. Two migrations move older entries: mergeSettings hands a fixed set of keys to another
 * SettingsStore and queues their removal here, and mergeLegacySettings rebuilds the newer
 * input-mode keys from older ones, converting old codes through convertLayoutIndex and
 * mapInputModeCode.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.lib.prefs.SharedEditor;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;

/**
 * Each cached field is paired with a string key, and the setter and loadDefaults must use the same
 * literal. If only one side is renamed, the stored value is left under the old key and the field
 * falls back to its loadDefaults default. Setters return early when nothing changed; otherwise
 * they assign the field first and then call putValue, so a getter called right after a setter
 * already returns the new value.
 */
public final class InnerPreferences extends SettingsStore {
    /**
     * The absolute screen size keys are read through these two fields, not through literals, by
     * both loadDefaults and setAbsScreenWidth/setAbsScreenHeight. Changing the field value
     * therefore changes both the read and the write side together.
     */
    private static String absScreenWidthKey = "abs_screen_width";
    private static String absScreenHeightKey = "abs_screen_height";
    /**
     * Cached as an int and written with the int overload of putValue; loadDefaults reads it with
     * getInt, so the stored type must stay int.
     */
    private int lastUseTime;
    private String lastUseBeginTime;
    private boolean settingUserLogin;
    private String userNickName;
    private String lastBackupDictNetTime;
    private long lastCheckDownresTime;
    private long lastCheckNewVersionTime;
    private long lastCheckNewWordTime;
    private long lastGetSearchConfigTime;
    private String searchConfigTimestamp;
    private String hotwordTimestamp;
    private int autoBackUpInterval;
    private int dictUploadState;
    private long lastBackupDictInterfaceTime;
    private String settingUserPassword;
    private String lastBackupSettingsNetTime;
    /**
     * Loaded with a null default and written by setString20489 whenever the cached value is null
     * or differs from the new one.
     */
    private String string20489;
    private long lastBackupSettingsInterfaceTime;
    private long lastBackupSettingsLocalTime;
    private long settingsUpdateKey;
    private boolean lastContactsImportDel;
    private boolean oemNotShowPrompt;
    private long oemLastUsedTime;
    private int oemUsedDayCount;
    private long lastSceneGuideTime;
    private boolean switchPannelGuideShown;
    private boolean iflyLogoGuideShown;
    private int lastNewFeatureShowedVersion;
    private long operationTime;
    private String operationTimeStamp;
    private long lastOperationAdReqTime;
    private long lastAdRequestTime;
    private long lastSplashRequestTime;
    private String lastSkinId;
    private String string20501;
    /**
     * Package-private and volatile, unlike the other fields, so a write made on another thread is
     * seen by isOfflineSpeechSupported without locking. loadDefaults passes this instance to a
     * background task whenever the stored support flag is still unknown.
     */
    volatile boolean offlineSpeechSupported;
    private String userDefinedThemeId;
    private String userDefinedThemeRealId;
    private boolean expressionAddLight;
    private boolean transparentWizard;
    private boolean pandaThemeDialogShown;
    private int pandaThemeDownloadShowCount;
    private int goDesktopThemeDownloadShowCount;
    private boolean skinForceUpdated;
    private float defaultSkinVolume;
    private float musicSkinVolume;
    private float musicKeyboardVolume;
    private float defaultCaidanVolume;
    private int currentMusicType;
    private int currentSkinType;
    private boolean hcrGuideShown;
    private boolean speechShareGuideShown;
    private boolean speechUseGuideShown;
    private boolean speechUsed;
    private int speechUseGuideShowCount;
    private long lastSpeechTime;
    private boolean hcrSkillGuideShown;
    private boolean speechTutorialGuideShown;
    private int translateSuccessTimes;
    private boolean translateShareGuideShown;
    private boolean handwriteSettingKeyDialog;
    private int currentLayoutType;
    private int currentLayoutId;
    private String layoutId;
    private boolean userClickAppGame;
    private boolean appRecommendClicked;
    private boolean shareClicked;
    private String deletePluginId;
    private int emoticonLastTabIndex;
    private boolean emoticonHasDeleteOperation;
    private boolean emoticonHasCommitOperation;
    private boolean emoticonHasUseCustomOperation;
    private boolean emoticonHasShowGuideView;
    private boolean emoticonHasBilibiliActived;
    private boolean firstInEmoji;
    /**
     * Public, so other code can assign it directly. loadDefaults reads it from
     * key_handwrite_plugin_click_showed, and no method in this class writes that key, so such an
     * assignment changes only the in-memory value.
     */
    public boolean keyHandwritePluginClicked;
    private boolean skinChangeEntranceGuideFlag;
    private String expressionTagSelect;
    private String emojiTagSelect;
    private String gifTagSelect;
    /**
     * Counts shown expression errors; incrementExpressionErrorTimes never raises it past 2, and
     * canShowExpressionError compares against the same limit.
     */
    private int expressionErrorTimes;
    private boolean showClearAdvertisementItem;
    /**
     * These four arrays map a layout index to an input-mode code, one per orientation and one pair
     * for URL fields. A missing index reads as -1 through the getters. Each is parsed from its
     * formatted string in loadDefaults and re-formatted as a whole on every change.
     */
    private SparseIntArray inputModeLayoutLandscape;
    private SparseIntArray inputModeLayout;
    private SparseIntArray inputModeUrlLayoutLandscape;
    private SparseIntArray inputModeUrlLayout;
    /**
     * Defaults to true in loadDefaults when the key new_is_chinese_method_mode is absent.
     */
    private boolean chineseMethodMode;
    /**
     * Two slots, matching the setInputModeMethod parameters: slot 0 holds the Chinese mode and
     * slot 1 the English mode. loadDefaults replaces anything shorter than two entries with {0,
     * 1}.
     */
    private int[] inputModeMethod;
    private boolean musicKeyboardEnabled;
    private boolean musicSkinEnabled;
    private int noMusicSkinEffect;
    private boolean caidanHasTiped;
    private boolean offlineSpeechEnable;
    /**
     * Cleared by onReload, so after each reload it is null until a caller sets it again.
     */
    private String classdictIdsSetting;
    private int recordPermissionDeniedTimes;
    private int externalStoragePermissionDeniedTimes;
    private int contactsPermissionDeniedTimes;
    private int phonePermissionDeniedTimes;
    private long tabLightTime;
    private String lastTabRequestTime;
    private String tabAppLightToast;
    private int tabAppLightExpireDay;
    private boolean tabAppLight;
    private boolean tabAppLightFirstInstall;
    private boolean defaultCaidanSuperscriptGuideShown;
    private boolean maxRecordTimeGuideShown;
    private boolean sureRecordAsCaidanGuideShown;
    private boolean defaultCaidanGestureTipGuideShown;
    private boolean defaultCaidanTryTipGuideShown;
    private int phraseSel;
    private boolean showSkinChangeGuide;
    private boolean firstEnableSkinChange;
    private long skinChangeTime;
    private int skinChangeCategoryId;
    private long skinChangeMoreId;
    private boolean skinChangeEnabled;
    private int lastSkinEnterLocation;
    private boolean expressionTip;
    private int languageToastCount;
    private String emojiSelectId;
    private boolean firstVoicePermissionSetting;
    private boolean handwriteScreenKeyDialog;
    private int userVerCode;
    private boolean installSdcardTipShown;
    private long lastSyncContactTime;
    private String lastOptimizeSpeechContactsUser;
    private long lastLocalSyncContactTime;
    private long lastSyncAitalkContactTime;
    private float upTrafficTotal;
    private float downTrafficTotal;
    private long usedTimeTotal;
    private float lastTraffic;
    private float lastDownTraffic;

    /**
     * These final fields hold the same strings as literals used by the setters and loadDefaults.
     * Those methods use the literals, so editing one of these fields alone does not move any
     * stored value.
     */
    private final String oemLastUsedTimeKey = "oem_last_used_time";
    private final String settingLastVersionNewfeatureKey = "setting_last_version_newfeature";
    private final String operationTimeKey = "operation_time_key";
    private final String supportOfflineSpeechKey = "support_offline_speech";
    private final String userDefinedThemeIdKey = "user_defined_theme_id";
    private final String userDefinedThemeRealIdKey = "user_defined_theme_real_id";
    /**
     * Loaded from full_hcr_edit_toast_times with a default of 0.
     */
    private int fullHcrEditToastTimes = 0;
    /**
     * Stay 0 until loadDefaults or the setters assign them; 0 is also the default read when
     * nothing was stored.
     */
    private int absScreenWidth = 0;
    private int absScreenHeight = 0;

    /**
     * loadDefaults loads -1 when no selection is stored, so on a fresh store a call with -1
     * matches the cached value and writes nothing.
     */
    public final void setPhraseSel(int phraseSel) {
        if (this.phraseSel != phraseSel) {
            this.phraseSel = phraseSel;
            putValue("user_phrase_current_sel", this.phraseSel);
        }
    }

    public final int getPhraseSel() {
        return this.phraseSel;
    }

    public final boolean isShowSkinChangeGuide() {
        return this.showSkinChangeGuide;
    }

    /**
     * One-way switch: it only moves the flag from true to false, and no method here sets it back.
     * loadDefaults defaults the flag to true, so the guide counts as pending until this runs once.
     */
    public final void dismissSkinChangeGuide() {
        if (this.showSkinChangeGuide) {
            this.showSkinChangeGuide = false;
            putValue("is_show_skin_change_guide", Boolean.valueOf(this.showSkinChangeGuide));
        }
    }

    /**
     * Defaults to true in loadDefaults; the change check means repeated calls with the same value
     * write only once.
     */
    public final void setFirstEnableSkinChange(boolean firstEnableSkinChange) {
        if (this.firstEnableSkinChange != firstEnableSkinChange) {
            this.firstEnableSkinChange = firstEnableSkinChange;
            putValue("is_first_enable_skin_change", Boolean.valueOf(this.firstEnableSkinChange));
        }
    }

    public final boolean isFirstEnableSkinChange() {
        return this.firstEnableSkinChange;
    }

    public final long getSkinChangeTime() {
        return this.skinChangeTime;
    }

    /**
     * loadDefaults substitutes System.currentTimeMillis() when this key is absent. On a fresh
     * store the getter therefore returns roughly the load time, not 0, and a comparison against it
     * behaves as if a fetch had just happened.
     */
    public final void setSkinChangeTime(long skinChangeTime) {
        if (this.skinChangeTime != skinChangeTime) {
            this.skinChangeTime = skinChangeTime;
            putValue("last_get_skinchange_time", Long.valueOf(this.skinChangeTime));
        }
    }

    public final int getSkinChangeCategoryId() {
        return this.skinChangeCategoryId;
    }

    /**
     * Stored as an Integer under skin_change_category_id; loadDefaults reads 0 when absent.
     */
    public final void setSkinChangeCategoryId(int skinChangeCategoryId) {
        if (this.skinChangeCategoryId != skinChangeCategoryId) {
            this.skinChangeCategoryId = skinChangeCategoryId;
            putValue("skin_change_category_id", Integer.valueOf(this.skinChangeCategoryId));
        }
    }

    /**
     * Stored as a Long under skin_change_more_id; a call with 0 on a fresh store writes nothing
     * because 0 is the loaded default.
     */
    public final void setSkinChangeMoreId(long skinChangeMoreId) {
        if (this.skinChangeMoreId != skinChangeMoreId) {
            this.skinChangeMoreId = skinChangeMoreId;
            putValue("skin_change_more_id", Long.valueOf(this.skinChangeMoreId));
        }
    }

    public final long getSkinChangeMoreId() {
        return this.skinChangeMoreId;
    }

    /**
     * Writes the argument, which equals the just-assigned field. loadDefaults defaults this flag
     * to false.
     */
    public final void setSkinChangeEnabled(boolean skinChangeEnabled) {
        if (this.skinChangeEnabled != skinChangeEnabled) {
            this.skinChangeEnabled = skinChangeEnabled;
            putValue("skin_change_is_enable", Boolean.valueOf(skinChangeEnabled));

        }
    }

    public final boolean isSkinChangeEnabled() {
        return this.skinChangeEnabled;
    }

    public final int getLastSkinEnterLocation() {
        return this.lastSkinEnterLocation;
    }

    /**
     * loadDefaults defaults the location to -1, so -1 acts as "never entered" and a call with -1
     * on a fresh store writes nothing.
     */
    public final void setLastSkinEnterLocation(int enterLocation) {
        if (this.lastSkinEnterLocation != enterLocation) {
            this.lastSkinEnterLocation = enterLocation;
            putValue("last_skin_enter_location", enterLocation);
        }
    }

    /**
     * Two-way flag with a default of false; only a real change reaches putValue.
     */
    public final void setExpressionTip(boolean isTip) {
        if (this.expressionTip != isTip) {
            this.expressionTip = isTip;
            putValue("expression_tip", Boolean.valueOf(isTip));
        }
    }

    public final boolean isExpressionTip() {
        return this.expressionTip;
    }

    public final int getLanguageToastCount() {
        return this.languageToastCount;
    }

    /**
     * Boxed to Integer before putValue; the default loaded when absent is 0.
     */
    public final void setLanguageToastCount(int count) {
        if (this.languageToastCount != count) {
            this.languageToastCount = count;
            putValue("language_toast_count", Integer.valueOf(this.languageToastCount));
        }
    }

    public final String getEmojiSelectId() {
        return this.emojiSelectId;
    }

    /**
     * When the cached id is null, any argument, including null, is written. Otherwise
     * String.equals decides, and a null argument counts as different and is written too.
     */
    public final void setEmojiSelectId(String emojiId) {
        if (this.emojiSelectId == null || !this.emojiSelectId.equals(emojiId)) {
            this.emojiSelectId = emojiId;
            putValue("emoji_current_select_id", this.emojiSelectId);
        }
    }

    public final boolean isFirstVoicePermissionSetting() {
        return this.firstVoicePermissionSetting;
    }

    /**
     * One-way: it only turns the flag from its default of true to false, writing once; later calls
     * find it false and return.
     */
    public final void dismissFirstVoicePermissionSetting() {
        if (this.firstVoicePermissionSetting) {
            this.firstVoicePermissionSetting = false;
            putValue("is_first_voice_permission_setting", Boolean.valueOf(this.firstVoicePermissionSetting));
        }
    }

    public final boolean isHandwriteScreenKeyDialog() {
        return this.handwriteScreenKeyDialog;
    }

    /**
     * One-way mark from false to true; after the first call every later call returns without
     * writing.
     */
    public final void markHandwriteScreenKeyDialog() {
        if (!this.handwriteScreenKeyDialog) {
            this.handwriteScreenKeyDialog = true;
            putValue("handwrite_screen_key_dialog", Boolean.valueOf(this.handwriteScreenKeyDialog));
        }
    }

    /**
     * loadDefaults defaults this to the installed app's own version code from
     * AppUtils.getAppVersionCode. With nothing stored under user_ver_code it therefore equals the
     * running version. No method in this class writes that key.
     */
    public final int getUserVerCode() {
        return this.userVerCode;
    }

    public final boolean isInstallSdcardTipShown() {
        return this.installSdcardTipShown;
    }

    /**
     * Two-way flag, default false, written only on change.
     */
    public final void setInstallSdcardTipShown(boolean isShown) {
        if (this.installSdcardTipShown != isShown) {
            this.installSdcardTipShown = isShown;
            putValue("install_sdcard_tip_shown", Boolean.valueOf(isShown));
        }
    }

    public final long getLastSyncContactTime() {
        return this.lastSyncContactTime;
    }

    /**
     * Stored under the key last_syn_contact_time, spelled without the final c; loadDefaults reads
     * the same literal with a default of 0.
     */
    public final void setLastSyncContactTime(long time) {
        if (this.lastSyncContactTime != time) {
            this.lastSyncContactTime = time;
            putValue("last_syn_contact_time", Long.valueOf(time));
        }
    }

    /**
     * No change check: every call writes, including a null user id or one equal to the cached
     * value.
     */
    public final void setLastOptimizeSpeechContactsUser(String userId) {
        this.lastOptimizeSpeechContactsUser = userId;
        putValue("last_optimize_speech_contacts_user", userId);
    }

    public final String getLastOptimizeSpeechContactsUser() {
        return this.lastOptimizeSpeechContactsUser;
    }

    public final long getLastLocalSyncContactTime() {
        return this.lastLocalSyncContactTime;
    }

    /**
     * Key last_local_syn_contact_time, default 0 in loadDefaults.
     */
    public final void setLastLocalSyncContactTime(long time) {
        if (this.lastLocalSyncContactTime != time) {
            this.lastLocalSyncContactTime = time;
            putValue("last_local_syn_contact_time", Long.valueOf(time));
        }
    }

    public final long getLastSyncAitalkContactTime() {
        return this.lastSyncAitalkContactTime;
    }

    /**
     * Key last_syn_aitalk_contact_time, default 0 in loadDefaults.
     */
    public final void setLastSyncAitalkContactTime(long time) {
        if (this.lastSyncAitalkContactTime != time) {
            this.lastSyncAitalkContactTime = time;
            putValue("last_syn_aitalk_contact_time", Long.valueOf(time));
        }
    }

    public final float getUpTrafficTotal() {
        return this.upTrafficTotal;
    }

    /**
     * Float.compare is used instead of !=. It treats NaN as equal to NaN and 0.0f as different
     * from -0.0f, so storing NaN twice writes once, while switching between 0.0f and -0.0f writes
     * each time.
     */
    public final void setUpTrafficTotal(float upTraffic) {
        if (Float.compare(this.upTrafficTotal, upTraffic) != 0) {
            this.upTrafficTotal = upTraffic;
            putValue("up_traffic_statistics_total_key", Float.valueOf(this.upTrafficTotal));
        }
    }

    public final float getDownTrafficTotal() {
        return this.downTrafficTotal;
    }

    /**
     * Same Float.compare rule as setUpTrafficTotal; the loaded default is 0.0f.
     */
    public final void setDownTrafficTotal(float downTrafficTotal) {
        if (Float.compare(this.downTrafficTotal, downTrafficTotal) != 0) {
            this.downTrafficTotal = downTrafficTotal;
            putValue("down_traffic_statistics_total_key", Float.valueOf(this.downTrafficTotal));
        }
    }

    public final long getUsedTimeTotal() {
        return this.usedTimeTotal;
    }

    /**
     * Stored as a Long; the loaded default is 0.
     */
    public final void setUsedTimeTotal(long usedTimeTotal) {
        if (this.usedTimeTotal != usedTimeTotal) {
            this.usedTimeTotal = usedTimeTotal;
            putValue("used_time_statistics_total", Long.valueOf(this.usedTimeTotal));
        }
    }

    public final float getLastTraffic() {
        return this.lastTraffic;
    }

    /**
     * Same Float.compare change test as the other traffic setters.
     */
    public final void setLastTraffic(float traffic) {
        if (Float.compare(this.lastTraffic, traffic) != 0) {
            this.lastTraffic = traffic;
            putValue("last_traffic_statistics", Float.valueOf(this.lastTraffic));
        }
    }

    public final float getLastDownTraffic() {
        return this.lastDownTraffic;
    }

    /**
     * Same Float.compare change test; key last_down_traffic_statistics.
     */
    public final void setLastDownTraffic(float downTraffic) {
        if (Float.compare(this.lastDownTraffic, downTraffic) != 0) {
            this.lastDownTraffic = downTraffic;
            putValue("last_down_traffic_statistics", Float.valueOf(this.lastDownTraffic));
        }
    }

    public final int getLastUseTime() {
        return this.lastUseTime;
    }

    /**
     * Written with the int overload of putValue, matching the getInt read in loadDefaults.
     */
    public final void setLastUseTime(int time) {
        if (this.lastUseTime != time) {
            this.lastUseTime = time;
            putValue("last_use_time", this.lastUseTime);
        }
    }

    public final String getLastUseBeginTime() {
        return this.lastUseBeginTime;
    }

    /**
     * loadDefaults loads an empty string when this key is absent, not null.
     */
    public final void setLastUseBeginTime(String time) {
        if (this.lastUseBeginTime != time) {
            this.lastUseBeginTime = time;
            putValue("last_use_begin_time", this.lastUseBeginTime);
        }
    }

    public final boolean isSettingUserLogin() {
        return this.settingUserLogin;
    }

    /**
     * Two-way flag, default false, written only on change.
     */
    public final void setSettingUserLogin(boolean login) {
        if (this.settingUserLogin != login) {
            this.settingUserLogin = login;
            putValue("setting_user_login", Boolean.valueOf(this.settingUserLogin));
        }
    }

    public final String getUserNickName() {
        return this.userNickName;
    }

    /**
     * StringUtils.equalsNullSafe decides whether anything is written; loadDefaults defaults the
     * nickname to an empty string.
     */
    public final void setUserNickName(String nickName) {
        if (!StringUtils.equalsNullSafe(this.userNickName, nickName)) {
            this.userNickName = nickName;
            putValue("user_nick_name", this.userNickName);
        }
    }

    public final String getLastBackupDictNetTime() {
        return this.lastBackupDictNetTime;
    }

    /**
     * Same equalsNullSafe test as setUserNickName; the loaded default is an empty string.
     */
    public final void setLastBackupDictNetTime(String time) {
        if (!StringUtils.equalsNullSafe(this.lastBackupDictNetTime, time)) {
            this.lastBackupDictNetTime = time;
            putValue("last_backup_dict_net_time", this.lastBackupDictNetTime);
        }
    }

    public final long getLastCheckDownresTime() {
        return this.lastCheckDownresTime;
    }

    /**
     * Stored as a Long; 0 is loaded when absent, so a first call with 0 writes nothing.
     */
    public final void setLastCheckDownresTime(long time) {
        if (this.lastCheckDownresTime != time) {
            this.lastCheckDownresTime = time;
            putValue("last_check_downres_time", Long.valueOf(this.lastCheckDownresTime));
        }
    }

    public final long getLastCheckNewVersionTime() {
        return this.lastCheckNewVersionTime;
    }

    /**
     * Stored as a Long; 0 when absent.
     */
    public final void setLastCheckNewVersionTime(long time) {
        if (this.lastCheckNewVersionTime != time) {
            this.lastCheckNewVersionTime = time;
            putValue("last_check_new_version_time", Long.valueOf(this.lastCheckNewVersionTime));
        }
    }

    public final long getLastCheckNewWordTime() {
        return this.lastCheckNewWordTime;
    }

    /**
     * Stored as a Long; 0 when absent.
     */
    public final void setLastCheckNewWordTime(long time) {
        if (this.lastCheckNewWordTime != time) {
            this.lastCheckNewWordTime = time;
            putValue("last_check_new_word_time", Long.valueOf(this.lastCheckNewWordTime));
        }
    }

    public final long getLastGetSearchConfigTime() {
        return this.lastGetSearchConfigTime;
    }

    /**
     * loadDefaults substitutes the current time when this key is absent, like the skin change
     * time, so a fresh store reports a recent fetch instead of 0.
     */
    public final void setLastGetSearchConfigTime(long time) {
        if (this.lastGetSearchConfigTime != time) {
            this.lastGetSearchConfigTime = time;
            putValue("last_get_search_config_time", Long.valueOf(this.lastGetSearchConfigTime));
        }
    }

    public final String getSearchConfigTimestamp() {
        return this.searchConfigTimestamp;
    }

    /**
     * No change check: every call writes, including null or a repeated value. loadDefaults
     * defaults it to an empty string.
     */
    public final void setSearchConfigTimestamp(String timestamp) {
        this.searchConfigTimestamp = timestamp;
        putValue("get_search_config_timestamp", timestamp);
    }

    public final String getHotwordTimestamp() {
        return this.hotwordTimestamp;
    }

    /**
     * Here the argument's equals is used, so a null argument is always written, and a non-null one
     * is written when it differs from the cached value, including when the cached value is null.
     */
    public final void setHotwordTimestamp(String hotwordtimestamp) {
        if (hotwordtimestamp == null || !hotwordtimestamp.equals(this.hotwordTimestamp)) {
            this.hotwordTimestamp = hotwordtimestamp;
            putValue("hotwordtimestamp", this.hotwordTimestamp);
        }
    }

    public final int getAutoBackUpInterval() {
        return this.autoBackUpInterval;
    }

    /**
     * Written with the int overload of putValue and read back with getInt, default 0.
     */
    public final void setAutoBackUpInterval(int interval) {
        if (this.autoBackUpInterval != interval) {
            this.autoBackUpInterval = interval;
            putValue("auto_back_up_interval", this.autoBackUpInterval);
        }
    }

    /** Result of the last dictionary upload, as the server's response handler records it. */
    public final void setDictUploadState(int state) {
        // There is no getter for this state in the class. loadDefaults still loads
        // dict_upload_state into the field, so after a restart a repeat of the stored state writes
        // nothing.
        if (this.dictUploadState != state) {
            this.dictUploadState = state;
            putValue("dict_upload_state", state);
        }
    }

    public final long getLastBackupDictInterfaceTime() {
        return this.lastBackupDictInterfaceTime;
    }

    /**
     * Stored as a Long; default 0.
     */
    public final void setLastBackupDictInterfaceTime(long time) {
        if (this.lastBackupDictInterfaceTime != time) {
            this.lastBackupDictInterfaceTime = time;
            putValue("last_backup_dict_interface_time", Long.valueOf(this.lastBackupDictInterfaceTime));
        }
    }

    public final String getSettingUserPassword() {
        return this.settingUserPassword;
    }

    /**
     * Same equalsNullSafe test as the other string setters; the loaded default is an empty string.
     */
    public final void setSettingUserPassword(String password) {
        if (!StringUtils.equalsNullSafe(this.settingUserPassword, password)) {
            this.settingUserPassword = password;
            putValue("setting_user_password", this.settingUserPassword);
        }
    }

    public final String getLastBackupSettingsNetTime() {
        return this.lastBackupSettingsNetTime;
    }

    /**
     * Same equalsNullSafe test; the loaded default is an empty string.
     */
    public final void setLastBackupSettingsNetTime(String time) {
        if (!StringUtils.equalsNullSafe(this.lastBackupSettingsNetTime, time)) {
            this.lastBackupSettingsNetTime = time;
            putValue("last_backup_settings_net_time", this.lastBackupSettingsNetTime);
        }
    }

    // Code 20489 (MainAbilityCallback) names no other member: it is kept under its code.
    public final String getString20489() {
        // Returns null when nothing is stored under string_20489.
        return this.string20489;
    }

    /**
     * Same null rule as setEmojiSelectId: a null cached value lets any argument through, and
     * otherwise a null or different argument is written.
     */
    public final void setString20489(String value) {
        if (this.string20489 == null || !this.string20489.equals(value)) {
            this.string20489 = value;
            putValue("string_20489", this.string20489);
        }
    }

    public final long getLastBackupSettingsInterfaceTime() {
        return this.lastBackupSettingsInterfaceTime;
    }

    /**
     * Stored as a Long; default 0.
     */
    public final void setLastBackupSettingsInterfaceTime(long time) {
        if (this.lastBackupSettingsInterfaceTime != time) {
            this.lastBackupSettingsInterfaceTime = time;
            putValue("last_backup_settings_interface_time", Long.valueOf(this.lastBackupSettingsInterfaceTime));
        }
    }

    public final long getLastBackupSettingsLocalTime() {
        return this.lastBackupSettingsLocalTime;
    }

    /**
     * Stored as a Long; default 0.
     */
    public final void setLastBackupSettingsLocalTime(long time) {
        if (this.lastBackupSettingsLocalTime != time) {
            this.lastBackupSettingsLocalTime = time;
            putValue("last_backup_settings_local_time", Long.valueOf(this.lastBackupSettingsLocalTime));
        }
    }

    public final long getSettingsUpdateKey() {
        return this.settingsUpdateKey;
    }

    /**
     * Stored as a Long under settings_update_key; default 0.
     */
    public final void setSettingsUpdateKey(long updateKey) {
        if (this.settingsUpdateKey != updateKey) {
            this.settingsUpdateKey = updateKey;
            putValue("settings_update_key", Long.valueOf(this.settingsUpdateKey));
        }
    }

    public final boolean isLastContactsImportDel() {
        return this.lastContactsImportDel;
    }

    /**
     * Two-way flag, default false.
     */
    public final void setLastContactsImportDel(boolean delete) {
        if (this.lastContactsImportDel != delete) {
            this.lastContactsImportDel = delete;
            putValue("last_contacts_import_del", Boolean.valueOf(this.lastContactsImportDel));
        }
    }

    /**
     * Only forwards the context to SettingsStore. Each field keeps its Java default or its
     * initialiser until loadDefaults assigns it.
     */
    public InnerPreferences(Context context) {
        super(context);
    }

    public final long getLastSceneGuideTime() {
        return this.lastSceneGuideTime;
    }

    /**
     * Stored as a Long; default 0.
     */
    public final void setLastSceneGuideTime(long time) {
        if (this.lastSceneGuideTime != time) {
            this.lastSceneGuideTime = time;
            putValue("last_scene_guide_time", Long.valueOf(this.lastSceneGuideTime));
        }
    }

    public final boolean isSwitchPannelGuideShown() {
        return this.switchPannelGuideShown;
    }

    /**
     * One-way mark: it writes the literal true once and returns on every later call.
     */
    public final void markSwitchPannelGuideShown() {
        if (!this.switchPannelGuideShown) {
            this.switchPannelGuideShown = true;
            putValue("switch_pannel_guide_shown", Boolean.valueOf(true));
        }
    }

    public final boolean isHcrGuideShown() {
        return this.hcrGuideShown;
    }

    /**
     * One-way mark like markSwitchPannelGuideShown.
     */
    public final void markHcrGuideShown() {
        if (!this.hcrGuideShown) {
            this.hcrGuideShown = true;
            putValue("hcr_guide_shown", Boolean.valueOf(true));
        }
    }

    public final boolean isSpeechShareGuideShown() {
        return this.speechShareGuideShown;
    }

    /**
     * One-way mark; default false in loadDefaults.
     */
    public final void markSpeechShareGuideShown() {
        if (!this.speechShareGuideShown) {
            this.speechShareGuideShown = true;
            putValue("speech_share_guide_shown", Boolean.valueOf(true));
        }
    }

    public final boolean isSpeechUseGuideShown() {
        return this.speechUseGuideShown;
    }

    /**
     * One-way mark; default false in loadDefaults.
     */
    public final void markSpeechUseGuideShown() {
        if (!this.speechUseGuideShown) {
            this.speechUseGuideShown = true;
            putValue("speech_use_guide_shown", Boolean.valueOf(true));
        }
    }

    public final boolean isSpeechUsed() {
        return this.speechUsed;
    }

    /**
     * One-way mark under is_speech_used; no method here clears it.
     */
    public final void markSpeechUsed() {
        if (!this.speechUsed) {
            this.speechUsed = true;
            putValue("is_speech_used", Boolean.valueOf(true));
        }
    }

    public final int getSpeechUseGuideShowCount() {
        return this.speechUseGuideShowCount;
    }

    /**
     * Count written as an Integer only when it changes; a caller keeps the arithmetic, this method
     * stores the result.
     */
    public final void setSpeechUseGuideShowCount(int count) {
        if (this.speechUseGuideShowCount != count) {
            this.speechUseGuideShowCount = count;
            putValue("speech_use_guide_show_count", Integer.valueOf(this.speechUseGuideShowCount));
        }
    }

    public final boolean isHcrSkillGuideShown() {
        return this.hcrSkillGuideShown;
    }

    /**
     * One-way mark; default false.
     */
    public final void markHcrSkillGuideShown() {
        if (!this.hcrSkillGuideShown) {
            this.hcrSkillGuideShown = true;
            putValue("hcr_skill_guide_shown", Boolean.valueOf(true));
        }
    }

    public final boolean isSpeechTutorialGuideShown() {
        return this.speechTutorialGuideShown;
    }

    /**
     * One-way mark; default false.
     */
    public final void markSpeechTutorialGuideShown() {
        if (!this.speechTutorialGuideShown) {
            this.speechTutorialGuideShown = true;
            putValue("speech_tutorial_guide_shown", Boolean.valueOf(true));
        }
    }

    public final boolean isHandwriteSettingKeyDialog() {
        return this.handwriteSettingKeyDialog;
    }

    /**
     * Two-way flag, unlike markHandwriteScreenKeyDialog, which only sets its flag.
     */
    public final void setHandwriteSettingKeyDialog(boolean handwriteSettingKeyDialog) {
        if (this.handwriteSettingKeyDialog != handwriteSettingKeyDialog) {
            this.handwriteSettingKeyDialog = handwriteSettingKeyDialog;
            putValue("handwrite_setting_key_dialog", Boolean.valueOf(this.handwriteSettingKeyDialog));
        }
    }

    public final int getCurrentLayoutType() {
        return this.currentLayoutType;
    }

    /**
     * loadDefaults derives this field's default from currentLayoutId: a stored layout id of 2
     * gives type 2, anything else gives 0.
     */
    public final void setCurrentLayoutType(int currentLayoutType) {
        if (this.currentLayoutType != currentLayoutType) {
            this.currentLayoutType = currentLayoutType;
            putValue("current_layout_type", Integer.valueOf(this.currentLayoutType));
        }
    }

    public final int getCurrentLayoutId() {
        return this.currentLayoutId;
    }

    /**
     * loadDefaults reads this id before the layout type, because the type's default depends on it.
     */
    public final void setCurrentLayoutId(int currentLayoutId) {
        if (this.currentLayoutId != currentLayoutId) {
            this.currentLayoutId = currentLayoutId;
            putValue("current_layout_id", Integer.valueOf(this.currentLayoutId));
        }
    }

    /**
     * Loaded from layout_id with a null default; no method in this class writes that key.
     */
    public final String getLayoutId() {
        return this.layoutId;
    }

    /**
     * One-way mark under user_click_app_game_key.
     */
    public final void markUserClickAppGame() {
        if (!this.userClickAppGame) {
            this.userClickAppGame = true;
            putValue("user_click_app_game_key", Boolean.valueOf(this.userClickAppGame));
        }
    }

    public final boolean isUserClickAppGame() {
        return this.userClickAppGame;
    }

    /**
     * One-way mark; it writes the field after setting it to true.
     */
    public final void markAppRecommendClicked() {
        if (!this.appRecommendClicked) {
            this.appRecommendClicked = true;
            putValue("app_recommend_clicked", Boolean.valueOf(this.appRecommendClicked));
        }
    }

    public final boolean isAppRecommendClicked() {
        return this.appRecommendClicked;
    }

    /**
     * One-way mark; default false.
     */
    public final void markShareClicked() {
        if (!this.shareClicked) {
            this.shareClicked = true;
            putValue("share_clicked", Boolean.valueOf(this.shareClicked));
        }
    }

    public final boolean isShareClicked() {
        return this.shareClicked;
    }

    /**
     * Splits the comma-separated list with StringUtils.splitWithEscape and looks for an exact
     * match on each entry. For example, with "a,b" stored, "b" returns true and "ab" returns
     * false. When the split yields null or no entries, the result is false.
     */
    public final boolean containsDeletePluginId(String id) {
        boolean z = false;
        String[] ids = StringUtils.splitWithEscape(this.deletePluginId, ',');
        if (!(ids == null || ids.length == 0)) {
            int i = 0;
            while (i < ids.length) {
                if (!ids[i].equals(id)) {
                    i++;
                } else {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    /**
     * Keeps the comma-separated list of deleted plugin ids free of duplicates. For example, with
     * "a,b" stored, adding "c" builds "a," then "a,b," and appends "c", writing "a,b,c"; adding
     * "b" instead returns without writing.
     */
    public final void addDeletePluginId(String id) {
        String[] ids;
        int i = 0;
        // A null or whitespace-only list is replaced outright by the new id, so no leading comma
        // appears.
        if (this.deletePluginId == null || this.deletePluginId.trim().length() == 0) {
            this.deletePluginId = id;
            putValue("delete_plugin_id", this.deletePluginId);
        } else {
            ids = StringUtils.splitWithEscape(this.deletePluginId, ',');
            // When the split returns null, nothing is written and the list stays as it was.
            if (ids != null) {
                StringBuilder builder = new StringBuilder();
                while (i < ids.length) {
                    // A duplicate id returns here before anything is written, leaving both the
                    // field and the store unchanged.
                    if (ids[i].equals(id)) {
                        return;
                    }
                    builder.append(ids[i]);
                    builder.append(',');
                    i++;
                }
                // The new id goes last with no trailing comma, matching the format that
                // containsDeletePluginId splits.
                builder.append(id);
                this.deletePluginId = builder.toString();
                putValue("delete_plugin_id", this.deletePluginId);
            }
        }
    }

    public final int getEmoticonLastTabIndex() {
        return this.emoticonLastTabIndex;
    }

    /**
     * loadDefaults defaults the index to -1, so -1 reads as "no tab remembered".
     */
    public final void setEmoticonLastTabIndex(int emoticonLastTabIndex) {
        if (this.emoticonLastTabIndex != emoticonLastTabIndex) {
            this.emoticonLastTabIndex = emoticonLastTabIndex;
            putValue("emoticon_last_tab_index", Integer.valueOf(this.emoticonLastTabIndex));
        }
    }

    /**
     * One-way mark; default false.
     */
    public final void markEmoticonHasDeleteOperation() {
        if (!this.emoticonHasDeleteOperation) {
            this.emoticonHasDeleteOperation = true;
            putValue("emoticon_has_delete_operation", Boolean.valueOf(true));
        }
    }

    public final boolean isEmoticonHasDeleteOperation() {
        return this.emoticonHasDeleteOperation;
    }

    /**
     * One-way mark; default false.
     */
    public final void markEmoticonHasCommitOperation() {
        if (!this.emoticonHasCommitOperation) {
            this.emoticonHasCommitOperation = true;
            putValue("emoticon_has_commit_operation", Boolean.valueOf(true));
        }
    }

    public final boolean isEmoticonHasCommitOperation() {
        return this.emoticonHasCommitOperation;
    }

    /**
     * One-way mark; default false.
     */
    public final void markEmoticonHasUseCustomOperation() {
        if (!this.emoticonHasUseCustomOperation) {
            this.emoticonHasUseCustomOperation = true;
            putValue("emoticon_has_use_custom_operation", Boolean.valueOf(true));
        }
    }

    public final boolean isEmoticonHasUseCustomOperation() {
        return this.emoticonHasUseCustomOperation;
    }

    /**
     * One-way mark; default false.
     */
    public final void markEmoticonHasShowGuideView() {
        if (!this.emoticonHasShowGuideView) {
            this.emoticonHasShowGuideView = true;
            putValue("emoticon_has_show_guide_view", Boolean.valueOf(true));
        }
    }

    public final boolean isEmoticonHasShowGuideView() {
        return this.emoticonHasShowGuideView;
    }

    public final int getLastNewFeatureShowedVersion() {
        // Logs the cached value under the tag newfeatur, but only when debug logging is on; the
        // value returned is the same either way.
        if (DebugLog.isDebugLogging()) {
            DebugLog.debug("newfeatur", "getLastNewFeatureShowedVersion" + this.lastNewFeatureShowedVersion);
        }
        return this.lastNewFeatureShowedVersion;
    }

    public final void setLastNewFeatureShowedVersion(int _lastNewFeatureShowedVersion) {
        // The log happens before the change check, so calls that write nothing are logged too.
        if (DebugLog.isDebugLogging()) {
            DebugLog.debug("newfeatur", "setLastNewFeatureShowedVersion" + _lastNewFeatureShowedVersion);
        }
        // mergeSettings also moves setting_last_version_newfeature out of this store. This setter
        // writes it back here under the same key.
        if (this.lastNewFeatureShowedVersion != _lastNewFeatureShowedVersion) {
            this.lastNewFeatureShowedVersion = _lastNewFeatureShowedVersion;
            putValue("setting_last_version_newfeature", Integer.valueOf(this.lastNewFeatureShowedVersion));
        }
    }

    /**
     * Returns the operationTime field, which is stored under operation_time_key.
     */
    public final long getOperationTimeKey() {
        return this.operationTime;
    }

    /**
     * Stored as a Long; default 0.
     */
    public final void setOperationTimeKey(long operationTime) {
        if (this.operationTime != operationTime) {
            this.operationTime = operationTime;
            putValue("operation_time_key", Long.valueOf(this.operationTime));
        }
    }

    public final String getOperationTimeStamp() {
        return this.operationTimeStamp;
    }

    public final void setOperationTimeStamp(String operationTimeStamp) {
        // Same null rule as setEmojiSelectId; the loaded default is null.
        if (this.operationTimeStamp == null || !this.operationTimeStamp.equals(operationTimeStamp)) {
            this.operationTimeStamp = operationTimeStamp;
            putValue("operation_time_stamp_key", this.operationTimeStamp);
        }
    }

    public final long getLastOperationAdReqTime() {
        return this.lastOperationAdReqTime;
    }

    /**
     * Stored as a Long under last_operation_ad_req_time.
     */
    public final void setLastOperationAdReqTime(long lastOperationAdReqTime) {
        if (this.lastOperationAdReqTime != lastOperationAdReqTime) {
            this.lastOperationAdReqTime = lastOperationAdReqTime;
            putValue("last_operation_ad_req_time", Long.valueOf(this.lastOperationAdReqTime));
        }
    }

    public final long getLastAdRequestTime() {
        return this.lastAdRequestTime;
    }

    /**
     * Stored as a Long; default 0.
     */
    public final void setLastAdRequestTime(long lastAdRequestTime) {
        if (this.lastAdRequestTime != lastAdRequestTime) {
            this.lastAdRequestTime = lastAdRequestTime;
            putValue("last_ad_request_time", Long.valueOf(this.lastAdRequestTime));
        }
    }

    public final long getLastSplashRequestTime() {
        return this.lastSplashRequestTime;
    }

    /**
     * Stored as a Long; default 0.
     */
    public final void setLastSplashRequestTime(long lastSplashRequestTime) {
        if (this.lastSplashRequestTime != lastSplashRequestTime) {
            this.lastSplashRequestTime = lastSplashRequestTime;
            putValue("last_splash_request_time", Long.valueOf(this.lastSplashRequestTime));
        }
    }

    public final String getLastSkinId() {
        return this.lastSkinId;
    }

    public final void setLastSkinId(String lastSkinId) {
        // Same null rule as setEmojiSelectId; the loaded default is null.
        if (this.lastSkinId == null || !this.lastSkinId.equals(lastSkinId)) {
            this.lastSkinId = lastSkinId;
            putValue("last_skin_id", this.lastSkinId);
        }
    }

    // Code 20501 (MainAbilityCallback) names no other member: it is kept under its code.
    public final String getString20501() {
        return this.string20501;
    }

    public final void setString20501(String value) {
        // Same null rule as setString20489, under string_20501.
        if (this.string20501 == null || !this.string20501.equals(value)) {
            this.string20501 = value;
            putValue("string_20501", this.string20501);
        }
    }

    /**
     * true when the stored support flag was 1 at load time, or when a later write on any thread
     * set the volatile field.
     */
    public final boolean isOfflineSpeechSupported() {
        return this.offlineSpeechSupported;
    }

    /**
     * Fixed file name returned to SettingsStore; every key used in this class is read and written
     * through the store that SettingsStore builds.
     */
    @Override
    protected final String getFileName() {
        return "inner_preferences.xml";
    }

    public final String getUserDefinedThemeId() {
        return this.userDefinedThemeId;
    }

    public final void setUserDefinedThemeId(String id) {
        // loadDefaults defaults this id to the string user-defined, not null. After loading, the
        // equals path decides, and a null argument counts as a change.
        if (this.userDefinedThemeId == null || !this.userDefinedThemeId.equals(id)) {
            this.userDefinedThemeId = id;
            putValue("user_defined_theme_id", this.userDefinedThemeId);
        }
    }

    public final String getUserDefinedThemeRealId() {
        return this.userDefinedThemeRealId;
    }

    public final void setUserDefinedThemeRealId(String id) {
        // Same null rule; the loaded default here is null.
        if (this.userDefinedThemeRealId == null || !this.userDefinedThemeRealId.equals(id)) {
            this.userDefinedThemeRealId = id;
            putValue("user_defined_theme_real_id", this.userDefinedThemeRealId);
        }
    }

    /**
     * One-way: it turns the default-true flag off once. No method in this class reads or
     * re-enables it.
     */
    public final void dismissExpressionAddLight() {
        if (this.expressionAddLight) {
            this.expressionAddLight = false;
            putValue("expression_add_light", Boolean.valueOf(this.expressionAddLight));
        }
    }

    public final boolean isTransparentWizard() {
        return this.transparentWizard;
    }

    /**
     * loadDefaults defaults this flag to true, so a first call with true writes nothing.
     */
    public final void setTransparentWizard(boolean transparentWizard) {
        if (this.transparentWizard != transparentWizard) {
            this.transparentWizard = transparentWizard;
            putValue("is_transparent_wizard", Boolean.valueOf(this.transparentWizard));
        }
    }

    public final int getPandaThemeDownloadShowCount() {
        return this.pandaThemeDownloadShowCount;
    }

    /**
     * Count stored under panda_theme_download_link_showcount; default 0.
     */
    public final void setPandaThemeDownloadShowCount(int pandaThemeDownloadShowCount) {
        if (this.pandaThemeDownloadShowCount != pandaThemeDownloadShowCount) {
            this.pandaThemeDownloadShowCount = pandaThemeDownloadShowCount;
            putValue("panda_theme_download_link_showcount", Integer.valueOf(this.pandaThemeDownloadShowCount));
        }
    }

    public final int getGoDesktopThemeDownloadShowCount() {
        return this.goDesktopThemeDownloadShowCount;
    }

    /**
     * Count stored under go_desktop_theme_download_link_showcount; default 0.
     */
    public final void setGoDesktopThemeDownloadShowCount(int goDesktopThemeDownloadShowCount) {
        if (this.goDesktopThemeDownloadShowCount != goDesktopThemeDownloadShowCount) {
            this.goDesktopThemeDownloadShowCount = goDesktopThemeDownloadShowCount;
            putValue("go_desktop_theme_download_link_showcount", Integer.valueOf(this.goDesktopThemeDownloadShowCount));
        }
    }

    /**
     * No cached field: each id gets its own key, made by appending the id to the prefix. For
     * example, id 12 reads logo_menu_common_click_key12, and an id never marked reads false.
     */
    public final boolean isLogoMenuCommonClicked(String id) {
        return this.store.getBoolean("logo_menu_common_click_key" + id, false);
    }

    /**
     * Writes true on every call, with no change check; no method here clears the flag again.
     */
    public final void markLogoMenuCommonClicked(String id) {
        putValue("logo_menu_common_click_key" + id, Boolean.valueOf(true));
    }

    public final boolean isSkinForceUpdated() {
        return this.skinForceUpdated;
    }

    /**
     * The key literal has its own spelling, and any read of this value must use the same string.
     */
    public final void setSkinForceUpdated(boolean skinForceUpdated) {
        if (this.skinForceUpdated != skinForceUpdated) {
            this.skinForceUpdated = skinForceUpdated;
            putValue("key_is_enabled_skin_forece_updated", Boolean.valueOf(this.skinForceUpdated));
        }
    }

    /**
     * The arguments to Float.compare are in the opposite order from the other volume setters,
     * which does not matter for an equality test. loadDefaults defaults this volume to 0.882f.
     */
    public final void setDefaultSkinVolume(float volume) {
        if (Float.compare(volume, this.defaultSkinVolume) != 0) {
            this.defaultSkinVolume = volume;
            putValue("default_skin_volume", Float.valueOf(volume));
        }
    }

    public final float getDefaultSkinVolume() {
        return this.defaultSkinVolume;
    }

    /**
     * Same Float.compare test; default 0.5f.
     */
    public final void setMusicSkinVolume(float volume) {
        if (Float.compare(this.musicSkinVolume, volume) != 0) {
            this.musicSkinVolume = volume;
            putValue("music_skin_volume", Float.valueOf(volume));
        }
    }

    public final float getMusicSkinVolume() {
        return this.musicSkinVolume;
    }

    /**
     * Same Float.compare test; default 0.5f.
     */
    public final void setMusicKeyboardVolume(float volume) {
        if (Float.compare(this.musicKeyboardVolume, volume) != 0) {
            this.musicKeyboardVolume = volume;
            putValue("music_keyboard_volume", Float.valueOf(volume));
        }
    }

    public final float getMusicKeyboardVolume() {
        return this.musicKeyboardVolume;
    }

    /**
     * Loaded from default_caidan_volume with a default of 0.5f; no setter in this class writes it.
     */
    public final float getDefaultCaidanVolume() {
        return this.defaultCaidanVolume;
    }

    /**
     * Stored as an Integer; default 0.
     */
    public final void setCurrentMusicType(int type) {
        if (type != this.currentMusicType) {
            this.currentMusicType = type;
            putValue("current_music_type", Integer.valueOf(this.currentMusicType));
        }
    }

    public final int getCurrentMusicType() {
        return this.currentMusicType;
    }

    /**
     * Stored as an Integer; default 0.
     */
    public final void setCurrentSkinType(int type) {
        if (this.currentSkinType != type) {
            this.currentSkinType = type;
            putValue("current_skin_type", Integer.valueOf(this.currentSkinType));
        }
    }

    public final int getCurrentSkinType() {
        return this.currentSkinType;
    }

    /** Index of the built-in theme in use (0 to 3), kept for the settings pages. */
    public final void setThemeIndex(int index) {
        // No cached field and no change check, so every call writes; no getter in this class reads
        // theme_index back.
        putValue("theme_index", Integer.valueOf(index));
    }

    /**
     * Writes on every call; no field caches it.
     */
    public final void setThemeIncompatible(boolean incompatible) {
        putValue("theme_incompatible", Boolean.valueOf(incompatible));
    }

    /**
     * Writes on every call; no field caches it.
     */
    public final void setSkinReady(boolean ready) {
        putValue("skin_ready", Boolean.valueOf(ready));
    }

    /** Menu items 1016, 1019 and 1020 (search, display, voice search) stay enabled unless set. */
    public final boolean isSearchDisabled() {
        // Read straight from store on each call with a default of false; no field caches it.
        return this.store.getBoolean("menu_search_disabled", false);
    }

    public final boolean isDisplayDisabled() {
        // Same uncached read; default false.
        return this.store.getBoolean("menu_display_disabled", false);
    }

    public final boolean isVoiceSearchDisabled() {
        // Same uncached read; default false.
        return this.store.getBoolean("menu_voice_search_disabled", false);
    }

    /** Read by the share session's isLocked: force-disabled wins, then enabled and not suppressed. */
    public final boolean isForceDisabled() {
        // Uncached read; default false.
        return this.store.getBoolean("share_lock_force_disabled", false);
    }

    public final boolean isEnabled() {
        // Uncached read whose default is true, unlike the other flags here, so an absent key means
        // enabled.
        return this.store.getBoolean("share_lock_enabled", true);
    }

    public final boolean isSuppressed() {
        // Uncached read; default false.
        return this.store.getBoolean("share_lock_suppressed", false);
    }

    /** Built-in plugins the user removed (id, or id + version), so start-up does not restore them. */
    public final boolean isPluginUninstalled(String key) {
        // Wrapping both the list and the key in commas makes the test match whole entries only.
        // For example, with p1,p2 stored, key p2 becomes ,p2, inside ,p1,p2, and matches, while
        // key p becomes ,p, and does not. An empty list becomes ,, and matches no non-empty key.
        return ("," + this.store.getString("uninstalled_plugins", "") + ",").contains("," + key + ",");
    }

    public final void setPluginUninstalled(String key) {
        // The membership test runs first, so a key already listed is never appended twice.
        if (!isPluginUninstalled(key)) {
            String ids = this.store.getString("uninstalled_plugins", "");
            // An empty list takes the key alone, avoiding a leading comma. For example, "" plus p1
            // gives p1, then adding p2 gives p1,p2.
            putValue("uninstalled_plugins", ids.length() == 0 ? key : ids + "," + key);
        }
    }

    /**
     * Two-way flag, default false.
     */
    public final void setMusicKeyboardEnabled(boolean musicKeyboardEnabled) {
        if (this.musicKeyboardEnabled != musicKeyboardEnabled) {
            this.musicKeyboardEnabled = musicKeyboardEnabled;
            putValue("music_keyboard_enabled", Boolean.valueOf(musicKeyboardEnabled));
        }
    }

    public final boolean isMusicKeyboardEnabled() {
        return this.musicKeyboardEnabled;
    }

    /**
     * Two-way flag, default false.
     */
    public final void setMusicSkinEnabled(boolean musicSkinEnabled) {
        if (this.musicSkinEnabled != musicSkinEnabled) {
            this.musicSkinEnabled = musicSkinEnabled;
            putValue("music_skin_enabled", Boolean.valueOf(musicSkinEnabled));
        }
    }

    public final boolean isMusicSkinEnabled() {
        return this.musicSkinEnabled;
    }

    /**
     * Stored as an Integer; default 0.
     */
    public final void setNoMusicSkinEffect(int noMusicSkinEffect) {
        if (this.noMusicSkinEffect != noMusicSkinEffect) {
            this.noMusicSkinEffect = noMusicSkinEffect;
            putValue("no_music_skin_effect", Integer.valueOf(this.noMusicSkinEffect));
        }
    }

    public final int getNoMusicSkinEffect() {
        return this.noMusicSkinEffect;
    }

    /**
     * Two-way flag, default false.
     */
    public final void setCaidanHasTiped(boolean tiped) {
        if (this.caidanHasTiped != tiped) {
            this.caidanHasTiped = tiped;
            putValue("caidan_has_tiped", Boolean.valueOf(tiped));
        }
    }

    public final boolean isCaidanHasTiped() {
        return this.caidanHasTiped;
    }

    @Override
    protected final void onReload(Context context) {
        // Goes through the setter, so a value that is already null causes no write, and any other
        // value is replaced by null and written.
        setClassdictIdsSetting(null);
    }

    public final boolean isOfflineSpeechEnable() {
        return this.offlineSpeechEnable;
    }

    /**
     * Two-way flag, default false.
     */
    public final void setOfflineSpeechEnable(boolean enable) {
        if (this.offlineSpeechEnable != enable) {
            this.offlineSpeechEnable = enable;
            putValue("offline_speech_enable", Boolean.valueOf(enable));
        }
    }

    /**
     * null after each reload, because onReload clears it.
     */
    public final String getClassdictIdsSetting() {
        return this.classdictIdsSetting;
    }

    public final void setClassdictIdsSetting(String classdictIdsSetting) {
        if (this.classdictIdsSetting != classdictIdsSetting) {
            this.classdictIdsSetting = classdictIdsSetting;
            putValue("classdict_ids_setting", this.classdictIdsSetting);
        }
    }

    public final int getRecordPermissionDeniedTimes() {
        return this.recordPermissionDeniedTimes;
    }

    /**
     * Counter written only when it changes; the caller supplies the new total.
     */
    public final void setRecordPermissionDeniedTimes(int recordPermissionDeniedTimes) {
        if (this.recordPermissionDeniedTimes != recordPermissionDeniedTimes) {
            this.recordPermissionDeniedTimes = recordPermissionDeniedTimes;
            putValue("record_permission_denied_times", Integer.valueOf(this.recordPermissionDeniedTimes));
        }
    }

    public final int getExternalStoragePermissionDeniedTimes() {
        return this.externalStoragePermissionDeniedTimes;
    }

    /**
     * Same counter pattern under external_storage_permission_denied_times.
     */
    public final void setExternalStoragePermissionDeniedTimes(int externalStoragePermissionDeniedTimes) {
        if (this.externalStoragePermissionDeniedTimes != externalStoragePermissionDeniedTimes) {
            this.externalStoragePermissionDeniedTimes = externalStoragePermissionDeniedTimes;
            putValue("external_storage_permission_denied_times", Integer.valueOf(this.externalStoragePermissionDeniedTimes));
        }
    }

    public final int getContactsPermissionDeniedTimes() {
        return this.contactsPermissionDeniedTimes;
    }

    /**
     * Same counter pattern under contacts_permission_denied_times.
     */
    public final void setContactsPermissionDeniedTimes(int contactsPermissionDeniedTimes) {
        if (this.contactsPermissionDeniedTimes != contactsPermissionDeniedTimes) {
            this.contactsPermissionDeniedTimes = contactsPermissionDeniedTimes;
            putValue("contacts_permission_denied_times", Integer.valueOf(this.contactsPermissionDeniedTimes));
        }
    }

    public final int getPhonePermissionDeniedTimes() {
        return this.phonePermissionDeniedTimes;
    }

    /**
     * Same counter pattern under phone_permission_denied_times.
     */
    public final void setPhonePermissionDeniedTimes(int phonePermissionDeniedTimes) {
        if (this.phonePermissionDeniedTimes != phonePermissionDeniedTimes) {
            this.phonePermissionDeniedTimes = phonePermissionDeniedTimes;
            putValue("phone_permission_denied_times", Integer.valueOf(this.phonePermissionDeniedTimes));
        }
    }

    public final int getAbsScreenWidth() {
        return this.absScreenWidth;
    }

    /**
     * The key comes from the static absScreenWidthKey field, which loadDefaults also uses.
     */
    public final void setAbsScreenWidth(int absScreenWidth) {
        if (this.absScreenWidth != absScreenWidth) {
            this.absScreenWidth = absScreenWidth;
            putValue(absScreenWidthKey, Integer.valueOf(absScreenWidth));
        }
    }

    public final int getAbsScreenHeight() {
        return this.absScreenHeight;
    }

    /**
     * The key comes from absScreenHeightKey, shared with loadDefaults.
     */
    public final void setAbsScreenHeight(int absScreenHeight) {
        if (this.absScreenHeight != absScreenHeight) {
            this.absScreenHeight = absScreenHeight;
            putValue(absScreenHeightKey, Integer.valueOf(absScreenHeight));
        }
    }

    public final long getTabLightTime() {
        return this.tabLightTime;
    }

    /**
     * Stored as a Long; default 0.
     */
    public final void setTabLightTime(long tabLightTime) {
        if (this.tabLightTime != tabLightTime) {
            this.tabLightTime = tabLightTime;
            putValue("tab_light_time", Long.valueOf(this.tabLightTime));
        }
    }

    public final String getLastTabRequestTime() {
        return this.lastTabRequestTime;
    }

    /**
     * Same null rule as setEmojiSelectId; the loaded default is null.
     */
    public final void setLastTabRequestTime(String lastTabRequestTime) {
        if (this.lastTabRequestTime == null || !this.lastTabRequestTime.equals(lastTabRequestTime)) {
            this.lastTabRequestTime = lastTabRequestTime;
            putValue("last_tab_request_time", this.lastTabRequestTime);
        }
    }

    public final String getTabAppLightToast() {
        return this.tabAppLightToast;
    }

    /**
     * Same null rule; the loaded default is null.
     */
    public final void setTabAppLightToast(String tabAppLightToast) {
        if (this.tabAppLightToast == null || !this.tabAppLightToast.equals(tabAppLightToast)) {
            this.tabAppLightToast = tabAppLightToast;
            putValue("tab_app_light_toast", this.tabAppLightToast);
        }
    }

    public final int getTabAppLightExpireDay() {
        return this.tabAppLightExpireDay;
    }

    /**
     * Stored as an Integer; default 0.
     */
    public final void setTabAppLightExpireDay(int day) {
        if (this.tabAppLightExpireDay != day) {
            this.tabAppLightExpireDay = day;
            putValue("tab_app_light_expire_day", Integer.valueOf(this.tabAppLightExpireDay));
        }
    }

    public final boolean isTabAppLight() {
        return this.tabAppLight;
    }

    /**
     * Two-way flag, default false.
     */
    public final void setTabAppLight(boolean toLight) {
        if (this.tabAppLight != toLight) {
            this.tabAppLight = toLight;
            putValue("tab_app_light", Boolean.valueOf(this.tabAppLight));
        }
    }

    public final boolean isTabAppLightFirstInstall() {
        return this.tabAppLightFirstInstall;
    }

    /**
     * loadDefaults defaults this flag to true, so a first call with false is the one that writes.
     */
    public final void setTabAppLightFirstInstall(boolean set) {
        if (this.tabAppLightFirstInstall != set) {
            this.tabAppLightFirstInstall = set;
            putValue("tab_app_light_first_install", Boolean.valueOf(this.tabAppLightFirstInstall));
        }
    }

    public final boolean isDefaultCaidanSuperscriptGuideShown() {
        return this.defaultCaidanSuperscriptGuideShown;
    }

    /**
     * Unlike the other caidan guide flags, this one defaults to true in loadDefaults.
     */
    public final void setDefaultCaidanSuperscriptGuideShown(boolean isShown) {
        if (this.defaultCaidanSuperscriptGuideShown != isShown) {
            this.defaultCaidanSuperscriptGuideShown = isShown;
            putValue("is_show_default_caidan_superscript_guide", Boolean.valueOf(isShown));
        }
    }

    public final boolean isMaxRecordTimeGuideShown() {
        return this.maxRecordTimeGuideShown;
    }

    /**
     * The key literal keeps its own spelling, and loadDefaults reads the identical string;
     * correcting it on one side only would lose the stored flag.
     */
    public final void setMaxRecordTimeGuideShown(boolean isShown) {
        if (this.maxRecordTimeGuideShown != isShown) {
            this.maxRecordTimeGuideShown = isShown;
            putValue("is_show_defcaidan_max_reocrd_time_guide", Boolean.valueOf(isShown));
        }
    }

    public final boolean isSureRecordAsCaidanGuideShown() {
        return this.sureRecordAsCaidanGuideShown;
    }

    /**
     * Default false in loadDefaults.
     */
    public final void setSureRecordAsCaidanGuideShown(boolean isShown) {
        if (this.sureRecordAsCaidanGuideShown != isShown) {
            this.sureRecordAsCaidanGuideShown = isShown;
            putValue("is_show_sure_record_as_caidan_guide", Boolean.valueOf(isShown));
        }
    }

    public final boolean isDefaultCaidanGestureTipGuideShown() {
        return this.defaultCaidanGestureTipGuideShown;
    }

    public final void setDefaultCaidanGestureTipGuideShown(boolean isShown) {
        // Default false; the comparison order does not affect the result.
        if (isShown != this.defaultCaidanGestureTipGuideShown) {
            this.defaultCaidanGestureTipGuideShown = isShown;
            putValue("is_show_default_caidan_gesture_tip_guide", Boolean.valueOf(isShown));
        }
    }

    public final boolean isSkinChangeEntranceGuideShown() {
        return this.skinChangeEntranceGuideFlag;
    }

    /**
     * Cached in skinChangeEntranceGuideFlag; defaults to true in loadDefaults.
     */
    public final void setSkinChangeEntranceGuideShown(boolean isShown) {
        if (this.skinChangeEntranceGuideFlag != isShown) {
            this.skinChangeEntranceGuideFlag = isShown;
            putValue("is_show_skin_change_entrance_guide", Boolean.valueOf(isShown));
        }
    }

    public final boolean isDefaultCaidanTryTipGuideShown() {
        return this.defaultCaidanTryTipGuideShown;
    }

    /**
     * Default false in loadDefaults.
     */
    public final void setDefaultCaidanTryTipGuideShown(boolean isShown) {
        if (this.defaultCaidanTryTipGuideShown != isShown) {
            this.defaultCaidanTryTipGuideShown = isShown;
            putValue("is_show_default_caidan_try_tip_guide", Boolean.valueOf(isShown));
        }
    }

    public final String getExpressionTagSelect() {
        return this.expressionTagSelect;
    }

    public final void setExpressionTagSelect(String expressionTagSelect) {
        // Same null rule as setEmojiSelectId; the loaded default is null.
        if (this.expressionTagSelect == null || !this.expressionTagSelect.equals(expressionTagSelect)) {
            this.expressionTagSelect = expressionTagSelect;
            putValue("expression_tag_select", this.expressionTagSelect);
        }
    }

    public final String getEmojiTagSelect() {
        return this.emojiTagSelect;
    }

    public final void setEmojiTagSelect(String emojiTagSelect) {
        // Same null rule; the loaded default is null.
        if (this.emojiTagSelect == null || !this.emojiTagSelect.equals(emojiTagSelect)) {
            this.emojiTagSelect = emojiTagSelect;
            putValue("emoji_tag_select", this.emojiTagSelect);
        }
    }

    public final String getGifTagSelect() {
        return this.gifTagSelect;
    }

    public final void setGifTagSelect(String gifTagSelect) {
        // Same null rule; the loaded default is null.
        if (this.gifTagSelect == null || !this.gifTagSelect.equals(gifTagSelect)) {
            this.gifTagSelect = gifTagSelect;
            putValue("gif_tag_select", this.gifTagSelect);
        }
    }

    public final boolean canShowExpressionError() {
        // true while fewer than two errors have been counted, so for counts 0 and 1 the error may
        // be shown and from 2 on it may not.
        return this.expressionErrorTimes < 2;
    }

    public final void incrementExpressionErrorTimes() {
        // The cap makes extra calls harmless: from 2 on nothing changes and nothing is written.
        if (this.expressionErrorTimes < 2) {
            this.expressionErrorTimes++;
            putValue("expression_error_times", Integer.valueOf(this.expressionErrorTimes));
        }
    }

    public final boolean isShowClearAdvertisementItem() {
        return this.showClearAdvertisementItem;
    }

    /**
     * loadDefaults defaults this flag to true.
     */
    public final void setShowClearAdvertisementItem(boolean isShow) {
        if (this.showClearAdvertisementItem != isShow) {
            this.showClearAdvertisementItem = isShow;
            putValue("is_show_clear_advertisement_item", Boolean.valueOf(isShow));
        }
    }

    public final int getInputModeLayout(int index, boolean isLandscape) {
        // -1 is the value for an index with no entry; callers can tell "unset" from a stored mode
        // only by that sentinel.
        return isLandscape ? this.inputModeLayoutLandscape.get(index, -1) : this.inputModeLayout.get(index, -1);
    }

    /**
     * Only the changed orientation's array is reformatted, and it is written whole under its key.
     * For example, setting index 3 to 5 in landscape when index 3 is missing: get returns -1,
     * which differs from 5, so the entry is put and the landscape string is rewritten. Setting -1
     * on a missing index writes nothing, because it equals the sentinel.
     */
    public final void setInputModeLayout(int index, int value, boolean isLandscape) {
        if (isLandscape) {
            if (this.inputModeLayoutLandscape.get(index, -1) != value) {
                this.inputModeLayoutLandscape.put(index, value);
                // The key literal keeps the spelling landcape, which loadDefaults and
                // mergeLegacySettings also use.
                putValue("new_input_mode_layout_landcape", StringUtils.formatSparseIntArray(this.inputModeLayoutLandscape));
            }
        } else if (this.inputModeLayout.get(index, -1) != value) {
            this.inputModeLayout.put(index, value);
            putValue("new_input_mode_layout", StringUtils.formatSparseIntArray(this.inputModeLayout));
        }
    }

    public final int getInputModeUrlLayout(int index, boolean isLandscape) {
        // Same -1 sentinel as getInputModeLayout, for the URL-field arrays.
        return isLandscape ? this.inputModeUrlLayoutLandscape.get(index, -1) : this.inputModeUrlLayout.get(index, -1);
    }

    /**
     * Same pattern as setInputModeLayout, applied to the URL-field arrays and their two keys.
     */
    public final void setInputModeUrlLayout(int index, int value, boolean isLandscape) {
        if (isLandscape) {
            if (this.inputModeUrlLayoutLandscape.get(index, -1) != value) {
                this.inputModeUrlLayoutLandscape.put(index, value);
                putValue("new_input_mode_url_layout_landcape", StringUtils.formatSparseIntArray(this.inputModeUrlLayoutLandscape));
            }
        } else if (this.inputModeUrlLayout.get(index, -1) != value) {
            this.inputModeUrlLayout.put(index, value);
            putValue("new_input_mode_url_layout", StringUtils.formatSparseIntArray(this.inputModeUrlLayout));
        }
    }

    public final boolean isChineseMethodMode() {
        return this.chineseMethodMode;
    }

    /**
     * Default true when the key is absent.
     */
    public final void setChineseMethodMode(boolean isChineseMethodMode) {
        if (this.chineseMethodMode != isChineseMethodMode) {
            this.chineseMethodMode = isChineseMethodMode;
            putValue("new_is_chinese_method_mode", Boolean.valueOf(isChineseMethodMode));
        }
    }

    public final int[] getInputModeMethod() {
        // Returns the cached array itself, not a copy, so writing into it changes the cached value
        // without any putValue.
        return this.inputModeMethod;
    }

    /**
     * Slot 0 takes chineseMode and slot 1 englishMode. When both already match, it returns without
     * writing.
     */
    public final void setInputModeMethod(int chineseMode, int englishMode) {
        if (this.inputModeMethod != null) {
            if (this.inputModeMethod[0] == chineseMode && this.inputModeMethod[1] == englishMode) {
                return;
            }
        } else {
            // Allocated here only while the field is still null, for example before loadDefaults
            // has run.
            this.inputModeMethod = new int[2];
        }
        this.inputModeMethod[0] = chineseMode;
        this.inputModeMethod[1] = englishMode;
        // A fresh two-element array is joined for the stored string, so the text always holds
        // exactly these two values.
        putValue("new_input_mode_method", StringUtils.joinInts(new int[]{chineseMode, englishMode}));
    }

    @Override
    protected final void loadDefaults(Context context) {
        this.lastNewFeatureShowedVersion = this.store.getInt("setting_last_version_newfeature", 0);
        this.languageToastCount = this.store.getInt("language_toast_count", 0);
        this.firstVoicePermissionSetting = this.store.getBoolean("is_first_voice_permission_setting", true);
        this.emojiSelectId = this.store.getString("emoji_current_select_id", null);
        this.expressionTip = this.store.getBoolean("expression_tip", false);
        this.lastSkinEnterLocation = this.store.getInt("last_skin_enter_location", -1);
        this.skinChangeEnabled = this.store.getBoolean("skin_change_is_enable", false);
        // A missing key gives the current time, not 0; see setSkinChangeTime.
        this.skinChangeTime = this.store.getLong("last_get_skinchange_time", System.currentTimeMillis());
        this.skinChangeCategoryId = this.store.getInt("skin_change_category_id", 0);
        this.skinChangeMoreId = this.store.getLong("skin_change_more_id", 0);
        this.firstEnableSkinChange = this.store.getBoolean("is_first_enable_skin_change", true);
        this.showSkinChangeGuide = this.store.getBoolean("is_show_skin_change_guide", true);
        this.phraseSel = this.store.getInt("user_phrase_current_sel", -1);
        // The package's own version code serves as the default for the stored user version code.
        int infoVerCode = AppUtils.getAppVersionCode(context.getPackageName(), context);
        this.userVerCode = this.store.getInt("user_ver_code", infoVerCode);
        this.handwriteScreenKeyDialog = this.store.getBoolean("handwrite_screen_key_dialog", false);
        this.installSdcardTipShown = this.store.getBoolean("install_sdcard_tip_shown", false);
        this.lastSyncContactTime = this.store.getLong("last_syn_contact_time", 0);
        this.lastLocalSyncContactTime = this.store.getLong("last_local_syn_contact_time", 0);
        this.lastSyncAitalkContactTime = this.store.getLong("last_syn_aitalk_contact_time", 0);
        this.lastCheckDownresTime = this.store.getLong("last_check_downres_time", 0);
        this.lastCheckNewVersionTime = this.store.getLong("last_check_new_version_time", 0);
        this.lastCheckNewWordTime = this.store.getLong("last_check_new_word_time", 0);
        this.hotwordTimestamp = this.store.getString("hotwordtimestamp", null);
        this.lastBackupDictInterfaceTime = this.store.getLong("last_backup_dict_interface_time", 0);
        this.autoBackUpInterval = this.store.getInt("auto_back_up_interval", 0);
        this.dictUploadState = this.store.getInt("dict_upload_state", 0);
        this.upTrafficTotal = this.store.getFloat("up_traffic_statistics_total_key", 0.0f);
        this.downTrafficTotal = this.store.getFloat("down_traffic_statistics_total_key", 0.0f);
        this.lastTraffic = this.store.getFloat("last_traffic_statistics", 0.0f);
        this.lastDownTraffic = this.store.getFloat("last_down_traffic_statistics", 0.0f);
        this.lastUseTime = this.store.getInt("last_use_time", 0);
        this.usedTimeTotal = this.store.getLong("used_time_statistics_total", 0);
        this.lastUseBeginTime = this.store.getString("last_use_begin_time", "");
        this.offlineSpeechEnable = this.store.getBoolean("offline_speech_enable", false);
        this.lastBackupDictNetTime = this.store.getString("last_backup_dict_net_time", "");
        this.lastBackupSettingsNetTime = this.store.getString("last_backup_settings_net_time", "");
        this.string20489 = this.store.getString("string_20489", null);
        this.lastBackupSettingsLocalTime = this.store.getLong("last_backup_settings_local_time", 0);
        this.settingsUpdateKey = this.store.getLong("settings_update_key", 0);
        this.lastBackupSettingsInterfaceTime = this.store.getLong("last_backup_settings_interface_time", 0);
        this.userNickName = this.store.getString("user_nick_name", "");
        this.settingUserLogin = this.store.getBoolean("setting_user_login", false);
        this.settingUserPassword = this.store.getString("setting_user_password", "");
        this.lastContactsImportDel = this.store.getBoolean("last_contacts_import_del", false);
        this.oemNotShowPrompt = this.store.getBoolean("oem_is_not_show_prompt", false);
        this.oemLastUsedTime = this.store.getLong("oem_last_used_time", 0);
        this.oemUsedDayCount = this.store.getInt("oem_used_day_count", 0);
        this.lastSceneGuideTime = this.store.getLong("last_scene_guide_time", 0);
        this.switchPannelGuideShown = this.store.getBoolean("switch_pannel_guide_shown", false);
        this.iflyLogoGuideShown = this.store.getBoolean("ifly_logo_guide_shown", false);
        this.hcrGuideShown = this.store.getBoolean("hcr_guide_shown", false);
        this.speechShareGuideShown = this.store.getBoolean("speech_share_guide_shown", false);
        this.speechUseGuideShown = this.store.getBoolean("speech_use_guide_shown", false);
        this.hcrSkillGuideShown = this.store.getBoolean("hcr_skill_guide_shown", false);
        this.speechTutorialGuideShown = this.store.getBoolean("speech_tutorial_guide_shown", false);
        this.speechUsed = this.store.getBoolean("is_speech_used", false);
        this.speechUseGuideShowCount = this.store.getInt("speech_use_guide_show_count", 0);
        this.translateSuccessTimes = this.store.getInt("translate_success_times", 0);
        // Must come after translateSuccessTimes is read: when the flag is absent, it defaults to
        // true once more than two translations succeeded. For example, 3 successes give true and 2
        // give false.
        this.translateShareGuideShown = this.store.getBoolean("translate_share_guide_shown", this.translateSuccessTimes > 2);
        this.lastSpeechTime = this.store.getLong("last_speech_time", 0);
        this.handwriteSettingKeyDialog = this.store.getBoolean("handwrite_setting_key_dialog", false);
        this.currentLayoutId = this.store.getInt("current_layout_id", 0);
        // When current_layout_type is absent, a loaded layout id of 2 gives type 2; any other id
        // gives 0.
        this.currentLayoutType = this.store.getInt("current_layout_type", this.currentLayoutId == 2 ? 2 : 0);
        this.emoticonHasBilibiliActived = this.store.getBoolean("emoticon_has_bilibili_actived", false);
        this.emoticonHasCommitOperation = this.store.getBoolean("emoticon_has_commit_operation", false);
        this.emoticonHasDeleteOperation = this.store.getBoolean("emoticon_has_delete_operation", false);
        this.emoticonHasShowGuideView = this.store.getBoolean("emoticon_has_show_guide_view", false);
        this.emoticonHasUseCustomOperation = this.store.getBoolean("emoticon_has_use_custom_operation", false);
        this.emoticonLastTabIndex = this.store.getInt("emoticon_last_tab_index", -1);
        this.firstInEmoji = this.store.getBoolean("first_in_emoji", true);
        this.operationTime = this.store.getLong("operation_time_key", 0);
        this.operationTimeStamp = this.store.getString("operation_time_stamp_key", null);
        this.lastAdRequestTime = this.store.getLong("last_ad_request_time", 0);
        this.lastSplashRequestTime = this.store.getLong("last_splash_request_time", 0);
        this.lastSkinId = this.store.getString("last_skin_id", null);
        this.string20501 = this.store.getString("string_20501", null);
        // The stored support flag has three states: -1 when absent, meaning unknown; 1 for
        // supported; and any other value for not supported.
        int val = this.store.getInt("support_offline_speech", -1);
        this.offlineSpeechSupported = val == 1;
        // Support is not known yet: check it in the background.
        if (val == -1) {
            // This runs on every load for which the key is still absent; the task is given this
            // instance and the context.
            TaskRunner.execute(new OfflineSpeechCheckTask(this, context));
        }
        // A missing key gives the string user-defined, not null.
        this.userDefinedThemeId = this.store.getString("user_defined_theme_id", "user-defined");
        this.userDefinedThemeRealId = this.store.getString("user_defined_theme_real_id", null);
        this.expressionAddLight = this.store.getBoolean("expression_add_light", true);
        this.shareClicked = this.store.getBoolean("share_clicked", false);
        this.appRecommendClicked = this.store.getBoolean("app_recommend_clicked", false);
        this.userClickAppGame = this.store.getBoolean("user_click_app_game_key", false);
        // Loads the public field from a key that no setter in this class writes.
        this.keyHandwritePluginClicked = this.store.getBoolean("key_handwrite_plugin_click_showed", false);
        this.transparentWizard = this.store.getBoolean("is_transparent_wizard", true);
        this.pandaThemeDialogShown = this.store.getBoolean("panda_theme_dialog_show", false);
        this.pandaThemeDownloadShowCount = this.store.getInt("panda_theme_download_link_showcount", 0);
        this.goDesktopThemeDownloadShowCount = this.store.getInt("go_desktop_theme_download_link_showcount", 0);
        // Built-in default volumes: 0.882f for the default skin and 0.5f for the music skin and
        // music keyboard.
        this.defaultSkinVolume = this.store.getFloat("default_skin_volume", 0.882f);
        this.musicSkinVolume = this.store.getFloat("music_skin_volume", 0.5f);
        this.musicKeyboardVolume = this.store.getFloat("music_keyboard_volume", 0.5f);
        this.currentMusicType = this.store.getInt("current_music_type", 0);
        this.currentSkinType = this.store.getInt("current_skin_type", 0);
        this.musicKeyboardEnabled = this.store.getBoolean("music_keyboard_enabled", false);
        this.musicSkinEnabled = this.store.getBoolean("music_skin_enabled", false);
        this.noMusicSkinEffect = this.store.getInt("no_music_skin_effect", 0);
        this.caidanHasTiped = this.store.getBoolean("caidan_has_tiped", false);
        this.classdictIdsSetting = this.store.getString("classdict_ids_setting", null);
        this.layoutId = this.store.getString("layout_id", null);
        // A missing key gives the current time, like skinChangeTime.
        this.lastGetSearchConfigTime = this.store.getLong("last_get_search_config_time", System.currentTimeMillis());
        this.searchConfigTimestamp = this.store.getString("get_search_config_timestamp", "");
        this.recordPermissionDeniedTimes = this.store.getInt("record_permission_denied_times", 0);
        this.externalStoragePermissionDeniedTimes = this.store.getInt("external_storage_permission_denied_times", 0);
        this.contactsPermissionDeniedTimes = this.store.getInt("contacts_permission_denied_times", 0);
        this.phonePermissionDeniedTimes = this.store.getInt("phone_permission_denied_times", 0);
        this.absScreenWidth = this.store.getInt(absScreenWidthKey, 0);
        this.absScreenHeight = this.store.getInt(absScreenHeightKey, 0);
        this.lastOptimizeSpeechContactsUser = this.store.getString("last_optimize_speech_contacts_user", null);
        this.fullHcrEditToastTimes = this.store.getInt("full_hcr_edit_toast_times", 0);
        this.tabLightTime = this.store.getLong("tab_light_time", 0);
        this.lastTabRequestTime = this.store.getString("last_tab_request_time", null);
        this.tabAppLightToast = this.store.getString("tab_app_light_toast", null);
        this.tabAppLight = this.store.getBoolean("tab_app_light", false);
        this.tabAppLightExpireDay = this.store.getInt("tab_app_light_expire_day", 0);
        this.tabAppLightFirstInstall = this.store.getBoolean("tab_app_light_first_install", true);
        this.deletePluginId = this.store.getString("delete_plugin_id", null);
        // The superscript guide and the skin change entrance guide default to true; the other
        // guide flags near them default to false.
        this.defaultCaidanSuperscriptGuideShown = this.store.getBoolean("is_show_default_caidan_superscript_guide", true);
        this.maxRecordTimeGuideShown = this.store.getBoolean("is_show_defcaidan_max_reocrd_time_guide", false);
        this.sureRecordAsCaidanGuideShown = this.store.getBoolean("is_show_sure_record_as_caidan_guide", false);
        this.defaultCaidanGestureTipGuideShown = this.store.getBoolean("is_show_default_caidan_gesture_tip_guide", false);
        this.defaultCaidanTryTipGuideShown = this.store.getBoolean("is_show_default_caidan_try_tip_guide", false);
        this.skinChangeEntranceGuideFlag = this.store.getBoolean("is_show_skin_change_entrance_guide", true);
        this.defaultCaidanVolume = this.store.getFloat("default_caidan_volume", 0.5f);
        this.showClearAdvertisementItem = this.store.getBoolean("is_show_clear_advertisement_item", true);
        this.expressionTagSelect = this.store.getString("expression_tag_select", null);
        this.emojiTagSelect = this.store.getString("emoji_tag_select", null);
        this.gifTagSelect = this.store.getString("gif_tag_select", null);
        this.expressionErrorTimes = this.store.getInt("expression_error_times", 0);
        // Each formatted string is parsed back into a SparseIntArray; a null string is passed
        // straight to StringUtils.parseSparseIntArray when the key is absent.
        this.inputModeLayoutLandscape = StringUtils.parseSparseIntArray(this.store.getString("new_input_mode_layout_landcape", null));
        this.inputModeLayout = StringUtils.parseSparseIntArray(this.store.getString("new_input_mode_layout", null));
        this.inputModeUrlLayoutLandscape = StringUtils.parseSparseIntArray(this.store.getString("new_input_mode_url_layout_landcape", null));
        this.inputModeUrlLayout = StringUtils.parseSparseIntArray(this.store.getString("new_input_mode_url_layout", null));
        this.chineseMethodMode = this.store.getBoolean("new_is_chinese_method_mode", true);
        // The stored text is split on commas into ints, for example 2,1 gives {2, 1}.
        this.inputModeMethod = StringUtils.splitToInts(this.store.getString("new_input_mode_method", null), ',');
        // Fewer than two numbers falls back to Chinese mode 0 and English mode 1. These match the
        // fallbacks applyLegacyInputMode uses for unknown old codes.
        if (this.inputModeMethod.length < 2) {
            this.inputModeMethod = new int[2];
            this.inputModeMethod[0] = 0;
            this.inputModeMethod[1] = 1;
        }
    }

    // Moves the listed entries into the given preference and removes them from this store.
    public final void mergeSettings(com.iflytek.inputmethod.service.assist.store.SettingsStore sdcardPreference) {
        // Records whether terminal_newuser was moved, since that key goes through setFlag rather
        // than a migrate helper.
        boolean isMergedNewDataSettings = false;
        // All removals and the encrypted caller are queued on this one editor, and
        // sharedStore.apply() is called only if some key was found.
        SharedEditor sharedStore = this.store.edit();
        String temp = this.store.getString("terminal_caller", null);
        // A missing or empty terminal_caller is skipped. Otherwise the plain key is queued for
        // removal and the value encrypted with CipherUtil is queued under terminal_caller_jiami.
        if (!TextUtils.isEmpty(temp)) {
            sharedStore.remove("terminal_caller");
            String md = CipherUtil.encrypt(temp, "terminal_caller_jiami");
            sharedStore.putString("terminal_caller_jiami", md);
        }
        // The non-short-circuit | makes every migrate call run even after one has returned true.
        // With || the remaining keys would stay in this store.
        boolean z = false | migrateStringSetting("setting_user_id", sdcardPreference, sharedStore);
        boolean z2 = z | migrateStringSetting("setting_user_account", sdcardPreference, sharedStore);
        boolean z3 = z2 | migrateStringSetting("terminal_login_sid", sdcardPreference, sharedStore);
        boolean z4 = z3 | migrateStringSetting("terminal_caller_jiami", sdcardPreference, sharedStore);
        z = z4 | migrateLongSetting("last_check_menu_time", sdcardPreference, sharedStore);
        z2 = z | migrateLongSetting("last_check_blc_time", sdcardPreference, sharedStore) |
                migrateLongSetting("last_get_config_alarm_time", sdcardPreference, sharedStore);
        z3 = z2 | migrateLongSetting("last_get_config_time", sdcardPreference, sharedStore);
        z = z3 | migrateLongSetting("last_anon_login_time", sdcardPreference, sharedStore);
        z2 = z | migrateLongSetting("last_get_notify_time", sdcardPreference, sharedStore) |
                migrateLongSetting("pic_last_clean_time", sdcardPreference, sharedStore);
        z3 = z2 | migrateLongSetting("permission_last_update_time", sdcardPreference, sharedStore);
        boolean z5 = z3 | migrateStringSetting("terminal_uid", sdcardPreference, sharedStore);
        // contains is checked first because getBoolean alone cannot tell an absent key from a
        // stored false.
        if (this.store.contains("terminal_newuser")) {
            sdcardPreference.setFlag("terminal_newuser", this.store.getBoolean("terminal_newuser", false));
            sharedStore.remove("terminal_newuser");
            isMergedNewDataSettings = true;
        }
        // Keeps OR-ing results, so the final flag is true if any single key was present.
        z3 = (((((isMergedNewDataSettings
                | z5) | migrateLongSetting("terminal_first_install_time", sdcardPreference, sharedStore))
                | migrateLongSetting("last_get_caller_time", sdcardPreference, sharedStore))
                | migrateLongSetting("last_upload_time", sdcardPreference, sharedStore)
                | migrateIntSetting("setting_last_version_newfeature", sdcardPreference, sharedStore))
                | migrateLongSetting("last_wake_linxi_time", sdcardPreference, sharedStore)
                | migrateLongSetting("last_get_logctrl_time", sdcardPreference, sharedStore))
                | migrateLongSetting("hotword_notice_key", sdcardPreference, sharedStore);
        z = (((z3 | migrateIntSetting("key_notice_state", sdcardPreference, sharedStore))
                | migrateLongSetting("key_notice_state_lasttime", sdcardPreference, sharedStore))
                | migrateStringSetting("imestate", sdcardPreference, sharedStore)
                | migrateStringSetting("sgimestate", sdcardPreference, sharedStore)
                | migrateStringSetting("bdimestate", sdcardPreference, sharedStore)
                | migrateStringSetting("pkgpath", sdcardPreference, sharedStore)
                | migrateStringSetting("lx_version", sdcardPreference, sharedStore))
                | migrateStringSetting("sg_version", sdcardPreference, sharedStore)
                | migrateStringSetting("bd_version", sdcardPreference, sharedStore)
                | migrateStringSetting("initial_downfrom", sdcardPreference, sharedStore)
                | migrateStringSetting("initial_version", sdcardPreference, sharedStore)
                | migrateLongSetting("update_notification_time", sdcardPreference, sharedStore)
                | migrateLongSetting("last_install_trigger_time", sdcardPreference, sharedStore)
                | migrateStringSetting("terminal_uuid", sdcardPreference, sharedStore);
        // The last migration runs inside the condition. The editor is applied only when at least
        // one key was found, so a run with nothing to move leaves the store untouched.
        if (z | migrateStringSetting("defaultcaidan_tip_shown", sdcardPreference, sharedStore)) {
            sharedStore.apply();
        }
    }

    /**
     * Returns true whenever the key exists, even if its value is empty, so the caller still
     * applies the removal.
     */
    private boolean migrateStringSetting(String key, com.iflytek.inputmethod.service.assist.store.SettingsStore sdcardPreference,
            SharedEditor sharedStore) {
        if (this.store.contains(key)) {
            String scdID = this.store.getString(key, null);
            // An empty string is not copied, but the key is still queued for removal below, so an
            // empty entry simply disappears.
            if (!TextUtils.isEmpty(scdID)) {
                sdcardPreference.putString(key, scdID);
            }
            sharedStore.remove(key);
            return true;
        }
        return false;
    }

    /**
     * Returns false without touching either store when the key is absent.
     */
    private boolean migrateLongSetting(String key, com.iflytek.inputmethod.service.assist.store.SettingsStore sdcardPreference,
            SharedEditor sharedStore) {
        if (!this.store.contains(key)) {
            return false;
        }
        // contains was checked, so the 0 default is used only if the stored value cannot be read
        // as a long.
        sdcardPreference.putLong(key, this.store.getLong(key, 0));
        sharedStore.remove(key);
        return true;
    }

    /**
     * Same pattern as migrateLongSetting, for int values such as setting_last_version_newfeature
     * and key_notice_state.
     */
    private boolean migrateIntSetting(String key, com.iflytek.inputmethod.service.assist.store.SettingsStore sdcardPreference,
            SharedEditor sharedStore) {
        if (!this.store.contains(key)) {
            return false;
        }
        sdcardPreference.putInt(key, this.store.getInt(key, 0));
        sharedStore.remove(key);
        return true;
    }

    /**
     * Each newer input-mode key is filled only while it is still missing here. An old value found
     * in legacyPrefInfo is preferred and copied unchanged with type 1, then removed there. Failing
     * that, an old key in this store is converted with type 0 and removed. Both stores are
     * committed at the end.
     */
    public final void mergeLegacySettings(PreferenceSettings legacyPrefInfo) {
        if (getString("new_input_mode_layout_landcape") == null) {
            if (legacyPrefInfo.getString("input_mode_layout_landcape") != null) {
                applyLegacyInputMode("input_mode_layout_landcape", legacyPrefInfo.getString("input_mode_layout_landcape"), 1);
                legacyPrefInfo.remove("input_mode_layout_landcape");
            } else {
                // For the landscape layout, the old key in this store is converted when present,
                // and its removal runs whether or not it was present.
                if (getString("input_mode_layout_landcape") != null) {
                    applyLegacyInputMode("input_mode_layout_landcape", getString("input_mode_layout_landcape"), 0);
                }
                remove("input_mode_layout_landcape");
            }
        }
        if (getString("new_input_mode_layout") == null) {
            if (legacyPrefInfo.getString("input_mode_layout") != null) {
                applyLegacyInputMode("input_mode_layout", legacyPrefInfo.getString("input_mode_layout"), 1);
                legacyPrefInfo.remove("input_mode_layout");
            } else if (getString("input_mode_layout") != null) {
                applyLegacyInputMode("input_mode_layout", getString("input_mode_layout"), 0);
                remove("input_mode_layout");
            }
        }
        // URL layouts come only from legacyPrefInfo and are copied unchanged; an old URL key in
        // this store is neither converted nor removed.
        if (getString("new_input_mode_url_layout_landcape") == null && legacyPrefInfo.getString("input_mode_url_layout_landcape") != null) {
            applyLegacyInputMode("input_mode_url_layout_landcape", legacyPrefInfo.getString("input_mode_url_layout_landcape"), 1);
            legacyPrefInfo.remove("input_mode_url_layout_landcape");
        }
        if (getString("new_input_mode_url_layout") == null && legacyPrefInfo.getString("input_mode_url_layout") != null) {
            applyLegacyInputMode("input_mode_url_layout", legacyPrefInfo.getString("input_mode_url_layout"), 1);
            legacyPrefInfo.remove("input_mode_url_layout");
        }
        // Same choice as for the layouts: legacy value copied with type 1, else the local old
        // value converted with type 0 and removed.
        if (getString("new_input_mode_method") == null) {
            if (legacyPrefInfo.getString("input_mode_method") != null) {
                applyLegacyInputMode("input_mode_method", legacyPrefInfo.getString("input_mode_method"), 1);
                legacyPrefInfo.remove("input_mode_method");
            } else if (getString("input_mode_method") != null) {
                applyLegacyInputMode("input_mode_method", getString("input_mode_method"), 0);
                remove("input_mode_method");
            }
        }
        // containsKey is used because the value is a boolean and a null test cannot detect its
        // absence.
        if (!containsKey("new_is_chinese_method_mode")) {
            if (legacyPrefInfo.containsKey("is_chinese_method_mode")) {
                applyLegacyInputMode("is_chinese_method_mode", Boolean.valueOf(legacyPrefInfo.getBoolean("is_chinese_method_mode")), 1);
                legacyPrefInfo.remove("is_chinese_method_mode");
            } else {
                if (containsKey("is_chinese_method_mode")) {
                    applyLegacyInputMode("is_chinese_method_mode", Boolean.valueOf(getBoolean("is_chinese_method_mode")), 0);
                    remove("is_chinese_method_mode");
                }
            }
        }
        // legacyPrefInfo is committed first, then this store, after all staged values and removals
        // are in place.
        legacyPrefInfo.commit();
        commit();
    }

    // A type of 0 converts values from the old format; any other type copies them unchanged.
    private void applyLegacyInputMode(String pref, Object value, int type) {
        SparseIntArray arr;
        int i;
        // pref names the old key. Each branch stages the matching new_ key with stageValue and
        // replaces the cached field, so the getters return the merged value before any reload.
        if (pref.equals("input_mode_layout_landcape")) {
            arr = StringUtils.parseSparseIntArray((String) value);
            if (type == 0) {
                SparseIntArray tmp = new SparseIntArray();
                // Both the index and the code are converted, with mapInputModeCode receiving the
                // converted index. For example, an old entry 4 to 2 becomes index 1 and
                // mapInputModeCode(1, 2) gives 1; an old entry 3 to 1 becomes index 3 with code 5.
                for (i = 0; i < arr.size(); i++) {
                    int key = arr.keyAt(i);
                    int nv = arr.get(key);
                    key = convertLayoutIndex(key);
                    // Several old indexes map to 0, such as 0, 1 and any unknown one. Because
                    // tmp.append replaces an existing key, the one visited last in ascending key
                    // order keeps its value.
                    tmp.append(key, mapInputModeCode(key, nv));
                }
                stageValue("new_input_mode_layout_landcape", StringUtils.formatSparseIntArray(tmp));
                this.inputModeLayoutLandscape = tmp;
            } else {
                // A copied value is staged as the same string and the parsed array becomes the
                // cache, with no code conversion.
                stageValue("new_input_mode_layout_landcape", (String) value);
                this.inputModeLayoutLandscape = arr;
            }
        } else if (pref.equals("input_mode_layout")) {
            arr = StringUtils.parseSparseIntArray((String) value);
            if (type == 0) {
                SparseIntArray tmp = new SparseIntArray();
                // Same conversion as the landscape branch, with the same collision rule when old
                // indexes share a new one.
                for (i = 0; i < arr.size(); i++) {
                    int key = arr.keyAt(i);
                    int nv = arr.get(key);
                    key = convertLayoutIndex(key);
                    tmp.append(key, mapInputModeCode(key, nv));
                }
                stageValue("new_input_mode_layout", StringUtils.formatSparseIntArray(tmp));
                this.inputModeLayout = tmp;
            } else {
                stageValue("new_input_mode_layout", (String) value);
                this.inputModeLayout = arr;
            }
        } else if (pref.equals("input_mode_url_layout_landcape")) {
            // URL layouts are never converted; whatever the type, the string is staged as is and
            // parsed into the cache.
            stageValue("new_input_mode_url_layout_landcape", (String) value);
            this.inputModeUrlLayoutLandscape = StringUtils.parseSparseIntArray((String) value);
        } else if (pref.equals("input_mode_url_layout")) {
            stageValue("new_input_mode_url_layout", (String) value);
            this.inputModeUrlLayout = StringUtils.parseSparseIntArray((String) value);
        } else if (pref.equals("input_mode_method")) {
            if (type == 0) {
                // The old value must hold at least two comma-separated numbers. The result is
                // written into the existing inputModeMethod array, so that array must already have
                // two slots, as loadDefaults ensures.
                int[] method = StringUtils.splitToInts((String) value, ',');
                for (int index = 0; index < 2; index++) {
                    // Old codes are mapped as 1 to 0, 2 to 2, 3 to 3, 4 to 1 and 6 to 4; anything
                    // else falls back to 0 for the Chinese slot and 1 for the English slot. For
                    // example, old 1,4 becomes {0, 1}, and old 5,5 becomes {0, 1}.
                    if (method[index] == 1) {
                        this.inputModeMethod[index] = 0;
                    } else if (method[index] == 2) {
                        this.inputModeMethod[index] = 2;
                    } else if (method[index] == 3) {
                        this.inputModeMethod[index] = 3;
                    } else if (method[index] == 4) {
                        this.inputModeMethod[index] = 1;
                    } else if (method[index] == 6) {
                        this.inputModeMethod[index] = 4;
                    } else if (index == 0) {
                        this.inputModeMethod[index] = 0;
                    } else if (index == 1) {
                        this.inputModeMethod[index] = 1;
                    }
                    // Staged on each pass of the loop; the second pass holds both converted values
                    // and is the one that remains.
                    stageValue("new_input_mode_method", StringUtils.joinInts(new int[]{this.inputModeMethod[0], this.inputModeMethod[1]}));
                }
                // The return skips the copy below, which would otherwise overwrite the converted
                // pair with the raw old string.
                return;
            }
            // A type other than 0 stages the old string unchanged and replaces the cached array
            // with its split ints.
            stageValue("new_input_mode_method", (String) value);
            this.inputModeMethod = StringUtils.splitToInts((String) value, ',');
        } else if (pref.equals("is_chinese_method_mode")) {
            // The value arrives boxed, since legacy booleans are passed as Boolean; it is staged
            // and unboxed into the cached mode.
            stageValue("new_is_chinese_method_mode", (Boolean) value);
            this.chineseMethodMode = ((Boolean) value).booleanValue();
        }
    }

    // Maps an old layout index to the current one; unknown indexes map to 0.
    private static int convertLayoutIndex(int index) {
        // Starts at 0, so old index 1, which only breaks, also ends as 0. Traced cases: 0 to 0, 1
        // to 0, 2 to 2, 3 to 3, 4 to 1, 6 to 4, and for example 5 to 0.
        int inputLayoutIndex = 0;
        switch (index) {
            case 0:
                inputLayoutIndex = 0;
                break;
            case 1:
                break;
            case 2:
                inputLayoutIndex = 2;
                break;
            case 3:
                inputLayoutIndex = 3;
                break;
            case 4:
                inputLayoutIndex = 1;
                break;
            case 6:
                inputLayoutIndex = 4;
                break;
            default:
                break;
        }
        return inputLayoutIndex;
    }

    // Maps an old input mode code to the current code for the given (converted) layout index.
    private static int mapInputModeCode(int inputLayoutIndex, int oldCode) {
        // Indexes 0 and 1 share one table: old codes 0, 1 and 3 give 0, 2 gives 1, 4 gives 2, and
        // others give 0. For example, mapInputModeCode(0, 4) is 2.
        switch (inputLayoutIndex) {
            case 0:
                switch (oldCode) {
                    case 0:
                    case 1:
                        return 0;
                    case 2:
                        return 1;
                    case 3:
                        return 0;
                    case 4:
                        return 2;
                    default:
                        return 0;
                }
            case 1:
                switch (oldCode) {
                    case 0:
                    case 1:
                        return 0;
                    case 2:
                        return 1;
                    case 3:
                        return 0;
                    case 4:
                        return 2;
                    default:
                        return 0;
                }
            // Index 2 ignores the old code and always yields 3.
            case 2:
                return 3;
            // Index 3 turns old code 1 into 5 and 2 into 4; every other code gives 0.
            case 3:
                switch (oldCode) {
                    case 1:
                        return 5;
                    case 2:
                        return 4;
                    default:
                        return 0;
                }
            // Index 4, the converted form of old index 6, always yields 0, as do indexes outside 0
            // to 4.
            case 4:
                return 0;
            default:
                return 0;
        }
    }
}
