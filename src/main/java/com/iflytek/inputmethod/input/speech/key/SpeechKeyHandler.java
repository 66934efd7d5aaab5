/*
 * Turns speech-key presses into recognition sessions and writes the recognized text into the
 * focused editor. handleKey sends each key code to startListening, startRecording,
 * finishRecording, cancelRecording or an error dialog, and startRecording picks a scene from the
 * EditorInfo, chooses online or offline recording and resets per-session state. The engine
 * callbacks (onResult, onPartialResult, onResults, onEngineEvent, onError, onProgress) go through
 * handleResult, processText and commitText, which reshape the text and advance the cursor counters
 * speechCursor, selBeforeSpeech and selAfterSpeech. When matching is enabled,
 * handleSpeechTextMatch uses those counters and the stored results to offer alternative words for
 * the group under the cursor. showError turns an error code into errorType, which the error key
 * later reads to choose its dialog.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.iflytek.aitalk.AitalkResult;
import com.iflytek.aitalk.Slot;
import com.iflytek.common.lib.permission.PermissionManager;
import com.iflytek.common.lib.permission.PermissionManagerProvider;
import com.iflytek.common.lib.permission.model.PermissionEntry;
import com.iflytek.common.lib.speech.msc.impl.UserDataType;
import com.iflytek.common.lib.widget.speech.SpeechStateProvider;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.OperatorType;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.device.TelephonyInfo;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.selection.BaseEditActions;
import com.iflytek.inputmethod.input.speechdialog.util.SpeechDialogs;
import com.iflytek.inputmethod.input.speechdialog.util.SpeechInputUtils;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.inputmode.impl.InputModeRange;
import com.iflytek.inputmethod.inputmode.impl.InputModeType;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.service.speech.SpeechService;
import com.iflytek.inputmethod.service.speech.asr.SpeechDataHttpProcessor;
import com.iflytek.inputmethod.service.speech.asr.SpeechDataListener;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngineListener;
import com.iflytek.inputmethod.service.speech.engine.listener.RecognizeCallback;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngine;
import com.iflytek.inputmethod.service.speech.engine.model.Lexicon;
import com.iflytek.inputmethod.service.speech.engine.model.LexiconEntry;
import com.iflytek.inputmethod.service.speech.engine.model.NameValue;
import com.iflytek.inputmethod.service.speech.engine.model.RecognitionResult;
import com.iflytek.inputmethod.service.speech.engine.model.WordGroup;
import com.iflytek.inputmethod.service.speech.engine.model.WordItem;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.util.BackgroundMusicControllUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the speech-state provider for the candidate view, as both dialog listeners for its own
 * error dialogs, and as engine listener and recognition callback, so every engine event for a
 * session lands in one of the methods below.
 */
