/*
 * Routes key, candidate and engine events between the input connection, the smart engine session,
 * the candidate view and search suggestions. Setters wire these collaborators; setSmartSession
 * also registers this object as the engine's EditorActions, so the engine calls back into
 * onResult, commitText, onDelete and the other overrides. Key handlers first send multi-value key
 * hints through checkSuggestions to CandidateCycler, and otherwise forward the key to the engine.
 * Engine callbacks decode flag bits, mainly the 0xf000000 field, to pick a commit path and to
 * update cursor, layout and candidate-view modes. smartSuggestion must be set before
 * setSearchSuggestionManager, which dereferences it unconditionally.
 */
package com.iflytek.inputmethod.input.handler;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.common.util.device.VibratorUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.callback.CandidateStore;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.speech.callback.SpeechRecognizerControl;
import com.iflytek.inputmethod.input.email.EmailSuggester;
import com.iflytek.inputmethod.input.emoticon.action.EmoticonUsageHandler;
import com.iflytek.inputmethod.input.expression.ExpressionCommitter;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.phonelabel.ContactWordDialogs;
import com.iflytek.inputmethod.input.phonelabel.ManageWordCallbackImpl;
import com.iflytek.inputmethod.input.engine.search.action.CandidateActionHandler;
import com.iflytek.inputmethod.input.engine.search.action.SearchStatLogger;
import com.iflytek.inputmethod.input.engine.search.callback.SearchListener;
import com.iflytek.inputmethod.input.searchsug.SearchSuggestionManager;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.inputmode.impl.InputModeType;
import com.iflytek.inputmethod.modifier.ModifierStateHolder;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.service.smart.candidate.CandidateFlags;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.candidate2.EditorActions;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.smart.engine.entity.CandidateItem;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;
import com.iflytek.inputmethod.smartisan.R;

final class InputKeyHandler implements SearchListener, EditorActions {
    private ImeCallback inputConnection;
    private DialogHost inputView;
    private InputViewHost smartSuggestion;
    private SearchSuggestionManager searchSuggestionManager;
    private EmailSuggester contextTracker;
    private ExpressionCommitter emojiInputHandler;
    private EmoticonUsageHandler expressionInputHandler;
    private CandidateHost candidateManager;
    private LazyLogForwarder listener;
    private SmartEngineProxy smartSession;
    private ExternalAssistManager assistantConfig;
    /**
     * Created in the constructor; it receives the same input connection and engine session through
     * this class's setters.
     */
    private CandidateCycler candidateCycler;
    private InputController inputModeState;
    /**
     * Built on the first manage-word dialog and reused after that, so it keeps the collaborators
     * that were current at creation.
     */
    private ContactWordDialogs correctionHandler;

    public InputKeyHandler() {
        contextTracker = new EmailSuggester();
        candidateCycler = new CandidateCycler();
    }

    public final void setListener(LazyLogForwarder listener) {
        this.listener = listener;
    }

    /**
     * Pushes the session's candidate source to the suggestion view if that view is already set;
     * setSmartSuggestion does the same when it is called second, so either setter order works.
     */
    public final void setSmartSession(SmartEngineProxy session) {
        smartSession = session;
        smartSession.onKeyboardSet((EditorActions) this);
        if (smartSuggestion != null)
            smartSuggestion.setSession(0, smartSession.getCandidateSource());
        candidateCycler.setSmartSession(session);
    }

    /**
     * The same callback is shared with contextTracker and the cycler, so all of them commit into
     * one connection.
     */
    public final void setInputConnection(ImeCallback callback) {
        inputConnection = callback;
        contextTracker.setInputController(callback);
        candidateCycler.setInputConnection(callback);
    }

    public final void setInputModeState(InputController mgr) {
        inputModeState = mgr;
    }

    public final void setCandidateManager(CandidateHost manager) {
        candidateManager = manager;
    }

    public final void setSmartSuggestion(InputViewHost suggestionView) {
        smartSuggestion = suggestionView;
        contextTracker.setDataProvider(suggestionView);
        if (smartSession != null)
            smartSuggestion.setSession(0, smartSession.getCandidateSource());
    }

