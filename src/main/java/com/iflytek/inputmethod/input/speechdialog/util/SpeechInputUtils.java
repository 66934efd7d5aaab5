/*
 * Static helpers for the speech input path, holding no state of their own. They cover
 * language-code checks, punctuation and cursor checks, editor text extraction, language names,
 * placement of the reference popup, the feedback launch and a background send of user data to the
 * engine. Each helper takes the settings, callbacks or hosts it needs as arguments. Order matters
 * where a helper starts work: sendFeedback releases the engine first, and sendMscData only queues
 * a task.
 */
package com.iflytek.inputmethod.input.speechdialog.util;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.lib.speech.msc.impl.UserDataType;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.feedback.FeedbackUtils;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.mode.ModeChecks;
import com.iflytek.inputmethod.input.speechdialog.reference.ReferencePopup;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngine;
import com.iflytek.inputmethod.service.speech.engine.model.NameValue;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class SpeechInputUtils {
    public static boolean isChineseOrEnglish(int languageCode) {
        // Codes 0 and 2 are the ones getSpeechLanguageName maps to the chinese and english
        // strings; every other code returns false.
        return (languageCode == 0 || languageCode == 2);
    }

    /**
     * Returns text unchanged unless traditional Chinese is on, in which case the IME callback
     * converts it.
     */
    public static String convertIfNeeded(PreferenceSettings prefs,
            ImeCallback callback, String text) {
        if (prefs.isTraditionalChinese() == true) {
            text = callback.getStringFromIme(text);
        }
        return text;
    }

    /**
     * True if any character from the class appears anywhere in text, e.g. "ok," matches on the
     * comma. The other symbols count only as the whole text, so " " alone is true but "a " is
     * false.
     */
    public static boolean isPunctuation(CharSequence text) {
        // Full-width comma, full stop, question mark and colon sit in the class beside their ASCII
        // forms. The full-width exclamation mark is not in the class, so it is matched below only
        // as a whole string.
        String regex = "[，,。\\.？\\?\\!\\\\:'\t\"：@#_\\(\\)\n\\-]";
        return Pattern.compile(regex).matcher(text).find() == true
                || text.equals(" ") == true || text.equals("、") == true || text.equals("…") == true || text.equals("“") == true || text.equals("”") == true || text.equals("！") == true ? true : false;
    }

    /**
     * Returns the whole extracted editor text, or null when the callback, its connection or the
     * extracted text is missing. Flags 0 asks for a one-time snapshot rather than monitoring.
     */
    public static String getEditorText(ImeCallback callback) {
        String result = null;
        if (callback != null) {
            InputConnection inputConnection = callback.getInputConnection();
            ExtractedText controllers = null;
            ExtractedTextRequest request = new ExtractedTextRequest();
            if (inputConnection != null) {
                controllers = inputConnection.getExtractedText(request, 0);
            }
            if (controllers != null && controllers.text != null) {
                result = controllers.text.toString();
            }
        }
        return result;
    }

    /**
     * Returns true at once for the other and keyword data types and when cursor checking is
     * disabled. Otherwise it is true only if there is at least one character on each side of the
     * cursor. With the cursor at the start or end of the field, or with no connection, the result
     * is false.
     */
    public static boolean hasTextAroundCursor(UserDataType type,
            PreferenceSettings speechSettings, ImeCallback callback) {
        if (UserDataType.other == type) {
            return true;
        }
        if (UserDataType.keyword == type) {
            return true;
        }
        if (speechSettings.isCursorCheckDisabled()) {
            return true;
        }
        boolean result = true;
        CharSequence after = null;
        CharSequence before = null;
        InputConnection inputConnection = callback.getInputConnection();
        if (inputConnection != null) {
            // Only one character per side is requested, which is enough to tell empty from
            // non-empty.
            after = inputConnection.getTextAfterCursor(1, 0);
        }
        if (inputConnection != null) {
            before = inputConnection.getTextBeforeCursor(1, 0);
        }
        if (before == null || before.length() <= 0 || after == null || after.length() <= 0) {
            result = false;
        }
        return result;
    }

    /**
     * Code 0 counts as the default language; getSpeechLanguageName maps the same code to the
     * chinese string.
     */
    public static boolean isDefaultLanguage(PreferenceSettings settings) {
        return settings.getSpeechLanguage() == 0;
    }

    /**
     * The intent action opens the system wireless settings, launched through the dialog host
     * rather than a Context.
     */
    public static void openWirelessSettings(DialogHost dialogHost) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        dialogHost.launchActivity(intent);
    }

    /**
     * Queues MscDataSender on TaskRunner so the JSON building and the engine call happen off the
     * calling thread. The list is passed by reference, not copied.
     */
    public static void sendMscData(SpeechEngine speechEngine,
            ArrayList<NameValue> data) {
        TaskRunner.execute(new MscDataSender(speechEngine, data));
    }

    /**
     * Maps a language code to its display string. Codes 0 to 23 and 25 each have their own string;
     * 24, negative codes and codes above 25 fall to the other-language string.
     */
    public static String getSpeechLanguageName(Context context, int language) {
        String result = null;
        switch (language) {
		case 0:{
			result = context.getString(R.string.chinese_speech_language);
            break;
        }
        case 1:{
			result = context.getString(R.string.cantonese_speech_language);
            break;
        }
        case 2:{
			result = context.getString(R.string.english_speech_language);
            break;
        }
        case 3:{
			result = context.getString(R.string.sicuan_speech_language);
            break;
        }
        case 4:{
			result = context.getString(R.string.henan_speech_language);
            break;
        }
        case 5:{
			result = context.getString(R.string.dongbei_speech_language);
            break;
        }
        case 6:{
			result = context.getString(R.string.tianjin_speech_language);
            break;
        }
        case 7:{
			result = context.getString(R.string.changsha_speech_language);
            break;
        }
        case 8:{
			result = context.getString(R.string.shandong_speech_language);
            break;
        }
        case 9:{
			result = context.getString(R.string.wuhan_speech_language);
            break;
        }
        case 10:{
			result = context.getString(R.string.hefei_speech_language);
            break;
        }
        case 11:{
			result = context.getString(R.string.nanchang_speech_language);
            break;
        }
        case 12:{
			result = context.getString(R.string.minnan_speech_language);
            break;
        }
        case 13:{
			result = context.getString(R.string.shanxixian_speech_language);
            break;
        }
        case 14:{
			result = context.getString(R.string.nanjing_speech_language);
            break;
        }
        case 15:{
			result = context.getString(R.string.shanxitaiyuan_speech_language);
            break;
        }
        case 16:{
			result = context.getString(R.string.shanghai_speech_language);
            break;
        }
        case 17:{
			result = context.getString(R.string.guizhou_speech_language);
            break;
        }
        case 18:{
			result = context.getString(R.string.kejia_speech_language);
            break;
        }
        case 19:{
			result = context.getString(R.string.zh_2_en_speech_language);
            break;
        }
        case 20:{
			result = context.getString(R.string.en_2_zh_speech_language);
            break;
        }
        case 21:{
			result = context.getString(R.string.yunnan_speech_language);
            break;
        }
        case 22:{
			result = context.getString(R.string.hebei_speech_language);
            break;
        }
        case 23:{
			result = context.getString(R.string.gray_speech_language);
            break;
        }
        case 25:{
			result = context.getString(R.string.cnen_speech_language);
            break;
        }

        default:
            result = context.getString(R.string.other_speech_language);
        }
        return result;
    }

    /**
     * True when there is no candidate source or it holds zero candidates.
     */
    public static boolean isSmartSuggestionEmpty(InputViewHost inputViewHost) {
        CandidateSource candidateSource = inputViewHost.getSmartState();
        return candidateSource == null || candidateSource
                .getCandidateCount() == 0;
    }

    /**
     * Reads mode key 32 from the controller and leaves it to ModeChecks to decide whether that
     * value is a punctuation state.
     */
    public static boolean isPunctuationState(InputController controller) {
        return ModeChecks.isPunctuationState(controller
                .getModeValue(32));
    }

    /**
     * Releases the speech engine first, so it is released even if building the URL or launching
     * the page fails later. It then builds a feedback URL from the feedbackaddr setting and device
     * parameters and opens it in a titled page. Without a device-info callback, url stays null and
     * the page is still opened with it.
     */
    public static void sendFeedback(SpeechEngine speechEngine,
            Context context, int speechCount,
            AssistManager blcManager) {
        speechEngine.release();
        DeviceInfoProvider deviceInfo = blcManager.getCallback();
        String url = null;
        if (deviceInfo != null) {
            // The flag passed is 1 only when setting 110087 equals exactly 1, and 0 for any other
            // value; speechCount is passed through unchanged.
            url = FeedbackUtils.buildFeedbackUrl(
                    blcManager.getStringSetting("feedbackaddr"),
                    FeedbackUtils.buildFeedbackParams(deviceInfo,
                            blcManager.getIntSetting("110087") == 1 ? 1 : 0,
                            "voice", 1, speechCount));
        }

        String title = context.getResources().getString(R.string.setting_suggestion_feedback);
        IntentLauncher.startMmpActivityWithTitle(context, url, title);
    }

    /**
     * Shows the reference popup only when offline speech is off and the stored language is 0, and
     * returns whether it was shown. The popup carries NoOpCallback, so touching it just closes it.
     */
    public static boolean showReferenceIfNeeded(InnerPreferences imeConfig,
            PreferenceSettings speechSettings, Context context,
            InputController inputController, CandidateHost candidateHost) {
        boolean isShow = false;
        if (!imeConfig.isOfflineSpeechEnable() && speechSettings.getSpeechLanguage() == 0) {
            ReferencePopup referencePopup = new ReferencePopup(context,
                    new NoOpCallback());
            isShow = true;
            int dis = (int) context.getResources().getDimension(R.dimen.DIP_20);
            // On KitKat and later, when nothing is being composed, the popup's top edge goes at
            // the anchor's window y plus DIP_20 minus the popup height; e.g. anchor y 800, DIP_20
            // of 40 and height 300 give 540. Otherwise the popup is positioned from the bottom at
            // the host height minus DIP_20.
            if (!DeviceUtils.isPreKitKat() && !inputController.isComposing()) {
                // place the popup above the suggestion view
                View suggestionView = candidateHost.getAnchor();
                int[] location = new int[2];
                suggestionView.getLocationInWindow(location);
                candidateHost.showAtLocation(referencePopup.getPopup(),
                        Gravity.TOP | Gravity.LEFT, 0,
                        dis + location[1] - referencePopup.getContentHeight(),
                        null);
            } else {
                candidateHost.showAtLocation(referencePopup.getPopup(), Gravity.BOTTOM
                        | Gravity.LEFT, 0, candidateHost.getHeight() - dis, null);
            }
        }
        return isShow;
    }

    /**
     * True when the stored user version code is at least 1335; 1335 itself counts.
     */
    public static boolean isNewVersion(InnerPreferences imeConfig) {
        int versionCode = imeConfig.getUserVerCode();
        int minVersionCode = 1335;
        return versionCode >= minVersionCode == true ? true : false;
    }
}
