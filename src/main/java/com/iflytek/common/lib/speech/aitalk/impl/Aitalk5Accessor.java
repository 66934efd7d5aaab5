/*
 * Implements IAitalkAccessor on the static Aitalk5_3 engine class, but without the ASR service or
 * blocking start, so startTalk and stopTalk call the engine and return at once. initEngine creates
 * the engine and loads "sms.irf" only when creation returns 0. destroy stops recognition, unloads
 * the network and destroys the engine, in that order. setRecoMode and getAitalkSubVer return 0
 * without any engine call, the two-argument addLexicon returns -1, and the ASR service methods and
 * setAitalkParam do nothing.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Aitalk5_3;
import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.common.lib.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.common.util.log.DebugLog;

/**
 * Aitalk5引擎的接口实现
 */
public final class Aitalk5Accessor implements IAitalkAccessor {

    @Override
    public int initEngine(Context ctx, RecognizerLanguage lan, String es_model, int fmt_model) {
        int ret = Aitalk5_3.creatAitalk(ctx, lan, es_model, fmt_model);
        // A nonzero creation code is returned as is and the network is not loaded.
        if (ret == 0)
            return Aitalk5_3.loadNetwork("sms.irf");
        return ret;
    }

    @Override
    public int setRecoMode(int mode) {
        // The requested mode is ignored and never reaches the engine.
        return 0;
    }

    @Override
    public int buildGrammar(byte[] grammar) {
        if (grammar == null) {
            DebugLog.error("SPEECH_Aitalk5Accessor", "buildGrammar NULL grammar ");
            return -1;
        }
        return Aitalk5_3.buildGrammar(grammar, grammar.length);
    }

    @Override
    public void startTalk(String key, RecognitionListener listener) {
        // The engine's return value is discarded, so callers get no start result and nothing waits
        // here.
        Aitalk5_3.start(key, listener);
    }

    @Override
    public void startAsrService() {

    }

    @Override
    public void stopTalk() {
        Aitalk5_3.stop();
    }

    @Override
    public void stopAsrService() {

    }

    @Override
    public int appendData(byte[] data, int len) {
        return Aitalk5_3.appendData(data, len);
    }

    @Override
    public int endData() {
        return Aitalk5_3.endData();
    }

    @Override
    public void destroy() {
        // Recognition is stopped before the network is unloaded and the engine destroyed.
        Aitalk5_3.stop();
        Aitalk5_3.unloadNetwork("sms.irf");

        Aitalk5_3.destory();
    }

    @Override
    public int setHotWords(String grammarName, String[] hotWords) {
        // Returns 0 without calling the engine when grammarName is null or hotWords is null or
        // empty; otherwise returns the engine's count.
        int ret_size = 0;
        if (grammarName == null || hotWords == null || hotWords.length <= 0) {
            DebugLog.error("SPEECH_Aitalk5Accessor", "setHotWords NULL words.");
        } else {
            ret_size = Aitalk5_3.setHotWords(grammarName, hotWords, hotWords.length);
        }
        return ret_size;
    }

    @Override
    public int addLexicon(String domainAndcurrentGrammar, String[] concepts, String[] words, int count, String[] dependGrammars) {
        // The item is added even when dependGrammars is null or empty, yet -1 is returned then.
        // For {"a","b"} with "a" failing, "b" is never updated.
        int ret_size = Aitalk5_3.addLexiconItem(domainAndcurrentGrammar, concepts, words, count);
        DebugLog.debug("SPEECH_Aitalk5Accessor", "addLexiconItem ret_size=" + ret_size);
        if (dependGrammars == null || dependGrammars.length == 0) {
            DebugLog.error("SPEECH_Aitalk5Accessor", "addLexiconItem dependGrammars NULL");
            return -1;
        }
        for (String grammar : dependGrammars) {
            int ret = Aitalk5_3.updateGrammar(grammar);
            if (ret == 0) {
                DebugLog.debug("SPEECH_Aitalk5Accessor", "addLexiconItem updateGrammar OK :" + grammar);
            } else {
                DebugLog.error("SPEECH_Aitalk5Accessor", "addLexiconItem updateGrammar ERROR:" + grammar + " code=" + ret);
                ret_size = -1;
                break;
            }
        }
        return ret_size;
    }

    @Override
    public int addLexicon(String domain, String[] HashMap) {
        // Always -1; the engine is not called.
        return -1;
    }

    @Override
    public void setTempSceneItem(String grammarName, String[] dependGrammars, String grammarScene) {
        Aitalk5_3.setTempSceneItem(grammarName, dependGrammars, grammarScene);
    }

    @Override
    public int setInputType(int audioType) {
        // 0 selects setInputVav; any other value selects setInputFeature.
        if (audioType == 0) {
            return Aitalk5_3.setInputVav();
        }
        return Aitalk5_3.setInputFeature();
    }

    @Override
    public int setPitchEnable(boolean enabled) {
        return Aitalk5_3.setPitchEnable(enabled);
    }

    @Override
    public void setAitalkParam(int key, int value) {

    }

    @Override
    public int getAitalkSubVer() {
        return 0;
    }
}