    /**
     * smartSuggestion must already be set because setDisplay is called on it without a null check.
     * The engine listener is attached only if a session exists at this point.
     */
    public final void setSearchSuggestionManager(SearchSuggestionManager manager) {
        if (DebugLog.isEnabled())
            DebugLog.debug("InputKeyHandler", "setSearchSuggestionManager");
        searchSuggestionManager = manager;
        smartSuggestion.setDisplay(manager);
        if (smartSession != null)
            smartSession.setListener(manager);
    }

    /**
     * Always returns true. The character goes to the engine as a key press with truncated
     * coordinates only when mode value 8 is 0, mode value 4 is not 3, and the Latin case (mode 4
     * == 1) has neither mode 256 == 3 nor mode 16 == 1. Otherwise it is sent as text, lowercased
     * when mode value 128 is 0 and uppercased otherwise. Example: mode 8 = 0, mode 4 = 1, mode 256
     * = 3 makes isPortrait true, so the text path is taken.
     */
    public final boolean handleCharInput(int c, float eventX, float eventY, String[] nextWordHints) {
        if (checkSuggestions(nextWordHints)) {
            return true;
        }
        char c1 = (char) c;
        boolean hasPrivateMode = inputModeState.getModeValue(8) != 0;
        boolean isNoInput = !hasPrivateMode && inputModeState.getModeValue(4) == 3;
        boolean isLatin = !hasPrivateMode && inputModeState.getModeValue(4) == 1;
        boolean isPortrait = !hasPrivateMode && !isNoInput && isLatin &&
                             inputModeState.getModeValue(256) == 3;
        boolean isPortrait2 = !hasPrivateMode && !isNoInput && isLatin &&
                              inputModeState.getModeValue(16) == 1;
        boolean inputDirect = !hasPrivateMode && !isNoInput && !isPortrait && !isPortrait2;
        if (inputDirect) {
            // In mode 4 == 2, a pinyin string with no apostrophe that already exceeds the source's
            // maximum length makes the key vibrate and be dropped. Example: limit 32 and a
            // 33-letter string rejects the key.
            if (inputModeState.getModeValue(4) == 2) {
                CandidateSource source = smartSuggestion.getSmartState();
                if (source != null) {
                    String text = source.getPinyin();
                    if (text != null && !text.contains("'")) {
                        int limit = source.getMaxInputLength();
                        if (text.length() > limit) {
                            VibratorUtil.vibrate(inputConnection.getContext(), -1);
                            return true;
                        }
                    }
                }
            }
            smartSession.onCharShow(c1, (int) eventX, (int) eventY);
        } else if (inputModeState.getModeValue(128) == 0) {
            smartSession.onTextShow(String.valueOf(c1).toLowerCase(), -1, 0);
        } else {
            smartSession.onTextShow(String.valueOf(c1).toUpperCase(), -1, 0);
        }

        return true;
    }

    /**
     * Resets the engine session before committing, then commits the text directly at type 0.
     */
    public final boolean handleCommitText(String text, String[] nextWordHints) {
        if (checkSuggestions(nextWordHints)) {
            return true;
        }
        smartSession.onReset();
        inputConnection.commitText(0, text);
        return true;
    }

    public final boolean handleCommitCandidate(String text, int wordOffset, String[] nextWordHints) {
        if (checkSuggestions(nextWordHints)) {
            return true;
        }
        // The candidate manager's keyboard state is passed to the engine as the source offset,
        // alongside the caller's word offset.
        int sourceOffset = candidateManager.getKeyboardState();
        smartSession.onTextShow(text, sourceOffset, wordOffset);
        return true;
    }

    /**
     * Hints are cycled only when the array is non-null and non-empty and mode 4 == 1 and mode 256
     * == 3. In every other case the cycler is reset without clearing composing text, and false is
     * returned so the caller continues normally.
     */
    private boolean checkSuggestions(String[] suggestions) {
        boolean hasSuggestions = false;
        boolean isEmailMode = false;
        boolean isInput = false;
        if (suggestions != null && suggestions.length > 0) {
            isEmailMode = inputModeState.getModeValue(4) == 1;
            isInput = inputModeState.getModeValue(256) == 3;
            hasSuggestions = isEmailMode && isInput;
        }
        if (hasSuggestions)
            return showSuggestions(suggestions);
        candidateCycler.reset();
        return hasSuggestions;
    }

