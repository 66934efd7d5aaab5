/*
 * Runs the speech-input work queue for an AsrInputImpl owner: starting the recorder and
 * recognizers, pushing each PCM chunk through Vad2, stopping or aborting, and replaying buffered
 * audio for retries. All state lives in owner fields such as audioClosed, speechReady,
 * audioBuffers, pcmCache and errorCode, which execute and the private helpers read and change.
 * Outcomes go to owner.handler as message 1 with an error code in arg1, 2 after a stop, or 3 with
 * the current volume. processAudio adds to owner.audioBuffers without a null check, so start
 * message 16, which creates or clears that list, must come before audio messages 17 and 18.
 */
package com.iflytek.inputmethod.service.speech.asr;

import android.os.Message;
import android.os.SystemClock;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.lib.audio.PcmRecorder;
import com.iflytek.common.lib.speech.msc.impl.MscLog;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.vad.VadDebugDump;
import com.iflytek.vad.VadInfo;
import com.iflytek.vad.Vad2;

import java.util.ArrayList;

final class RecognizeHandler extends BackgroundHandler {

	private static final String TAG = "IME_AsrInputImpl";

	final AsrInputImpl owner;
	public RecognizeHandler(AsrInputImpl asrInputImpl, ThreadId id) {
		super(id, 0);
		owner = asrInputImpl;
	}

	/**
	 * Reused for every chunk: Vad2 fills in volume, status, processedData, speechData and frame
	 * positions, which later steps read.
	 */
	private VadInfo vadInfo = new VadInfo();

