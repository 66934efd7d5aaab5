package com.iflytek.inputmethod.input.handler;

import android.content.Context;
import android.text.TextUtils;
import android.content.Intent;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.emoticon.action.EmoticonActions;
import com.iflytek.inputmethod.input.keyboardmode.KeyboardModeSwitcher;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.selection.BaseEditActions;
import com.iflytek.inputmethod.input.selection.PlainEditActions;
import com.iflytek.inputmethod.input.speech.key.SpeechKeyHandler;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.expression.adapter.ExpressionAdapter;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.speech.SpeechService;
import com.iflytek.inputmethod.setting.container.CustomSymbolEditActivity;
import com.iflytek.inputmethod.setting.view.sound.SoundAdjustView;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.sound.SoundManager;

/**
 * Handles the function keys (key actions 3, 14 and 15): edit-panel actions, the speech keys, panel
 * and method switches; every other function key goes to the engine, which answers through the
 * EditorActions of the key handler. The edit actions and the speech-key handler are built on first
 * use, once the input connection, state and views are set.
 */
public final class InputEventDispatcher {
    private static final String TAG = "FunctionKeyHandler";

    private final InputKeyHandler keyHandler;
    Context context;
    LazyLogForwarder logger;
    ImeCallback inputConnection;
    SoundManager soundPlayer;
    SmartEngineProxy smartSettings;
    SpeechService speechService;
    ExternalAssistManager assistService;
    CandidateHost candidateView;
    InputViewHost inputDataHolder;
    InputController inputState;
    DialogHost activityHost;
    private BaseEditActions editActions;
    private SpeechKeyHandler speechKeyHandler;
    private ExpressionAdapter expressionAdapter;
    private KeyboardModeSwitcher keyboardModeSwitcher;
    private EmoticonActions emoticonActions;
    private int candidateCount = -1;