    /**
     * A non-negative keyboard state first tells the engine onTextShow(null, state, 0) and clears
     * composing text; a negative one skips both steps. Returns false only for a null or empty
     * array.
     */
    public final boolean showSuggestions(String suggestions[]) {
        boolean success = false;
        if (suggestions != null && suggestions.length > 0) {
            int compositionLength = candidateManager.getKeyboardState();
            if (compositionLength >= 0) {
                smartSession.onTextShow(null, compositionLength, 0);
                inputConnection.clearComposing();
            }
            candidateCycler.showCandidates(suggestions);
            success = true;
        }
        return success;
    }

    /**
     * Forwards the index to the engine's onModeSet and always reports the key as handled.
     */
    public final boolean selectSuggestion(int index) {
        smartSession.onModeSet(index);
        return true;
    }

    /**
     * Does not commit text: it classifies the candidate at position and, when the class is not
     * NONE, opens the manage-word dialog and returns true. getSmartState() must be non-null here
     * because it is dereferenced before the range check.
     */
    public final boolean commitSmartCandidate(int position) {
        boolean committed = false;
        CandidateSource source = smartSuggestion.getSmartState();
        if (position >= 0 && position < source.getCandidateCount2()) {
            Candidate candidate = source.getCandidate(position);
            if (candidate instanceof CandidateItem) {
                CandidateItem bestItem = (CandidateItem) candidate;
                String bestWord = bestItem.getText();
                if (!TextUtils.isEmpty(bestWord)) {
                    int res = smartSession.matchChars(bestWord.toCharArray(), true, true);
                    // inDict is set by any of bits 0x100, 0x400 or 0x1000 in the match result; bit
                    // 0x200 marks the user dictionary.
                    boolean inDict = ((res & 0x100) != 0)
                                     || ((res & 0x400) != 0)
                                     || ((res & 0x1000) != 0);
                    boolean inUserDict = (res & 0x200) != 0;
                    boolean inSingleWords = AssetExtractor.isFlagSet(res);
                    boolean isWord = (bestItem.getWeight() & 0x8000) != 0;
                    int type;
                    // USER_SINGLE_WORD is checked first, so it applies even when inDict is set.
                    // The next condition reduces to !inDict, which then splits by user dictionary
                    // and the 0x8000 weight bit. Example: res = 0x200 with weight bit clear gives
                    // USER_PHRASE; res = 0x100 alone gives NONE, so no dialog opens.
                    if (inUserDict && inSingleWords) {
                        type = BitmapRegions.USER_SINGLE_WORD;
                    } else if (!(inDict && inUserDict) && !inDict) {
                        if (inUserDict && !isWord) {
                            type = BitmapRegions.USER_PHRASE;
                        } else if (inUserDict) {
                            type = BitmapRegions.USER_WORD;
                        } else if (isWord) {
                            type = BitmapRegions.WORD;
                        } else {
                            type = BitmapRegions.NONE;
                        }
                    } else {
                        type = BitmapRegions.NONE;
                    }
                    if (type != BitmapRegions.NONE) {
                        CandidateItem item = (CandidateItem) candidate;
                        if (correctionHandler == null)
                            correctionHandler = new ContactWordDialogs(
                                inputConnection.getContext(),
                                new ManageWordCallbackImpl(inputConnection, inputView,
                                        smartSession, smartSuggestion));
                        correctionHandler.showManageWordDialog(position, item, type);
                        committed = true;
                    }
                }
            }
        }
        return committed;
    }

    /**
     * Thin forwarders to the engine; the two boolean variants always report the key as handled.
     */
    public final boolean onSmartKey(int keyCode) {
        smartSession.onSizeSet(keyCode);
        return true;
    }

    public final boolean sendSmartKeyEvent(int primaryKeyCode, int x, int y) {
        smartSession.onPosShow(primaryKeyCode, x, y);
        return true;
    }

    public final void sendSmartMotion(int primaryKeyCode, int x, int y, int action, int mods,
                                      int endx, int endy, int duration) {
        smartSession.onLayoutSet(primaryKeyCode, x, y, action, mods, endx, endy, duration);
    }