	@Override
	public final void execute(Message msg) {
		if (DebugLog.isDebugLogging()) {
			DebugLog.debug(TAG, "Message: " + msg);
		}
		// Each case handles one work code; the recognition codes below are all routed through this
		// switch.
		switch (msg.what) {
		// 开始语音识别
		case 16: {
			owner.sourceType = 0;
			owner.audioClosed = false;
			owner.speechReady = false;
			// The buffered chunks here are the only audio that the two retry paths can replay, so
			// they are reset at each start.
			if (owner.audioBuffers == null) {
				owner.audioBuffers = new ArrayList<byte[]>();
			} else {
				owner.audioBuffers.clear();
			}
			MscLog.appendEntry("startSpeechRecognizeSelf");
			boolean bRecorder = true;
			Vad2.reset();
			if (owner.config != null) {
				Vad2.setEndPointParam(owner.config.getTimeout());
			}
			if (owner.pcmCache != null) {
				owner.pcmCache.release();
				owner.pcmCache = null;
			}
			// Fallback order for a recorder that fails to open: for example 44100 tries 16000 and
			// then 8000, and 16000 goes straight to 8000.
			owner.pcmCache = createRecorder(owner.sampleRate);
			MscLog.appendEntry("createDefRecorder");
			if (owner.pcmCache == null) {
				if (owner.sampleRate != 16000) {
					owner.sampleRate = 16000;
					owner.pcmCache = createRecorder(owner.sampleRate);
					MscLog.appendEntry("create16KRecorder");
				}
				if (owner.pcmCache == null) {
					if (owner.sampleRate != 8000) {
						owner.sampleRate = 8000;
						owner.pcmCache = createRecorder(owner.sampleRate);
						MscLog.appendEntry("create8KRecorder");
					}
				}
			}
			// No recorder could be opened at any rate, so error 800001 is reported and neither
			// recognizer is started.
			if (owner.pcmCache == null) {
				owner.checkRecordPermission();
				MscLog.appendEntry("createRecorder=null");
				owner.sendSmsErrorLog((String) null, 800001);
				owner.handler.sendMessage(owner.handler.obtainMessage(
						1, 800001, -1));
				bRecorder = false;
			}
			if (bRecorder) {
				if (owner.isSpeechActive()) {
					// msc识别
					owner.mscRecognizer.setDwaEnabled(owner.bufferedMode);
					if (owner.config != null) {
						int endPintTime = owner.config.getTimeout();
						// The frame duration is the end-point timeout plus one second, so a
						// timeout of 3000 gives 4000.
						owner.mscRecognizer
								.setFrameDuration(endPintTime + 1000);
						owner.mscRecognizer.setWbest(false);
						if (owner.isParallelMode() && owner.isBusy()) {
							owner.aitalkRecognizer.setAitalkParam(110, endPintTime);
							owner.aitalkRecognizer.setRecoMode();
						}
						if (owner.isWordMode() && owner.wordsUploaded
								&& owner.mscUploader != null) {
							owner.mscRecognizer
									.setFrameDuration(endPintTime
											+ 1000);
							owner.mscUploader.setSpeechMultiCand();
							owner.mscUploader.setIsPersonal(owner.bufferedMode);
						}
					}
					// Offline, early start is turned off and the end-of-speech gap is 4000;
					// online, early start is on and the gap is 2500.
					if (!NetworkTypes.isConnected(NetworkUtils.getConnectionType(owner.context))) {
						Vad2.setEarlyStartDisable();
						owner.mscRecognizer.setVadEos(4000);
					} else {
						Vad2.setEarlyStartEnable();
						owner.mscRecognizer.setVadEos(2500);
					}
					String language = owner.asrType.toString();
					boolean bMsc = owner.mscRecognizer.beginRecognize(language, language,
							owner.sampleRate);
					// Recording starts only if the MSC session began; the uploader is then started
					// with the same language and sample rate.
					if (bMsc) {
						startRecording();
						if (owner.isWordMode() && owner.wordsUploaded
								&& owner.mscUploader != null) {
							owner.mscUploader.beginRecognize(language, language, owner.sampleRate);
						}
					}

				} else {
					Vad2.setEarlyStartEnable();
					//爱听写识别
					if (owner.isBusy()) {
						if (owner.config != null) {
							owner.aitalkRecognizer
									.setAitalkParam(
											110,
											owner.config
													.getTimeout());
							owner.aitalkRecognizer
									.setRecoMode();
						}
						boolean started = owner.aitalkRecognizer
								.startTalk(owner.aitalkListener, owner.config != null ? owner.config
										.getLanguage() : "sms.irf");
						if (started) {
							startRecording();
						}
					} else {
						owner.addListener(owner.listener);
						startRecording();
					}
				}
			}
		}
			break;
		// 语音数据
		case 17:
			// Chunks that arrive after the audio is closed by a stop or abort are dropped.
			if (!owner.audioClosed) {
				final byte[] pcm = (byte[]) msg.obj;
				processAudio(pcm, pcm.length);
			}
			break;
		// 语音结束
		case 18:
			// The audioClosed guard makes a second end message a no-op; processAudio(null, 0)
			// flushes Vad2 and always ends in stopRecognize.
			if (!owner.audioClosed) {
				owner.audioClosed = true;
				if (owner.pcmCache != null) {
					owner.pcmCache.stopRecording();
				}
				processAudio(null, 0);
			}
			break;
		case 21:
			// Cleared so the retry paths, which stop as soon as speechReady is true, can run.
			owner.speechReady = false;
			int asrMode = msg.arg1;
			if (DebugLog.isDebugLogging()) {
				DebugLog.debug(TAG,
						"MSG_PROCESS_RETRY: asrMode = " + asrMode);
			}
			// Any mode other than 1 replays the buffer to MSC and stops here; mode 1 falls through
			// to case 26.
			if (asrMode != 1) {
				retryMscRecognize();
				break;
			}
			// asrMode为1时继续执行本地重试
		case 26:
			if (DebugLog.isDebugLogging()) {
				DebugLog.info(TAG, "retryAitalkRecognizeSelf mStopRetry = "
						+ owner.speechReady);
			}
			// speechReady is set by abortRecognize, so a retry that arrives after an abort does
			// nothing.
			if (!owner.speechReady) {
				owner.sourceType = 1;
				if (owner.isBusy()) {
					owner.aitalkRecognizer
							.startTalk(
									owner.aitalkListener,
									owner.config != null ? owner.config
											.getLanguage() : "sms.irf");
				} else {
					owner.addListener(owner.listener);
				}
			}
			break;
		case 23:
			owner.mscRecognizer.abortRecognize("AppAbort");
			break;
		case 24:
			// Stops the aitalk session only when it was fed in parallel (resultReady) and isBusy
			// holds.
			if (owner.resultReady && owner.isBusy()) {
				owner.aitalkRecognizer.stopTalk();
			}
			break;
		case 27:
			retryAitalkRecognize();
			break;
		case 20:
			owner.onUserAbort();
			abortRecognize("UserAbort");
			break;
		case 19:
			abortRecognize("AppAbort");
			break;
		case 25:
			// Cases 25 and 28 are the two watchdog codes scheduled by stopRecognize and
			// startRecording; each aborts and reports its own error code.
			owner.errorCode = 801013;
			abortRecognize("AppAbort");
			owner.handler.sendMessage(owner.handler.obtainMessage(
					1, owner.errorCode, -1));
			break;
		case 28:
			owner.errorCode = 801011;
			abortRecognize("AppAbort");
			owner.handler.sendMessage(owner.handler.obtainMessage(
					1, owner.errorCode, -1));
			break;
		default:
			break;
		}
	}

