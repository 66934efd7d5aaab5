package com.iflytek.common.lib.speech.aitalk.interfaces;

import android.content.Context;

import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.aitalk.listener.RecognitionListener;

/**
 * One offline engine version (Aitalk 5, 5.2, 5.3) as AitalkRecognizer drives it.
 */
public interface IAitalkAccessor {
    int initEngine(Context ctx, RecognizerLanguage lan, String resPath, int resType);

    int setRecoMode(int mode);

    int buildGrammar(byte[] grammar);

    void startTalk(String grammarName, RecognitionListener listener);

    void startAsrService();

    void stopTalk();

    void stopAsrService();

    int appendData(byte[] data, int len);

    int endData();

    void destroy();

    int setHotWords(String grammarName, String[] hotWords);

    int addLexicon(String lexName, String[] concepts, String[] words, int count, String[] dependGrammars);

    int addLexicon(String domain, String[] words);

    void setTempSceneItem(String grammarName, String[] dependGrammars, String grammarScene);

    int setInputType(int audioType);

    int setPitchEnable(boolean enabled);

    void setAitalkParam(int key, int value);

    int getAitalkSubVer();
}
