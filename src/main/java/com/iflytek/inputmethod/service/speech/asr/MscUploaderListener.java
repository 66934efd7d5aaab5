/*
 * Handles callbacks from the second MSC service client, which runs only in word mode. When the
 * service connects it initializes the client and sets wordsUploaded, so that later uploads and
 * sessions reach it. Results are parsed with a fixed paramMode of 23 and no buffering, and posted
 * with arg2 4 so that the handler can tell them from main-path results. asrOver is set on a final
 * result or an error; combined with speechEnded from MscResultListener, it decides when the
 * session is cancelled. No lock is taken here.
 */
package com.iflytek.inputmethod.service.speech.asr;

import com.iflytek.common.lib.speech.msc.ipc2.RecognizerCallback;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.speech.engine.model.Lexicon;
import com.iflytek.inputmethod.service.speech.engine.model.RecognitionResult;

final class MscUploaderListener implements RecognizerCallback {

    MscUploaderListener(AsrInputImpl asrInputImpl) {
        this.owner = asrInputImpl;
    }

    final AsrInputImpl owner;

    @Override
    public final void onServiceConnected() {
        // The client is initialized before its language is set. applyConfig(true) then pushes the
        // current config, since the client was created after the session's earlier configuration.
        owner.mscUploader.initialize("100IME");
        owner.mscUploader.setLanguage();
        owner.wordsUploaded = true;
        owner.applyConfig(true);
    }

    @Override
    public final void onData(byte[] audioData, boolean isOver) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.info("IME_AsrInputImpl", "mMscListener2 mAsrType = " + owner.asrType + ", isOver = " + isOver);
        }

        switch (owner.asrType) {
            case graydouble:
            case contact: /* 联系人 */
            case other: /* 其他 */
            case sms: /* 短信 */ {
                // Unlike the main path, whisper is not handled here; it falls to default and posts
                // nothing.
                final RecognitionResult msgRecogResult = MscResultParser.parseResult(audioData, isOver, false, 23);
                if (null != msgRecogResult) {
                    final int IS_WORD = 4;
                    owner.handler.sendMessage(owner.handler.obtainMessage(6, isOver ? 1 : 0, IS_WORD, msgRecogResult));
                }
            }
            break;
            case url: {
                final Lexicon candidate = MscResultParser.parseCandidates(audioData, isOver);
                if (candidate != null) {
                    owner.handler.sendMessage(owner.handler.obtainMessage(5, isOver ? 1 : 0, 0, candidate));
                }
            }
            break;
            case keyword: {
                final Lexicon candidate = MscResultParser.parseCandidateText(audioData, isOver, owner.paramMode);
                if (candidate != null) {
                    owner.handler.sendMessage(owner.handler.obtainMessage(5, isOver ? 1 : 0, 0, candidate));
                }
            }
            break;
            default:
                break;
        }

        // Cancels only when the main path has already ended; otherwise
        // MscResultListener.onAudioData cancels when its final result arrives.
        if (isOver) {
            owner.asrOver = true;
            if (owner.asrOver && owner.speechEnded) {
                owner.cancel();
            }
        }
    }

    @Override
    public final void onStatus(int errCode) {
        // Status codes are handled exactly like errors.
        onError(errCode);
    }

    @Override
    public final void onError(int errCode) {
        owner.errorCode = errCode;
        owner.asrOver = true;
        // The work thread is stopped only when the main path has also ended. The error itself is
        // always posted, with arg2 4.
        if (owner.asrOver && owner.speechEnded) {
            owner.workHandler.cancelAll();
            owner.workHandler.sendMessage(owner.workHandler.obtainMessage(19));
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "MSG_PROCESS_AUDIOERROR clear and sendMessage");
            }
        }
        owner.handler.sendMessage(owner.handler.obtainMessage(1, errCode, 4));
    }

    @Override
    public final void onResult(String text) {
        // Partial text is posted as message 4, the same as on the main path.
        owner.handler.sendMessage(owner.handler.obtainMessage(4, text));
    }
}