    /**
     * Status 1 shows the max-length toast. An upper field of 0x4000000 in key resets the candidate
     * view to mode 0.
     */
    @Override
    public final void moveCursor(int key, int status) {
        if (DebugLog.isEnabled()) DebugLog.debug("InputKeyHandler", "onError : " + status);
        if (status == 1) inputView.showToastTip(R.string.toast_exceed_max_tip);
        if ((key & 0xf000000) == 67108864) {
            candidateManager.setMode(0);
        }
    }

    /**
     * Translates engine result flags into view and mode state. searchFlags collects bit 0x4000
     * (needs both 0x80000 and 0x1000000) plus 1, 4 and 2 for ime bits 0x10000, 0x20000 and
     * 0x40000. Example: flags = 0x4010000 gives searchFlags 1 and match 0x4000000. Whatever branch
     * runs, the source is always handed to setSession at the end.
     */
    @Override
    public final void onResult(int flags) {
        if (DebugLog.isEnabled()) DebugLog.debug("InputKeyHandler", "onResult : " + flags);
        CandidateSource source = smartSession.getCandidateSource();
        boolean handWriting = (flags & 0x80000) != 0;
        int searchFlags = 0;
        if (handWriting && (flags & 0x1000000) != 0)
            searchFlags |= 0x4000;
        int ime = flags & 0xf0000;
        boolean correctSpace = (ime & 0x10000) != 0;
        if (correctSpace)
            searchFlags |= 1;
        if ((ime & 0x20000) != 0)
            searchFlags |= 0x4;
        if ((ime & 0x40000) != 0)
            searchFlags |= 2;
        // the upper bits of the flags select the result type
        int match = flags & 0xf000000;
        // An empty candidate list takes the empty-state path, and the kind-specific branches below
        // are skipped.
        int count = source.getCandidateCount2();
        if (count <= 0) {
            handleEmptyState();
        } else if (inputModeState.isWordComplete()) {
            // 16777216, 33554432 and 50331648 are 0x1000000, 0x2000000 and 0x3000000; these kinds
            // use style 2 and all others use style 3.
            if ((match == 16777216) ||
                    (match == 33554432) ||
                    (match == 50331648))
                inputModeState.resetStyle((byte) 2);
            else
                inputModeState.resetStyle((byte) 3);
        } else if (inputModeState.getModeValue(8) != 2) {
            // Cursor 2048 follows the associative-word preference and is left unchanged when
            // settings are null. Cursor 32 is set to 2 and the candidate view to mode 0.
            if (CandidateFlags.isPinned(flags) && !CandidateFlags.isCommitSuppressed(flags)) {
                PreferenceSettings pref = smartSuggestion.getSettings();
                if (pref != null) {
                    if (pref.isShowAssociativeWord())
                        inputModeState.setCursor(2048, 1);
                    else
                        inputModeState.setCursor(2048, 0);
                }
                inputModeState.setCursor(32, 2);
                candidateManager.setMode(0);
            } else if (CandidateFlags.isStandardKind(match)) {
                inputModeState.setCursor(32, 1);
                candidateManager.setMode(2);
                // Clears bit 0 of the source's flags only in the special input state.
                if (isSpecialInputState(match))
                    source.setFlags(source.getFlags() & ~1);
            } else if (match == 67108864) {
                inputModeState.setCursor(32, 3);
                candidateManager.setMode(0);
                if (correctSpace && !CandidateFlags.isCommitSuppressed(flags)) {
                    String text = source.getCandidate(0).getText();
                    inputConnection.clearComposing();
                    if (text != null)
                        inputConnection.commitText(match, text);
                    if (listener != null)
                        listener.recordTextEvent(19, text);
                }
            } else {
                inputModeState.setCursor(32, 2);
            }
            // Runs after the branch above, so a compound result forces cursor 2048 to 1 even if
            // the pinned branch set it to 0.
            if (CandidateFlags.isCompoundKind(flags))
                inputModeState.setCursor(2048, 1);
            inputModeState.isEditing();
        }
        // Pinned results do not refresh search suggestions.
        if (searchSuggestionManager != null) {
            if (!CandidateFlags.isPinned(flags))
                searchSuggestionManager.onSmartResult(source);
        }
        smartSuggestion.setSession(searchFlags, source);
    }

