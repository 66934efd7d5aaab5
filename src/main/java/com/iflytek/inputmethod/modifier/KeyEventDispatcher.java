/*
 * Turns hardware key events into requests for an ExpressionInputListener and decides for each
 * event whether the IME consumes it (onKeyEvent returns true) or lets it reach the app. onKeyEvent
 * first checks the editor state. It then looks up dial-pad keys (digits, * and #) in the
 * KeyboardMapping from the ConfigAccessor, using pressedKeys to tell a first press from an
 * auto-repeat, so a plain press runs the click action on release and a held key runs the
 * long-click action once. Events the mapping does not consume go through the static modifier
 * tracker in ModifierStateHolder and a per-key switch, and printable characters are committed,
 * used to pick candidates or passed on, depending on mode values. Every request is built in one
 * static KeyAction, and the setters supply collaborators that onKeyEvent dereferences without null
 * checks.
 */
package com.iflytek.inputmethod.modifier;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.view.KeyEvent;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.inputmethod.input.controller.InputDataManager;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.handler.ExpressionInputListener;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.mode.ModeChecks;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.display.candidate.GridGroup;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.service.data.adapter.PunctuationConverter;
import com.iflytek.inputmethod.service.data.ipc.ConfigAccessor;
import com.iflytek.inputmethod.service.data.module.keymapping.KeyActions;
import com.iflytek.inputmethod.service.data.module.keymapping.KeyInfo;
import com.iflytek.inputmethod.service.data.module.keymapping.KeyMapStatus;
import com.iflytek.inputmethod.service.data.module.keymapping.KeyboardMapping;

import java.util.ArrayList;
import java.util.List;

public final class KeyEventDispatcher {
    // Marks that no mapped key has been handled on long press yet.
    private final int noKey = -9999;
    private Context context;
    private ExpressionInputListener requestSender;
    private CandidateHost candidateSelector;
    private ImeCallback keyboardHandler;
    private InputController inputState;
    private ConfigAccessor dataSource;
    private StateQuery candidateView;
    /**
     * Static, so it is shared by every instance; each send helper resets it before filling it, so
     * no field carries over from the previous request.
     */
    private static KeyAction requestBuilder = new KeyAction();
    /**
     * Dial-pad key codes currently down, created on the first mapped press; a down for a key
     * already listed counts as an auto-repeat, i.e. a long press, and the key is removed on its
     * next non-down event.
     */
    private ArrayList<Integer> pressedKeys;
    /**
     * Set when a long-click mapping fired during the current hold, so the following release is
     * consumed instead of also running the click action.
     */
    private boolean keyPending;
    /**
     * Key whose long-click action already ran in the current hold, so further repeats are consumed
     * without running it again; set back to noKey on every non-down dial-pad event.
     */
    private int lastHandledKey;

    /**
     * Only the context is kept here; session data, request sender, candidate selector, keyboard
     * handler, input state and candidate view come through the setters. Installing a new
     * MetaStateTracker replaces the static state in ModifierStateHolder, so a second dispatcher
     * also resets modifier tracking for the first.
     */
    public KeyEventDispatcher(Context ctx) {
        context = ctx;
        ModifierStateHolder.setModifierState(new MetaStateTracker());
    }

