/*
 * Implements IAitalkAccessor over the static Aitalk5_3 engine, adding a separately started ASR
 * service and a blocking startTalk. initEngine creates the engine and loads "sms.irf" on success,
 * then starts the ASR service whatever that result was; startTalk starts it too. The start runs as
 * an AsrStartTask on the serial aitalk task queue, and that task sets asrStarted, which
 * stopAsrService clears. When the engine start returns zero or less, startTalk blocks until
 * stopTalk sets talkStopped and notifies. The locks and talkStopped are static and shared by all
 * instances, while asrStarted belongs to each instance.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Aitalk5_3;
import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.common.lib.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.log.DebugLog;

/**
 * Aitalk5.3引擎的接口实现
 */
public final class Aitalk53Accessor implements IAitalkAccessor{
	/**
	 * Zero-length arrays serve only as monitors.
	 */
	private static final byte[] asrLock = new byte[0];
	private static final byte[] talkLock = new byte[0];
	// Guarded by talkLock; set by stopTalk so that a waiting startTalk can return.
	private static boolean talkStopped = false;
	/**
	 * Volatile because AsrStartTask writes it on the task runner thread while callers read it
	 * under asrLock; it becomes true when the task runs, not when it is queued.
	 */
	volatile boolean asrStarted = false;
	@Override
	public int initEngine(Context ctx, RecognizerLanguage lan,
			String es_model, int fmt_model) {
		int ret = Aitalk5_3.creatAitalk(ctx, lan, es_model, fmt_model);
		if(ret == 0){
			ret = Aitalk5_3.loadNetwork("sms.irf");
		}
        startAsrService();
		return ret;
	}

	@Override
    public int setRecoMode(int mode) {
        return Aitalk5_3.setRecoMode(mode);
    }

	@Override
	public int buildGrammar(byte[] grammar) {
        if (grammar == null){
            DebugLog.error("SPEECH_Aitalk5Accessor", "buildGrammar NULL grammar ");
            return -1;
        }
        return Aitalk5_3.buildGrammar(grammar, grammar.length);
	}

	@Override
	public void startTalk(String domain,RecognitionListener listener) {
		startAsrService();
		synchronized (talkLock) {
			// Cleared before the start so a stop left over from an earlier session cannot end this
			// session's wait at once.
			talkStopped = false;
		}
		int ret = Aitalk5_3.start(domain, listener);
        // 启动未成功时等待stopTalk唤醒
        if (ret <= 0) {
            synchronized (talkLock) {
                try {
                    // The flag is checked before each wait, so a stopTalk that lands between the
                    // start call and this block is not lost, and a spurious wakeup just waits
                    // again.
                    while (!talkStopped) {
                        talkLock.wait();
                    }
                    talkStopped = false;
                } catch (InterruptedException e) {
                }
            }
        }
	}

	@Override
	public void startAsrService(){
		synchronized (asrLock) {
			// Because asrStarted changes only when the queued task runs, this check skips queuing
			// only after an earlier task has already run.
			if (!asrStarted) {
				TaskRunner.executeSerial(new AsrStartTask(this),
						ResourceType.aitalk);
			}
		}
	}

	@Override
	public void stopTalk() {
        synchronized (talkLock) {
            talkStopped = true;
            // notify wakes a single waiter, and talkLock is static, so each stopTalk releases at
            // most one blocked startTalk across all instances.
            talkLock.notify();
        }
		Aitalk5_3.stop();
	}

	@Override
	public void stopAsrService() {
        synchronized (asrLock) {
            // When the start task has not run yet, asrStarted is still false, so nothing is
            // stopped here and the queued task still starts the service later.
            if (asrStarted) {
            	asrStarted = false;
            	Aitalk5_3.stopAsrService();
            }
        }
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
		// Recognition stops first, then the ASR service, then the network is unloaded and the
		// engine destroyed.
		Aitalk5_3.stop();
		stopAsrService();
		Aitalk5_3.unloadNetwork("sms.irf");
		Aitalk5_3.destory();
	}

	@Override
	public int setHotWords(String grammarName, String[] hotWords) {
		int ret_size = 0;
		// Returns 0 without calling the engine when grammarName is null or hotWords is null or
		// empty.
		if(grammarName == null || hotWords == null || hotWords.length <= 0){
			DebugLog.error("SPEECH_Aitalk5Accessor","setHotWords NULL words.");
		}else{
			ret_size = Aitalk5_3.setHotWords(grammarName, hotWords,hotWords.length);
		}
		return ret_size;
	}

	@Override
	public int addLexicon(String domainAndcurrentGrammar, String[] concepts,
            String[] words, int count, String[] dependGrammars) {
		// The item is added before dependGrammars is checked; grammar updates stop at the first
		// nonzero code, which turns the result into -1.
		int ret_size = Aitalk5_3.addLexiconItem(domainAndcurrentGrammar, concepts, words, count);
        DebugLog.debug("SPEECH_Aitalk5Accessor", "addLexiconItem ret_size=" + ret_size);
		if(dependGrammars == null || dependGrammars.length == 0){
			DebugLog.error("SPEECH_Aitalk5Accessor", "addLexiconItem dependGrammars NULL");
			return -1;
		}
		for(String grammar:dependGrammars){
			int ret = Aitalk5_3.updateGrammar(grammar);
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
		// Passes the result of the engine's two-argument addLexiconItem straight back, with no
		// grammar updates.
		return Aitalk5_3.addLexiconItem(domain, HashMap);
	}

	@Override
	public void setTempSceneItem(String grammarName, String[] dependGrammars, String grammarScene) {
		Aitalk5_3.setTempSceneItem(grammarName, dependGrammars, grammarScene);

	}

	@Override
	public int setInputType(int audioType) {
		// 0 selects setInputVav; every other value selects setInputFeature.
		if(audioType == 0){
			return Aitalk5_3.setInputVav();
		}
		return Aitalk5_3.setInputFeature();
	}

	@Override
	public int setPitchEnable(boolean enabled) {
		return Aitalk5_3.setPitchEnable(enabled) ;
	}

	@Override
	public void setAitalkParam(int cmdId, int dataId){
		Aitalk5_3.setAitalkParam(cmdId, dataId) ;
	}
	
	@Override
	public int getAitalkSubVer(){
		return Aitalk5_3.getAitalkSubVer() ;
	}
}