    /**
     * The upper field of type selects the commit path; pinned results always commit rawText. Kinds
     * 0x1000000 and 0x2000000 commit only when noModify is set. Kind 0x4000000 commits text rather
     * than rawText, or only clears composing text when multiCandidates is 0. Kind 0x6000000 clears
     * composing text and appends a space to words.
     */
    @Override
    public final void commitText(int type, int multiCandidates,
                                 String text, String rawText, int prevLength, boolean noModify) {
        int mode = type & 0xf000000;

        if (CandidateFlags.isPinned(type)) {
            inputConnection.commitTextWithCursor(mode, rawText, 0);
        } else {
            switch (mode) {
                case 16777216: {
                    if (noModify) {
                        inputConnection.commitTextWithCursor(type & 0xf000000, rawText, 0);
                    }
                    break;
                }

                case 33554432: {
                    if (noModify) {
                        inputConnection.commitTextWithCursor(
                            type & 0xf000000, rawText, 0);
                    }

                    break;
                }

                // The auto-space preference applies only when noModify is set. In the special
                // state the text is spliced through replaceCandidateText even when noModify is
                // false; otherwise it is committed only when noModify is set.
                case 50331648: {
                    String reokText = rawText;
                    if (noModify) {
                        PreferenceSettings pref = smartSuggestion.getSettings();
                        if (pref != null && pref.isAutoAddSpace())
                            reokText = appendSpaceIfWord(rawText);
                    }

                    if (isSpecialInputState(mode)) {
                        if (rawText != null) {
                            replaceCandidateText(reokText, prevLength);
                        }
                    } else if (noModify) {
                        inputConnection.commitTextWithCursor(
                                type & 0xf000000, reokText, 0);
                    }
                    break;
                }

                case 67108864: {
                    if (multiCandidates == 0) {
                        inputConnection.clearComposing();
                        break;
                    }
                    inputConnection.commitTextWithCursor(mode, text, 0);
                    break;
                }

                case 100663296: {
                    inputConnection.clearComposing();
                    inputConnection.commitTextWithCursor(mode, appendSpaceIfWord(rawText), 0);
                    break;
                }

                default:
                    inputConnection.commitTextWithCursor(mode, rawText, 0);
                    break;
            }
        }

        // Post-commit steps run only when noModify is set. Kinds 1, 2 and 4 (shifted by 24) reset
        // the candidate view, and mode 8 values 1 or 8 clear composing state. Logs are flushed for
        // every kind except 0x6000000.
        if (noModify) {
            int type2 = type & 0xf000000;
            if (type2 == 16777216 ||
                    type2 == 33554432 ||
                    type2 == 67108864)
                candidateManager.setMode(0);
            if (inputModeState.getModeValue(8) == 1 ||
                    inputModeState.getModeValue(8) == 8)
                inputModeState.clearComposing();
            inputModeState.isEditing();
            if (mode != 100663296 && listener != null)
                listener.flushLogs();
        }
    }

    /**
     * Reads the last oldTextLength characters and commits only what changes, always at kind
     * 0x3000000. If the new text extends them, only the suffix is committed: "hel" and "hello "
     * commit "lo ". If nothing was read, the whole new text is committed after
     * isCandidateIndexValid(oldTextLength).
     */
    private void replaceCandidateText(String newText, int oldTextLength) {
        if (newText != null) {
            int nativeNewLen = newText.length();
            String nativeText = inputConnection.getTextAt(oldTextLength);
            if (!TextUtils.isEmpty(nativeText)) {
                if (newText.startsWith(nativeText) && nativeNewLen >= nativeText.length()) {
                    String extras = newText.substring(nativeText.length());
                    inputConnection.commitTextWithCursor(50331648, extras, 0);
                } else {
                    // Otherwise the read text is compared, ignoring case, with the tail of newText
                    // minus one trailing space. Example: "Cat" against "the cat " with length 3
                    // compares substring(4, 7) = "cat", which matches. Replacement then happens
                    // only on a match, on empty new text, or with the force-replace preference.
                    boolean tail = false;
                    if (newText.length() >= oldTextLength) {
                        boolean tailSpacer = newText.endsWith(" ");
                        int begin = nativeNewLen - oldTextLength;
                        tail = nativeText.equalsIgnoreCase(
                                newText.substring(Math.max(begin - (tailSpacer ? 1 : 0), 0), nativeNewLen - (
                                        tailSpacer ? 1 : 0)));
                    }
                    PreferenceSettings pref = smartSuggestion.getSettings();
                    if (tail || TextUtils.isEmpty(newText) ||
                            (pref != null && pref.isForceReplaceEnabled())) {
                        inputConnection.isCandidateIndexValid(oldTextLength);
                        inputConnection.commitTextWithCursor(50331648, newText, 0);
                    }
                }
            } else {
                inputConnection.isCandidateIndexValid(oldTextLength);
                inputConnection.commitTextWithCursor(50331648, newText, 0);
            }
        }
    }