    /**
     * Runs one mapped KeyInfo and returns 0 when it was handled or 1 when normal handling should
     * go on, matching the dispatchResult codes in onKeyEvent. Candidate-related handle types are
     * tried as key events first; if the listener declines, the same KeyInfo falls through to the
     * paths below.
     */
    private int dispatchAction(KeyInfo processedKey) {
        int result = 1;
        int keyCode = processedKey.getHandleType();

        boolean isCandidateAction = keyCode == -2006 || keyCode == -2005 || keyCode == -1200
                || keyCode == -2003 || keyCode == -2004 || keyCode == -2001 || keyCode == -2007;
        if (isCandidateAction && sendKeyEvent(keyCode)) {
            result = 0;
        } else {
            int inputMode = inputState.getModeValue(8);
            // && binds tighter than ||, so the direct-input path runs whenever no candidates are
            // shown, and also when isComposing() is false and getModeValue(8) is not 4; a
            // candidate is selected only with candidates shown and either isComposing() true or
            // mode value 4.
            if (!isComposing() && inputMode != 4 || !candidateSelector.isCandidateShown()) {
                // Order within the direct path: a literal input string, then handle type -1070
                // (sent as key code 39), then an inputs array sent as one action-16 request with
                // the items as labels, and last the handle type itself as a key code command.
                if (processedKey.getInput() != null) {
                    sendText(processedKey.getInput());
                    result = 0;
                } else if (keyCode == -1070) {
                    sendKeyCodeCommand(39);
                    result = 0;
                } else {
                    String[] items = processedKey.getInputs();
                    if (items != null && items.length > 0) {
                        requestBuilder.reset();
                        requestBuilder.setAction(16);
                        requestBuilder.setLabels(items);
                        requestSender.onExpressionInput(requestBuilder);
                        result = 0;
                    } else if (sendKeyCodeCommand(keyCode)) {
                        result = 0;
                    }
                }
            } else {
                // Handle types '1'..'9' select candidates 0..8, '0' selects candidate 9.
                int index = keyCode == 48 ? 9 : keyCode - 49;
                // The step counts as handled whatever isKeyVisible returns.
                candidateSelector.isKeyVisible(index);
                result = 0;
            }
        }

        return result;
    }

    /**
     * Returns the first entry whose mode or extra mode matches the current input state, so list
     * order decides which entry wins when several match; returns null when the key has no mapping,
     * its list is null or nothing matches.
     */
    private KeyActions findMatchingItem(KeyboardMapping mapping, int keyCode) {
        KeyMapStatus itemStatus = mapping.getMappings().get(keyCode);
        if (itemStatus == null) return null;

        List<KeyActions> itemList = itemStatus.getMapStatusList();
        if (itemList == null) return null;

        for (int i = 0; i < itemList.size(); ++i) {
            KeyActions item = itemList.get(i);
            if (GridGroup.matchesInputState(inputState, item.getMode())
                    || GridGroup.matchesInputState(inputState, item.getExtraMode())) {
                return item;
            }
        }

        return null;
    }

    /**
     * dispatchResult carries the mapping outcome: 0 consumes the event at once, 2 returns false
     * with no further handling, and any other value (1 by default, or a code from the mapping)
     * runs the modifier and per-key handling below.
     */
    public final boolean onKeyEvent(KeyEvent event) {
        boolean result = false;
        boolean printingHandled = true;

        // Returns early unless the handler is composing, input was requested, there is no
        // EditorInfo, or the field is not phone class and has a nonzero inputType and a fieldId
        // other than -1; a phone-class, type-0 or fieldId -1 field passes only through one of the
        // first three.
        if (!(keyboardHandler.isComposing()
                || keyboardHandler.getInputMethodService().isShowInputRequested()
                || keyboardHandler.getEditorInfo() == null
                || ((keyboardHandler.getEditorInfo().inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_PHONE
                    && keyboardHandler.getEditorInfo().inputType != 0
                    && keyboardHandler.getEditorInfo().fieldId != -1))) {
            return false;
        }
        if (!InputMethodUtil.hasInputOptions(keyboardHandler.getEditorInfo())) {
            return false;
        }

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // Outside composing with the hard keyboard hidden, a digit or letter first sends value
        // request (1, 1) before normal handling.
        if (!inputState.isComposing() && DeviceUtils.isHardKeyboardHidden(context)) {
            if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)) {
                sendValue(1, 1);
            }
        }
        int dispatchResult = 1;

        keyCode = event.getKeyCode();
        action  = event.getAction();

