/*
 * Implements IAitalkAccessor by calling the static Aitalk5_2 engine, so all instances share one
 * engine state. initEngine creates the engine and loads the "sms.irf" network only if creation
 * returns 0. destroy stops recognition, unloads that network and destroys the engine, in that
 * order. The ASR service methods and setAitalkParam do nothing, the two-argument addLexicon always
 * returns -1, and getAitalkSubVer always returns 0. Lexicon additions then update each dependent
 * grammar in turn and stop at the first failure.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Aitalk5_2;
import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.common.lib.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.common.util.log.DebugLog;

/**
 * Aitalk5.2引擎的接口实现
 */
public final class Aitalk52Accessor implements IAitalkAccessor{
	@Override
	public int initEngine(Context ctx, RecognizerLanguage lan,
			String es_model, int fmt_model) {
		int ret = Aitalk5_2.creatAitalk(ctx, lan, es_model, fmt_model);
		// A nonzero creation code is returned unchanged and the network load is skipped.
		if(ret == 0)
			return Aitalk5_2.loadNetwork("sms.irf");
		return ret;
	}
	
	@Override
	public int setRecoMode(int mode) {
		return Aitalk5_2.setRecoMode(mode);
	}

	@Override
	public int buildGrammar(byte[] grammar) {
        if (grammar == null){
            DebugLog.error("SPEECH_Aitalk5Accessor", "buildGrammar NULL grammar ");
            return -1;
        }
        return Aitalk5_2.buildGrammar(grammar, grammar.length);
	}

	@Override
	public void startTalk(String key,RecognitionListener listener) {
		Aitalk5_2.start(key,listener);
	}

	@Override
	public void startAsrService(){
	}

	@Override
	public void stopTalk() {
		Aitalk5_2.stop();
	}

	@Override
	public void stopAsrService() {
	}

	@Override
	public int appendData(byte[] data, int len) {
		return Aitalk5_2.appendData(data, len);
	}

	@Override
	public int endData() {
		return Aitalk5_2.endData();
	}

	@Override
	public void destroy() {
		// Teardown runs in the reverse order of initEngine, with recognition stopped before the
		// network is unloaded.
		Aitalk5_2.stop();
		Aitalk5_2.unloadNetwork("sms.irf");
		
		Aitalk5_2.destory();
	}

	@Override
	public int setHotWords(String grammarName, String[] hotWords) {
		// Returns 0 without calling the engine when grammarName is null or hotWords is null or
		// empty; otherwise returns the engine's result.
		int ret_size = 0;
		if(grammarName == null || hotWords == null || hotWords.length <= 0){
			DebugLog.error("SPEECH_Aitalk5Accessor","setHotWords NULL words.");
		}else{
			ret_size = Aitalk5_2.setHotWords(grammarName, hotWords,hotWords.length);
		}
		return ret_size;
	}

	@Override
	public int addLexicon(String domainAndcurrentGrammar, String[] concepts,
            String[] words, int count, String[] dependGrammars) {
		// The item is added before dependGrammars is checked, so with a null or empty
		// dependGrammars the item is still added but -1 is returned.
		int ret_size = Aitalk5_2.addLexiconItem(domainAndcurrentGrammar, concepts, words, count);
        DebugLog.debug("SPEECH_Aitalk5Accessor", "addLexiconItem ret_size=" + ret_size);
		if(dependGrammars == null || dependGrammars.length == 0){
			DebugLog.error("SPEECH_Aitalk5Accessor", "addLexiconItem dependGrammars NULL");
			return -1;
		}
		// For dependGrammars {"a","b","c"}, if "b" fails then "c" is never updated, "a" stays
		// updated and -1 is returned; if all succeed, the addLexiconItem result is returned.
		for(String grammar:dependGrammars){
			int ret = Aitalk5_2.updateGrammar(grammar);
			if(ret == 0){
				DebugLog.debug("SPEECH_Aitalk5Accessor", "addLexiconItem updateGrammar OK :" + grammar);
			}else{
				DebugLog.error("SPEECH_Aitalk5Accessor", "addLexiconItem updateGrammar ERROR:" + grammar + " code=" + ret);
				ret_size = -1;
				break;
			}
		}
		return ret_size;
	}

	@Override
	public int addLexicon(String domain, String[] HashMap) {
		return -1;
	}

	@Override
	public void setTempSceneItem(String grammarName, String[] dependGrammars, String grammarScene) {
		Aitalk5_2.setTempSceneItem(grammarName, dependGrammars, grammarScene);
	}

	@Override
	public int setInputType(int audioType) {
		// 0 selects setInputVav; any other value, negative ones included, selects setInputFeature.
		if(audioType == 0){
			return Aitalk5_2.setInputVav();
		}
		return Aitalk5_2.setInputFeature();
	}

	@Override
	public int setPitchEnable(boolean enabled) {
		return Aitalk5_2.setPitchEnable(enabled) ;
	}

	@Override
	public void setAitalkParam(int cmdId, int dataId) {
		
	}

	@Override
	public int getAitalkSubVer() {
		return 0;
	}

}