    /**
     * Appends a space only to strings made of ASCII letters followed by letters, commas or
     * apostrophes. "don't" becomes "don't ", while "3d" and "café" are returned unchanged, and so
     * are null and empty input.
     */
    private static String appendSpaceIfWord(String word) {
        if (word != null && word.length() > 0) {
            if (word.matches("^[a-zA-Z]+[a-zA-Z,']*")) {
                return word.concat(" ");
            }
        }
        return word;
    }

    /**
     * When mode 1 == 2 and mode 8 == 7, it commits without clearing composing text and feeds
     * contextTracker. Otherwise it clears composing text first. Event 16 is always recorded.
     */
    @Override
    public final void notifyEvent(int type, String text, int state) {
        int mode = inputModeState.getModeValue(8);
        if (inputModeState.getModeValue(1) == 2 &&
                mode == 7) {
            inputConnection.commitTextWithCursor(type, text, state);
            contextTracker.onTextInput(text);
        } else {
            inputConnection.clearComposing();
            inputConnection.commitTextWithCursor(type, text, state);
        }
        if (listener != null)
            listener.recordTextEvent(16, text);
        // A zero upper field in mode 8 == 4 stores the value and selects layout 64. Otherwise a
        // single-letter text selects layout 128, and any other text changes no layout.
        if ((type & 0xf000000) == 0 && mode == 4) {
            CandidateStore store = smartSuggestion.getCandidateStore();
            if (store != null)
                store.setValue(text, state);
            inputModeState.setLayoutId(64);
        } else if (text != null && text.length() == 1 &&
                Character.isLetter(text.charAt(0))) {
            inputModeState.setLayoutId(128);
        }
    }

    /**
     * Always resets the candidate view, the editing state and composing text first. Types -1001,
     * -1007, -1071 and -1028 then perform a newline, deleteText(67), a space or finishComposing;
     * any other type only gets the reset steps.
     */
    @Override
    public final void deleteText(int type) {
        candidateManager.setMode(0);
        inputModeState.isEditing();
        inputConnection.clearComposing();
        switch (type) {
            case -1001: {
                inputConnection.commitChar('\n');
                break;
            }

            case -1007: {
                inputConnection.deleteText(67);
                break;
            }

            case -1071: {
                inputConnection.commitChar(' ');
                break;
            }

            case -1028: {
                inputConnection.finishComposing();
                break;
            }
        }
    }

    /**
     * State 0 sets cursor 256 to 1; any other state sets it to 0.
     */
    @Override
    public final void setCursor(int state) {
        if (state == 0)
            inputModeState.setCursor(256, 1);
        else
            inputModeState.setCursor(256, 0);
        inputModeState.isEditing();
    }

    @Override
    public final void onHcrTimeout() {
        if (DebugLog.isEnabled()) DebugLog.debug("InputKeyHandler", "onHcrTimeout");
        candidateManager.setMode(1);
    }