        // KEYCODE_0 to KEYCODE_POUND covers the digits plus * and #, the only keys looked up in
        // the mapping; every other key keeps dispatchResult 1.
        boolean isDialPadKey = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_POUND;
        if (isDialPadKey) {
            // The mapping is skipped only while inputState is composing and getModeValue(16) is 1.
            if (!inputState.isComposing()
                    || inputState.getModeValue(16) != 1) {
                KeyboardMapping mapping = dataSource.getKeyboardMapping();

                if (mapping != null) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        // The range test repeats the dial-pad check, so only not-composing
                        // matters; it reports 1 or 0 for a configured full QWERTY hard keyboard
                        // and sets the mapping state to 0 before the lookup.
                        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_POUND
                                && !inputState.isComposing()) {
                            Configuration config = context.getResources().getConfiguration();
                            boolean isHardFull = DeviceUtils.hasHardKeyboardConfig(config)
                                    && config.keyboard == Configuration.KEYBOARD_QWERTY;
                            int isHard = isHardFull ? 1 : 0;
                            sendValue(1, isHard);
                            dataSource.setMappingState(0);
                        }
                        KeyActions item = findMatchingItem(mapping, keyCode);

                        if (item == null) {
                            dispatchResult = 1;
                        } else {
                            boolean isRepeat;

                            // A down for a key already in pressedKeys is an auto-repeat and counts
                            // as a long press; a first down records the key even when it later
                            // turns out to have no click action.
                            if (pressedKeys != null && !pressedKeys.isEmpty()) {
                                isRepeat = false;
                                for (int pressedKey : pressedKeys) {
                                    if (keyCode == pressedKey) {
                                        isRepeat = true;
                                        break;
                                    }
                                }
                                if (!isRepeat) {
                                    pressedKeys.add(keyCode);
                                }
                            } else {
                                pressedKeys = new ArrayList<>();
                                pressedKeys.add(keyCode);
                                isRepeat = false;
                            }

                            if (isRepeat) {
                                KeyInfo longClickKey = item.getLongClick();

                                if (longClickKey == null) {
                                    dispatchResult = 1;
                                } else {
                                    keyPending = true;

                                    // A long-click code becomes dispatchResult as is; otherwise
                                    // the action runs only on the first repeat (lastHandledKey)
                                    // and later repeats are consumed. Example, holding the 2 key:
                                    // first down is recorded and consumed, the first repeat runs
                                    // the long click and sets lastHandledKey, further repeats are
                                    // consumed, and the release is consumed through keyPending.
                                    if (longClickKey.getCode() != null) {
                                        dispatchResult = longClickKey.getCode();
                                    } else if (lastHandledKey == keyCode) {
                                        dispatchResult = 0;
                                    } else {
                                        lastHandledKey = keyCode;
                                        dispatchAction(longClickKey);
                                        dispatchResult = 0;
                                    }
                                }
                            } else {
                                KeyInfo clickKey = item.getClick();

                                // A first down with a click mapping is consumed but nothing is
                                // sent yet; the click runs on release, so a long press can replace
                                // it.
                                if (clickKey == null) {
                                    dispatchResult = 1;
                                } else {
                                    dispatchResult = 0;
                                }
                            }
                        }
                    } else {

                        // Any non-down event for a dial-pad key ends the hold: the key leaves
                        // pressedKeys and the long-press guard is cleared.
                        if (pressedKeys != null && !pressedKeys.isEmpty()
                                && pressedKeys.contains(keyCode)) {
                            pressedKeys.remove(Integer.valueOf(keyCode));
                        }
                        lastHandledKey = noKey;

                        // After a long press the release is swallowed so the click action does not
                        // run too.
                        if (keyPending) {
                            keyPending = false;
                            dispatchResult = 0;
                        } else {
                            KeyActions item = findMatchingItem(mapping, keyCode);
                            if (item == null) {
                                dispatchResult = 1;
                            } else {
                                KeyInfo keyInfo = item.getClick();

                                if (keyInfo == null) {
                                    dispatchResult = 1;
                                } else {
                                    // A click code from the mapping becomes the result as is;
                                    // otherwise dispatchAction runs the click and returns 0 or 1.
                                    dispatchResult = keyInfo.getCode() != null
                                            ? keyInfo.getCode()
                                            : dispatchAction(keyInfo);
                                }
                            }
                        }
                    }
                } else {
                    dispatchResult = 1;
                }
            } else {
                dispatchResult = 1;
            }
        }

        switch (dispatchResult) {
            case 0:
                return true;

            case 2:
                break;

            default:
                // Modifier keys, Caps Lock included, update the static modifier state, and
                // syncModifierState runs before the shift handling below.
                if (ModifierState.isModifierKeyCode(keyCode)) {
                    ModifierStateHolder.updateState(keyCode, event);
                    syncModifierState();
                    if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                            || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                        int inputMethod = inputState.getModeValue(4);
                        boolean needSwitch = inputState.getModeValue(8) == 0 && inputMethod == 1;
                        // On the first shift down (repeat count 0) with getModeValue(8) at 0 and
                        // getModeValue(4) at 1, the current level picks special key -1016, -1017
                        // or -1018; any shift release with both values at 0 sends special key 39.
                        if (needSwitch && action == KeyEvent.ACTION_DOWN
                                && event.getRepeatCount() == 0) {

                            // The current level minus one indexes levelIndex; results 1, 2 and 3
                            // choose the special key, anything else sends nothing.
                            switch (ModifierLevelMap.levelIndex[ModifierStateHolder.getCurrentLevel() - 1]) {
                                case 1:
                                    sendSpecialKey(-1016);
                                    break;
                                case 2:
                                    sendSpecialKey(-1017);
                                    break;
                                case 3:
                                    sendSpecialKey(-1018);
                                    break;
                                default:
                                    break;
                            }
                        } else if (action == KeyEvent.ACTION_UP) {

                            int currentMethod = inputState.getModeValue(4);
                            int currentMode = inputState.getModeValue(8);
                            if (currentMethod == 0 && currentMode == 0) {
                                sendSpecialKey(39);
                            }
                        }
                    }
                }

                boolean modifierConsumed = false;
                if (action == KeyEvent.ACTION_DOWN
                        && DeviceUtils.isMotoA953()
                        && keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                    if (ModifierStateHolder.isCapsLockActive()) {
                        ModifierStateHolder.setMetaState((long) (ModifierLevel.NONE - 1));
                    } else {
                        ModifierStateHolder.updateState(keyCode, event);
                        ModifierStateHolder.applyKeyEvent(keyCode, event);
                        modifierConsumed = true;
                    }
                }

                // Inside this block, `break keyDown` ends handling with the current result, while
                // a plain `break` out of the switch goes on to the switch-key check and the
                // printing-key path.
                keyDown:
                {
                    if (action == KeyEvent.ACTION_DOWN) {
                        boolean composing = keyboardHandler.isComposing();

                        // Navigation, Back, Enter and Del go to the listener only while composing,
                        // and its answer becomes the result; otherwise result stays false and the
                        // app gets the key. Call is always sent but never consumed.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (composing) result = sendSpecialKey(-1072);
                                break keyDown;

                            case KeyEvent.KEYCODE_CALL:
                                sendSpecialKey(-1066);
                                break keyDown;

                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (composing) result = sendSpecialKey(-1004);
                                break keyDown;

                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                if (composing) result = sendSpecialKey(-1005);
                                break keyDown;

                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (composing) result = sendSpecialKey(-1002);
                                break keyDown;

                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if (composing) result = sendSpecialKey(-1003);
                                break keyDown;

                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                if (composing) result = sendSpecialKey(-1078);
                                break keyDown;

                            case KeyEvent.KEYCODE_A:
                            case KeyEvent.KEYCODE_C:
                            case KeyEvent.KEYCODE_V:
                            case KeyEvent.KEYCODE_X:
                                // When neither the menu key nor Ctrl is held, or the candidate
                                // view is not locked, the key falls through to printing-key
                                // handling; only with menu or Ctrl held and the view locked does
                                // handling stop here with result false.
                                if (!ModifierStateHolder.isMenuKeyHeld()
                                        && (event.getMetaState() & KeyEvent.META_CTRL_ON) == 0
                                        || !candidateView.isLocked()) {
                                    break;
                                }
                                break keyDown;

                            case KeyEvent.KEYCODE_ALT_LEFT:
                                // Alt+Shift on the left keys, in either order here and in the next
                                // case, sends a value request with extra code 1 when inputState is
                                // not composing and 0 when it is, and is always consumed.
                                if (event.isShiftPressed()) {
                                    if (!inputState.isComposing()) {
                                        result = true;
                                    }
                                    sendValue(result ? 1 : 0, 1);
                                    result = true;
                                }
                                break keyDown;

                            case KeyEvent.KEYCODE_SHIFT_LEFT:
                                if (event.isAltPressed()) {
                                    if (!inputState.isComposing()) {
                                        result = true;
                                    }
                                    sendValue(result ? 1 : 0, 1);
                                    result = true;
                                }
                                break keyDown;

                            case KeyEvent.KEYCODE_SPACE:
                                // Alt+Space sends nothing when not composing, pinyin is active and
                                // prediction is off; otherwise a PENDING level sends -1016 and,
                                // while composing, key event -1200 decides the result. Shift+Space
                                // and plain Space send -1053 and -1071 and return the listener's
                                // answer.
                                if (event.isAltPressed()) {
                                    if (!composing && isPinyinActive()
                                            && !keyboardHandler.isPredictionOn()) {
                                        break keyDown;
                                    }
                                    if (ModifierStateHolder.getCurrentLevel() == ModifierMode.PENDING) {
                                        sendSpecialKey(-1016);
                                    }
                                    if (composing) result = sendKeyEvent(-1200);
                                    break keyDown;
                                }
                                if (event.isShiftPressed()) {
                                    result = sendSpecialKey(-1053);
                                    break keyDown;
                                }
                                result = sendSpecialKey(-1071);
                                break keyDown;

                            case KeyEvent.KEYCODE_ENTER:
                                if (composing) result = sendSpecialKey(-1001);
                                break keyDown;

                            case KeyEvent.KEYCODE_DEL:
                                // Delete becomes key event -2006 only while composing and either
                                // the candidate view has content or pinyin is active with
                                // getModeValue(8) at 4.
                                if (composing && (!candidateView.isEmpty()
                                        || (isPinyinActive()
                                            && inputState.getModeValue(8) == 4))) {
                                    result = sendKeyEvent(-2006);
                                }
                                break keyDown;

                            default:
                                break;
                        }

                        boolean switchKeyHandled;
                        // Key code 1000 on the device checked by isXT316 sends -1100 with Alt and
                        // -1053 without, and is always consumed.
                        if (keyCode == 1000 && DeviceUtils.isXT316()) {
                            if (event.isAltPressed()) {
                                sendSpecialKey(-1100);
                            } else {
                                sendSpecialKey(-1053);
                            }
                            switchKeyHandled = true;
                        } else {
                            switchKeyHandled = false;
                        }

                        if (switchKeyHandled) {
                            result = true;
                        } else if (event.isPrintingKey()) {
                            // The character is resolved with the tracker's combined level as meta
                            // state, so latched modifiers change the character produced. Leaving
                            // the printing block without setting printingHandled keeps it true and
                            // consumes the key.
                            int unicodeChar = event.getUnicodeChar(ModifierStateHolder.getCombinedLevel());
                            printing:
                            {
                                // Control characters 0 to 31 are left to the app.
                                if (unicodeChar >= 0 && unicodeChar <= 31) {
                                    printingHandled = false;
                                } else {
                                    int inputMode = inputState.getModeValue(8);
                                    int inputMethod = inputState.getModeValue(4);
                                    int layout = inputState.getModeValue(256);
                                    // For letters, mode value 4 clears composition and goes on;
                                    // mode value 2 goes on only in a punctuation state and
                                    // otherwise consumes the key without sending anything; method
                                    // 1 with layout 3 and mode 0 commits the letter, lowercased
                                    // when getModeValue(128) is 0 and uppercased otherwise.
                                    if (Character.isLetter(unicodeChar)) {
                                        if (inputMode == 4) {
                                            inputState.clearComposing();
                                        } else if (inputMode == 2) {
                                            if (!ModeChecks.isPunctuationState(inputState.getModeValue(4096))) {
                                                break printing;
                                            }
                                            inputState.clearComposing();
                                        } else if (inputMethod == 1 && layout == 3 && inputMode == 0) {
                                            sendText(String.valueOf((char) (inputState.getModeValue(128) == 0
                                                    ? Character.toLowerCase(unicodeChar)
                                                    : Character.toUpperCase(unicodeChar))));
                                            break printing;
                                        }
                                    } else if (Character.isDigit(unicodeChar)) {
                                        // While composing with candidates shown, a digit picks a
                                        // candidate: '0' (48) gives index 9 and '1' to '9' give 0
                                        // to 8, e.g. '5' (53) gives 4; otherwise digits go to the
                                        // app.
                                        if (keyboardHandler.isComposing() && candidateSelector.isCandidateShown()) {
                                            if (unicodeChar == 48) {
                                                unicodeChar = 9;
                                            } else {
                                                unicodeChar -= 49;
                                            }
                                            candidateSelector.isKeyVisible(unicodeChar);
                                            break printing;
                                        }
                                        printingHandled = false;
                                        break printing;
                                    }
                                    int currentMode = inputState.getModeValue(8);
                                    int currentMethod = inputState.getModeValue(4);
                                    int currentLayout = inputState.getModeValue(256);
                                    int panelState = inputState.getModeValue(16);
                                    // The letter and apostrophe commands below apply only in mode
                                    // 0 with either method 0 or method 1 on layout 2 with panel
                                    // state 1; every other case falls to the commit step.
                                    if (currentMethod != 0
                                            && (currentMethod != 1 || currentLayout != 2 || panelState != 1)
                                            || currentMode != 0) {
                                        if (unicodeChar == 0) {
                                            sendText(event.getCharacters());
                                            break printing;
                                        }
                                    } else {
                                        if (Character.isLetter(unicodeChar)) {
                                            // A letter is sent as a key code command when
                                            // composing, or when pinyin is active with prediction
                                            // on; otherwise the app gets it.
                                            if (!composing && (!isPinyinActive()
                                                    || !keyboardHandler.isPredictionOn())) {
                                                printingHandled = false;
                                                break printing;
                                            }
                                            printingHandled = sendKeyCodeCommand(unicodeChar);
                                            break printing;
                                        }
                                        if (unicodeChar == 39 && currentMethod == 0 && !candidateView.isLocked()) {
                                            printingHandled = sendKeyCodeCommand(unicodeChar);
                                            break printing;
                                        }
                                    }
                                    // Anything left is committed only while composing: methods 0,
                                    // 2 and 3 commit the form from
                                    // PunctuationConverter.toFullWidth, e.g. '!' (33) in method 0
                                    // commits toFullWidth(33), and other methods commit the
                                    // character as is.
                                    if (!keyboardHandler.isComposing()) {
                                        printingHandled = false;
                                    } else {
                                        sendText(currentMethod != 0 && currentMethod != 2 && currentMethod != 3
                                                ? String.valueOf((char) unicodeChar)
                                                : PunctuationConverter.toFullWidth(unicodeChar));
                                    }
                                }
                            }
                            result = printingHandled;
                        }
                    } else {
                        result = modifierConsumed;
                    }
                }

                // For non-modifier keys, onSpecialKey lets the tracker react (a down releases held
                // or chorded modifiers), and syncModifierState runs only when the key was
                // consumed.
                if (!KeyEvent.isModifierKey(keyCode)) {
                    ModifierStateHolder.applyKeyEvent(keyCode, event);
                    if (result) {
                        syncModifierState();
                    }
                }
                break;
        }

        return result;
    }

    /**
     * Each send helper fills the shared request and returns whether the listener handled it; they
     * differ in action code: 3 here, 15 for sendKeyEvent and sendValue, 2 for sendKeyCodeCommand
     * and 0 for sendText.
     */
    private boolean sendSpecialKey(int keyCode) {
        requestBuilder.reset();
        requestBuilder.setAction(3);
        requestBuilder.setKeyCode(keyCode);
        return requestSender.onExpressionInput(requestBuilder);
    }

    private boolean sendKeyEvent(int keyCode) {
        requestBuilder.reset();
        requestBuilder.setAction(15);
        requestBuilder.setKeyCode(keyCode);
        return requestSender.onExpressionInput(requestBuilder);
    }

    /** Commits candidate {@code index} of the engine's list (request action 10). */
    private boolean sendKeyCodeCommand(int keyCode) {
        requestBuilder.reset();
        requestBuilder.setAction(2);
        requestBuilder.setKeyCode(keyCode);
        return requestSender.onExpressionInput(requestBuilder);
    }

    private boolean sendText(String text) {
        requestBuilder.reset();
        requestBuilder.setAction(0);
        requestBuilder.setText(text);
        return requestSender.onExpressionInput(requestBuilder);
    }

    /**
     * Action 15 with key code -1, carrying extraCode and an arbitrary tag object.
     */
    private boolean sendValue(int extraCode, Object value) {
        requestBuilder.reset();
        requestBuilder.setAction(15);
        requestBuilder.setKeyCode(-1);
        requestBuilder.setExtraCode(extraCode);
        requestBuilder.setTag(value);
        return requestSender.onExpressionInput(requestBuilder);
    }

    /**
     * Adds Android's shift META_* bits when the shift level is NONE and the alt bits when the alt
     * level is NONE, and passes the union to the keyboard handler; e.g. shift NONE with alt held
     * gives 0x1 | 0x40 | 0x80 = 0xC1. Nothing is sent when neither level is NONE.
     */
    private void syncModifierState() {
        int states = 0;
        if (ModifierStateHolder.getLevelOf(KeyEvent.META_SHIFT_ON) == ModifierLevel.NONE) {
            states = KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON | KeyEvent.META_SHIFT_RIGHT_ON;
        }
        if (ModifierStateHolder.getLevelOf(KeyEvent.META_ALT_ON) == ModifierLevel.NONE) {
            states |= KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON | KeyEvent.META_ALT_RIGHT_ON;
        }
        if (states != 0) {
            keyboardHandler.handleKeyCode(states);
        }
    }

    /**
     * Only the data store is kept, not the manager.
     */
    public final void setSessionData(InputDataManager vm) {
        dataSource = vm.getDataStore();
    }

    public final void setRequestSender(ExpressionInputListener sender) {
        requestSender = sender;
    }

    public final void setCandidateSelector(CandidateHost selector) {
        candidateSelector = selector;
    }

    public final void setKeyboardHandler(ImeCallback handler) {
        keyboardHandler = handler;
    }

    public final void setInputState(InputController state) {
        inputState = state;
    }

    public final void setCandidateView(StateQuery view) {
        candidateView = view;
    }

    /**
     * True for any input type other than 1; for type 1 only while inputState is composing with
     * getModeValue(8) at 1.
     */
    public final boolean isComposing() {
        return dataSource.getInputType() != 1
                || inputState.isComposing() && inputState.getModeValue(8) == 1;
    }

    /**
     * Input type 1 gives true and 0 gives false; any other type follows whether the device reports
     * a hard keyboard.
     */
    public final boolean isPinyinActive() {
        if (dataSource.getInputType() == 1) {
            return true;
        } else if (dataSource.getInputType() == 0) {
            return false;
        }
        return DeviceUtils.hasHardKeyboard(context);
    }
}
