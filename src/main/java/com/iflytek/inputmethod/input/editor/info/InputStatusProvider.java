package com.iflytek.inputmethod.input.editor.info;

import android.graphics.Rect;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

import java.util.Collection;

/**
 * Implementation of the StatusInfo interface.
 */
public final class InputStatusProvider implements StatusInfo {

    /**
     * connectionProvider, settings, assistInfo and candidateView are used without null checks and
     * must be non-null. dictManager, statusProvider and smartState are checked in most getters,
     * but getSkinId still requires dictManager.
     */
    private ImeCallback connectionProvider;
    private ExternalAssistManager statusProvider;
    private PreferenceSettings settings;
    private InnerPreferences smartState;
    private SmartEngineProxy dictManager;
    private InputController assistInfo;
    private CandidateHost candidateView;
    /**
     * Created on the first getLocale call that finds a connection, then reused for every later
     * call.
     */
    private ExtractedTextRequest extractedTextRequest;
    private String cachedPackageName;

    /**
     * @param connectionProvider ImeCallback instance.
     * @param statusProvider ExternalAssistManager instance.
     * @param settings PreferenceSettings instance.
     * @param smartState InnerPreferences instance.
     * @param dictManager SmartEngineProxy instance.
     * @param assistInfo InputController instance.
     * @param candidateView CandidateHost instance.
     */
    public InputStatusProvider(ImeCallback connectionProvider,
                               ExternalAssistManager statusProvider,
                               PreferenceSettings settings,
                               InnerPreferences smartState,
                               SmartEngineProxy dictManager,
                               InputController assistInfo,
                               CandidateHost candidateView) {
        this.connectionProvider = connectionProvider;
        this.statusProvider = statusProvider;
        this.settings = settings;
        this.smartState = smartState;
        this.dictManager = dictManager;
        this.assistInfo = assistInfo;
        this.candidateView = candidateView;
    }

    /**
     * Get the length of the text before the cursor (at most 1000 chars), or -1 without a connection.
     */
    @Override
    public final int getWidth() {
        InputConnection inputConnection = connectionProvider.getInputConnection();
        if (inputConnection != null) {
            // Flags 0 request plain text without styling. The connection may return fewer chars or
            // null, so the result ranges from -1 to 1000.
            CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(1000, 0);
            if (textBeforeCursor != null) {
                return textBeforeCursor.length();
            }
        }

        return -1;
    }

    /**
     * Get the current input type.
     */
    @Override
    public final int getHeight() {
        final boolean editable = assistInfo.isComposing();
        // The stored input type is reported only when not editable. Any editable state reports the
        // fixed value below.
        if (!editable) {
            return settings.getInputDisplayStyle();
        } else {
            // TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_WORDS
            return 8193;
        }
    }

    /**
     * Get the current orientation of keyboard view.
     */
    @Override
    public final int getOrientation() {
        return connectionProvider.getContext().getResources().getConfiguration().orientation;
    }

    /**
     * Not available, always null.
     */
    @Override
    public final String getVersionName() {
        return null;
    }

    /**
     * Get the density of the device's screen.
     */
    @Override
    public final int getDensity() {
        return connectionProvider.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Get whether the theme is enabled.
     */
    @Override
    public final int getTheme() {
        return settings.isNightMode() ? 1 : 0;
    }

    /**
     * Get the skin id from the decoder.
     */
    @Override
    public final int getSkinId() {
        return this.dictManager.getState();
    }

    /**
     * Get the font size.
     */
    @Override
    public final int getFontSize() {
        return settings.getCandidateTextSizeRatio();
    }

    /**
     * Get the keyboard scale multiplied by 1000.
     */
    @Override
    public final int getKeyboardHeight() {
        // The cast truncates toward zero: a scale of 1.25 gives 1250, and 0.9999 gives 999.
        float keyboardHeight = 1000 * (settings.getKeyboardHeightModifyRatio() * 3f / 100f + 1f);
        return (int) keyboardHeight;
    }

    /**
     * Get the whole text of the current editor, or null.
     */
    @Override
    public final String getLocale() {
        String strOut = null;
        InputConnection ic = this.connectionProvider.getInputConnection();
        if (ic != null) {
            if (this.extractedTextRequest == null) {
                this.extractedTextRequest = new ExtractedTextRequest();
            }
            // Flags 0 ask for a one-off snapshot without monitoring later changes. Either the
            // result or its text may be null, and then null is returned.
            ExtractedText extractedText = ic.getExtractedText(this.extractedTextRequest, 0);
            if ((extractedText != null) && (extractedText.text != null)) {
                strOut = extractedText.text.toString();
            }
        }
        return strOut;
    }

    /**
     * Get flag 16 of the input controller.
     */
    @Override
    public final int getUserLevel() {
        return assistInfo.getModeValue(16);
    }

    /**
     * Get current display size on the screen.
     */
    @Override
    public final Rect getWindowBounds() {
        return candidateView.getBounds();
    }

    /**
     * Get the summed word count of all class dictionaries.
     */
    @Override
    public final int getRetryCount() {
        int result = 0;
        // A null engine, a null collection or an empty collection all give 0.
        if (null != this.dictManager) {
            Collection<ClassDictInfo> rWordsStatInfos = this.dictManager.listClasses();
            if (rWordsStatInfos != null) {
                for (ClassDictInfo it : rWordsStatInfos) {
                    result += it.getWordCount();
                }
            }
        }
        return result;
    }

    /**
     * Get device's model.
     */
    @Override
    public final String getDeviceModel() {
        String model = null;
        // Null when either the assist manager or its device callback is missing.
        if (null != this.statusProvider) {
            DeviceInfoProvider deviceInfo = this.statusProvider.getCallback();
            if(null != deviceInfo){
                model = deviceInfo.getDeviceModel();
            }
        }
        return model;
    }

    /**
     * Get the platform: 1 on a tablet, 0 otherwise.
     */
    @Override
    public final int getPlatform() {
        return assistInfo.isComposing() ? 1 : 0;
    }

    /**
     * Get the dictionary name from the engine, cached after the first call.
     */
    @Override
    public final String getOsVersion() {
        String osVersion = null;
        // Only a non-null name is cached, so a null result is fetched again on the next call. A
        // cached name is never refreshed for the life of this object.
        if (null != this.cachedPackageName) {
            osVersion = this.cachedPackageName;
        } else if (null != this.dictManager) {
            this.cachedPackageName = this.dictManager.getDictName();
            osVersion = this.cachedPackageName;
        }
        return osVersion;
    }

    /**
     * Get the app version code, 0 without an engine.
     */
    @Override
    public final int getAppVersionCode() {
        int appCode = 0;
        // The version code comes from settings, yet it is reported only when the engine is
        // present. Without the engine the result is 0.
        if (null != this.dictManager) {
            appCode = this.settings.getLastVersion();
        }
        return appCode;
    }

    /**
     * Get whether the user login setting is on.
     */
    @Override
    public final boolean isOnline() {
        // False when the preferences object is null.
        return (smartState != null && smartState.isSettingUserLogin());
    }
}
