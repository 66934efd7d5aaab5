/*
 * Turns numbered messages into calls on AsrInputImpl's resultCallback or listener, on the thread
 * of this handler's Looper. Alongside the calls it appends MscLog entries that trace the session
 * and updates result timing on the msc recognizer. Every message is dropped once
 * AsrInputImpl.instance is null. A null callback skips only the call itself, not the logging,
 * timing or wake-lock steps that follow it.
 */
package com.iflytek.inputmethod.service.speech.asr;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.lib.speech.msc.impl.MscLog;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.speech.engine.model.Lexicon;
import com.iflytek.inputmethod.service.speech.engine.model.RecognitionResult;

import java.util.ArrayList;

final class AsrMessageHandler extends Handler {
    final AsrInputImpl mOwner;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so this
     * object must be created on a thread that has one.
     */
    AsrMessageHandler(AsrInputImpl owner) {
        mOwner = owner;
    }

    /**
     * {@inheritDoc}
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        if (AsrInputImpl.instance == null) {
            return;
        }
        switch (msg.what) {
            // recognition error, arg1 holds the error code
            case 1: {
                // The error code becomes the final MscLog entry. The collected log is stored in
                // lastResult before any callback runs.
                int errorCode = msg.arg1;
                MscLog.appendEntry(String.valueOf(errorCode));
                MscLog.endEntry();
                mOwner.lastResult = MscLog.collectLogs();
                if (DebugLog.isDebugging()) {
                    DebugLog.info("IME_AsrInputImpl", "handleMessage MSG_ERROR: " + mOwner.lastResult);
                }

                if (mOwner.resultCallback != null) {
                    // An arg2 of 4 turns the message into a progress notice instead of a failure.
                    // AsrAitalkListener sends -1, so its errors always reach onError.
                    if (msg.arg2 == 4) {
                        mOwner.resultCallback.onProgress(errorCode);
                    } else {
                        mOwner.resultCallback.onError(errorCode);
                    }
                }

                // A wake-lock timeout is scheduled for every error message, whether or not a
                // callback is set.
                mOwner.scheduleWakeLockTimeout();
                break;
            }
            case 2:
                if (mOwner.resultCallback != null) {
                    mOwner.resultCallback.onSpeechEnd();
                }
                MscLog.appendEntry("onSpeechEnd");
                break;
            case 3:
                if (mOwner.resultCallback != null) {
                    mOwner.resultCallback.onVolumeChanged(msg.arg1);
                }
                break;
            case 4:
                if (mOwner.config != null) {
                    Object obj = msg.obj;
                }
                break;
            case 5:
                if (mOwner.resultCallback != null) {
                    mOwner.resultCallback.onEngineEvent((Lexicon) msg.obj);
                }
                MscLog.appendEntry("onAsrResult");
                // The recognizer times the first (arg1 0) and last shown result, only while speech is
                // active.
                if (mOwner.isSpeechActive()) {
                    if (msg.arg1 == 0) {
                        mOwner.mscRecognizer.markUiFirstResult();
                    } else {
                        mOwner.mscRecognizer.markUiLastResult();
                    }
                }
                break;
            case 6:
                if (mOwner.resultCallback != null) {
                    // An arg2 of 4 delivers the result as partial; any other value delivers it as
                    // a result.
                    if (msg.arg2 == 4) {
                        mOwner.resultCallback.onPartialResult((RecognitionResult) msg.obj);
                    } else {
                        mOwner.resultCallback.onResult((RecognitionResult) msg.obj);
                    }
                }
                MscLog.appendEntry("onSmsResult");
                if (mOwner.isSpeechActive()) {
                    if (msg.arg1 == 0) {
                        mOwner.mscRecognizer.markUiFirstResult();
                    } else {
                        mOwner.mscRecognizer.markUiLastResult();
                    }
                }
                break;
            // aitalk results, arg1 tells whether this is the last batch
            case 7: {
                // The list is passed through as received. arg1 carries the isLast value from
                // AsrAitalkListener.onResults unchanged.
                ArrayList results = (ArrayList) msg.obj;
                if (mOwner.listener != null) {
                    mOwner.listener.onResults(results, msg.arg1);
                }
                MscLog.appendEntry("onAitalkResult");
                break;
            }
            // aitalk initialisation finished, arg1 holds the status
            case 8:
                if (mOwner.listener != null) {
                    // The aitalk init status is reported through onProgressChanged, for example -2
                    // when onBind could not load the library.
                    mOwner.listener.onProgressChanged(msg.arg1);
                }
                break;
            case 9:
                // Releases the wake lock at once, unlike the error case, which only schedules a
                // timeout.
                mOwner.releaseWakeLock();
                break;
            case 10:
                if (mOwner.resultCallback != null) {
                    mOwner.resultCallback.onSpeechStart();
                }
                break;
            case 11:
                if (mOwner.resultCallback != null) {
                    mOwner.resultCallback.onRecordStop();
                }
                break;
            // aitalk service destroyed
            case 13:
                if (mOwner.listener != null) {
                    mOwner.listener.onStop();
                }
                break;
            // lexicon added to aitalk, arg1 holds the lexicon id
            case 14:
                if (mOwner.listener != null) {
                    mOwner.listener.onStateChange(msg.arg1);
                }
                break;
            case 15:
                if (mOwner.resultCallback != null) {
                    mOwner.resultCallback.onText((String) msg.obj);
                }
                break;
            default:
                break;
        }// switch
    }
}