	public final void cancelAll() {
		// Passing a null token removes every pending message and callback of this handler.
		super.removeCallbacksAndMessages(null);
	}

	/**
	 * 重试语音缓存数据
	 */
	private void retryMscRecognize() {
		// With no buffered audio or no MSC recognizer, error 801010 is reported and nothing is
		// replayed.
		if (owner.audioBuffers == null || owner.audioBuffers.isEmpty()
				|| owner.mscRecognizer == null) {
			MscLog.appendEntry("retryMscRecognizeSelf no data"
					+ System.currentTimeMillis());
			owner.handler.sendMessage(owner.handler.obtainMessage(
					1,
					801010, 0));
			return;
		}
		owner.sourceType = 1;
		String asrType = owner.asrType.toString();
		boolean bMsc = owner.mscRecognizer.beginRecognize(asrType, asrType, owner.sampleRate);
		if (bMsc) {
			byte[] pcm;
			int size = owner.audioBuffers.size();
			for (int i = 0; i < size; i++) {
				// Once speechReady is true the loop returns at once, so stopRecognize is not sent
				// for a replay that was cut short.
				if (owner.speechReady) {
					return;
				}
				pcm = owner.audioBuffers.get(i);
				owner.mscRecognizer.putAudioData(pcm, pcm.length);
			}
			owner.mscRecognizer.stopRecognize();
		}
		// The uploader replays the same buffer separately, even when the MSC session did not
		// begin.
		if (owner.isWordMode() && owner.wordsUploaded && owner.mscUploader != null) {
			bMsc = owner.mscUploader.beginRecognize(asrType,
					asrType, owner.sampleRate);
			if (bMsc) {
				byte[] pcm;
				int size = owner.audioBuffers.size();
				for (int i = 0; i < size; i++) {
					if (owner.speechReady) {
						return;
					}
					pcm = owner.audioBuffers.get(i);
					owner.mscUploader.putRecordData(pcm, pcm.length);
				}
				owner.mscUploader.stopRecognize();
			}
		}
	}