    /**
     * When the word is complete, style 1 is restored for Input_State 5, 3 or 2, and composing text
     * is cleared for Input_Panel 4. Otherwise cursor 32 is zeroed and mode 8 values 1 or 8 clear
     * composing text, while any other value resets the candidate view.
     */
    private void handleEmptyState() {
        if (inputModeState.isWordComplete()) {
            byte inputState = inputModeState.getInputMode().getSubInputMode(InputModeType.Input_State);
            if (inputState == 5 || inputState == 3 ||
                    inputState == 2)
                inputModeState.resetStyle((byte) 1);
            if (inputModeState.getInputMode().getSubInputMode(InputModeType.Input_Panel) ==
                    4)
                inputModeState.clearComposing();
        } else {
            inputModeState.setCursor(32, 0);
            int mode = inputModeState.getModeValue(8);
            if (mode == 1 || mode == 8)
                inputModeState.clearComposing();
            else
                candidateManager.setMode(0);
            inputModeState.isEditing();
        }
    }

    /**
     * The layout switch to 128 depends only on kind 0x3000000 and an unlocked modifier, not on the
     * special state used for the commit.
     */
    @Override
    public final void onCharInput(int type, char c1) {
        int mode = type & 0xf000000;
        if (isSpecialInputState(mode))
            inputConnection.commitTextWithCursor(50331648, String.valueOf(c1), 0);
        if (mode == 50331648 && !ModifierStateHolder.isLocked())
            inputModeState.setLayoutId(128);
    }

    /**
     * Status bits 2, 8, 1 and 4 act only under 0x400; bits 0x200 and 0x800 act on their own. Then
     * a log value is derived. Status 2 or 8 flushes logs with 2 for kind 0x100000, 0 for standard
     * kinds and -2 otherwise. Other statuses give 1 → 0, 512 → -1, 4 → 1 and the rest -2. Example:
     * status 0x600 logs -2 without a flush. Statuses of -2 or less are not logged.
     */
    @Override
    public final void onDelete(int type, int status, int multiplier) {
        boolean refresh = false;
        int invalidate = 1;
        if (DebugLog.isEnabled()) DebugLog.debug("InputKeyHandler", "onDelete : " + status);
        int mode = type & 0xf000000;
        if ((status & 0x400) != 0) {
            if ((status & 2) != 0)
                handleEmptyState();
            // Empty text always takes the replace path in replaceCandidateText, so multiplier
            // characters are replaced by "".
            if ((status & 8) != 0) {
                if (isSpecialInputState(mode)) {
                    if (multiplier > 0)
                        replaceCandidateText("", multiplier);
                } else if (mode == 67108864)
                    inputConnection.commitTextWithCursor(mode, "", 0);
            }
            // Only a single-step delete in the special state stops the speech control, when
            // present, before deleting.
            if ((status & 1) != 0) {
                if (isSpecialInputState(mode) && (multiplier == 1)) {
                    SpeechRecognizerControl runner = inputConnection.getCandidateManager();
                    if (runner != null)
                        runner.stop();
                    inputConnection.deleteText(67);
                }
            }
            // Rewrites the current composition over itself, using its own length as the old
            // length.
            if ((status & 4) != 0) {
                if (isSpecialInputState(mode)) {
                    CandidateSource source = smartSuggestion.getSmartState();
                    if (source != null) {
                        String candidate = source.getComposition();
                        if (candidate != null)
                            replaceCandidateText(candidate, candidate.length());
                    }
                }
            }
        }
        // The clear before deleting compares the whole type, not only its upper field, with
        // 0x4000000.
        if ((status & 0x200) != 0) {
            if (type == 67108864)
                inputConnection.clearComposing();
            inputConnection.deleteText(67);
        }
        if ((status & 0x800) != 0)
            VibratorUtil.vibrate(inputConnection.getContext(), -1);
        if (status == 2 || status == 8) {
            if (mode == 1048576) {
                refresh = true;
                invalidate = 2;
            } else if (CandidateFlags.isStandardKind(mode)) {
                invalidate = 0;
                refresh = true;
            } else {
                invalidate = -2;
                refresh = true;
            }
        } else if (status != 4) {
            invalidate = status == 1 ? 0 : status == 512 ? -1 : -2;
        }
        if (status > -2 && listener != null)
            listener.recordCandidateClick(-1007, 33,
                invalidate);
        if (refresh && listener != null)
            listener.flushLogs();
    }

