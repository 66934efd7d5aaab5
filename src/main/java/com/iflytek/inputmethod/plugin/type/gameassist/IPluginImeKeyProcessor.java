package com.iflytek.inputmethod.plugin.type.gameassist;

import android.os.Bundle;

/** What a game keyboard plugin asks of the input method: screen, speech, keys, candidates and the server configuration. */
public interface IPluginImeKeyProcessor {
    boolean isLand();
    int getScreenWidth();
    int getScreenHeight();
    int getAbsScreenWidth();
    int getAbsScreenHeight();
    String getSpeechTitle();
    int getSpeechVolume();
    boolean isSpeechMode();
    void onFunctionKey(int keyCode, int iSubKey);
    boolean onKeyRepeat(int nKeyCode, int iSubKey);
    void onKeyRepeatTimeout(int nKeyCode);
    void onText(String text, int delta);
    void onTextInput(String[] texts);
    boolean onKeyPress(int keyCode);
    boolean onKeyRelease(int keyCode);
    String getSymbolContent(int index);
    int getSymbolCursorOffset(int index);
    int getSymbolCount();
    void onMultiTap(String text, boolean change);
    boolean canComposingShow();
    byte getSpeechMode();
    boolean isSupportSpeechLanguage();
    void onSpeechModeStart();
    void onSpeechModeEnd();
    void collectStatLog(String log);
    void onEngineKey(int code, String engineContent);
    int getCombinationWordCount();
    int getCombinationSelectPos();
    String getCombinationWord(int column);
    int getCandidateWordCount();
    boolean checkHasMoreCandidateWord(int pos);
    void setCandidatePageEnd(int i, int page);
    String getCandidateWordContent(int column);
    int getCandidateWordType(int column);
    int getComposingTextLength();
    void pageUpDown(int dir);
    String getComposingDisplayText();
    int getActivePosForDisplay();
    int getFixedTextLength();
    int getValidTextLength();
    int[] getNeedRevertArea();
    void handleBackLastPanel();
    int getCandidateState();
    int getDisplayHeight();
    boolean manageCandidateWord(int iSubKey, String initString);
    void chooseCombinationWord(int iSubKey);
    void chooseCandidateWord(int iSubKey, String initString);
    void getOperationConfig(String columnName, String keyIndex, OnOperaConfigResultListener listener);
    long requestOperationManager(int requestId, Bundle params, OnOperaConfigResultListener listener);
}