    public InputEventDispatcher(InputKeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    public final void setLogger(LazyLogForwarder logger) {
        this.logger = logger;
        if (speechKeyHandler != null) {
            speechKeyHandler.setListener(logger);
        }
    }

    public final void setInputConnection(ImeCallback inputConnection) {
        this.inputConnection = inputConnection;
        this.context = inputConnection.getContext();
    }

    public final void setSoundPlayer(SoundManager soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public final void setSmartSettings(SmartEngineProxy smartSettings) {
        this.smartSettings = smartSettings;
    }

    public final void setSpeechService(SpeechService speechService) {
        this.speechService = speechService;
    }

    public final void setAssistService(ExternalAssistManager assistService) {
        this.assistService = assistService;
    }

    public final void setCandidateView(CandidateHost candidateView) {
        this.candidateView = candidateView;
    }

    public final void setInputDataHolder(InputViewHost inputDataHolder) {
        this.inputDataHolder = inputDataHolder;
    }

    public final void setInputState(InputController inputState) {
        this.inputState = inputState;
    }

    public final void setActivityHost(DialogHost activityHost) {
        this.activityHost = activityHost;
    }

    private BaseEditActions getEditActions() {
        if (editActions == null) {
            editActions = new PlainEditActions(inputConnection, inputState);
        }
        return editActions;
    }

    private SpeechKeyHandler getSpeechKeyHandler() {
        if (speechKeyHandler == null) {
            speechKeyHandler = new SpeechKeyHandler(inputConnection, activityHost, candidateView, speechService,
                    inputDataHolder, inputState, getEditActions(), logger, assistService);
        }
        return speechKeyHandler;
    }

    /**
     * Edit-panel codes (-1028 to -1044) and the speech keys are handled here; -1010 steps back one
     * panel, -1011/-1049/-1045/-1047 open the panels 4, 5, 6 and 8, -1020 the menu popup 1 (MenuPopup locks
     * its key, id 1229), -1229 picks the symbol category of the extra code, -59 (the menu's phrase item, 1049) the phrase panel 10, -33 the key volume dialog, -1021 is shift, the method keys -1053 to
     * -1061 swap the current method with the alternate one, -9995 picks the search suggestion at the extra code, -9994 closes them.
     * -1070 types the separator, -1072 clears the composition; it and the arrows -1002 to -1005 and -1078 are left
     * unhandled while nothing composes. -1200, -1215, -1205, -1317 and -1206 switch the keyboard (isSelectionValid).
     * -1335 (long press on a custom symbol) opens the symbol's editor. Any key but the menu's own (-1020, -9998, -9996) closes the menu popup.
     * Everything else is decoded by the engine.
     */
    public final boolean handleEvent(int code, int extra, Object tag) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "handleEvent code = " + code + ", extra = " + extra);
        }
        if (code != -1020 && code != -9998 && code != -9996) {
            // a menu item has acted: the menu closes, as the other popups do after theirs (the menu's own
            // keys open it, turn its page and delete one of its entries)
            candidateView.dismissPopupByKey(1);
        }
        if (code <= -1028 && code >= -1044) {
            return getEditActions().handleEditAction(code);
        }
        if (speechService != null && getSpeechKeyHandler().handleKey(code)) {
            return true;
        }
        switch (code) {
            case -1010:
                inputState.clearComposing();
                return true;
            case -1011:
                inputState.setSelectionMode(4);
                return true;
            case -1049:
                inputState.setSelectionMode(5);
                return true;
            case -1045:
                inputState.setSelectionMode(6);
                return true;
            case -1047:
                inputState.setSelectionMode(8);
                return true;
            case -1020:
                return candidateView.showPanel(1);
            case -1229:
                // a category tab of the symbol panel: the symbol group of that mode, shown in the tabs (8) and the symbols (16)
                inputDataHolder.getCandidateStore().setPosition(extra);
                candidateView.onValue(24, null);
                return true;
            case -59:
                return candidateView.showPanel(10);
            case -33:
                return showSoundAdjust();
            case -9995:
                keyHandler.onSelect(extra);
                return true;
            case -9994:
                keyHandler.onShow();
                return true;
            case -1070:
                // 分词 adds a separator, as the dial-pad key mapping sends it
                return keyHandler.handleCharInput(39, 0, 0, null);
            case -1072:
            case -1002:
            case -1003:
            case -1004:
            case -1005:
            case -1078:
                // 重输 and back clear the composition, the arrows and centre act on it; with none the key goes on
                if (!isComposing()) {
                    return false;
                }
                if (code == -1072) {
                    smartSettings.onReset();
                    return true;
                }
                return keyHandler.onSmartKey(code);
            case -1200:
            case -1215:
            case -1205:
            case -1317:
            case -1206:
                // the keyboard switches: 26 and 9 keys in the current language, stroke, full and half handwriting
                boolean english = inputState.getModeValue(4) == 1;
                smartSettings.onReset();
                return inputState.isSelectionValid(code == -1200 ? (english ? 0x11 : 0x01)
                        : code == -1215 ? (english ? 0x10 : 0x00) : code == -1205 ? 0x23 : code == -1317 ? 0x34 : 0x35);
            case -1335:
                // a long press in the custom symbol list: its editor, for {symbol, shown name, input content}
                String[] symbol = (String[]) tag;
                Intent edit = new Intent(context, CustomSymbolEditActivity.class);
                edit.putExtra("is_english_input_mode", inputConnection.isEnglishMode());
                edit.putExtra("original_symbol", symbol[0]);
                edit.putExtra("custom_show_name", symbol[1]);
                edit.putExtra("custom_input_content", symbol[2]);
                activityHost.launchActivity(edit);
                return true;
            case -1021:
                // shift steps the case state 128: lower (0), the next letter upper (1), caps lock (2)
                inputState.setCursor(128, (inputState.getModeValue(128) + 1) % 3);
                inputState.isEditing();
                return true;
            default:
                if (code <= -1053 && code >= -1061) {
                    inputState.clearBuffer();
                    return true;
                }
                return keyHandler.onSmartKey(code);
        }
    }

    /**
     * The key volume of the current key sound (system click, music skin or music keyboard) in a
     * dialog; the view saves each change and plays the key sound at the new volume.
     */
    private boolean showSoundAdjust() {
        SoundAdjustView view = new SoundAdjustView(context, inputDataHolder.getSettings().getKeyPressSound() > 0,
                soundPlayer, inputDataHolder.getAppearance(), assistService);
        view.setListener(new SettingListener(this));
        return activityHost.showDialog(DialogUtils.createCustomViewDialog(context, view.getView(),
                context.getString(R.string.button_text_confirm)));
    }

    /**
     * Key action 15 carries an Android key code, sent to the editor as down and up; -2006 is the hardware
     * delete while composing, which drops a key of the composition, -1200 (Alt+Space while composing) and
     * -2004 act as the soft keys -1200 and -1071; key code -1
     * carries the hard-keyboard flags (extra code) and keyboard type (tag) for the mode switcher.
     */
    public final boolean handleKeyEvent(KeyAction keyAction) {
        if (keyAction.getKeyCode() == -1) {
            if (keyboardModeSwitcher == null) {
                keyboardModeSwitcher = new KeyboardModeSwitcher(context);
                keyboardModeSwitcher.setSmartEngine(smartSettings);
                keyboardModeSwitcher.setInputController(inputConnection);
                keyboardModeSwitcher.setKeyboardState(inputState);
                keyboardModeSwitcher.setCandidateView(candidateView);
                keyboardModeSwitcher.setModeSettings(inputDataHolder);
            }
            keyboardModeSwitcher.applyKeyboardMode(keyAction.getExtraCode(), (Integer) keyAction.getTag());
            return true;
        }
        if (keyAction.getKeyCode() == -2006) {
            // the hardware delete while composing drops one key, as the soft delete (-1007) does
            return keyHandler.onSmartKey(-1007);
        }
        if (keyAction.getKeyCode() == -1200 || keyAction.getKeyCode() == -2004) {
            // the hardware twins of the soft keyboard switch and of the soft space (EmailSuggester pairs -2004 with -1071)
            return handleEvent(keyAction.getKeyCode() == -2004 ? -1071 : -1200, keyAction.getExtraCode(), keyAction.getTag());
        }
        inputConnection.deleteText(keyAction.getKeyCode());
        return true;
    }

    private boolean isComposing() {
        CandidateSource source = inputDataHolder.getSmartState();
        return source != null && !TextUtils.isEmpty(source.getPinyin());
    }

    /** Key action 12: the emoticon panel's commands (tab, delete, add, share). */
    public final boolean handleCandidateClick(KeyAction keyAction) {
        if (emoticonActions == null) {
            emoticonActions = new EmoticonActions(context, activityHost, candidateView, inputDataHolder);
            emoticonActions.setService(assistService);
        }
        return emoticonActions.handleCommand(keyAction.getKeyCode(), keyAction.getExtraCode(), keyAction.getTag());
    }

    /** Key action 8: the emoji panel picked another emoji set. */
    public final boolean handleEmojiSelect(EmojiConfigItem item) {
        inputDataHolder.getEmojiAccess().selectConfig(item);
        return true;
    }

    /** The view hands over its expression panel once it is built. */
    public final void handleExpressionSelected(ExpressionAdapter adapter) {
        this.expressionAdapter = adapter;
    }

    /** The engine's progress reports the candidate position and count; the count is kept. */
    public final void forwardInputEvent(int position, int count) {
        candidateCount = count;
    }

    public final int getCandidateCount() {
        return candidateCount;
    }
}
