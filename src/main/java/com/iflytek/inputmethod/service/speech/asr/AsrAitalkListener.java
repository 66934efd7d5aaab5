/*
 * Relays callbacks from the aitalk service stub to the owning AsrInputImpl. It reads the owner's
 * recognizer and config, and posts numbered messages to the owner's handler and workHandler
 * instead of doing the work inline. Binding loads the native library and starts the engine, and
 * the engine reports completion through onInitFinish. Unbinding goes through onDestroyFinish.
 * onResults and onError both lock AsrInputImpl.LOCK, because each reads or writes the owner's
 * resultType and error state.
 */
package com.iflytek.inputmethod.service.speech.asr;

import com.iflytek.aitalk.AitalkResult;
import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.vad.Vad2;

import java.util.List;

final class AsrAitalkListener extends IAitalkListener.Stub {
    final AsrInputImpl mOwner;

    AsrAitalkListener(AsrInputImpl owner) {
        mOwner = owner;
    }

    /**
     * 服务被绑定。
     */
    @Override
    public final void onBind() {
        if (DebugLog.isDebugging())
            DebugLog.debug("IME_AsrInputImpl"
                    , "onBind mAitalkRecognizer " + mOwner.aitalkRecognizer + ", mAsrCallback = " + mOwner.config);
        // A missing recognizer, a missing config or a failed library load all report status -2
        // through onInitFinish. That method skips the recognizer calls for any non-zero status, so
        // a null recognizer is not touched on this path.
        if (mOwner.aitalkRecognizer == null
                || mOwner.config == null
                || !mOwner.aitalkRecognizer.loadLibrary(mOwner.config.getLibAitalkSoDir())) {
            onInitFinish(-2);
            return;
        }
        mOwner.aitalkRecognizer.initEngine(mOwner.config.getAitalkType(),
                mOwner.config.getAitalkResDir(), mOwner.config.getAitalkVersion());
    }

    @Override
    public final void onUnBind() {
        if (DebugLog.isDebugging())
            DebugLog.debug("IME_AsrInputImpl", "onUnBind");
        onDestroyFinish();
    }

    /**
     * 与服务连接并初始化结束后的回调。
     *
     * @param status 初始化结果，0:成功，!0:失败。
     */
    @Override
    public final void onInitFinish(int status) {
        if (DebugLog.isDebugging())
            DebugLog.debug("IME_AsrInputImpl", "onInitFinish");
        // The timeout and recognition mode are applied only after a successful init. The status is
        // forwarded either way as handler message 8, which AsrMessageHandler passes to
        // listener.onProgressChanged.
        if(status == 0 && mOwner.config != null){
            mOwner.aitalkRecognizer.setAitalkParam(110, mOwner.config.getTimeout());
            mOwner.aitalkRecognizer.setRecoMode();
        }
        mOwner.handler.sendMessage(mOwner.handler.obtainMessage(8, status, 0));
        if (mOwner.workHandler != null) {
            mOwner.workHandler.sendEmptyMessage(26);
        }
    }

    /**
     * 服务销毁。
     */
    @Override
    public final void onDestroyFinish() {
        if (DebugLog.isDebugging())
            DebugLog.debug("IME_AsrInputImpl", "onDestroyFinish");
        // Without a recognizer, a destroy neither unbinds, clears the editor info nor posts
        // message 13. The handler turns message 13 into listener.onStop.
        if (mOwner.aitalkRecognizer != null) {
            mOwner.aitalkRecognizer.unbind();
            mOwner.clearEditorInfo();
            mOwner.handler.sendEmptyMessage(13);
        }
    }

    /*
     * (non-Javadoc)
	 * 
	 * @see com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener#onBuildFinish
	 * (int, int)
	 */
    @Override
    public final void onBuildFinish(int status, int id) {
    }

    /*
     * (non-Javadoc)
	 * 
	 * @see com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener#onAddLexiconFinish
	 * (int, int)
	 */
    @Override
    public final void onAddLexiconFinish(int status, int id) {
        // The status argument is ignored. Only the lexicon id travels, as arg1, and it reaches
        // listener.onStateChange through the handler.
        mOwner.handler.sendMessage(mOwner.handler.obtainMessage(
                14, id, 0));
    }

    /**
     * 当发现语音端点时回调。
     *
     */
    @Override
    public final void onBeginOfSpeech() {
        if (DebugLog.isDebugging())
            DebugLog.info("IME_AsrInputImpl", "onBeginOfSpeech aitalk mAsrType = "
                    + mOwner.asrType);
        if (mOwner.workHandler != null) {
            mOwner.workHandler.sendMessage(mOwner.workHandler
                    .obtainMessage(27));
        }
        mOwner.asrUseLog.setStartTime(System.currentTimeMillis());
    }

    /**
     * 识别结果返回时回调。
     *
     * @param results 识别结果集，句末的多个最优识别结果集合
     * @param isLast  是否为最后一次。
     */
    @Override
    public final void onResults(List<AitalkResult> results, int isLast) {
        synchronized (AsrInputImpl.LOCK) {
            if (DebugLog.isDebugging())
                DebugLog.info("IME_AsrInputImpl", "aitalk mAsrType = "
                        + mOwner.asrType + ", mResultType = "
                        + mOwner.resultType);

            // When resultType is 2, the results are dropped and only work message 24 is queued.
            // Otherwise resultType becomes 3 and the list goes to the handler with isLast as arg1.
            // An isLast of 2 also cancels the session and writes the usage log.
            if (mOwner.resultType == 2) {
                mOwner.workHandler.sendMessage(mOwner.workHandler
                        .obtainMessage(24));
            } else {
                mOwner.resultType = 3;
                mOwner.handler.sendMessage(mOwner.handler.obtainMessage(
                        7, isLast, 0, results));
                if (isLast == 2) {
                    mOwner.cancel();
                    mOwner.sendSmsUseLog(null, false);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
	 * 
	 * @see com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener#onGetMark()
     */
    @Override
    public final String onGetMark() {
        // Returns the Vad2 app parameter, looked up with the application context, as a decimal
        // string.
        return String.valueOf(Vad2.getAppParam(mOwner.context.getApplicationContext()));
    }

    /**
     * 识别错误时回调。
     *
     * @param errorCode 错误码。
     */
    @Override
    public final void onError(int errorCode) {
        synchronized (AsrInputImpl.LOCK) {
            if (DebugLog.isDebugging())
                DebugLog.info("IME_AsrInputImpl", "aitalk error = " + errorCode
                        + ", mResultType = " + mOwner.resultType);
            // Errors are acted on only when speech is not active. Pending work messages are
            // cleared before message 19 is queued, so earlier queued work does not run after the
            // error. The handler message carries arg2 -1, which makes AsrMessageHandler call
            // onError rather than onProgress, which needs arg2 of 4.
            if (!mOwner.isSpeechActive()) {
                mOwner.errorCode = errorCode;
                mOwner.sendSmsErrorLog((String) null, errorCode);
                mOwner.workHandler.cancelAll();
                mOwner.workHandler
                        .sendMessage(mOwner.workHandler
                                .obtainMessage(19));
                if (DebugLog.isDebugging())
                    DebugLog.info("IME_AsrInputImpl",
                            "MSG_PROCESS_AUDIOERROR clear and sendMessage");
                mOwner.handler.sendMessage(mOwner.handler.obtainMessage(
                        1, errorCode, -1));
            }
        }
    }
}