	/**
	 * 重试爱听写
	 */
	private void retryAitalkRecognize() {
		// The aitalk recognizer is reset before the buffered chunks are sent to it again.
		owner.resetAitalkRecognizer();
		if (owner.audioBuffers == null || owner.audioBuffers.isEmpty()) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.debug(TAG,
						"retryAitalkRecognizeSelfStart mRecordDatas null");
			}
			return;
		}
		int size = owner.audioBuffers.size();
		if (DebugLog.isDebugLogging()) {
			DebugLog.debug(TAG,
					"retryAitalkRecognizeSelfStart size = " + size);
		}
		for (int i = 0; i < size; i++) {
			if (owner.speechReady) {
				return;
			}
			byte[] pcm = owner.audioBuffers.get(i);
			int ret = owner.aitalkRecognizer.appendData(pcm,
					pcm.length);
			// A return of 4 stops feeding further chunks, but endData below still runs if the
			// audio is closed.
			if (ret == 4) {
				break;
			}
		}
		// endData is sent only after the audio has been closed; a nonzero result aborts and
		// reports 800011.
		if (owner.audioClosed) {
			if (owner.aitalkRecognizer.endData() != 0) {
				MscLog.appendEntry("retryAitalkRecognizeSelf aitalk err");
				abortRecognize("AppAbort");
				owner.handler.sendMessage(owner.handler.obtainMessage(
						1, 800011, 1));
			}
		}
	}

	/**
	 * Returns null instead of throwing; the exception type is only logged. Without a config, audio
	 * source 1 and buffer count 5 are used.
	 */
	private PcmRecorder createRecorder(int sampleRate) {
		if (DebugLog.isDebugLogging()) {
			DebugLog.info(TAG, "getRecorder, sampleRate is " + sampleRate);
		}

		PcmRecorder recorder = null;
		try {
			if (DebugLog.isDebugLogging()) {
				DebugLog.info(TAG, "getRecorder, AudioSource is "
						+ (owner.config != null ? owner.config.getAudioSource()
								: 1));
			}
			recorder = new PcmRecorder(
					owner.config != null ? owner.config
							.getAudioSource()
							: 1,
					sampleRate,
					owner.config != null ? owner.config
							.getBufferCount() : 5);
			recorder.setListener(owner); // 设置录音监听器
		} catch (Exception e) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.debug(TAG, "getRecorder Exception", e);
			}
			if (e instanceof SecurityException) {
				MscLog.appendEntry("getRecorderSecurityException");
			} else if (e instanceof IllegalStateException) {
				MscLog.appendEntry("getRecorderIllegalStateException");
			} else if (e instanceof IllegalArgumentException) {
				MscLog.appendEntry("getRecorderIllegalArgumentException");
			} else {
				MscLog.appendEntry("getRecorderOtherException");
			}
			// The recorder is non-null here only if the constructor succeeded and setListener
			// threw, so it is released before null is returned.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
		return recorder;
	}

	private void startRecording() {
		if (owner.isSpeechActive()) {
			owner.mscRecognizer.markRecOpen();
		}
		// This time is the base for the whole-second recording duration worked out in
		// releaseRecorder.
		owner.lastAudioTime = SystemClock.elapsedRealtime();
		if (owner.pcmCache.startRecording()) {
			VadDebugDump.start(owner.sampleRate);
			long runTime = System.currentTimeMillis();
			MscLog.appendEntry("startRecording" + runTime);
			if (owner.isSpeechActive()) {
				owner.mscRecognizer.markRecReady();
			}
			owner.asrUseLog.setRecordStartTime(runTime);
			// Replaces any pending message 28 with a new one 5 s later; the case 28 branch aborts
			// with 801011.
			owner.workHandler.removeMessages(28);
			owner.workHandler.sendEmptyMessageDelayed(28,
			      5000L);
		} else {
			// If the recorder will not start, error 801012 is reported first and then
			// abortRecognize releases the recorder.
			owner.checkRecordPermission();
			MscLog.appendEntry("startRecording error");
			owner.errorCode = 801012;
			owner.handler.sendMessage(owner.handler.obtainMessage(
					1, 801012, -1));
			abortRecognize("AppAbort");
		}
	}

	/**
	 * 关闭录音
	 */
	private void releaseRecorder() {
		// Only the first call after a recorder was created does anything, so an abort that follows
		// a stop does not log the duration twice.
		if (owner.pcmCache != null) {
			owner.pcmCache.release();
			owner.pcmCache = null;
			if (owner.isSpeechActive()) {
				owner.mscRecognizer.markRecClose();
			}
			long runTime = System.currentTimeMillis();
			owner.asrUseLog.setRecordEndTime(runTime);
			MscLog.appendEntry("releaseRecorder" + runTime);
			if (owner.lastAudioTime != 0) {
				// Integer division gives whole seconds, so 7.8 s of recording logs 7.
				int audioTime = (int) ((SystemClock.elapsedRealtime() - owner.lastAudioTime) / 1000);
				if (owner.config != null) {
					owner.config.setSampleRate(audioTime);
				}
				owner.logAudioTime("1002", audioTime);
			}
		}
	}

	/**
	 * 停止录音
	 */
	private void stopRecognize() {
		// Set first so that any later audio message is ignored by the audioClosed check in
		// execute.
		owner.audioClosed = true;
		// 生成Vad库相关数据
		Vad2.getVadAudioInfo(vadInfo);
		if (owner.isSpeechActive()) {
			if (owner.isWordMode() && owner.wordsUploaded
					&& owner.mscUploader != null) {
				owner.mscUploader.stopRecognize();
			}
			owner.mscRecognizer.stopRecognize();
			owner.mscRecognizer.setVadPositions(vadInfo.beginFrame, vadInfo.endFrame,
					vadInfo.frameCount);
		}
		if (owner.isParallelMode() && owner.resultReady && owner.isBusy()) {
			owner.aitalkRecognizer.endData();
		}
		owner.handler.sendMessage(owner.handler
				.obtainMessage(2));
		MscLog.appendEntry("stopSpeechRecognizeSelf");
		releaseRecorder();
		VadDebugDump.stop();
		// Arms the 20 s watchdog on message 25, replacing any pending one; case 25 aborts with
		// 801013.
		owner.workHandler.removeMessages(25);
		owner.workHandler.sendEmptyMessageDelayed(
				25,
				20000L);
	}

	/**
	 * 识别终止
	 * @param where
	 */
	private void abortRecognize(String where) {
		// Setting speechReady halts any replay loop and makes later retry messages no-ops.
		owner.audioClosed = true;
		owner.speechReady = true;
		if (owner.isSpeechActive()) {
			if (owner.isWordMode() && owner.wordsUploaded && owner.mscUploader != null) {
				owner.mscUploader.abortRecognize();
			}
			// release() drops the recognizer while an abort that cancel() queued may still wait here
			if (owner.mscRecognizer != null) {
				owner.mscRecognizer.abortRecognize(where);
			}
		}
		if (owner.isParallelMode() && owner.resultReady && owner.isBusy()) {
			owner.aitalkRecognizer.stopTalk();
		}
		MscLog.appendEntry("abortSpeechRecognizeSelf");
		releaseRecorder();
		VadDebugDump.stop();
	}

	/**
	 * A null or empty chunk marks end of input: Vad2.endData flushes it, and the final fetch may
	 * still return trailing speech.
	 */
	private void processAudio(byte[] audio, int len) {
		if (owner.isSpeechActive()) {
			owner.mscRecognizer.markVadAudio();
		}
		if (audio != null && len != 0) {
			Vad2.checkVAD(audio, len, vadInfo);
			long timeMillis = System.currentTimeMillis();
			// Throttles volume updates: a new message 3 is sent only when at least timeoutMs has
			// passed since startTime.
			if (timeMillis - owner.startTime >= owner.timeoutMs) {
				owner.handler.sendMessage(owner.handler.obtainMessage(
						3, vadInfo.volume, 0));
				owner.startTime = timeMillis;
			}
		} else {
			Vad2.endData();
			MscLog.appendEntry("Vad2.endData");
		}
		VadDebugDump.write(audio);
		vadInfo.status = Vad2.fixFetchData(vadInfo);
		// Processed audio takes priority when useProcessedAudio is set; otherwise the raw speech
		// segment found by Vad2 is used.
		if (owner.useProcessedAudio && vadInfo.processedData != null && vadInfo.processedData.length > 0) {
			if (owner.isSpeechActive()) {
				owner.mscRecognizer.recordVadWrite(vadInfo.processedData.length);
				if (owner.recogMode == 3) {
					// 该模式下传原始数据
					owner.mscRecognizer.putAudioData(audio, len);
				} else {
					owner.mscRecognizer.putAudioData(vadInfo.processedData,
							vadInfo.processedData.length);
				}
				if (owner.isWordMode() && owner.wordsUploaded
						&& owner.mscUploader != null) {
					owner.mscUploader.putRecordData(vadInfo.processedData, vadInfo.processedData.length);
				}
				// In parallel mode the raw speech segment is buffered for replay; otherwise the
				// processed bytes sent to MSC are buffered.
				if (owner.isParallelMode()) {
					owner.audioBuffers.add(vadInfo.speechData);
				} else {
					owner.audioBuffers.add(vadInfo.processedData);
				}
			} else {
				owner.audioBuffers.add(vadInfo.speechData);
			}
			// Aitalk always gets the raw speech segment, and only while resultReady is true.
			if (owner.aitalkRecognizer != null && owner.resultReady) {
				owner.aitalkRecognizer.appendData(vadInfo.speechData,
						vadInfo.speechData.length);
			}
		} else if (vadInfo.speechData != null && vadInfo.speechData.length > 0) {
			if (owner.isSpeechActive()) {
				owner.mscRecognizer.recordVadWrite(vadInfo.speechData.length);
				if (owner.recogMode == 3) {
					// 该模式下传原始数据
					owner.mscRecognizer.putAudioData(audio, len);
				} else {
					owner.mscRecognizer.putAudioData(vadInfo.speechData,
							vadInfo.speechData.length);
				}
				if (owner.isWordMode() && owner.wordsUploaded
						&& owner.mscUploader != null) {
					owner.mscUploader.putRecordData(vadInfo.speechData, vadInfo.speechData.length);
				}
			}
			if (owner.aitalkRecognizer != null && owner.resultReady) {
				owner.aitalkRecognizer.appendData(vadInfo.speechData,
						vadInfo.speechData.length);
			}
			owner.audioBuffers.add(vadInfo.speechData);
		}
		// In recogMode 3 the VAD status is ignored and only the end of input stops recognition.
		if (owner.recogMode == 3) {
			if (len == 0) {
				stopRecognize();
			}
		} else {
			switch (vadInfo.status) {
			case 0:
				// Status 0 raises onSpeechBegin for each such chunk while endFlag is false.
				if (!owner.endFlag) {
					owner.onSpeechBegin();
					MscLog.appendEntry("VadStatus2.ivVAD_OK"
							+ System.currentTimeMillis());
				}
				break;
			case 8:
				MscLog.appendEntry("vad check finish");
				// VAD-detected end of speech stops at once on a real chunk; for the final empty
				// chunk the len == 0 check below stops instead.
				if (len != 0) {
					stopRecognize();
				}
				break;
			case 10:
				// Status 10 aborts with 801010 only for a real chunk; on the final empty chunk it
				// falls through to the normal stop.
				if (len != 0) {
					MscLog.appendEntry("vad error no data"
							+ System.currentTimeMillis());
					owner.errorCode = 801010;
					abortRecognize("AppAbort");
					owner.handler.sendMessage(owner.handler.obtainMessage(
							1, 801010,
							-1));
				}
				break;
			default:
				break;
			}
			if (len == 0) {
				stopRecognize();
			}
		}
	}

}