    /**
     * True only when the layout id is 0 or 3, imeState is 0x3000000, mode 16 == 1 and mode 256 ==
     * 2. getAppearance() must be non-null, since it is dereferenced here.
     */
    private boolean isSpecialInputState(int imeState) {
        boolean allowInput = false;
        int jpLabel = smartSuggestion.getAppearance().getCurrentLayoutId();
        if (jpLabel == 0 || jpLabel == 3) {
            int primary = inputModeState.getModeValue(16);
            int panel = inputModeState.getModeValue(256);
            if ((imeState == 50331648) &&
                    (primary == 1) &&
                    (panel == 2)) {
                allowInput = true;
            }
        }
        return allowInput;
    }

    /**
     * Built on first use with the collaborators and assistantConfig current at that moment; later
     * setter calls do not reach it.
     */
    public final boolean handleEmojiInput(EmojiItem emoji, int inputEvent) {
        if (emojiInputHandler == null) {
            emojiInputHandler = new ExpressionCommitter(inputConnection, inputView);
            emojiInputHandler.setStatsProvider(assistantConfig);
        }
        return emojiInputHandler.commitExpression(emoji, inputEvent, null);
    }

    public final void setKeyboardView(DialogHost view) {
        inputView = view;
    }

    /**
     * Also built once and reused; the key code, extra code and tag of the action are passed on.
     */
    public final boolean handleExpressionInput(KeyAction keyAction) {
        if (expressionInputHandler == null) {
            expressionInputHandler = new EmoticonUsageHandler(inputConnection, smartSuggestion,
                inputModeState, candidateManager);
            expressionInputHandler.setService(assistantConfig);
        }
        return expressionInputHandler.handleCommand(keyAction.getKeyCode(), keyAction.getExtraCode(),
            keyAction.getTag());
    }

    /**
     * The event is logged only when suggestions exist, and assistantConfig must then be non-null.
     * The action handler is called with item 0 whenever a manager is set. The method returns false
     * in every case.
     */
    public final boolean commitSearchSuggestion() {
        if (searchSuggestionManager != null) {
            if (searchSuggestionManager.getCount() > 0)
                SearchStatLogger.logCandidateEvent(searchSuggestionManager.getEditorInfo(),
                    searchSuggestionManager.getDesc(),
                    searchSuggestionManager.getItem(0), searchSuggestionManager.getDisplayText(),
                    searchSuggestionManager.getKeyword(), searchSuggestionManager.getPackageName(),
                    assistantConfig.getLogger());
            Context context = inputConnection.getContext();
            SearchSugProtos.Item item = searchSuggestionManager.getItem(0);
            CandidateActionHandler.handleCandidateAction(context, inputView,
                assistantConfig, item,
                String.valueOf(searchSuggestionManager.getDesc()));
        }
        return false;
    }

    public final EmailSuggester getContextTracker() {
        return contextTracker;
    }

    public final CandidateCycler getCandidateCycler() {
        return candidateCycler;
    }

    public final void setAssistantConfig(ExternalAssistManager config) {
        assistantConfig = config;
    }

    @Override
    public final void onShow() {
        if (searchSuggestionManager != null) {
            searchSuggestionManager.onShow();
        }
    }

    /**
     * Requests suggestions with 2 and a null argument; the debug line prints two literal nulls.
     */
    public final void startSearchSuggestionRequest() {
        if (searchSuggestionManager != null) {
            if (DebugLog.isEnabled())
                DebugLog.debug("InputKeyHandler",
                    new StringBuilder("startSearchSuggestionRequest candiOneWord=")
                        .append((String) null).append("candiTwoWord=").append((String) null).toString());
            searchSuggestionManager.requestSuggestions(2, null);
        }
    }

    @Override
    public final void onSelect(int index) {
        if (searchSuggestionManager != null) {
            searchSuggestionManager.onSelect(index);
        }
    }

    public final void clearSearchSuggestion() {
        if (searchSuggestionManager != null) {
            searchSuggestionManager.reset();
        }
    }

    /**
     * Does the same as onHide: both forward to the manager's onHide when a manager is set.
     */
    public final void stopSearchSuggestion() {
        if (searchSuggestionManager != null) {
            searchSuggestionManager.onHide();
        }
    }

    @Override
    public final void onHide() {
        if (searchSuggestionManager != null) {
            searchSuggestionManager.onHide();
        }
    }
}
