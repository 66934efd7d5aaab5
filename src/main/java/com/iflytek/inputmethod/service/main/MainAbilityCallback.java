/*
 * Implements the remote ability interface by forwarding each call to components held by a
 * MainAbilityServiceImpl: its settings and prefs stores, the input engine ime, the speech engine,
 * and the managers reached through dataService. Typed key-value access runs through get/set pairs
 * keyed by integer codes, where a switch maps each code to one accessor on settings or on prefs;
 * unknown codes are dropped on write and read back as null, 0, 0.0 or false. A few boolean and
 * integer writes also push the new value into ime at once, and isUpdating and cancelDownload
 * re-send six stored prefs to ime after reloading or importing data. Register and unregister
 * methods share listener lists kept on the service, and the emoji callback and remote callback
 * stub are created lazily and cached on the service.
 */
package com.iflytek.inputmethod.service.main;

import android.content.Intent;

import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.input.speech.dict.SpeechDictUtils;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.IUpgradePlugin;
import com.iflytek.inputmethod.service.data.adapter.RemoteCallbackStub;
import com.iflytek.inputmethod.service.data.ipc.CustomCandFinishListener;
import com.iflytek.inputmethod.service.data.ipc.CustomCandService;
import com.iflytek.inputmethod.service.data.ipc.DataService;
import com.iflytek.inputmethod.service.data.ipc.EmojiManager;
import com.iflytek.inputmethod.service.data.ipc.EmojiOperationListener;
import com.iflytek.inputmethod.service.data.ipc.PhraseStore;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhrase;
import com.iflytek.inputmethod.service.data.ipc.SkinOperationListener;
import com.iflytek.inputmethod.service.data.skin.SkinLoader;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginBrief;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener;
import com.iflytek.inputmethod.update.RemoteUpgradeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 将各项请求转发到MainAbilityServiceImpl的各个组件。
 */