public final class SpeechKeyHandler
        implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, SpeechStateProvider, SpeechDataListener, RecognizeCallback, SpeechEngineListener {
    /**
     * Starts at -9, which no case in the error-key switch matches, so that key only cancels
     * recording until showError has stored a real error type.
     */
    private int errorType = -9;
    /**
     * Set by startRecording: 0 by default, 1 or 2 on the offline branches, 4 for the "gray" scene.
     * It drives the tips, the separator and period choice in processText, and setAudioSourceMode.
     */
    private int recordState;
    /**
     * Set by onRecordStop and cleared by startRecording; while it is true, isLanguageShown hides
     * the language label.
     */
    private boolean waitingResult;
    private int dialogType;
    private int errorCode;
    private String tipMessage;
    /**
     * -1 while waiting or before speech starts, 0 for the recording tip, otherwise the last level
     * passed to onVolumeChanged. finishRecording(true) only acts while this is 0 or more.
     */
    private int tipStateCode;
    /**
     * Tracked cursor offset for the current session. processText moves it by the length of each
     * piece it returns and handleSpeechTextMatch resets it to the new selection start.
     */
    private int speechCursor;
    /**
     * Offset where this session's speech text begins; handleSpeechTextMatch measures cursor
     * positions inside the speech text from here.
     */
    private int selBeforeSpeech;
    /**
     * Offset just past the last speech text, kept equal to speechCursor after each processText
     * call; a selection change that lands anywhere else drops the match state.
     */
    private int selAfterSpeech;
    private int selTextLen;
    private boolean matchEnabled;
    /**
     * Becomes true once a type 5 result arrives while matching is on. After that, cursor moves are
     * checked against stored results instead of resetting the match state.
     */
    private boolean needSpeechTextMatch;
    private boolean candidateListShown;
    /**
     * Concatenation of all text committed while matching is on; setCandidateList replaces it with
     * the selected word.
     */
    private String committedText;
    /**
     * Same running text as committedText, cleared when handleSpeechTextMatch folds the length
     * difference between the two into its counters.
     */
    private String lastSpeechText;
    private boolean moveCursorFlag;
    /**
     * Start offset of the word selected for alternatives, or -1 after resetState.
     */
    private int selCursorPos;
    private boolean cursorUpdateBySelCursor;
    private boolean cursorUpdateByCommit;
    private boolean selState;
    private int speechTextLen;
    /**
     * Every result received during a session with matching on, in arrival order;
     * handleSpeechTextMatch walks them to map a cursor offset to a word group.
     */
    private ArrayList<RecognitionResult> resultItems;
    /**
     * Word group under the cursor that has more than one item, or null; setCandidateList reads its
     * items.
     */
    private WordGroup multiCandidate;
    private boolean volumeAdjusted = false;
    private int savedVolume;
    private boolean textFieldChecked;
    private boolean spaceAfterCursor;
    /**
     * Only ever incremented, so the language-failure toast in canStartSpeech appears once for the
     * lifetime of this handler.
     */
    private int noLanguageToastCount;
    private SpeechDataHttpProcessor digitMatcher;
    PermissionManager permissionManager;
    boolean permissionGranted = false;
    boolean permissionNeedSettings = false;
    /**
     * In SMS mode, collects text committed with isFinal true; the next non-final commit passes its
     * length to the view and then clears it.
     */
    private String pendingPrefix;
    private boolean sendSmsMode;
    /**
     * Set by finishRecording; showError combines it with textFieldChecked to pick panel state 3.
     */
    private boolean restartFlag;
    /**
     * Set by the -1316 key and cleared by stopSpeech. While it is true, startRecording skips the
     * language toast.
     */
    boolean userCancelled = false;
    /**
     * Result of the latest canStartSpeech call. startRecording reads it to decide whether an
     * offline recordState may be used.
     */
    private boolean offlineFlag;
    /**
     * Caps the reference tip after network errors at three successful shows.
     */
    private int networkRetryCount;
    /**
     * In the gray scene, these two flags record whether the normal and the gray stream have
     * finished, so that end-of-session work runs only once both are done.
     */
    private boolean grayNormalDone;
    private boolean grayMatchDone;
    /**
     * Text of the normal stream and of the gray stream in the gray scene; commitText rebuilds the
     * whole two-line block from both on every piece.
     */
    private StringBuilder normalTextBuilder;
    private StringBuilder grayTextBuilder;
    /**
     * Recognition scene chosen in startRecording from the editor's input type; defaults to other
     * before the first session.
     */
    private UserDataType speechScene = UserDataType.other;
    Context appContext;
    AssistManager imeConfig;
    InnerPreferences settingsStore;
    PreferenceSettings speechSettings;
    SpeechEngine speechEngine;
    /**
     * Editor text snapshot taken when a session ends, then refreshed on each selection change;
     * compared with pendingText to detect an editor cleared after speech.
     */
    private String previousText;
    /**
     * Editor text at the end of the last session in the default language; it stays set until the
     * editor is cleared or the language check fails.
     */
    private String pendingText;
    DialogHost toaster;
    private CandidateHost candidateView;
    private AudioManager audioManager;
    private SpeechDialogs languageDialogHelper;
    private ImeCallback inputView;
    private InputViewHost speechViewHolder;
    private InputController inputModeController;
    private BaseEditActions cursorHelper;
    private LazyLogForwarder listener;

    /**
     * Registers this handler as the engine listener at construction, and takes both settings
     * objects from speechViewHolder, so all three collaborators must be ready before this runs.
     */
    public SpeechKeyHandler(ImeCallback inputView, DialogHost toaster, CandidateHost candidateView, SpeechService speechService,
                            InputViewHost speechViewHolder, InputController inputModeController, BaseEditActions cursorHelper,
                            LazyLogForwarder listener, ExternalAssistManager assistManager) {
        this.inputView = inputView;
        this.appContext = inputView.getContext();
        this.toaster = toaster;
        this.imeConfig = assistManager;
        this.languageDialogHelper = new SpeechDialogs(this.appContext, toaster);
        this.candidateView = candidateView;
        this.speechEngine = speechService;
        this.speechEngine.setListener(this);
        this.speechViewHolder = speechViewHolder;
        this.speechSettings = speechViewHolder.getSettings();
        this.settingsStore = speechViewHolder.getAppearance();
        this.inputModeController = inputModeController;
        this.cursorHelper = cursorHelper;
        this.listener = listener;
    }

    public final void setListener(LazyLogForwarder listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isLanguageShown() {
        // The label shows only for the states SpeechInputUtils accepts, and is hidden once
        // recording has stopped and a result is awaited.
        return SpeechInputUtils.isChineseOrEnglish(this.recordState) && !this.waitingResult;
    }

    @Override
    public final String getLanguageName() {
        int state = this.recordState;
        PreferenceSettings settings = this.speechSettings;
        Context context = this.appContext;
        if (SpeechInputUtils.isChineseOrEnglish(state)) {
            return SpeechInputUtils.getSpeechLanguageName(context, settings.getSpeechLanguage());
        } else {
            return "";
        }
    }

    @Override
    public final String getTipMessage() {
        return this.tipMessage;
    }

    @Override
    public final int getTipState() {
        return this.tipStateCode;
    }

    /**
     * Sets tip state 0, picks the Chinese-specific recording text only when a non-default language
     * is set and recordState is 1, then pushes value 128 to the candidate view.
     */
    private void showRecordingTip() {
        this.tipStateCode = 0;
        if (this.speechSettings.getSpeechLanguage() != 0 && this.recordState == 1) {
            this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_recording_chinese);
        } else {
            this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_recording);
        }
        this.candidateView.onValue(128, null);
    }

    private void showWaitingTip() {
        this.tipStateCode = -1;
        if (this.recordState == 1) {
            this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_waiting_aitalk_result);
        } else {
            this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_waiting_result);
        }
    }

    /**
     * Returns false only for key codes outside the switch; every listed code counts as handled
     * even when its branch does nothing because of the mode checks.
     */
    public final boolean handleKey(int keyCode) {
        boolean handled = true;
        if (DebugLog.isEnabled()) {
            DebugLog.log("SpeechKeyHandler", "keyCode = " + keyCode);
        }

        switch (keyCode) {
            // canStartSpeech returns true when it has already taken the offline path, by starting
            // recording or showing the update dialog itself, so startRecording here runs only for
            // the online path. Setting userCancelled first suppresses the language toast for this
            // session.
            case -1316:
                this.userCancelled = true;
                if (!this.inputModeController.isSymbolMode() && !this.canStartSpeech()) {
                    this.startRecording();
                }
                break;
            case -1116:
                this.startListening();
                break;
            case -1114:
                SpeechInputUtils.sendFeedback(this.speechEngine, this.appContext, this.errorCode, this.imeConfig);
                break;
            case -1113:
                SpeechInputUtils.openWirelessSettings(this.toaster);
                break;
            case -1112:
                // Only in symbol mode: asks the engine to listen, shows the waiting tip, and moves
                // the panel to its waiting state through whichever of the two controller calls
                // fits the word-complete state.
                if (this.inputModeController.isSymbolMode()) {
                    this.speechEngine.startListening();
                    this.showWaitingTip();
                    if (this.inputModeController.isWordComplete()) {
                        this.inputModeController.setInputStyleEnabled((byte) 2, false);
                    } else {
                        this.inputModeController.setCursor(4096, 1);
                        this.inputModeController.isEditing();
                    }

                    this.speechViewHolder.setCandidates(this);
                }
                break;
            case -1111:
                this.startRecording();
                break;
            default:
                handled = false;
                break;
            case -1095:
                this.showLanguageDialog();
                break;
            // Chooses an error dialog from the errorType that the last showError stored; each
            // branch records dialogType first so that onClick knows which settings screen belongs
            // to the positive button.
            case -1068:
                String networkType;
                switch (this.errorType) {
                    case -8:
                        this.dialogType = 9;
                        this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                        break;
                    case -7:
                        this.dialogType = 8;
                        this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                        break;
                    case -6:
                        // When setting "110049" is 1, a recording-creation error starts the
                        // permission flow and no error dialog is shown.
                        if (this.imeConfig.getIntSetting("110049") == 1) {
                            this.requestPermission();
                            break;
                        } else {
                            this.dialogType = 3;
                            this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                        }
                        break;
                    case -5:
                        this.dialogType = 10;
                        this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                        break;
                    case -4:
                    case -3:
                        // Network type "wifi" and any type other than one containing "wap" both
                        // give dialog 1; only a name containing "wap" gives dialog 2.
                        networkType = NetworkUtils.getNetworkTypeName(this.appContext, true);
                        if (networkType.equals("wifi")) {
                            this.dialogType = 1;
                            this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                        } else if (networkType.contains("wap")) {
                            this.dialogType = 2;
                            this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                        } else {
                            this.dialogType = 1;
                            this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                        }
                        break;
                    case -2:
                    case -1:
                        // Airplane mode gets its own dialog (4). Otherwise the SIM operator code
                        // decides between dialog 5 and dialog 7.
                        if (NetworkUtils.isAirplaneModeOn(this.appContext)) {
                            this.dialogType = 4;
                            this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                        } else {
                            Context context = this.appContext;
                            String mcc = null;
                            String simOperator = TelephonyInfo.getSimOperator(context);
                            // The first three characters of a SIM operator code of at least five
                            // characters are the MCC and the next two the MNC. For "46001", mcc is
                            // "460" and the MNC is "01".
                            if (simOperator != null && simOperator.length() >= 5) {
                                mcc = simOperator.substring(0, 3);
                            }

                            // Classify the SIM operator from its MCC/MNC code
                            int operatorType;
                            // Only MCC "460" is split further. MNC "00", "02" or "07", "01", and
                            // "03" or "05" each give one known operator type, an empty MNC gives
                            // UNKNOWN, and everything else, including any other MCC, gives OTHER.
                            if (mcc != null && mcc.equals("460")) {
                                simOperator = TelephonyInfo.getSimOperator(context);
                                String mnc = null;
                                if (simOperator != null && simOperator.length() >= 5) {
                                    mnc = simOperator.substring(3, 5);
                                }

                                if (TextUtils.isEmpty(mnc)) {
                                    operatorType = OperatorType.UNKNOWN;
                                } else if (!mnc.equals("00") && !mnc.equals("02") && !mnc.equals("07")) {
                                    if (mnc.equals("01")) {
                                        operatorType = OperatorType.CHINA_UNICOM;
                                    } else if (!mnc.equals("03") && !mnc.equals("05")) {
                                        operatorType = OperatorType.OTHER;
                                    } else {
                                        operatorType = OperatorType.CHINA_TELECOM;
                                    }
                                } else {
                                    operatorType = OperatorType.CHINA_MOBILE;
                                }
                            } else {
                                operatorType = OperatorType.OTHER;
                            }

                            networkType = NetworkUtils.getNetworkTypeName(this.appContext, false);
                            // Dialog 5 needs a known operator type together with network type
                            // "unknown". For "46001" with no data network that is dialog 5; for
                            // "31026" the MCC is not "460", so the type is OTHER and dialog 7 is
                            // shown.
                            if (operatorType != OperatorType.UNKNOWN && operatorType != OperatorType.OTHER && networkType.equals("unknown")) {
                                this.dialogType = 5;
                                this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                            } else {
                                this.dialogType = 7;
                                this.languageDialogHelper.showErrorDialog(this.dialogType, this.errorCode, this, this);
                            }
                        }
                        break;
                    default:
                        // Covers the initial -9 and any other stored type: no dialog, just cancel
                        // the session.
                        this.cancelRecording();
                }
                break;
            case -1066:
            // Both codes cancel and then drop all match state, so a later cursor move can't show
            // stale alternatives.
            case -1067:
                this.cancelRecording();
                this.resetState();
                break;
            case -1065:
                this.finishRecording(true);
                break;
            case -1064:
                this.startListening();
        }

        return handled;
    }

    /**
     * Cancels any running session first, because choosing a language changes the settings that
     * startRecording reads.
     */
    private void showLanguageDialog() {
        this.cancelRecording();
        Context context = this.appContext;
        String[] entryValues = context.getResources().getStringArray(R.array.setting_speech_language_entry_values);
        String[] entries = context.getResources().getStringArray(R.array.setting_speech_language_entries);
        int index;
        // Setting "110080" defaults to 1. Any other value removes the entries whose values are
        // "19" or "20" from both arrays, keeping each entry paired with its value.
        if (this.imeConfig.getIntSettingOr("110080", 1) != 1) {
            // Drop the translation languages when they are switched off
            ArrayList valueList = new ArrayList();
            ArrayList entryList = new ArrayList();

            for (index = 0; index < entryValues.length; ++index) {
                if (entryValues[index].compareTo("19") != 0 && entryValues[index].compareTo("20") != 0) {
                    valueList.add(entryValues[index]);
                    entryList.add(entries[index]);
                }
            }

            // Both arrays are sized from valueList because the two lists grow together, so index i
            // always holds a matching value and entry.
            String[] filteredValues = new String[valueList.size()];
            String[] filteredEntries = new String[valueList.size()];

            for (index = 0; index < valueList.size(); ++index) {
                filteredValues[index] = (String) valueList.get(index);
                filteredEntries[index] = (String) entryList.get(index);
            }

            entryValues = filteredValues;
            entries = filteredEntries;
        }

        // The choice listener gets the filtered values, so a chosen index maps into the list that
        // was actually shown.
        this.languageDialogHelper.showLanguageDialog(entryValues, entries, this.speechSettings, new LanguageChoiceListener(this, entryValues), new StatsReportListener(this));
    }

    /**
     * grayResult is true for partial results (onPartialResult) and false for onResult. A result
     * whose pinyin field is null, empty or "-" commits nothing but still goes through the type 5
     * ending below.
     */
    private void handleResult(RecognitionResult result, boolean grayResult) {
        if (result != null && result.pinyin != null && result.pinyin.length() > 0 && !result.pinyin.equals("-")) {
            String processed = this.processText(result.pinyin, result.type);
            this.commitText(processed, result.isFinal, grayResult);
            if (this.matchEnabled) {
                if (result.type == 5) {
                    this.needSpeechTextMatch = true;
                }

                if (this.resultItems == null) {
                    this.resultItems = new ArrayList<>();
                }

                this.resultItems.add(result);
                // processText can prefix a separator, drop a leading punctuation mark or cut at
                // the last period, so the text may differ from the raw pinyin. In that case every
                // item of the last word group loses its final character: with the text "好的。" cut
                // to "好的", an item "好的。" becomes "好的".
                if (this.needSpeechTextMatch && !result.pinyin.equals(processed)) {
                    // The trailing punctuation was cut from the text, cut it from the last candidates too
                    int groupCount = result.candidates.size();
                    if (groupCount > 0) {
                        WordGroup lastGroup = result.candidates.get(groupCount - 1);
                        int itemCount = lastGroup.items.size();

                        for (int i = 0; i < itemCount; ++i) {
                            String itemText = lastGroup.items.get(i).text;
                            int length = itemText.length();
                            if (length > 0) {
                                lastGroup.items.get(i).text = itemText.substring(0, length - 1);
                            }
                        }
                    }
                }
            }
        }

        // Type 5 ends the result stream. When result.text holds an accent name, the localized
        // language name goes into the suffix format and is committed; names not listed fall back
        // to the "other" string.
        if (result != null && result.type == 5) {
            String editorText;
            Context context;
            if (result.text != null) {
                String suffixFormat = this.appContext.getString(R.string.speech_language_suffix);
                context = this.appContext;
                String accent = result.text;
                String languageName;
                if ("putong".equals(accent)) {
                    languageName = context.getString(R.string.chinese_speech_language);
                } else if ("yueyu".equals(accent)) {
                    languageName = context.getString(R.string.cantonese_speech_language);
                } else if ("sichuan".equals(accent)) {
                    languageName = context.getString(R.string.sicuan_speech_language);
                } else if ("henan".equals(accent)) {
                    languageName = context.getString(R.string.henan_speech_language);
                } else if ("dongbei".equals(accent)) {
                    languageName = context.getString(R.string.dongbei_speech_language);
                } else if ("tianjin".equals(accent)) {
                    languageName = context.getString(R.string.tianjin_speech_language);
                } else if ("shandong".equals(accent)) {
                    languageName = context.getString(R.string.shandong_speech_language);
                } else if ("changsha".equals(accent)) {
                    languageName = context.getString(R.string.changsha_speech_language);
                } else if ("wuhan".equals(accent)) {
                    languageName = context.getString(R.string.wuhan_speech_language);
                } else if ("hefei".equals(accent)) {
                    languageName = context.getString(R.string.hefei_speech_language);
                } else if ("nanchang".equals(accent)) {
                    languageName = context.getString(R.string.nanchang_speech_language);
                } else if ("en".equals(accent)) {
                    languageName = context.getString(R.string.english_speech_language);
                } else if ("minnan".equals(accent)) {
                    languageName = context.getString(R.string.minnan_speech_language);
                } else if ("shanghai".equals(accent)) {
                    languageName = context.getString(R.string.shanghai_speech_language);
                } else if ("xian".equals(accent)) {
                    languageName = context.getString(R.string.shanxixian_speech_language);
                } else if ("taiyuan".equals(accent)) {
                    languageName = context.getString(R.string.shanxitaiyuan_speech_language);
                } else if ("nanjing".equals(accent)) {
                    languageName = context.getString(R.string.nanjing_speech_language);
                } else if ("kejia".equals(accent)) {
                    languageName = context.getString(R.string.kejia_speech_language);
                } else if ("yungui".equals(accent)) {
                    languageName = context.getString(R.string.yungui_speech_language);
                } else if ("weiyu".equals(accent)) {
                    languageName = context.getString(R.string.weiyu_speech_language);
                } else if ("zangyu".equals(accent)) {
                    languageName = context.getString(R.string.zangyu_speech_language);
                } else {
                    languageName = context.getString(R.string.other_speech_language);
                }

                this.inputView.commitTextWithCursor(100663296, String.format(suffixFormat, languageName), 0);
            }

            boolean allDone;
            // In the gray scene both streams must report type 5 before the session may end; the
            // first stream to arrive only sets its own flag.
            if (this.speechScene == UserDataType.graydouble) {
                if (grayResult) {
                    this.grayMatchDone = true;
                } else {
                    this.grayNormalDone = true;
                }

                if (this.grayNormalDone && this.grayMatchDone) {
                    allDone = true;
                } else {
                    allDone = false;
                }
            } else {
                allDone = true;
            }

            // Stops only in symbol mode, and only when the input state is invalid or the
            // controller is not in punctuation state. For the default language it then stores the
            // editor text in both snapshots, which handleSpeechTextMatch later compares.
            if (this.inputModeController.isSymbolMode() && allDone) {
                byte inputState = this.inputModeController.getInputMode().getSubInputMode(InputModeType.Input_State);
                if (!InputModeRange.isValidInputState(inputState) || !SpeechInputUtils.isPunctuationState(this.inputModeController)) {
                    this.stopSpeech();
                    if (SpeechInputUtils.isDefaultLanguage(this.speechSettings)) {
                        editorText = SpeechInputUtils.getEditorText(this.inputView);
                        this.pendingText = editorText;
                        this.previousText = editorText;
                    }
                }
            }
        }
    }

    /**
     * Adjusts each recognized piece for the text around the cursor and advances the cursor
     * counters. The separator check and the reading of the character after the cursor happen only
     * once per session, guarded by textFieldChecked.
     */
    private String processText(String text, int type) {
        CharSequence textAfterCursor = null;
        InputConnection conn = this.inputView.getInputConnection();
        CharSequence textBeforeCursor;
        if (conn != null) {
            textBeforeCursor = conn.getTextBeforeCursor(1, 0);
        } else {
            textBeforeCursor = null;
        }

        // spaceAfterCursor becomes true only when there is text on both sides of the cursor; it
        // later lets type 5 results have their final period stripped.
        if (!this.textFieldChecked) {
            if (conn != null) {
                textAfterCursor = conn.getTextAfterCursor(1, 0);
            }

            if (textAfterCursor != null && textAfterCursor.length() > 0 && textBeforeCursor != null && textBeforeCursor.length() > 0) {
                this.spaceAfterCursor = true;
            } else if ((textAfterCursor == null || textAfterCursor.length() == 0) && textBeforeCursor != null && textBeforeCursor.length() > 0) {
                // Continuing text at the end: prefix a separator unless it already ends in punctuation
                if (this.speechSettings.isIgnorePeriod() && text.length() > 4 && !SpeechInputUtils.isPunctuation(textBeforeCursor)) {
                    // Applies when the cursor is at the end of existing text, the ignore-period
                    // setting is on, the piece is longer than four characters and the preceding
                    // text isn't punctuation. Example: "今天天气很好" after "你好" becomes "，今天天气很好".
                    String separator = "，";
                    int state = this.recordState;
                    int language = this.speechSettings.getSpeechLanguage();
                    // Outside recordState 1 and 2, language 2 uses " " after a digit and ". "
                    // otherwise; every other combination keeps the full-width comma.
                    if (state != 1 && state != 2) {
                        switch (language) {
                            case 2:
                                if (Character.isDigit(textBeforeCursor.charAt(textBeforeCursor.length() - 1))) {
                                    separator = " ";
                                } else {
                                    separator = ". ";
                                }
                                break;
                            default:
                                separator = "，";
                        }
                    }

                    // Prefixing shifts the speech start, so both selection anchors move to the
                    // advanced cursor before the piece's own length is added below.
                    text = new StringBuilder().append(separator).append(text).toString();
                    ++this.speechCursor;
                    this.selBeforeSpeech = this.selAfterSpeech = this.speechCursor;
                }

                this.spaceAfterCursor = false;
            } else {
                this.spaceAfterCursor = false;
            }

            this.textFieldChecked = true;
        }

        String result = text;
        // With nothing before the cursor, a leading punctuation mark is dropped and the cursor
        // counters step back by one. Example: "，好的" at the start of an empty field becomes "好的".
        if ((textBeforeCursor == null || textBeforeCursor.length() <= 0) && !TextUtils.isEmpty(result)
                && SpeechInputUtils.isPunctuation(result.substring(0, 1))) {
            result = result.substring(1, result.length());
            --this.speechCursor;
            this.selBeforeSpeech = this.selAfterSpeech = this.speechCursor;
        }

        // Type 5 pieces lose their last period in the other scene, with the ignore-period setting,
        // or when text follows the cursor. The period is "." only for language 2 outside
        // recordState 1 and 2.
        if (type == 5 && (UserDataType.other == this.speechScene || this.speechSettings.isIgnorePeriod() || this.spaceAfterCursor)) {
            String period = "。";
            int state = this.recordState;
            int language = this.speechSettings.getSpeechLanguage();
            if (state != 1 && state != 2) {
                switch (language) {
                    case 2:
                        period = ".";
                        break;
                    default:
                        period = "。";
                }
            }

            // Cutting at lastIndexOf removes the period and everything after it, so "好的。谢谢"
            // becomes "好的", not "好的谢谢".
            int lastIndex = result.lastIndexOf(period);
            if (lastIndex != -1) {
                result = result.substring(0, lastIndex);
            }
        }

        // The counters grow by the returned length, so after a piece of 4 characters from cursor
        // 10, speechCursor and selAfterSpeech are both 14.
        this.speechTextLen += result.length();
        this.speechCursor += result.length();
        this.selAfterSpeech = this.speechCursor;
        return result;
    }

    /**
     * Converts the text through SpeechInputUtils.convertIfNeeded first; the text that is
     * committed, recorded for matching and counted by the listener is always the converted text.
     */
    private void commitText(String text, boolean isFinal, boolean grayResult) {
        text = SpeechInputUtils.convertIfNeeded(this.speechSettings, this.inputView, text);
        // In SMS mode, a non-final piece first passes the stored prefix's length to the view and
        // clears the prefix. A final piece is added to the prefix. Both kinds are then committed.
        if (this.sendSmsMode) {
            if (!isFinal) {
                if (this.pendingPrefix != null) {
                    this.inputView.isCandidateIndexValid(this.pendingPrefix.length());
                    this.pendingPrefix = null;
                }

                this.inputView.commitTextWithCursor(100663296, text, 0);
            } else {
                if (this.pendingPrefix != null) {
                    this.pendingPrefix = this.pendingPrefix + text;
                } else {
                    this.pendingPrefix = text;
                }

                this.inputView.commitTextWithCursor(100663296, text, 0);
            }
        } else if (this.speechScene == UserDataType.graydouble) {
            // Gray scene: each piece goes into the builder of its stream, and the full block
            // "language：normal text", a newline, then "gray label：gray text" is committed again
            // with commitText rather than the cursor variant.
            if (grayResult) {
                this.grayTextBuilder.append(text);
            } else {
                this.normalTextBuilder.append(text);
            }

            // Rebuilding from both builders keeps the two lines aligned even when pieces of the
            // two streams arrive interleaved.
            text = SpeechInputUtils.getSpeechLanguageName(this.appContext, this.speechSettings.getSpeechLanguage()) + "：" + this.normalTextBuilder.toString() + "\n" + this.appContext
                    .getString(R.string.setting_gray_speech_language) + "：" + this.grayTextBuilder.toString();
            this.inputView.commitText(100663296, text);
        } else {
            this.inputView.commitTextWithCursor(100663296, text, 0);
        }

        // Matching records the committed string, so in the gray scene the running text holds the
        // whole two-line block.
        if (this.matchEnabled) {
            String combined;
            if (this.committedText != null) {
                combined = this.committedText + text;
            } else {
                combined = text;
            }
            this.lastSpeechText = combined;
            this.committedText = combined;
        }

        if (this.listener != null) {
            this.listener.recordNamedCount(text, 18);
        }

    }

    /**
     * Clearing userCancelled lets the next session show the language toast again. The saved music
     * volume is restored only when volumeAdjusted is set and an AudioManager is present.
     */
    private void stopSpeech() {
        this.userCancelled = false;
        if (this.inputModeController.isSymbolMode()) {
            this.inputModeController.clearComposing();
        }

        if (this.volumeAdjusted && this.audioManager != null) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
        }

    }

    /**
     * Outside symbol mode, first sets selection mode 2 when the word isn't complete, then uses the
     * same canStartSpeech-then-startRecording pattern as the -1316 key.
     */
    protected final void startListening() {
        if (!this.inputModeController.isSymbolMode()) {
            if (!this.inputModeController.isWordComplete()) {
                this.inputModeController.setSelectionMode(2);
            }

            if (!this.canStartSpeech()) {
                this.startRecording();
            }
        }

    }

    /**
     * Returns true only when the offline engine has been chosen and this method has already
     * started recording or shown the update dialog. A false return tells the caller to start
     * online recording itself.
     */
    private boolean canStartSpeech() {
        this.offlineFlag = false;
        // With offline speech switched off the answer is false. When it is on but unsupported, the
        // setting is turned off for next time.
        if (!this.settingsStore.isOfflineSpeechEnable()) {
            return this.offlineFlag;
        } else if (!this.settingsStore.isOfflineSpeechSupported()) {
            this.settingsStore.setOfflineSpeechEnable(false);
            return this.offlineFlag;
        } else {
            int recognitionMode = this.speechSettings.getAitalkNetMode();
            int language = this.speechSettings.getSpeechLanguage();
            // When speechEngine.isBusy() is true, offline recording starts at once. The
            // language-failure toast is raised first only for a non-default language with a
            // network in mode 2, or in mode 1 without Wi-Fi.
            if (this.speechEngine != null && this.speechEngine.isBusy()) {
                if (language != 0 && NetworkUtils.isAnyNetworkConnected(this.appContext)
                        && (recognitionMode == 2 || !NetworkUtils.isWifiConnected(this.appContext) && recognitionMode == 1)) {
                    if (this.noLanguageToastCount <= 0) {
                        this.toaster.showToastTip(this.appContext.getString(R.string.message_voice_fail_for_language));
                    }

                    ++this.noLanguageToastCount;
                }

                this.offlineFlag = true;
                this.startRecording();
                return this.offlineFlag;
            } else if (!StorageUtils.isExternalStorageMounted()) {
                return this.offlineFlag;
            } else {
                // Mode 1 with Wi-Fi, or an unlisted mode with any network, goes online. Modes 2
                // and 3 always continue to the offline checks.
                switch (recognitionMode) {
                    case 1:
                        if (NetworkUtils.isWifiConnected(this.appContext)) {
                            return this.offlineFlag;
                        }
                        break;
                    case 2:
                    case 3:
                        break;
                    default:
                        if (NetworkUtils.isAnyNetworkConnected(this.appContext)) {
                            return this.offlineFlag;
                        }
                }

                // Offline recognition is used only for language 0. With a network and another
                // language the handler stays online, and it warns once unless in mode 3.
                if (language != 0 && NetworkUtils.isAnyNetworkConnected(this.appContext)) {
                    if (recognitionMode != 3) {
                        if (this.noLanguageToastCount <= 0) {
                            this.toaster.showToastTip(this.appContext.getString(R.string.message_voice_fail_for_language));
                        }

                        ++this.noLanguageToastCount;
                    }

                    return this.offlineFlag;
                } else {
                    // An install result of 800016 switches offline speech off and shows a toast.
                    // Any other result takes the offline path, where a pending update shows a
                    // dialog whose two listeners decide what follows, and otherwise recording
                    // starts.
                    if (SpeechHelper.installEngine(this.appContext, this.speechEngine) != 800016) {
                        this.offlineFlag = true;
                        if (SpeechHelper.needAitalkUpdate()) {
                            AlertDialog alert = (AlertDialog) DialogUtils.createConfirmDialog(this.appContext, this.appContext.getString(R.string.offline_speech_update),
                                    this.appContext.getString(R.string.offline_speech_update_msg), this.appContext.getString(R.string.offline_speech_update_look),
                                    new OpenSettingsListener(this), this.appContext.getString(R.string.offline_speech_update_cancel), new RetryListener(this));
                            this.toaster.showDialog(alert);
                        } else {
                            this.startRecording();
                        }

                        return this.offlineFlag;
                    } else {
                        this.settingsStore.setOfflineSpeechEnable(false);
                        this.toaster.showToastTip(R.string.skin_enable_failed_pkg_not_found);
                        return this.offlineFlag;
                    }
                }
            }
        }
    }

    /**
     * Pauses background music, which finishRecording and cancelRecording resume. It then resets
     * every per-session text and prefix field before the scene and mode are decided.
     */
    final void startRecording() {
        BackgroundMusicControllUtil.pauseMusic(this.appContext);

        boolean wordComplete = this.inputModeController.isWordComplete();
        this.recordState = 0;
        this.textFieldChecked = false;
        this.spaceAfterCursor = false;
        this.lastSpeechText = null;
        this.committedText = null;
        this.pendingText = null;
        this.previousText = null;
        this.pendingPrefix = null;
        this.restartFlag = false;
        EditorInfo editorInfo = this.inputView.getEditorInfo();
        // Pick the recognition scene from the editor's input type and action
        UserDataType scene;
        if (editorInfo != null) {
            // privateImeOptions "gray" overrides the input type and selects the two-stream scene.
            if ("gray".equals(editorInfo.privateImeOptions)) {
                scene = UserDataType.graydouble;
            } else {
                // The masks 15 and 4080 are the standard EditorInfo class and variation masks.
                // Text class variations URI (16) and filter (176) give keyword, person name (96)
                // and phonetic (192) give contact, other unlisted variations give other, and the
                // phone class (3) gives contact.
                switch (editorInfo.inputType & 15) {
                    case 1:
                        int variation = editorInfo.inputType & 4080;
                        // Normal (0), short message (64), long message (80) and web edit text
                        // (160) fall through to the editor action check.
                        if (variation != 0 && variation != 64 && variation != 80 && variation != 160) {
                            if (variation == 16) {
                                scene = UserDataType.keyword;
                            } else if (variation != 96 && variation != 192) {
                                if (variation == 176) {
                                    scene = UserDataType.keyword;
                                } else {
                                    scene = UserDataType.other;
                                }
                            } else {
                                scene = UserDataType.contact;
                            }
                        } else {
                            // The mask keeps the action bits plus IME_FLAG_NO_ENTER_ACTION, so an
                            // editor with that flag never matches search (3) or go (2) and is
                            // treated as sms.
                            int action = editorInfo.imeOptions & 0x400000ff;
                            if (action == 3) {
                                scene = UserDataType.keyword;
                            } else if (action == 2) {
                                scene = UserDataType.keyword;
                            } else {
                                scene = UserDataType.sms;
                            }
                        }
                        break;
                    case 3:
                        scene = UserDataType.contact;
                        break;
                    default:
                        scene = UserDataType.other;
                }
            }
        } else {
            scene = UserDataType.other;
        }

        this.speechScene = scene;
        boolean needNetwork;
        // When setting "110080" is not 1, a stored language 19 or 20 is reset to 0 before anything
        // reads it, matching the list that showLanguageDialog offers.
        if (this.imeConfig.getIntSettingOr("110080", 1) != 1 && (this.speechSettings.getSpeechLanguage() == 19 || this.speechSettings.getSpeechLanguage() == 20)) {
            this.speechSettings.setSpeechLanguage(0);
        }

        this.waitingResult = false;
        // Net mode decides between local recordState values and network recognition. Example: mode
        // 3, offlineFlag true, language 0, Wi-Fi up gives recordState 2 with no network needed;
        // with no network at all it gives 1.
        switch (this.speechSettings.getAitalkNetMode()) {
            case 1:
                if (this.offlineFlag && this.speechSettings.getSpeechLanguage() == 0 && !NetworkUtils.isWifiConnected(this.appContext)) {
                    this.recordState = 1;
                    needNetwork = false;
                } else {
                    needNetwork = true;
                }
                break;
            case 2:
                if (this.offlineFlag && this.speechSettings.getSpeechLanguage() == 0) {
                    this.recordState = 1;
                    needNetwork = false;
                } else {
                    needNetwork = true;
                }
                break;
            case 3:
                needNetwork = true;
                if (this.offlineFlag) {
                    if (this.speechSettings.getSpeechLanguage() == 0) {
                        if (!NetworkUtils.isAnyNetworkConnected(this.appContext)) {
                            this.recordState = 1;
                            needNetwork = false;
                        } else {
                            this.recordState = 2;
                            needNetwork = false;
                        }
                    }
                }
                break;
            default:
                needNetwork = true;
        }

        // If network is needed but missing, an online session fails at once with code 801009,
        // while an offline-capable session falls back to recordState 1.
        if (needNetwork && !NetworkUtils.isAnyNetworkConnected(this.appContext)) {
            if (!this.offlineFlag) {
                this.showError(801009);
                return;
            }

            this.recordState = 1;
        }

        String languageTip;
        // The language toast appears at most twice in all, because its count is stored in
        // settingsStore. It is only shown for a non-default language on the online path and not
        // after the -1316 key.
        if (!this.userCancelled && this.settingsStore.getLanguageToastCount() < 2 && this.speechSettings.getSpeechLanguage() != 0 && this.recordState == 0) {
            boolean translation;
            switch (this.speechSettings.getSpeechLanguage()) {
                case 19:
                case 20:
                    translation = true;
                    break;
                default:
                    translation = false;
            }

            if (translation) {
                languageTip = String.format(this.appContext.getString(R.string.speech_tip_msg_translation_language), SpeechInputUtils.getSpeechLanguageName(this.appContext, this
                        .speechSettings.getSpeechLanguage()));
            } else {
                languageTip = String.format(this.appContext.getString(R.string.speech_tip_msg_language), SpeechInputUtils.getSpeechLanguageName(this.appContext, this.speechSettings
                        .getSpeechLanguage()));
            }

            this.toaster.showToastTip(languageTip);
            this.settingsStore.setLanguageToastCount(this.settingsStore.getLanguageToastCount() + 1);
        }

        // In the new-version layout the tip stays empty with state -1 until onSpeechStart reports
        // speech. The older layout shows the recording tip right away.
        if (SpeechInputUtils.isNewVersion(this.settingsStore)) {
            this.tipStateCode = -1;
            this.tipMessage = "";
            this.candidateView.onValue(128, null);
        } else {
            this.showRecordingTip();
        }

        // The gray scene forces recordState 4 after the tips have been chosen, so the tips above
        // still saw the earlier value; setAudioSourceMode gets 4.
        if (this.speechScene == UserDataType.graydouble) {
            this.normalTextBuilder = new StringBuilder();
            this.grayTextBuilder = new StringBuilder();
            this.grayNormalDone = false;
            this.grayMatchDone = false;
            this.recordState = 4;
        }

        // Parameter 112 gets 0 when SpeechInputUtils finds text around the cursor and 2 otherwise;
        // here this is set only for the offline states 1 and 2.
        if (this.offlineFlag && this.speechEngine.isBusy() && (this.recordState == 1 || this.recordState == 2)) {
            this.speechEngine.setParam(112, SpeechInputUtils.hasTextAroundCursor(this.speechScene, this.speechSettings, this.inputView) ? 0 : 2);
        }

        this.speechEngine.setListener(this);
        this.speechEngine.removeListener(this);
        this.speechEngine.setAudioSourceMode(this.speechScene, this.recordState);
        // resetState clears match state only if it was enabled in the previous session, so it has
        // to run before matchEnabled is computed again below.
        this.resetState();
        this.sendSmsMode = this.imeConfig.getIntSetting("110061") == 1 && this.speechScene == UserDataType.sms;

        AssistManager assistManager = this.imeConfig;
        Context context = this.appContext;
        PreferenceSettings settings = this.speechSettings;
        int matchSetting = assistManager.getIntSetting("110010");
        // Setting "110010" value 2 always enables matching, value 1 only on Wi-Fi, and matching
        // never applies to a language other than 0.
        this.matchEnabled = (matchSetting == 2 || matchSetting == 1 && NetworkUtils.isWifiConnected(context)) && settings.getSpeechLanguage() == 0;
        if (this.matchEnabled) {
            String editorText = SpeechInputUtils.getEditorText(this.inputView);
            // Starts the counters from the current editor: speechTextLen is the editor length, and
            // the cursor and both anchors are the length of the text getTextAt returns for that
            // length, or 0 when it returns null.
            if (editorText != null) {
                this.speechTextLen = editorText.length();
                String textBefore = this.inputView.getTextAt(this.speechTextLen);
                int length;
                if (textBefore != null) {
                    length = textBefore.length();
                } else {
                    length = 0;
                }
                this.speechCursor = length;
                this.selBeforeSpeech = length;
                this.selAfterSpeech = length;
            }
        }

        // Moves the panel to its recording state using the word-complete value read before any
        // setting changed.
        if (wordComplete) {
            this.inputModeController.setInputStyleEnabled((byte) 1, true);
        } else {
            this.inputModeController.setCursor(4096, 0);
            this.inputModeController.isEditing();
        }

        this.speechViewHolder.setCandidates(this);
    }

    /**
     * Resumes music in every case. The panel switches to waiting only in symbol mode, and a user
     * stop (byUser) counts only while tipStateCode is 0 or more.
     */
    private void finishRecording(boolean byUser) {
        BackgroundMusicControllUtil.resumeMusic(this.appContext);

        // restartFlag marks that recording ended normally; showError uses it to pick panel state
        // 3. Only a user stop calls stopListening, because onSpeechEnd means the engine has
        // already stopped.
        if (this.inputModeController.isSymbolMode() && (!byUser || this.tipStateCode >= 0)) {
            this.restartFlag = true;
            if (byUser) {
                this.speechEngine.stopListening();
            }

            this.showWaitingTip();
            if (this.inputModeController.isWordComplete()) {
                this.inputModeController.setInputStyleEnabled((byte) 2, false);
            } else {
                this.inputModeController.setCursor(4096, 1);
                this.inputModeController.isEditing();
            }

            this.speechViewHolder.setCandidates(this);
        }

    }

    /**
     * Outside symbol mode this does nothing at all, including not resuming music.
     */
    private void cancelRecording() {
        if (this.inputModeController.isSymbolMode()) {
            if (!this.inputModeController.isWordComplete()) {
                this.inputModeController.setCursor(4096, 1);
                this.inputModeController.isEditing();
            }

            this.speechEngine.cancel();
            this.stopSpeech();
            BackgroundMusicControllUtil.resumeMusic(this.appContext);
        }

    }

    /**
     * Normal errors come from onError and gray-stream errors from onProgress. In the gray scene
     * the error text plus code is appended to that stream's builder, and the error panel shows
     * only once both streams have finished.
     */
    private void handleError(int code, boolean grayResult) {
        boolean allDone = true;
        if (this.inputModeController.isSymbolMode()) {
            if (this.speechScene == UserDataType.graydouble) {
                if (grayResult) {
                    this.grayMatchDone = true;
                    this.grayTextBuilder.append(this.appContext.getString(R.string.error_code) + code);
                } else {
                    this.grayNormalDone = true;
                    this.normalTextBuilder.append(this.appContext.getString(R.string.error_code) + code);
                }

                if (!this.grayNormalDone || !this.grayMatchDone) {
                    allDone = false;
                }
            }

            if (allDone) {
                this.showError(code);
            }
        }

    }

    /**
     * Maps an error code to errorType, a tip message and a panel state, which defaults to 2, then
     * shows that state. The stored errorType is what the error key's switch reads afterwards.
     */
    private void showError(int code) {
        int panelState = 2;
        boolean wordComplete = this.inputModeController.isWordComplete();

        this.errorCode = code;
        boolean localError = true;
        switch (code) {
            case 10118:
                this.errorType = -7;
                this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_msp_no_data_error);
                break;
            // Codes 800001, 801011 and 801012 share panel state 5 and type -6, and they start the
            // permission flow right away when setting "110049" is 1.
            case 800001:
            case 801011:
            case 801012:
                panelState = 5;
                this.errorType = -6;
                this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_create_record_error);
                if (this.imeConfig.getIntSetting("110049") == 1) {
                    this.requestPermission();
                }
                break;
            case 801009:
                panelState = 4;
                this.errorType = -1;
                this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_network_not_available);
                break;
            case 801010:
                this.errorType = -8;
                this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_msp_no_data_error);
                break;
            default:
                // Codes 800011, 800014, 800016, 800017 and 801013 are local errors (type -5);
                // 800017 also clears the composing text.
                if (code != 800011 && code != 800014 && code != 800016 && code != 800017) {
                    localError = false;
                }

                if (!localError && code != 801013) {
                    String codeText = String.valueOf(code);
                    // Code 10212, or no network, gives connection error -2. With a network, 10114
                    // and 800004 give transfer error -3, other codes starting with "102" give -3,
                    // and the rest give -4. Example: 10205 with network gives -3 with the
                    // net-error tip.
                    if (!codeText.equals("10212") && NetworkUtils.isAnyNetworkConnected(this.appContext)) {
                        if (code != 10114 && code != 800004) {
                            if (codeText.startsWith("102")) {
                                this.errorType = -3;
                                this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_net_error);
                            } else {
                                // Panel state 3 is used when recording ended but processText never
                                // ran this session, that is, no text arrived before the failure.
                                if (this.restartFlag && !this.textFieldChecked) {
                                    panelState = 3;
                                }

                                this.errorType = -4;
                                this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_system_error);
                            }
                        } else {
                            if (this.restartFlag && !this.textFieldChecked) {
                                panelState = 3;
                            }

                            this.errorType = -3;
                            this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_transfer_error);
                        }
                    } else {
                        this.errorType = -2;
                        this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_connection_error);
                    }
                } else {
                    this.errorType = -5;
                    this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_local_error);
                    if (code == 800017) {
                        this.inputView.clearComposing();
                    }
                }
        }

        if (wordComplete) {
            this.inputModeController.setInputStyleEnabled((byte) panelState, false);
        } else {
            this.inputModeController.setCursor(4096, panelState);
            this.inputModeController.isEditing();
        }

        this.speechViewHolder.setCandidates(this);
        // Unlike stopSpeech, this also clears volumeAdjusted, so the volume is restored once per
        // adjustment.
        if (this.volumeAdjusted && this.audioManager != null) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
            this.volumeAdjusted = false;
        }

        // Only network-missing errors try the reference tip, and the count rises only when the
        // helper reports it was shown, giving at most three shows.
        if (code == 801009 && this.networkRetryCount < 3
                && SpeechInputUtils.showReferenceIfNeeded(this.settingsStore, this.speechSettings, this.appContext, this.inputModeController, this.candidateView)) {
            ++this.networkRetryCount;
        }

    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.cancelRecording();
    }

    /**
     * Any button cancels the session. The positive button (DialogInterface.BUTTON_POSITIVE, -1)
     * opens airplane, APN or wireless settings according to the stored dialogType, and sends
     * feedback for every other type.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.cancelRecording();
        if (which == -1) {
            switch (this.dialogType) {
                case 4:
                    this.toaster.launchActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS"));
                    break;
                case 5:
                case 6:
                    this.toaster.launchActivity(new Intent(android.provider.Settings.ACTION_APN_SETTINGS));
                    break;
                case 7:
                    SpeechInputUtils.openWirelessSettings(this.toaster);
                    break;
                default:
                    SpeechInputUtils.sendFeedback(this.speechEngine, this.appContext, this.errorCode, this.imeConfig);
            }
        }

    }

    /**
     * Clears match state only when matching was on, so a second call in a row does nothing but set
     * selCursorPos to -1. Composing text is cleared only when a word was selected.
     */
    private void resetState() {
        if (this.matchEnabled) {
            this.matchEnabled = false;
            this.needSpeechTextMatch = false;
            this.candidateListShown = false;
            this.selTextLen = 0;
            this.speechCursor = 0;
            this.selBeforeSpeech = 0;
            this.selAfterSpeech = 0;
            this.speechTextLen = 0;
            this.multiCandidate = null;
            if (this.resultItems != null) {
                this.resultItems.clear();
            }

            this.committedText = null;
            this.lastSpeechText = null;
            this.cursorUpdateByCommit = false;
            this.moveCursorFlag = false;
            this.cursorUpdateBySelCursor = false;
            if (this.selState) {
                this.selState = false;
                if (this.inputView != null) {
                    this.inputView.clearComposing();
                }
            }
        }

        this.selCursorPos = -1;
    }

    /**
     * Takes the old and new selection start. It first checks whether the editor was emptied after
     * a session, then keeps the match state in step with the cursor and offers alternatives for
     * the word under it.
     */
    public final void handleSpeechTextMatch(int oldSelStart, int newSelStart) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("SpeechKeyHandler",
                    "handleSpeechTextMatch: oldSelStart = " + oldSelStart + ", newSelStart = " + newSelStart + ", mSelBeforeSpeech = " + this.selBeforeSpeech
                            + ", mNeedSpeechTextMatch = " + this.needSpeechTextMatch);
        }

        if (this.pendingText != null && SpeechInputUtils.isDefaultLanguage(this.speechSettings)) {
            String editorText = SpeechInputUtils.getEditorText(this.inputView);
            // If the editor is now empty, the previous snapshot was longer than one character and
            // it differs from the end-of-session text, both texts are uploaded and the method
            // returns. Example: session ended with "你好", user edited to "你好吗", then cleared, so
            // the pair is uploaded.
            if (TextUtils.isEmpty(editorText) && this.previousText != null && this.previousText.length() > 1 && !this.pendingText.equals(this.previousText)) {
                if (this.digitMatcher == null) {
                    this.digitMatcher = new SpeechDataHttpProcessor(this.appContext, this.imeConfig, this);
                }

                this.digitMatcher.setDigUrl(this.imeConfig.getStringSetting("speechdig"));
                this.digitMatcher.uploadDigData(this.pendingText, this.previousText);
                this.previousText = null;
                this.pendingText = null;
                return;
            }

            // Otherwise previousText follows the latest editor text, so the comparison always uses
            // the state just before the field was cleared.
            this.previousText = editorText;
        } else {
            this.previousText = null;
            this.pendingText = null;
        }

        // Before any type 5 result, a cursor that is not exactly at the end of the speech text
        // ends matching for the session.
        if (this.matchEnabled && !this.needSpeechTextMatch && this.selAfterSpeech != newSelStart) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("SpeechKeyHandler", "mSelAfterSpeech != newSelStart");
            }

            this.resetState();
        }

        // The flags are checked in a set order: a commit-driven update, a selection-cursor update,
        // the selection this method made itself (moveCursorFlag), leaving a selection, an
        // unchanged cursor, and finally a real cursor move that may select a new word.
        if (this.matchEnabled && this.needSpeechTextMatch && this.resultItems != null && !this.resultItems.isEmpty()) {
            if (this.cursorUpdateByCommit) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("SpeechKeyHandler", "mCursorUpdateByCommit");
                }

                this.cursorUpdateByCommit = false;
            } else if (this.cursorUpdateBySelCursor) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("SpeechKeyHandler", "mCursorUpdateBySelCursor");
                }

                this.cursorUpdateBySelCursor = false;
                this.setCandidateList();
            } else if (this.moveCursorFlag) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("SpeechKeyHandler", "mCursorUpdateByMoveCursor mSelTextLen = " + this.selTextLen);
                }

                // The selection change caused by the range passed to inputView.commitText below
                // lands here: the handler enters selection state and lists the alternatives.
                this.moveCursorFlag = false;
                this.selState = true;
                this.setCandidateList();
            } else if (this.selState) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("SpeechKeyHandler", "quit mSelState");
                }

                // Leaving a selection hides shown alternatives only when the smart suggestion area
                // is not empty, then adopts the new cursor.
                this.selState = false;
                if (this.candidateListShown && !SpeechInputUtils.isSmartSuggestionEmpty(this.speechViewHolder)) {
                    this.cursorHelper.stopSelection();
                    this.inputView.resetInput();
                }

                this.speechCursor = newSelStart;
            } else if (this.speechCursor == newSelStart) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("SpeechKeyHandler", "CursorNotChange");
                }
            } else {
                // Folds the length difference between the two running texts into the counters,
                // which lets a replacement word of a different length keep speechTextLen and
                // selAfterSpeech in step.
                this.speechCursor = newSelStart;
                int lengthDelta;
                if (this.lastSpeechText != null && this.committedText != null) {
                    lengthDelta = this.lastSpeechText.length() - this.committedText.length();
                } else {
                    lengthDelta = 0;
                }

                this.speechTextLen += lengthDelta;
                this.selAfterSpeech = lengthDelta + this.selAfterSpeech;
                this.lastSpeechText = null;
                String editorText = SpeechInputUtils.getEditorText(this.inputView);
                int editorLength = editorText != null ? editorText.length() : 0;

                // If the editor length no longer equals the tracked speech length, the text was
                // edited outside speech and the stored results no longer line up, so matching is
                // dropped.
                if (editorLength != this.speechTextLen) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("SpeechKeyHandler", "EditText Has Changed");
                    }

                    this.resetState();
                } else if (newSelStart >= this.selBeforeSpeech && newSelStart < this.selAfterSpeech) {
                    // Locate the recognized word group under the cursor
                    int beforeCursor = newSelStart - this.selBeforeSpeech;
                    // Adds up the length of each group's chosen item (items[group.id]) until the
                    // sum reaches the cursor offset. Example: chosen texts "我们", "明天", "见",
                    // selBeforeSpeech 0, cursor 3: after "我们" the sum is 2, after "明天" it is 4 (at
                    // least 3), so "明天" is found with group offset 2.
                    int resultPos = 0;
                    RecognitionResult result = null;
                    WordGroup group = null;
                    WordItem item = null;
                    int resultCount = this.resultItems.size();

                    search:
                    for (int i = 0; i < resultCount; ++i) {
                        result = this.resultItems.get(i);
                        if (result != null) {
                            int groupCount = result.candidates.size();
                            for (int j = 0; j < groupCount; ++j) {
                                group = result.candidates.get(j);
                                if (group != null) {
                                    ArrayList<WordItem> items = group.items;
                                    if (items != null && items.size() > group.id) {
                                        item = items.get(group.id);
                                        resultPos += item.text.length();
                                        if (resultPos >= beforeCursor) {
                                            if (DebugLog.isEnabled()) {
                                                DebugLog.log("SpeechKeyHandler", "nResultPos = " + resultPos + ", nBeforeCursor = " + beforeCursor);
                                            }

                                            break search;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    this.multiCandidate = null;
                    int groupOffset;
                    // Only a group with more than one item can offer alternatives. If the loop
                    // runs out without a break, the last group seen is used.
                    if (result != null && group != null && item != null && group.items.size() > 1) {
                        this.multiCandidate = group;
                        groupOffset = resultPos - item.text.length();
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("SpeechKeyHandler", "find multi cand");
                        }
                    } else {
                        groupOffset = 0;
                    }

                    if (this.multiCandidate != null) {
                        // The selection runs from the speech start plus the group offset over the
                        // chosen item's length, so in the example above it is 2 to 4.
                        int selStart = this.selBeforeSpeech + groupOffset;
                        this.selTextLen = this.multiCandidate.items.get(this.multiCandidate.id).text.length();
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("SpeechKeyHandler", "handleDirectionKey");
                        }

                        // moveCursorFlag is set before the range goes to the view, so the
                        // resulting selection change takes the moveCursorFlag branch.
                        this.selCursorPos = selStart;
                        this.moveCursorFlag = true;
                        if (this.selCursorPos >= 0 && this.inputView != null) {
                            this.inputView.commitText(this.selCursorPos, this.selCursorPos + this.selTextLen);
                        }
                    } else {
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("SpeechKeyHandler", "not find multi cand");
                        }

                        // The cursor is on a word without alternatives, so any alternatives still
                        // shown are removed.
                        if (this.candidateListShown && !SpeechInputUtils.isSmartSuggestionEmpty(this.speechViewHolder)) {
                            this.cursorHelper.stopSelection();
                            this.inputView.resetInput();
                        }
                    }
                } else {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("SpeechKeyHandler", "cursor outside");
                    }
                }
            }
        }

    }

    /**
     * Runs only when the smart suggestion area is empty and a multi-item group is known. The
     * current composing text, or else the group's chosen item, becomes the committed text and is
     * left out of the list.
     */
    private void setCandidateList() {
        boolean suggestionEmpty = SpeechInputUtils.isSmartSuggestionEmpty(this.speechViewHolder);
        if (this.inputView != null && suggestionEmpty && this.multiCandidate != null && this.multiCandidate.items != null) {
            String selText = this.inputView.getComposingText();
            if (selText == null) {
                selText = this.multiCandidate.items.get(this.multiCandidate.id).text;
            }

            this.committedText = selText;
            ArrayList<String> candidates = new ArrayList<>();
            int itemCount = this.multiCandidate.items.size();

            for (int i = 0; i < itemCount; ++i) {
                WordItem item = this.multiCandidate.items.get(i);
                if (item != null) {
                    String itemText = item.text;
                    if (itemText != null) {
                        selText = SpeechInputUtils.convertIfNeeded(this.speechSettings, this.inputView, selText);
                        String candText = SpeechInputUtils.convertIfNeeded(this.speechSettings, this.inputView, itemText);
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("SpeechKeyHandler", "candText = " + candText + ", selText = " + selText);
                        }

                        // Both sides are converted before comparing, so an item equal to the
                        // selection after conversion is skipped. Example: items "明天", "名天", "明田"
                        // with "明天" selected list "名天" and "明田".
                        if (!candText.equals(selText)) {
                            candidates.add(candText);
                        }
                    }
                }
            }

            this.inputView.showCandidates(StringUtils.toSuggestionList(candidates), 100663296);
            this.candidateListShown = true;
            if (DebugLog.isEnabled()) {
                DebugLog.log("SpeechKeyHandler", "setSpeechCandidateList");
            }
        }

    }

    @Override
    public final void onProgressChanged(int code) {
        int paramValue = 2;
        // Code 0 turns offline speech on. Any other code is recorded as an error log with the
        // engine type and, when available, the device fields.
        if (code == 0) {
            this.settingsStore.setOfflineSpeechEnable(true);
        } else {
            ErrorLog errorLog = new ErrorLog();
            errorLog.setAction("sms.irf");
            errorLog.setErrorCode(code);
            errorLog.setErrorMsg("Aitalk Init Err AitalkType=" + SpeechHelper.getAitalkType2());
            DeviceInfoProvider deviceInfo = this.imeConfig.getCallback();
            if (deviceInfo != null) {
                errorLog.setApCode(deviceInfo.getApCode());
                errorLog.setDf(deviceInfo.getDf());
                errorLog.setVersion(deviceInfo.getVersion());
            }

            LogSink logSink = this.imeConfig.getLogger();
            if (logSink != null) {
                logSink.recordError(2, errorLog);
            }
        }

        // Whatever the code, parameter 112 is set from the text around the cursor and the listener
        // is removed afterwards.
        this.speechEngine.setParam(112, SpeechInputUtils.hasTextAroundCursor(this.speechScene, this.speechSettings, this.inputView) ? 0 : paramValue);
        this.speechEngine.removeListener(this);
    }

    @Override
    public final void onText(String text) {
        if (this.listener != null) {
            this.listener.recordSessionTag(text);
        }
    }

    @Override
    public final void onResults(ArrayList<AitalkResult> results, int resultStatus) {
        String bestText = null;
        if (results != null && !results.isEmpty()) {
            for (AitalkResult result : results) {
                if (result != null) {
                    List<Slot> slots = result.d;
                    if (slots != null) {
                        // Drop sentence boundary markers
                        for (int i = slots.size() - 1; i >= 0; --i) {
                            // Walks backwards so that removing a marker slot never shifts a slot
                            // still to be checked; slots whose first word is "<s>" or ends with
                            // "</s>" are dropped.
                            String word = slots.get(i).d[0];
                            if (word != null && (word.equals("<s>") || word.endsWith("</s>"))) {
                                slots.remove(i);
                            }
                        }

                        // The first word of the first remaining slot in the first result that has
                        // one is the only text used; later results are ignored.
                        if (slots.size() > 0) {
                            String[] words = slots.get(0).d;
                            if (words != null && words.length > 0) {
                                bestText = words[0];
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Passing type 5 applies processText's period cutting to offline text as well. A null text
        // skips processText and goes to the converter as null.
        String processed = bestText != null ? this.processText(bestText, 5) : bestText;
        String text = SpeechInputUtils.convertIfNeeded(this.speechSettings, this.inputView, processed);
        if (DebugLog.isEnabled()) {
            DebugLog.log("SpeechKeyHandler", "resultStatus = " + resultStatus + ", text = " + text);
        }

        if (this.matchEnabled) {
            String combined;
            if (this.committedText != null) {
                combined = this.committedText + text;
            } else {
                combined = text;
            }
            this.lastSpeechText = combined;
            this.committedText = combined;
        }

        // Engine type 4 commits on status 2 and every other type on status 1, so each result is
        // committed once.
        if (SpeechHelper.getAitalkType2() != 4) {
            if (resultStatus == 1) {
                this.inputView.commitTextWithCursor(100663296, text, 0);
            }
        } else {
            if (resultStatus == 2) {
                this.inputView.commitTextWithCursor(100663296, text, 0);
            }
        }

        // Status 2 ends the session in symbol mode. A complete word only clears composing when the
        // input state is invalid, while an incomplete one stops speech outside punctuation state.
        if (this.inputModeController.isSymbolMode() && resultStatus == 2) {
            if (this.inputModeController.isWordComplete()) {
                byte inputState = this.inputModeController.getInputMode().getSubInputMode(InputModeType.Input_State);
                if (!InputModeRange.isValidInputState(inputState)) {
                    this.inputModeController.clearComposing();
                }
            } else if (!SpeechInputUtils.isPunctuationState(this.inputModeController)) {
                this.stopSpeech();
            }
        }

    }

    @Override
    public final void onStateChange(int state) {
    }

    @Override
    public final void onStop() {
    }

    /**
     * Picks the entry with the highest count; because the comparison is strict, the first of
     * several equal counts wins. Example: counts 3, 5, 5 pick the first entry with 5.
     */
    @Override
    public final void onEngineEvent(Lexicon lexicon) {
        String bestWord = "";
        int bestCount = -1;
        if (lexicon != null && lexicon.entries != null && lexicon.entries.size() > 0) {
            for (LexiconEntry entry : lexicon.entries) {
                if (entry.count > bestCount) {
                    bestCount = entry.count;
                    bestWord = entry.words[0];
                }
            }
        }

        // The chosen word is committed as non-final and as the normal stream, so in SMS mode it
        // clears any pending prefix.
        if (!TextUtils.isEmpty(bestWord)) {
            this.commitText(bestWord, false, false);
        }

        // Version 5 ends the session like a type 5 result, but the snapshot comes from
        // cursorHelper.getFullText instead of the editor helper.
        if (lexicon != null && lexicon.version == 5 && this.inputModeController.isSymbolMode()) {
            byte inputState = this.inputModeController.getInputMode().getSubInputMode(InputModeType.Input_State);
            if (!InputModeRange.isValidInputState(inputState) || !SpeechInputUtils.isPunctuationState(this.inputModeController)) {
                this.stopSpeech();
                if (SpeechInputUtils.isDefaultLanguage(this.speechSettings)) {
                    String fullText = this.cursorHelper.getFullText();
                    this.pendingText = fullText;
                    this.previousText = fullText;
                }
            }
        }

    }

    @Override
    public final void onError(int code) {
        this.handleError(code, false);
        // After handling, a map with opcode "FT34003" and d_input "1" is reported; onResult
        // reports the same opcode with "0".
        if (this.imeConfig != null && this.imeConfig.getLogReporter() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("opcode", "FT34003");
            params.put("d_input", "1");
            this.imeConfig.getLogReporter().recordMapEntry(params, true);
        }
    }

    /**
     * Errors arriving here are treated as gray-stream errors.
     */
    @Override
    public final void onProgress(int code) {
        this.handleError(code, true);
    }

    @Override
    public final void onResult(RecognitionResult result) {
        this.handleResult(result, false);
        if (this.imeConfig != null && this.imeConfig.getLogReporter() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("opcode", "FT34003");
            params.put("d_input", "0");
            this.imeConfig.getLogReporter().recordMapEntry(params, true);
        }
    }

    /**
     * Partial results count as the gray stream in handleResult and commitText.
     */
    @Override
    public final void onPartialResult(RecognitionResult result) {
        this.handleResult(result, true);
    }

    /**
     * Recording has stopped but no result yet: the waiting flag hides the language label and the
     * panel moves to its waiting state.
     */
    @Override
    public final void onRecordStop() {
        if (this.inputModeController.isSymbolMode()) {
            this.tipMessage = this.appContext.getString(R.string.speech_tip_msg_waiting_aitalk_result);
            this.waitingResult = true;
            if (this.inputModeController.isWordComplete()) {
                this.inputModeController.setInputStyleEnabled((byte) 2, true);
            } else {
                this.inputModeController.setCursor(4096, 1);
                this.inputModeController.isEditing();
            }

            this.speechViewHolder.setCandidates(this);
        }

    }

    /**
     * The engine detected the end of speech, so finishRecording runs without calling
     * stopListening, and the tip-state check does not apply.
     */
    @Override
    public final void onSpeechEnd() {
        this.finishRecording(false);
    }

    /**
     * Only in the new-version layout: the recording tip waits until speech is detected, then value
     * 192 is pushed to the candidate view.
     */
    @Override
    public final void onSpeechStart() {
        if (SpeechInputUtils.isNewVersion(this.settingsStore) && this.inputModeController.isSymbolMode()) {
            this.showRecordingTip();
            this.candidateView.onValue(192, null);
        }

    }

    /**
     * The volume level becomes the tip state, so any level of 0 or more lets a user stop through
     * finishRecording(true).
     */
    @Override
    public final void onVolumeChanged(int volume) {
        this.tipStateCode = volume;
        this.candidateView.onValue(64, null);
    }

    /**
     * Engine log messages show as toasts only while debug logging is on.
     */
    @Override
    public final void onLog(String message) {
        if (DebugLog.isEnabled()) {
            this.toaster.showToastTip(message);
        }

    }

    /**
     * Does nothing for a null or empty list or in symbol mode. With setting "110047" at 0 the
     * items go straight to the engine; otherwise a multi-choice dialog lists their names.
     */
    @Override
    public final void onDigResult(ArrayList<NameValue> items) {
        if (items != null && !items.isEmpty()) {
            if (this.inputModeController.isSymbolMode()) {
                return;
            }

            if (this.imeConfig.getIntSetting("110047") == 0) {
                SpeechInputUtils.sendMscData(this.speechEngine, items);
                return;
            }

            // Every item starts checked. The same checked array goes to both listeners, so the
            // confirm listener sees toggles made in the dialog.
            int count = items.size();
            String[] names = new String[count];
            boolean[] checked = new boolean[count];

            for (int i = 0; i < count; ++i) {
                names[i] = items.get(i).getName();
                checked[i] = true;
            }

            ArrayList selected = new ArrayList();
            Dialog dialog = DialogUtils.createMultiChoiceDialog(this.appContext, this.appContext.getString(R.string.speech_dig_dialog_title), names, checked,
                    new MultiChoiceListener(this, checked), new MultiSelectConfirmListener(this, count, checked, selected, items), this.appContext.getString(R.string.button_text_confirm),
                    this.appContext.getString(R.string.button_text_cancel));
            this.toaster.showDialog(dialog);
        }

    }

    /**
     * The first call only creates the manager and registers the result callback; no dialog is
     * shown. Later calls show the dialog only while permissionGranted is true.
     */
    private void requestPermission() {
        if (this.permissionManager == null) {
            PermissionManagerProvider.initialize(this.appContext, this.imeConfig.getCallback(), this.imeConfig.getStringSetting("base"));
            this.permissionManager = PermissionManagerProvider.getManager();
            this.permissionManager.registerCallback(new PermissionResultCallback(this));
        } else if (this.permissionGranted) {
            this.showPermissionDialog();
        }
    }

    /**
     * Records the event code as a timed event with type 3 and value 1 when a logger is available.
     */
    void logEvent(String eventCode) {
        LogSink logSink = this.imeConfig.getLogger();
        if (logSink != null) {
            logSink.recordTimedEvent(3, eventCode, 1L);
        }

    }

    /**
     * With no permission entries for "record", a plain tip dialog is shown and event "1194"
     * logged. Otherwise the dialog shown depends on whether this is the first time.
     */
    final void showPermissionDialog() {
        List<PermissionEntry> entries = this.permissionManager.getPermissions("record");
        if (entries == null) {
            this.logEvent("1194");
            Dialog dialog = DialogUtils.createMessageDialogWithPositive(this.appContext,
                    this.appContext.getString(R.string.permission_failure_reason),
                    this.appContext.getString(R.string.permission_dafault_tip), new ReferenceDismissListener(this),
                    this.appContext.getString(R.string.button_text_known));
            this.toaster.showDialog(dialog);
        } else {
            String title;
            String message;
            String negativeText;
            String positiveText;
            // The first time, the flag is dismissed so that later calls use the second wording,
            // and permissionNeedSettings tells the uninstall listener which case it is in.
            if (this.settingsStore.isFirstVoicePermissionSetting()) {
                this.settingsStore.dismissFirstVoicePermissionSetting();
                this.permissionNeedSettings = true;
                int count = entries.size();
                StringBuilder labels = new StringBuilder("");

                // Joins the app names with "、" and no trailing separator; entries for apps A, B, C
                // give "A、B、C".
                for (int i = 0; i < count - 1; ++i) {
                    labels.append(entries.get(i).getApp().getAppName());
                    labels.append("、");
                }

                labels.append(entries.get(count - 1).getApp().getAppName());
                title = this.appContext.getString(R.string.permission_management_title_tip);
                message = String.format(this.appContext.getString(R.string.permission_management_tip), labels.toString());
                negativeText = this.appContext.getString(R.string.button_text_cancel);
                positiveText = this.appContext.getString(R.string.permission_setting_tip);
            } else {
                this.permissionNeedSettings = false;
                title = this.appContext.getString(R.string.permission_failure_reason);
                message = this.appContext.getString(R.string.permission_setting_reason);
                negativeText = this.appContext.getString(R.string.button_text_known);
                positiveText = this.appContext.getString(R.string.permission_setting_permission);
            }

            // Event "1196" marks the first-time dialog and "1199" the repeat.
            if (this.permissionNeedSettings) {
                this.logEvent("1196");
            } else {
                this.logEvent("1199");
            }

            // The positive listener gets the entry list; the negative one only logs the dismissal.
            Dialog dialog = DialogUtils.createConfirmDialog(this.appContext, title, message, positiveText, new PermissionUninstallListener(this, entries), negativeText,
                    new CancelStatListener(this));
            this.toaster.showDialog(dialog);
        }

    }
}
