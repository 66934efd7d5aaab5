/*
 * Handles the main MSC recognizer's callbacks for AsrInputImpl. It parses result bytes with
 * MscResultParser and posts them to the owner's main handler: 6 for text results, 5 for candidate
 * lexicons, 4 for partial text, 1 for errors and 15 for session end. Most callbacks hold
 * AsrInputImpl.LOCK while they read and update the owner's session fields. resultType moves from 0
 * to 1 when a local retry is started and to 2 once a result arrives. In word mode, speechEnded
 * here and asrOver from MscUploaderListener decide which side calls cancel.
 */
package com.iflytek.inputmethod.service.speech.asr;

import android.text.TextUtils;

import com.iflytek.common.lib.speech.msc.listener.RecognizerListener;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.speech.engine.model.Lexicon;
import com.iflytek.inputmethod.service.speech.engine.model.RecognitionResult;

/**
 * 说明:MSC识别结果监听器
 * <p/>
 */
final class MscResultListener implements RecognizerListener {

    /**
     * 构造函数
     */
    MscResultListener(AsrInputImpl asrInputImpl) {
        this.owner = asrInputImpl;
    }

    /**
     * Session state is read and written directly on this instance; no copy is kept.
     */
    final AsrInputImpl owner;

    @Override
    public final boolean isReady() {
        // In modes 1 and 2 the first call with resultType 0 posts message 11 and restarts
        // recognition with asrMode 1; it returns true in those modes and false otherwise.
        boolean flag;
        synchronized (AsrInputImpl.LOCK) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "onGetResultMaybeTimeOut");
            }
            if (owner.recogMode == 1 || owner.recogMode == 2) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.info("IME_AsrInputImpl", "onGetResultMaybeTimeOut mResultType = " + owner.resultType);
                }
                if (owner.resultType == 0) {
                    owner.handler.sendMessage(owner.handler.obtainMessage(11));
                    owner.retryRecognize(1);
                    // Must follow retryRecognize, which resets resultType to 0. Setting it to 1
                    // stops later timeouts or errors from starting a second retry.
                    owner.resultType = 1;
                }
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public final void onAudioData(byte[] audioData, boolean isEnd) {
        synchronized (AsrInputImpl.LOCK) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "msc mAsrType = " + owner.asrType + ", isOver = " + isEnd + ", mResultType = " + owner.resultType);
            }
            // When resultType is 3 the data is not parsed and only message 23 goes to the work
            // thread.
            if (owner.resultType == 3) {
                owner.workHandler.sendMessage(owner.workHandler.obtainMessage(23));
            } else {
                // Marks that a result arrived, so isReady and onError no longer start a local
                // retry for this session.
                owner.resultType = 2;

                switch (owner.asrType) {
                    case graydouble:
                    case contact: /* 联系人 */
                    case whisper: /* Whisper */
                    case other: /* 其他 */
                    case sms: /* 短信 */ {
                        final RecognitionResult msgRecogResult = MscResultParser.parseResult(audioData, isEnd, owner.bufferedMode, owner.paramMode);
                        if (null != msgRecogResult) {
                            // A non-empty pinyin logs its length as event 1003 and cancels the
                            // recognizer's timeout; results without pinyin are still posted.
                            if (!TextUtils.isEmpty(msgRecogResult.pinyin)) {
                                final long update = msgRecogResult.pinyin.length();
                                if (null != owner.externalListener && null != owner.externalListener.getLogger()) {
                                    owner.externalListener.getLogger().recordTimedEvent(3, "1003", update);
                                }
                                owner.mscRecognizer.cancelTimeout();
                            }
                            // arg1 is 1 on the final result and 0 otherwise; arg2 is 0, which
                            // separates main-path results from the second path's 4.
                            owner.handler.sendMessage(owner.handler.obtainMessage(6, isEnd ? 1 : 0, 0, msgRecogResult));
                        }
                        break;
                    }
                    case url: {
                        final Lexicon candidate = MscResultParser.parseCandidates(audioData, isEnd);
                        if (null != candidate) {
                            // Only the first word of the first entry is measured, and only when
                            // entries and words are non-empty, which avoids index errors on empty
                            // lexicons.
                            if (candidate.entries != null && candidate.entries.size() != 0 && candidate.entries.get(0).words != null && candidate.entries.get(0).words.length != 0) {
                                final long update = candidate.entries.get(0).words[0].length();
                                if (null != owner.externalListener && null != owner.externalListener.getLogger()) {
                                    owner.externalListener.getLogger().recordTimedEvent(3, "1003", update);
                                }
                                owner.mscRecognizer.cancelTimeout();
                            }
                            owner.handler.sendMessage(owner.handler.obtainMessage(5, isEnd ? 1 : 0, 0, candidate));
                        }
                        break;
                    }
                    case keyword: {
                        final Lexicon candidate = MscResultParser.parseCandidateText(audioData, isEnd, owner.paramMode);
                        if (null != candidate) {
                            if (candidate.entries != null && candidate.entries.size() != 0 && candidate.entries.get(0).words != null && candidate.entries.get(0).words.length != 0) {
                                final long update = candidate.entries.get(0).words[0].length();
                                if (null != owner.externalListener && null != owner.externalListener.getLogger()) {
                                    owner.externalListener.getLogger().recordTimedEvent(3, "1003", update);
                                }
                                owner.mscRecognizer.cancelTimeout();
                            }
                            owner.handler.sendMessage(owner.handler.obtainMessage(5, isEnd ? 1 : 0, 0, candidate));
                        }
                        break;
                    }
                    default:
                        break;
                }

                // In word mode the main path ends the session only if the second path has already
                // finished (asrOver). Otherwise MscUploaderListener calls cancel later.
                if (isEnd && owner.isWordMode()) {
                    owner.speechEnded = true;
                    // Example: the main path ends first with asrOver false, so isEnd turns false
                    // and nothing is cancelled here; MscUploaderListener.onData later sees
                    // speechEnded and cancels.
                    if (owner.asrOver && owner.speechEnded) {
                        isEnd = true;
                    } else {
                        isEnd = false;
                    }
                }
                if (isEnd) {
                    owner.cancel();
                }
            }
        }
    }

    @Override
    public final void onPartialResult(String text) {
        // Partial text is posted without taking the lock.
        owner.handler.sendMessage(owner.handler.obtainMessage(4, text));
    }

    @Override
    public final void onError(int errCode) {
        synchronized (AsrInputImpl.LOCK) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "msc error = " + errCode + ", mResultType = " + owner.resultType);
            }

            // A local retry starts only in mode 1 or 2, for any code except 10118, with kept audio
            // and no result yet; any other case is reported as an error.
            if ((owner.recogMode == 1 || owner.recogMode == 2) && errCode != 10118 && owner.audioBuffers != null && !owner.audioBuffers.isEmpty() && owner.resultType == 0) {
                if (owner.resultType == 0) {
                    if (owner.audioClosed) {
                        owner.handler.sendMessage(owner.handler.obtainMessage(11));
                    }
                    owner.retryRecognize(1);
                    // Set after retryRecognize for the same reason as in isReady: the retry resets
                    // resultType to 0.
                    owner.resultType = 1;
                }
            } else {
                // Otherwise the error ends the session: errorCode is stored, queued work is
                // dropped, message 19 is posted, and the UI gets message 1 with the code.
                owner.errorCode = errCode;
                owner.workHandler.cancelAll();
                owner.workHandler.sendMessage(owner.handler.obtainMessage(19));
                if (DebugLog.isDebugLogging()) {
                    DebugLog.info("IME_AsrInputImpl", "MSG_PROCESS_AUDIOERROR clear and sendMessage");
                }
                owner.handler.sendMessage(owner.handler.obtainMessage(1, errCode, 0));
            }
        }
    }

    @Override
    public final void onBegin() {
        if (null != owner.config) {
            owner.config.reset();
        }
        // asrUseLog must already exist; doStartRecognize and startListening create it before
        // recognition begins.
        owner.asrUseLog.setStartTime(System.currentTimeMillis());
        if (null != owner.externalListener && null != owner.externalListener.getLogger()) {
            owner.externalListener.getLogger().recordTimedEvent(3, "1001", 1L);
        }
    }

    @Override
    public final void onFinalResult(final String sessionSid) {
        // A use log is sent only when there is no error code and a session id. For example,
        // errorCode 0 with a null id still sends an error log with code 0. Message 15 is posted in
        // every case.
        if (owner.errorCode == 0 && null != sessionSid) {
            owner.sendSmsUseLog(sessionSid, true);
        } else {
            owner.sendSmsErrorLog(sessionSid, owner.errorCode);
        }
        owner.handler.sendMessage(owner.handler.obtainMessage(15, sessionSid));
    }

    @Override
    public final void onProgress(int progress, int duration) {
        // Progress and duration are passed to the config's traffic accounting when a config
        // exists.
        if (null != owner.config) {
            owner.config.setTraffic(progress, duration);
        }
    }
}