/* default */ final class MainAbilityCallback extends MainAbilityStub {

    /**
     * This class keeps no state of its own beyond this reference. The listener lists, the cached
     * emoji callback and the cached remote stub all live on the service, so they are shared with
     * any other code holding the same service.
     */
    final MainAbilityServiceImpl service;

    /* default */ MainAbilityCallback(MainAbilityServiceImpl service) {
        // Every method reads the service's fields at call time, so a component that is replaced on
        // the service later is picked up by the next call without rebuilding this object.
        this.service = service;
    }

    /**
     * Returns the engine's answer unchanged; no lookup or validation of dictId happens in this
     * method.
     */
    @Override
    public final boolean detachClassDict(String dictId) {
        return service.ime.detachClassDict(dictId);
    }

    /**
     * 设置字符串信息到Settings.
     */
    @Override
    public final void setStringValue(int nameCode, String value) {
        // Each code selects exactly one setter: fourteen codes write settings and three (20496 to
        // 20498) write prefs. A code with no case, for example 20482, falls to default and the
        // value is dropped without any error or return signal.
        switch (nameCode) {
            // Settings中的字符串KEY.
            case 20481:
                service.settings.setLastUseBeginTime(value);
                break;
            case 20484:
                service.settings.setSettingUserPassword(value);
                break;
            case 20486:
                service.settings.setUserNickName(value);
                break;
            case 20487:
                service.settings.setLastBackupDictNetTime(value);
                break;
            case 20488:
                service.settings.setLastBackupSettingsNetTime(value);
                break;
            case 20489:
                service.settings.setString20489(value);
                break;
            case 20499:
                service.settings.setOperationTimeStamp(value);
                break;
            case 20500:
                service.settings.setLastSkinId(value);
                break;
            case 20501:
                service.settings.setString20501(value);
                break;
            case 20502:
                service.settings.setUserDefinedThemeId(value);
                break;
            case 20503:
                service.settings.setHotwordTimestamp(value);
                break;
            case 20512:
                service.settings.setLastOptimizeSpeechContactsUser(value);
                break;
            case 20513:
                service.settings.setTabAppLightToast(value);
                break;
            case 20514:
                service.settings.setLastTabRequestTime(value);
                break;

            // SharedPreference中的字符串KEY.
            case 20496:
                // These three codes go to prefs rather than settings. getStringAt keeps the same
                // split, so a value written under one of these codes is read back from the same
                // store.
                service.prefs.setThemeId(value);
                break;
            case 20497:
                service.prefs.setUserDefinedThemeRealId(value);
                break;
            case 20498:
                service.prefs.setDeletedThemeIds(value);
                break;

            default:
                break;
        }
    }

    /**
     * 从Settings获取字符串信息.
     */
    @Override
    public final String getStringAt(int nameCode) {
        // Starts as null, so a code with no case, such as 20482, returns null to the caller rather
        // than an empty string.
        String value = null;

        // Lists the same seventeen codes as setStringValue, each reading from the store its setter
        // writes, so a string written through setStringValue reads back through this method.
        switch (nameCode) {
            // Settings中的字符串KEY.
            case 20481:
                value = service.settings.getLastUseBeginTime();
                break;
            case 20484:
                value = service.settings.getSettingUserPassword();
                break;
            case 20486:
                value = service.settings.getUserNickName();
                break;
            case 20487:
                value = service.settings.getLastBackupDictNetTime();
                break;
            case 20488:
                value = service.settings.getLastBackupSettingsNetTime();
                break;
            case 20489:
                value = service.settings.getString20489();
                break;
            case 20499:
                value = service.settings.getOperationTimeStamp();
                break;
            case 20500:
                value = service.settings.getLastSkinId();
                break;
            case 20501:
                value = service.settings.getString20501();
                break;
            case 20502:
                value = service.settings.getUserDefinedThemeId();
                break;
            case 20503:
                value = service.settings.getHotwordTimestamp();
                break;
            case 20512:
                value = service.settings.getLastOptimizeSpeechContactsUser();
                break;
            case 20513:
                value = service.settings.getTabAppLightToast();
                break;
            case 20514:
                value = service.settings.getLastTabRequestTime();
                break;

            // SharedPreference中的字符串KEY.
            case 20496:
                value = service.prefs.getThemeId();
                break;
            case 20497:
                value = service.prefs.getUserDefinedThemeRealId();
                break;
            case 20498:
                value = service.prefs.getDeletedThemeIds();
                break;

            // 非预置的KEY，则返回null.
            default:
                break;
        }

        return value;
    }

    /**
     * 设置长整形的值到Settings.
     */
    @Override
    public final void setLongValue(int nameCode, long value) {
        // Thirteen codes are accepted here. Besides the twelve that getLongValue reads, 8214 is
        // also written; getLongValue has no case for it, so reading 8214 back through this
        // interface yields 0.
        switch (nameCode) {
            // Settings中的长整形KEY.
            case 8214:
                service.settings.setLastLocalSyncContactTime(value);
                break;
            case 20504:
                service.settings.setLastCheckNewWordTime(value);
                break;
            case 20516:
                service.settings.setLastAdRequestTime(value);
                break;
            case 12289:
                service.settings.setLastSyncContactTime(value);
                break;
            case 12290:
                service.settings.setUsedTimeTotal(value);
                break;
            case 12291:
                service.settings.setLastBackupSettingsInterfaceTime(value);
                break;
            case 12292:
                service.settings.setLastBackupSettingsLocalTime(value);
                break;
            case 12293:
                service.settings.setSettingsUpdateKey(value);
                break;
            case 12294:
                service.settings.setLastSyncAitalkContactTime(value);
                break;
            case 12295:
                service.settings.setOperationTimeKey(value);
                break;
            case 12296:
                service.settings.setLastOperationAdReqTime(value);
                break;
            case 12297:
                service.settings.setLastSplashRequestTime(value);
                break;
            case 12298:
                service.settings.setTabLightTime(value);
                break;
            default:
                break;
        }
    }

    /**
     * 获取长整形的值.
     */
    @Override
    public final long getLongValue(int nameCode) {
        // Zero is the result for any code with no case, so a caller cannot tell a stored 0 from an
        // unknown code.
        long value = 0;

        switch (nameCode) {
            // Settings中的长整形KEY.
            case 20504:
                value = service.settings.getLastCheckNewWordTime();
                break;
            case 20516:
                value = service.settings.getLastAdRequestTime();
                break;
            case 12289:
                value = service.settings.getLastSyncContactTime();
                break;
            case 12290:
                value = service.settings.getUsedTimeTotal();
                break;
            case 12291:
                value = service.settings.getLastBackupSettingsInterfaceTime();
                break;
            case 12292:
                value = service.settings.getLastBackupSettingsLocalTime();
                break;
            case 12293:
                value = service.settings.getSettingsUpdateKey();
                break;
            case 12294:
                value = service.settings.getLastSyncAitalkContactTime();
                break;
            case 12295:
                value = service.settings.getOperationTimeKey();
                break;
            case 12296:
                value = service.settings.getLastOperationAdReqTime();
                break;
            case 12297:
                value = service.settings.getLastSplashRequestTime();
                break;
            case 12298:
                value = service.settings.getTabLightTime();
                break;

            default:
                break;
        }

        return value;
    }

    /**
     * 设置整型的值到Settings.
     */
    @Override
    public final void setIntValue(int nameCode, int value) {
        // Integer codes fall into two groups, settings first and prefs second. Almost every code
        // only stores the value; 4101 is the one integer code that also touches the engine.
        switch (nameCode) {

            // Settings中的整形KEY.
            case 4112:
                service.settings.setAutoBackUpInterval(value);
                break;
            case 4113:
                service.settings.setLastUseTime(value);
                break;
            case 4117:
                service.settings.setCurrentLayoutType(value);
                break;
            case 4121:
                service.settings.setPandaThemeDownloadShowCount(value);
                break;
            case 4128:
                service.settings.setGoDesktopThemeDownloadShowCount(value);
                break;
            case 4132:
                service.settings.setAbsScreenWidth(value);
                break;
            case 4133:
                service.settings.setAbsScreenHeight(value);
                break;
            case 4134:
                service.settings.setRecordPermissionDeniedTimes(value);
                break;
            case 4135:
                service.settings.setExternalStoragePermissionDeniedTimes(value);
                break;
            case 4136:
                service.settings.setContactsPermissionDeniedTimes(value);
                break;
            case 4137:
                service.settings.setPhonePermissionDeniedTimes(value);
                break;
            case 4140:
                service.settings.setTabAppLightExpireDay(value);
                break;
            case 20505:
                service.settings.setLastSkinEnterLocation(value);
                break;
            // SharedPreference中的整型KEY.
            case 4097:
                service.prefs.setBrushColor(value);
                break;
            case 4098:
                service.prefs.setWritePortRecommender(value);
                break;
            case 4099:
                service.prefs.setWriteSensitive(value);
                break;
            case 4100:
                service.prefs.setHandwriteKeyMapToInt(value);
                break;
            case 4101:
                service.prefs.setHandwriteCloudKey(value);
                // Runs after the pref is stored, so the engine refreshes with the new cloud key
                // already in place. No other integer code in this switch does anything beyond
                // storing the value.
                service.ime.refresh();
                break;
            case 4102:
                service.prefs.setBrushSize(value);
                break;
            case 4103:
                service.prefs.setWriteDelayed(value);
                break;
            case 4104:
                // Storing the fuzzy rule does not reach the engine here. The stored value is
                // passed to ime.setLevelA later by isUpdating and cancelDownload, while activate
                // sets the engine level directly without storing it.
                service.prefs.setFuzzyRule(value);
                break;
            case 4105:
                service.prefs.setPinyinCloudKey(value);
                break;
            case 4106:
                // Same pattern as 4104: the stored value reaches ime.setLevelC only through
                // isUpdating and cancelDownload, while removeAt sets the engine level without
                // storing it.
                service.prefs.setShuangpin(value);
                break;
            case 4107:
                service.prefs.setCandidateTextSizeRatio(value);
                break;
            case 4108:
                service.prefs.setKeyPressSound(value);
                break;
            case 4109:
                service.prefs.setVibrateDuration(value);
                break;
            case 4110:
                service.prefs.setSpeechLanguage(value);
                break;
            case 4111:
                service.prefs.setPVoiceSetting(value);
                break;
            case 4114:
                service.prefs.setLastVersion(value);
                break;
            case 4115:
                service.prefs.setDicAutoBackUp(value);
                break;
            case 4116:
                service.prefs.setAitalkNetMode(value);
                break;
            case 4119:
                service.prefs.setCheckNewVersion(value);
                break;
            case 4120:
                service.prefs.setUserExperienceForPhone(value);
                break;
            case 4129:
                service.prefs.setSkinChangeNet(value);
                break;
            case 4130:
                service.prefs.setSkinChangeInterval(value);
                break;
            case 4138:
                service.prefs.setPersonalizeSpeech(value);
                break;
            case 4142:
                service.prefs.setUserPhraseGuideShow(value);
                break;
            case 4143:
                service.prefs.setShuangpinNotZeroKey(value);
                break;
            case 4144:
                service.prefs.setHandwriteKeyMapToIntNotZero(value);
                break;
            default:
                break;
        }
    }

    /**
     * 获取整型的值.
     */
    @Override
    public final int getCountAt(int nameCode) {
        // Besides every code setIntValue writes, this method also answers 4118, 4131 and 4141,
        // which have no setter case, so through this interface those values can only be read.
        // Unknown codes give 0.
        int count = 0;
        switch (nameCode) {

            // Settings中的整形KEY.
            case 4112:
                count = service.settings.getAutoBackUpInterval();
                break;
            case 4113:
                count = service.settings.getLastUseTime();
                break;
            case 4117:
                count = service.settings.getCurrentLayoutType();
                break;
            case 4118:
                count = service.settings.getCurrentLayoutId();
                break;
            case 4121:
                count = service.settings.getPandaThemeDownloadShowCount();
                break;
            case 4128:
                count = service.settings.getGoDesktopThemeDownloadShowCount();
                break;
            case 4131:
                count = service.settings.getCurrentSkinType();
                break;
            case 4132:
                count = service.settings.getAbsScreenWidth();
                break;
            case 4133:
                count = service.settings.getAbsScreenHeight();
                break;
            case 4134:
                count = service.settings.getRecordPermissionDeniedTimes();
                break;
            case 4135:
                count = service.settings.getExternalStoragePermissionDeniedTimes();
                break;
            case 4136:
                count = service.settings.getContactsPermissionDeniedTimes();
                break;
            case 4137:
                count = service.settings.getPhonePermissionDeniedTimes();
                break;
            case 4140:
                count = service.settings.getTabAppLightExpireDay();
                break;
            case 20505:
                count = service.settings.getLastSkinEnterLocation();
                break;
            // SharedPreference中的整型KEY.
            case 4097:
                count = service.prefs.getBrushColor();
                break;
            case 4098:
                count = service.prefs.getWritePortRecommender();
                break;
            case 4099:
                count = service.prefs.getWriteSensitive();
                break;
            case 4100:
                count = service.prefs.getHandwriteKeyMapToInt();
                break;
            case 4101:
                count = service.prefs.getHandwriteCloudKey();
                break;
            case 4102:
                count = service.prefs.getBrushSize();
                break;
            case 4103:
                count = service.prefs.getWriteDelayed();
                break;
            case 4104:
                count = service.prefs.getFuzzyRule();
                break;
            case 4105:
                count = service.prefs.getPinyinCloudKey();
                break;
            case 4106:
                count = service.prefs.getShuangpin();
                break;
            case 4107:
                count = service.prefs.getCandidateTextSizeRatio();
                break;
            case 4108:
                count = service.prefs.getKeyPressSound();
                break;
            case 4109:
                count = service.prefs.getVibrateDuration();
                break;
            case 4110:
                count = service.prefs.getSpeechLanguage();
                break;
            case 4111:
                count = service.prefs.getPVoiceSetting();
                break;
            case 4114:
                count = service.prefs.getLastVersion();
                break;
            case 4115:
                count = service.prefs.getDicAutoBackUp();
                break;
            case 4116:
                count = service.prefs.getAitalkNetMode();
                break;
            case 4119:
                count = service.prefs.getCheckNewVersion();
                break;
            case 4120:
                count = service.prefs.getUserExperienceForPhone();
                break;
            case 4129:
                count = service.prefs.getSkinChangeNet();
                break;
            case 4130:
                count = service.prefs.getSkinChangeInterval();
                break;
            case 4138:
                count = service.prefs.getPersonalizeSpeech();
                break;
            case 4141:
                count = service.prefs.getInputDisplayStyle();
                break;
            case 4142:
                count = service.prefs.getUserPhraseGuideShow();
                break;
            case 4143:
                count = service.prefs.getShuangpinNotZeroKey();
                break;
            case 4144:
                count = service.prefs.getHandwriteKeyMapToIntNotZero();
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * 设置布尔值到Settings.
     *
     * @param nameCode
     *            int 布尔类型的任意KEY.
     * @param value
     *            boolean 布尔值.
     */
    @Override
    public final void setBooleanValue(int nameCode, boolean value) {

        // The first group of codes writes settings and the second writes prefs. Four prefs codes
        // (8194, 8196, 8199 and 8200) also forward the value to the engine right after storing it,
        // so the engine and prefs agree without waiting for a reload.
        switch (nameCode) {

            // Settings中的布尔值KEY.
            case 8210:
                service.settings.setSettingUserLogin(value);
                break;
            case 8211:
                service.settings.setLastContactsImportDel(value);
                break;
            case 8212:
                service.settings.setOfflineSpeechEnable(value);
                break;
            case 8213:
                service.settings.setHandwriteSettingKeyDialog(value);
                break;
            case 8216:
                service.settings.setTransparentWizard(value);
                break;
            case 8217:
                service.settings.setExpressionTip(value);
                break;
            case 8225:
                service.settings.setSkinChangeEnabled(value);
                break;
            case 8227:
                service.settings.setFirstEnableSkinChange(value);
                break;
            case 8230:
                service.settings.setTabAppLight(value);
                break;
            case 8231:
                service.settings.setTabAppLightFirstInstall(value);
                break;
            case 8233:
                service.settings.setDefaultCaidanSuperscriptGuideShown(value);
                break;
            case 8240:
                service.settings.setMaxRecordTimeGuideShown(value);
                break;
            case 8241:
                service.settings.setSureRecordAsCaidanGuideShown(value);
                break;
            case 8242:
                service.settings.setDefaultCaidanGestureTipGuideShown(value);
                break;
            case 8243:
                service.settings.setDefaultCaidanTryTipGuideShown(value);
                break;
            case 8245:
                service.settings.setShowClearAdvertisementItem(value);
                break;
            case 20515:
                service.settings.setSkinChangeEntranceGuideShown(value);
                break;

            // SharedPreference中的布尔值KEY.
            case 8193:
                service.prefs.setHandwritePronunciationTips(value);
                break;
            case 8194:
                service.prefs.setGestureSetting(value);
                // The pref is stored before the engine is told, so a later re-read of prefs, as
                // isUpdating and cancelDownload do, sends the engine the value it already has.
                service.ime.onFlagChange(value);
                break;
            case 8195:
                service.prefs.setHardKeyboardEnglishInput(value);
                break;
            case 8196:
                service.prefs.setTraditionalChinese(value);
                // Same store-then-forward order as 8194; isUpdating and cancelDownload re-send the
                // stored value through this same setFlagA call.
                service.ime.setFlagA(value);
                break;
            case 8197:
                service.prefs.setShowAssociativeWord(value);
                break;
            case 8198:
                service.prefs.setSpaceSelectCandidate(value);
                break;
            case 8199:
                service.prefs.setCorrection(value);
                // Paired with setFlagD in isUpdating and cancelDownload, which re-send the stored
                // correction value.
                service.ime.setFlagD(value);
                break;
            case 8200:
                service.prefs.setMixInputEnable(value);
                // Paired with setFlagC in isUpdating and cancelDownload, which re-send the stored
                // mix-input value.
                service.ime.setFlagC(value);
                break;
            case 8201:
                service.prefs.setMemorySingleWord(value);
                break;
            case 8202:
                service.prefs.setAutoAddSpace(value);
                break;
            case 8203:
                service.prefs.setEnglishCapitalize(value);
                break;
            case 8204:
                service.prefs.setBalloonEnable(value);
                break;
            case 8205:
                service.prefs.setLandKeyboardFull(value);
                break;
            case 8206:
                service.prefs.setNightMode(value);
                break;
            case 8207:
                service.prefs.setIgnorePeriod(value);
                break;
            case 8208:
                service.prefs.setPersonalizeVoice(value);
                break;
            case 8209:
                service.prefs.setAcpVoice(value);
                break;
            case 8215:
                service.prefs.setCorrectionFlag(value);
                break;
            case 8224:
                service.prefs.setEnDictOn(value);
                break;
            case 8226:
                service.prefs.setSkinChangeShake(value);
                break;
            case 8228:
                // 8228 is written here, but isFeatureSupported has no case for it, so it reads
                // back as false through this interface.
                service.prefs.setSearchNotification(value);
                break;
            case 8229:
                service.prefs.setSpeechAutoOptimizeContacts(value);
                break;
            case 8244:
                service.prefs.setUserPhraseShowAll(value);
                break;
            default:
                break;
        }
    }

    /**
     * 获取布尔型的值.
     */
    @Override
    public final boolean isFeatureSupported(int nameCode) {
        // false is the answer for any code with no case, including 8228, which setBooleanValue
        // does accept.
        boolean value = false;

        switch (nameCode) {
            // Settings中的布尔值KEY.
            case 8210:
                value = service.settings.isSettingUserLogin();
                break;
            case 8211:
                value = service.settings.isLastContactsImportDel();
                break;
            case 8212:
                value = service.settings.isOfflineSpeechEnable();
                break;
            case 8213:
                value = service.settings.isHandwriteSettingKeyDialog();
                break;
            case 8216:
                value = service.settings.isTransparentWizard();
                break;
            case 8217:
                value = service.settings.isExpressionTip();
                break;
            case 8225:
                value = service.settings.isSkinChangeEnabled();
                break;
            case 8227:
                value = service.settings.isFirstEnableSkinChange();
                break;
            case 8230:
                value = service.settings.isTabAppLight();
                break;
            case 8231:
                value = service.settings.isTabAppLightFirstInstall();
                break;
            case 8233:
                value = service.settings.isDefaultCaidanSuperscriptGuideShown();
                break;
            case 8240:
                value = service.settings.isMaxRecordTimeGuideShown();
                break;
            case 8241:
                value = service.settings.isSureRecordAsCaidanGuideShown();
                break;
            case 8242:
                value = service.settings.isDefaultCaidanGestureTipGuideShown();
                break;
            case 8243:
                value = service.settings.isDefaultCaidanTryTipGuideShown();
                break;
            case 8245:
                value = service.settings.isShowClearAdvertisementItem();
                break;
            case 20515:
                value = service.settings.isSkinChangeEntranceGuideShown();
                break;

            // SharedPreference中的布尔值KEY.
            case 8193:
                value = service.prefs.isHandwritePronunciationTips();
                break;
            case 8194:
                value = service.prefs.isGestureSetting();
                break;
            case 8195:
                value = service.prefs.isHardKeyboardEnglishInput();
                break;
            case 8196:
                value = service.prefs.isTraditionalChinese();
                break;
            case 8197:
                value = service.prefs.isShowAssociativeWord();
                break;
            case 8198:
                value = service.prefs.isSpaceSelectCandidate();
                break;
            case 8199:
                value = service.prefs.isCorrection();
                break;
            case 8200:
                value = service.prefs.isMixInputEnable();
                break;
            case 8201:
                value = service.prefs.isMemorySingleWord();
                break;
            case 8202:
                value = service.prefs.isAutoAddSpace();
                break;
            case 8203:
                value = service.prefs.isEnglishCapitalize();
                break;
            case 8204:
                value = service.prefs.isBalloonEnable();
                break;
            case 8205:
                value = service.prefs.isLandKeyboardFull();
                break;
            case 8206:
                value = service.prefs.isNightMode();
                break;
            case 8207:
                value = service.prefs.isIgnorePeriod();
                break;
            case 8208:
                value = service.prefs.isPersonalizeVoice();
                break;
            case 8209:
                value = service.prefs.isAcpVoice();
                break;
            case 8215:
                value = service.prefs.isCorrectionFlag();
                break;
            case 8224:
                value = service.prefs.isEnDictOn();
                break;
            case 8226:
                value = service.prefs.isSkinChangeShake();
                break;
            case 8229:
                value = service.prefs.isSpeechAutoOptimizeContacts();
                break;
            case 8244:
                value = service.prefs.isUserPhraseShowAll();
                break;
            default:
                break;
        }

        return value;
    }

    @Override
    public final float getFloatValue(int nameCode) {
        float value = 0;

        // Five codes read settings and 16385 reads prefs; unknown codes give 0.0. 16390 can be
        // read here, but setFloatValue has no case for it, so it cannot be written through this
        // interface.
        switch (nameCode) {
            // Settings中的Float值KEY.
            case 16386:
                value = service.settings.getDownTrafficTotal();
                break;
            case 16387:
                value = service.settings.getUpTrafficTotal();
                break;
            case 16388:
                value = service.settings.getLastDownTraffic();
                break;
            case 16389:
                value = service.settings.getLastTraffic();
                break;
            case 16390:
                value = service.settings.getDefaultCaidanVolume();
                break;

            // SharedPreference中的Float值KEY.
            case 16385:
                value = service.prefs.getVadCheck();
                break;
            default:
                break;
        }

        return value;
    }

    @Override
    public final void setFloatValue(int nameCode, float value) {
        // Accepts 16385 to 16389 only; a write to 16390 falls to default and is dropped.
        switch (nameCode) {
            // Settings中的Float值KEY.
            case 16386:
                service.settings.setDownTrafficTotal(value);
                break;
            case 16387:
                service.settings.setUpTrafficTotal(value);
                break;
            case 16388:
                service.settings.setLastDownTraffic(value);
                break;
            case 16389:
                service.settings.setLastTraffic(value);
                break;

            // SharedPreference中的Float值KEY.
            case 16385:
                service.prefs.setVadCheck(value);
                break;
            default:
                break;
        }
    }

    @Override
    public final void clearCache() {
        // Always passes true; no method in this class passes false to setFlag.
        service.ime.setFlag(true);
    }

    @Override
    public final boolean matchesValue(String filePath, int flag) {
        // Returns the engine's checkWord result for the path and flag unchanged.
        return service.ime.checkWord(filePath, flag);
    }

    @Override
    public final boolean isInstalling() {
        // Answers with the engine's isLoaded state; nothing is checked locally.
        return service.ime.isLoaded();
    }

    @Override
    public final int getIntFor(String filePath, int flag) {
        // Returns the engine's dictionary index for the path and flag as is.
        return service.ime.getDictIndex(filePath, flag);
    }

    @Override
    public final boolean hasFeature(int flag) {
        // Forwards the flag to the engine's isValidCode and returns its answer.
        return service.ime.isValidCode(flag);
    }

    @Override
    public final int getMatchCount(String[] toMatch) {
        // A null or empty array returns 0 before the engine is touched. Elements must be non-null,
        // since each one is turned into a char array.
        if (toMatch == null || toMatch.length == 0) {
            return 0;
        }

        int total = 0;
        for (final String s : toMatch) {
            // Each string the engine matches with the fixed argument 1 adds one. For example,
            // three strings of which the engine matches two give a total of 2.
            total += service.ime.matchAt(s.toCharArray(), 1) ? 1 : 0;
        }

        return total;
    }

    @Override
    public final List<ClassDictInfo> getClassDicts() {
        // The engine's collection is copied into a new ArrayList so the caller gets a List. A null
        // or empty collection returns null rather than an empty list, so callers must check for
        // null.
        Collection<ClassDictInfo> dicts = service.ime.listClasses();
        if (dicts != null && !dicts.isEmpty()) {
            List<ClassDictInfo> list = new ArrayList<ClassDictInfo>();
            list.addAll(dicts);
            return list;
        }
        return null;
    }

    @Override
    public final ClassDictInfo getClassDict(String cand, boolean exactMatch) {
        // Forwards the candidate and the exactMatch flag to findClassInfo; a result of null from
        // the engine reaches the caller unchanged.
        return service.ime.findClassInfo(cand, exactMatch);
    }

    @Override
    public final ClassDictInfo getClassDictBySource(String source, boolean isOffline) {
        // Same as getClassDict but keyed by source and the offline flag, through findClassInfoAlt.
        return service.ime.findClassInfoAlt(source, isOffline);
    }

    @Override
    public final boolean containsAny(String text, String[] stringArray) {
        // The text and array go to the speech engine's updateWords and its result is returned;
        // nothing is compared locally.
        return service.speech.updateWords(text, stringArray);
    }

    @Override
    public final boolean isUpdating() {
        // Runs four steps in a fixed order: reload the data service with the service itself, clear
        // the skin cache, re-send six stored prefs to the engine, then broadcast. Because the
        // engine calls finish before the broadcast is sent, receivers of it find the engine
        // already configured.
        service.dataService.reload(service);
        // 音效：清理缓存.
        ((SkinLoader) service.dataService.getDataManager()).clear();
        // This is the same call that activate() makes, fed here from the stored 4104 value. The
        // setLevelC call below is the one removeAt() makes directly with its index.
        service.ime.setLevelA(service.prefs.getFuzzyRule());
        // Each of these four calls re-sends a stored boolean through the same engine method
        // setBooleanValue uses for that code, so a reload leaves the engine matching prefs.
        service.ime.onFlagChange(service.prefs.isGestureSetting());
        service.ime.setFlagA(service.prefs.isTraditionalChinese());
        service.ime.setLevelC(service.prefs.getShuangpin());
        service.ime.setFlagD(service.prefs.isCorrection());
        service.ime.setFlagC(service.prefs.isMixInputEnable());
        // The intent carries only the action string and no extras, so receivers learn that a
        // recover happened but not what changed.
        final Intent broadcast = new Intent("action_recover_all");
        service.sendBroadcast(broadcast);

        // The result is always true, whatever the calls above did.
        return true;
    }

    @Override
    public final void removeAt(int index) {
        // Sets the engine level directly from index without writing prefs. The next isUpdating or
        // cancelDownload overwrites it with the stored 4106 value.
        service.ime.setLevelC(index);
    }

    @Override
    public final void activate(int index) {
        // Sets the engine level from index without storing it; isUpdating and cancelDownload later
        // replace it with the stored 4104 value.
        service.ime.setLevelA(index);
    }

    @Override
    public final void cancelDownload(String path) {
        // The import runs first; the theme check and the six engine calls below all read prefs
        // after it.
        service.dataService.importSettings(path);
        // 音效：清理缓存.
        if (service.dataService.getDataManager() != null) {
            // The theme cache is cleared only when the imported path does not hold the current theme
            // id. Otherwise the cache survives the config change. isUpdating clears it on every call.
            String themeId = service.prefs.getThemeId();
            // Example: themeId "t1" and path "dir/t1.cfg" gives indexOf 4, so the cache is kept;
            // themeId "t2" with that path gives -1 and clears it. A null themeId always clears,
            // and path must be non-null whenever themeId is set.
            if (themeId == null || path.indexOf(themeId) == -1) {
                ((SkinLoader) service.dataService.getDataManager()).clear();
            }
        }
        // The same six engine updates as isUpdating, in the same order, fed from prefs after the
        // import.
        service.ime.setLevelA(service.prefs.getFuzzyRule());
        service.ime.onFlagChange(service.prefs.isGestureSetting());
        service.ime.setFlagA(service.prefs.isTraditionalChinese());
        service.ime.setLevelC(service.prefs.getShuangpin());
        service.ime.setFlagD(service.prefs.isCorrection());
        service.ime.setFlagC(service.prefs.isMixInputEnable());
        // Same broadcast as isUpdating, sent only after the engine has been updated.
        final Intent broadcast = new Intent("action_recover_all");
        service.sendBroadcast(broadcast);
    }

    @Override
    public final void addDataListener(SkinOperationListener listener) {
        if (listener != null) {
            // Null listeners are ignored. The list lives on the service, so registrations are
            // shared with anything else using the same service.
            service.skinListeners.register(listener);
        }
    }

    @Override
    public final void removeDataListener(SkinOperationListener listener) {
        if (listener != null) {
            // A null listener is skipped, mirroring addDataListener.
            service.skinListeners.unregister(listener);
        }
    }

    @Override
    public final void applyOptions(String plugin, String option, boolean downValue, boolean needUpd) {
        // Each call builds a new StatusBroadcaster bound to the service; the theme request's
        // outcome is reported through it rather than returned.
        service.dataService.getDataManager().requestEnableTheme(plugin, option, downValue, needUpd, new StatusBroadcaster(service, (byte) 0));
    }

    @Override
    public final void loadResource(String name) {
        // A fresh StatusBroadcaster is created for this check, as in applyOptions and setSelected.
        service.dataService.getDataManager().checkFile(name, new StatusBroadcaster(service, (byte) 0));
    }

    @Override
    public final void setSelected(int index) {
        // The keyboard switch reports through its own new StatusBroadcaster; nothing is returned
        // to the caller.
        service.dataService.getDataManager().switchKeyboard(index, new StatusBroadcaster(service, (byte) 0));
    }

    @Override
    public final void registerNotifier(EmojiOperationListener listener) {
        if (listener != null) {
            // Null listeners are ignored; the emoji listener list is kept on the service.
            service.emojiListeners.register(listener);
        }
    }

    @Override
    public final void unregisterNotifier(EmojiOperationListener listener) {
        if (listener != null) {
            service.emojiListeners.unregister(listener);
        }
    }

    @Override
    public final void commit() {
        // The callback is created once and cached on the service, so repeated commits reuse the
        // same broadcaster instance.
        if (service.emojiCallback == null) {
            service.emojiCallback = new EmojiConfigBroadcaster(service, (byte) 0);
        }
        EmojiManager emojiManager = service.dataService.getEmojiManager();
        if (emojiManager != null) {
            // The whole load is skipped when there is no emoji manager. The group argument is null
            // and the other two are fixed; any value loadEmojiGroup returns is ignored, and
            // results travel through the cached callback.
            emojiManager.loadEmojiGroup(null, service.emojiCallback, 2, false);
        }
    }

    @Override
    public final void setEmojiConfigs(List<EmojiConfigItem> list) {
        // The list is cast to a raw ArrayList, so callers must pass an ArrayList or the cast
        // throws ClassCastException.
        service.dataService.getEmojiManager().replaceEmojis((ArrayList) list);
    }

    @Override
    public final void downloadResource(String name) {
        // The name is passed to deleteEmoji on the emoji manager; nothing is downloaded in this
        // method.
        service.dataService.getEmojiManager().deleteEmoji(name);
    }

    @Override
    public final void removeNames(List<String> names) {
        // The names are handed to setEmojiNames as given.
        service.dataService.getEmojiManager().setEmojiNames(names);
    }

    @Override
    public final boolean isBusy() {
        CustomCandService customCandService = service.dataService.getCustomCandService();
        // false when there is no custom-candidate service; otherwise its isReady answer.
        return customCandService != null ? customCandService.isReady() : false;
    }

    @Override
    public final void reset() {
        CustomCandService customCandService = service.dataService.getCustomCandService();
        if (customCandService != null) {
            // With a service, the outcome arrives later through a CustomCandEnabledCallback that
            // holds this object. Without one, listeners are told at once with a null result and
            // true.
            customCandService.setCallback(new CustomCandEnabledCallback(this));
        } else {
            service.notifyCustomCandStateChanged(null, true);
        }
    }

    @Override
    public final void addListener(CustomCandFinishListener iNotifier) {
        if (iNotifier != null) {
            // Null listeners are ignored; the list is shared on the service.
            service.customCandListeners.register(iNotifier);
        }
    }

    @Override
    public final void removeListener(CustomCandFinishListener iNotifier) {
        if (iNotifier != null) {
            service.customCandListeners.unregister(iNotifier);
        }
    }

    @Override
    public final boolean saveCustomCand(CustomCandData data) {
        boolean result = false;
        CustomCandService customCandService = service.dataService.getCustomCandService();
        if (customCandService != null) {
            // Returns saveData's result. With no service, listeners are told at once with null and
            // false, and the method returns the initial false.
            result = customCandService.saveData(data, new CustomCandDisabledCallback(this));
        } else {
            service.notifyCustomCandStateChanged(null, false);
        }
        return result;
    }

    @Override
    public final float getSpeed() {
        // 1.0F is returned when no custom-candidate service exists; otherwise the value is the
        // baseScale of getConfig(false).
        float speed = 1.0F;
        CustomCandService customCandService = service.dataService.getCustomCandService();
        if (customCandService != null) {
            speed = customCandService.getConfig(false).baseScale;
        }
        return speed;
    }

    @Override
    public final void registerUpdateListener(RemoteUpgradeListener listener) {
        if (listener != null) {
            // Null listeners are ignored; upgrade listeners are kept on the service.
            service.upgradeListeners.register(listener);
        }
    }

    @Override
    public final void unregisterUpdateListener(RemoteUpgradeListener listener) {
        if (listener != null) {
            service.upgradeListeners.unregister(listener);
        }
    }

    @Override
    public final int getIndexOf(String id) {
        IUpgradePlugin upgradePlugin = findUpgradePlugin(id);
        // When the id resolves to no plugin, 1 is returned in place of an install state; otherwise
        // the plugin reports its state using the application context.
        return upgradePlugin == null ? 1 : upgradePlugin.getApkInstallState(service.getApplicationContext());
    }

    @Override
    public final void installResource(String id) {
        IUpgradePlugin upgradePlugin = findUpgradePlugin(id);
        if (upgradePlugin != null) {
            // The check is posted as an UpgradeCheckRunnable to the service's handler and runs
            // later on that handler's thread. Nothing is posted when the id resolves to no plugin.
            service.handler.post(new UpgradeCheckRunnable(service, upgradePlugin));
        }
    }

    @Override
    public final void deleteResource(String id) {
        IUpgradePlugin upgradePlugin = findUpgradePlugin(id);
        if (upgradePlugin != null) {
            // Unlike installResource, startUpgrade is called directly on the caller's thread.
            upgradePlugin.startUpgrade();
        }
    }

    /**
     * Follows plugin service, then the wrapper for the id, then its brief, returning null at the
     * first missing link. The plugin is fetched by the brief's version and cast to IUpgradePlugin,
     * which throws ClassCastException if it is of another type.
     */
    private IUpgradePlugin findUpgradePlugin(String id) {
        IUpgradePlugin upgradePlugin = null;
        PluginService plugins = service.dataService.getPluginService();
        if (plugins != null) {
            final PluginWrapper wrapper = plugins.findPlugin(id);
            if (wrapper != null) {
                final PluginBrief brief = wrapper.getExtra();
                if (brief != null) {
                    upgradePlugin = (IUpgradePlugin) plugins.getPlugin(brief.getVersion());
                }
            }
        }
        return upgradePlugin;
    }

    @Override
    public final PluginSummary getPluginSummary(String whatev) {
        // null when there is no plugin service or no wrapper for the id.
        PluginSummary summary = null;
        PluginService plugins = service.dataService.getPluginService();
        if (plugins != null) {
            PluginWrapper wrapper = plugins.findPlugin(whatev);
            if (wrapper != null) {
                summary = wrapper.getSummary();
            }
        }
        return summary;
    }

    @Override
    public final void selectItem(String name) {
        // This local variable shadows the field, so the outer service is reached through
        // this.service in the lines below.
        PluginService service = this.service.dataService.getPluginService();
        if (service == null) {
            // Without a plugin service, listeners are told of a false install state and
            // callPluginSimple is never reached.
            this.service.notifyInstallStateChanged(false);
            return;
        }
        // The call's result comes back through an ImeStateCallback that holds this object.
        service.callPluginSimple(name, new ImeStateCallback(this));
    }

    @Override
    public final boolean deleteFiles(String[] fullFileNames) {
        // Returns the speech engine's addUserWords result for the given names; this method removes
        // nothing itself.
        return service.speech.addUserWords(fullFileNames);
    }

    @Override
    public final boolean isNetworkAvailable() {
        // Reports speech.isBusy(); no network check is made in this method.
        return service.speech.isBusy();
    }

    @Override
    public final int getStatus(String sUrl) {
        // The URL goes to the static removeDictFile and its integer result is returned as is.
        return SpeechDictUtils.removeDictFile(sUrl);
    }

    @Override
    public final int getCount() {
        // The result comes from getInitResult, using the application context and the speech
        // engine.
        return SpeechDictUtils.getInitResult(service.getApplicationContext(), service.speech);
    }

    @Override
    public final void registerSpeechCallback(IAitalkSetListener callback) {
        if (callback != null) {
            // Null callbacks are ignored; speech listeners are kept on the service.
            service.speechListeners.register(callback);
        }
    }

    @Override
    public final void unregisterSpeechCallback(IAitalkSetListener callback) {
        if (callback != null) {
            service.speechListeners.unregister(callback);
        }
    }

    @Override
    public final boolean isReady() {
        // Answered by the static hasDictFiles alone; the service is not consulted.
        return SpeechDictUtils.hasDictFiles();
    }

    @Override
    public final boolean hasUpdates() {
        // Each call passes a new SpeechEventBroadcaster, as removeFiles and start also do, so
        // events from separate calls go through separate broadcasters bound to the same service.
        return SpeechDictUtils.stopAndCleanup(service.getApplicationContext(), service.speech, new SpeechEventBroadcaster(service, (byte) 0));
    }

    @Override
    public final boolean needsUpdate() {
        // Reports whether SpeechDictUtils considers the speech engine loaded.
        return SpeechDictUtils.isLoaded(service.speech);
    }

    @Override
    public final void removeFiles(String[] names) {
        // Loading reports progress through a new SpeechEventBroadcaster rather than a return
        // value.
        SpeechDictUtils.loadDictFiles(service.speech, names, new SpeechEventBroadcaster(service, (byte) 0));
    }

    /** Destroys the offline speech engine that start() bound. */
    @Override
    public final void stop() {
        service.speech.init();
    }

    @Override
    public final void start() {
        // Attaches a new SpeechEventBroadcaster to the speech engine; each call adds another one.
        SpeechDictUtils.addListener(service.speech, new SpeechEventBroadcaster(service, (byte) 0));
    }

    @Override
    public final void setFeatureEnabled(boolean newState) {
        ContactSyncManager contact = service.dataService.getContactSyncManager();
        if (contact != null) {
            // No-op when there is no contact manager; the flag is passed through unchanged.
            contact.notifyEmptyState(newState);
        }
    }

    @Override
    public final void enableFiles(String[] contacts, boolean needUpd) {
        ContactSyncManager contact = service.dataService.getContactSyncManager();
        if (contact != null) {
            // Does nothing when the contact manager is missing; otherwise the array and flag are
            // passed on unchanged.
            contact.saveContactArray(contacts, needUpd);
        }
    }

    @Override
    public final List<String> getNames() {
        final PhraseStore store = service.dataService.getPhraseStore();
        if (store == null) {
            return null;
        }
        // Reads with the key 3, the same key deleteItem writes with; null when there is no phrase
        // store.
        return store.getPhrases(3);
    }

    @Override
    public final void deleteItem(String name) {
        final PhraseStore store = service.dataService.getPhraseStore();
        if (store != null) {
            // Writes name through setPhrase under the key 3 that getNames reads; skipped when
            // there is no phrase store.
            store.setPhrase(3, name);
        }
    }

    @Override
    public final void applyConfig(String value, String newPwd, String oldPwd) {
        final DataService data = service.dataService.getDataService();
        if (data != null) {
            // The three strings are passed to onDataChanged in the same order they arrive; nothing
            // happens without a data service.
            data.onDataChanged(value, newPwd, oldPwd);
        }
    }

    @Override
    public final void release() {
        final DataService data = service.dataService.getDataService();
        if (data != null) {
            // Skipped when the data manager returns no data service.
            data.release();
        }
    }

    @Override
    public final boolean isDownloaded(String status) {
        // Returns the emoji manager's isDownloaded answer for the given string.
        return service.dataService.getEmojiManager().isDownloaded(status);
    }

    @Override
    public final boolean isLoaded(String flag) {
        // The string is checked with hasEmoji on the emoji manager.
        return service.dataService.getEmojiManager().hasEmoji(flag);
    }

    @Override
    public final boolean isAvailable(String name) {
        // Returns the plugin service's installed state for the name.
        return service.dataService.getPluginService().isInstalled(name);
    }

    @Override
    public final boolean isSupported(String name) {
        final PluginWrapper wrapper = service.dataService.getPluginService().findPlugin(name);
        // A plugin that is not found reports false; otherwise its summary's isSpecialEnabled
        // decides.
        return (wrapper == null) ? false : wrapper.getSummary().isSpecialEnabled();
    }

    @Override
    public final boolean isInitialized() {
        // Returns the engine's isBusy state.
        return service.ime.isBusy();
    }

    @Override
    public final boolean checkValue(String status, int flag) {
        // Returns the engine's checkWordAt result for the string and flag.
        return service.ime.checkWordAt(status, flag);
    }

    @Override
    public final void refresh() {
        // Resumes speech only when the engine exists; a null speech makes this a no-op.
        if (service.speech != null) {
            service.speech.resume();
        }
    }

    @Override
    public final void setSoundEggs(List<SoundEggItem> list) {
        // Skipped when dataService is null; getSoundEggs returns null in the same case.
        if (service.dataService != null) {
            service.dataService.getDataManager().setSoundEggs(list);
        }
    }

    @Override
    public final List<SoundEggItem> getSoundEggs() {
        if (service.dataService != null) {
            // The list comes straight from the data manager; null only when dataService itself is
            // null.
            return service.dataService.getDataManager().getSoundEggs();
        }
        return null;
    }

    @Override
    public final RemoteUserPhrase getCurrentConfig() {
        // Created on the first call from the resource callback manager and cached on the service;
        // later calls return the same stub until sync drops it.
        if (service.remoteCallbackStub == null) {
            service.remoteCallbackStub = new RemoteCallbackStub(service.dataService.getResourceCallbackManager());
        }
        return service.remoteCallbackStub;
    }

    @Override
    public final void sync() {
        // Resets the cached stub and clears the field, so the next getCurrentConfig builds a fresh
        // one. When nothing is cached, this does nothing.
        if (service.remoteCallbackStub != null) {
            service.remoteCallbackStub.reset();
            service.remoteCallbackStub = null;
        }
    }
}
