/*
 * Runs the input method's speech recognition as one shared engine that drives an MSC cloud
 * recognizer, an optional second MSC service client used only in word mode (recogMode 4), and an
 * aitalk service client. A session starts in doStartRecognize, which builds the recognizer and
 * work handler on first use, resets the per-session fields, applies config and posts message 16 to
 * the work thread. After that, writeAudio, stopListening, cancel and retryRecognize only post
 * messages. MscResultListener, MscUploaderListener and the aitalk listener read and write the
 * package-private session fields, partly under LOCK. Results and errors reach the UI side through
 * the handler.
 */
package com.iflytek.inputmethod.service.speech.asr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.aitalk.AitalkResource;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.lib.audio.AudioRecordListener;
import com.iflytek.common.lib.audio.PcmCache;
import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.common.lib.speech.aitalk.aidl.client.AitalkServiceClient;
import com.iflytek.common.lib.speech.msc.impl.MscLog;
import com.iflytek.common.lib.speech.msc.impl.MscRecognizer;
import com.iflytek.common.lib.speech.msc.impl.UserDataType;
import com.iflytek.common.lib.speech.msc.ipc2.MscServiceClient;
import com.iflytek.common.lib.speech.msc.ipc2.RecognizerCallback;
import com.iflytek.common.lib.speech.msc.listener.RecognizerListener;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.SystemInfoUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.DeviceInfo;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngineListener;
import com.iflytek.inputmethod.service.speech.engine.listener.EngineSettings;
import com.iflytek.inputmethod.service.speech.engine.listener.RecognizeCallback;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngine;
import com.iflytek.vad.Vad2;
import com.iflytek.vad.VadConfig;

import java.util.ArrayList;

/**
 * 说明:语音识别模块
 * <p/>
 */
public final class AsrInputImpl implements AudioRecordListener, SpeechEngine {

    /**
     * 唯一实例
     */
    static AsrInputImpl instance;

    /**
     * 锁
     */
    static final byte[] LOCK = new byte[0];

    /**
     * 当前识别会话模式
     */
    int recogMode = 0;

    /**
     * 录音采样率
     */
    int sampleRate = 16000;

    /**
     * Passed to MscResultParser.parseResult for every main-path result; doStartRecognize sets it
     * to false at each session start.
     */
    boolean bufferedMode;

    /**
     * True while the noise filter is on; the VAD's processed audio is then sent instead of the
     * raw speech data.
     */
    boolean useProcessedAudio;

    /**
     * 录音内容缓存
     */
    ArrayList<byte[]> audioBuffers;

    /**
     * 第二路MSC识别服务是否已连接
     */
    boolean wordsUploaded;

    /**
     * 当前识别类型
     */
    UserDataType asrType;

    /**
     * 引擎当前是否正在工作
     */
    boolean active;

    /**
     * 语音识别开始时间
     */
    long startTime;

    /**
     * 上一次录音数据的收到时间
     */
    long lastAudioTime;

    /**
     * msc是否返回最终结果
     */
    boolean endFlag;

    /**
     * 识别中止原因
     */
    int errorCode;

    /**
     * 缓存文件
     */
    PcmCache pcmCache;

    /**
     * aitalk录音机是否已关闭
     */
    boolean audioClosed;

    /**
     * VAD是否正常工作
     */
    boolean speechReady = true;

    /**
     * VAD超时时间
     */
    int timeoutMs = 200;

    /**
     * 上一次返回结果
     */
    String lastResult;

    /**
     * 识别资源加载参数
     */
    int paramMode = 0;

    /**
     * 识别结果状态
     */
    int resultType = 0;

    /**
     * 主识别是否已返回最终结果
     */
    boolean speechEnded;

    /**
     * 第二路识别是否已结束
     */
    boolean asrOver;

    /**
     * 当前在线识别结果是否已经完成
     */
    boolean resultReady;

    /**
     * 当前识别会话请求的识别引擎类型
     */
    int sourceType;

    /**
     * 识别配置项
     */
    EngineSettings config;

    /**
     * 识别结果回调
     */
    SpeechEngineListener resultCallback;

    /**
     * 识别事件监听器
     */
    RecognizeCallback listener;

    /**
     * MSC响应监听器
     */
    private RecognizerListener mscListener = new MscResultListener(this);

    /**
     * 第二路MSC识别监听器
     */
    private RecognizerCallback mscUploaderListener = new MscUploaderListener(this);

    /**
     * 外部事件监听器
     */
    ExternalAssistManager externalListener;

    /**
     * 消息主线程处理Handler
     */
    Handler handler = new AsrMessageHandler(this);

    /**
     * 后台工作线程Handler
     */
    RecognizeHandler workHandler;

    /**
     * MSC语音识别引擎
     */
    MscRecognizer mscRecognizer;

    /**
     * 第二路MSC识别模块
     */
    MscServiceClient mscUploader;

    /**
     * 识别使用日志
     */
    AsrUseLog asrUseLog;
    /**
     * Created on the first sendSmsErrorLog and tidied and refilled on later ones, so
     * reportLastError can only resend a log that an earlier error built.
     */
    private ErrorLog errorLog;

    /**
     * aitalk识别引擎
     */
    AitalkServiceClient aitalkRecognizer;

    /**
     * aitalk语音识别引擎状态回调
     */
    IAitalkListener aitalkListener = new AsrAitalkListener(this);

    /**
     * 当前AitalkRecognizer是否有效
     */
    private boolean aitalkEnabled;

    /**
     * 设备唤醒锁
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * 设备信息
     */
    private DeviceInfo deviceInfo;

    /**
     * 应用上下文
     */
    Context context;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    private AsrInputImpl(Context context) {
        this.context = context;
        deviceInfo = new DeviceInfo(this.context);

        try {
            // A failure here leaves wakeLock null, and acquireWakeLock and releaseWakeLock both
            // check for null before use.
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "IME_AsrInputImpl");
        } catch (Exception e) {
            //Unexpected exception
        }

        setConfig(null);
    }

    /**
     * 第一次使用识别资源时需要进行初始化。
     */
    private void ensureInitialized() {
        // workHandler is the marker for first use: release() sets it to null, so the next session
        // rebuilds the VAD, work handler and recognizer here.
        if (workHandler == null) {
            sampleRate = 16000;
            Vad2.initialize(context.getApplicationContext());
            workHandler = new RecognizeHandler(this, ThreadId.SPEECH_ENGINE_THREAD);
            mscRecognizer = new MscRecognizer(context, mscListener);
            // Parameters are applied with force false, which clears the per-session input type and
            // package, before the recognizer is initialized.
            applyConfig(false);
            mscRecognizer.initialize("100IME", 15000);
        }
    }

    /**
     * 获取语音识别引擎的唯一实例。
     *
     * @param context 应用程序上下文
     * @return 语音识别的实例
     */
    public static synchronized AsrInputImpl getInstance(Context context) {
        // Synchronized so concurrent first calls build one instance; a context passed on any later
        // call is ignored.
        if (null == instance) {
            instance = new AsrInputImpl(context);
        }
        return instance;
    }

    /**
     * 设置语音识别引擎的配置参数。
     *
     * @param config 配置参数
     */
    public final void setConfig(EngineSettings config) {
        // A null argument is ignored, so the constructor's call leaves config null and a later
        // null never clears a config already set.
        if (null != config) {
            this.config = config;
            VadConfig.setNetwork(config.isNetwork());
        }
    }

    /**
     * 应用语音识别引擎的配置参数
     *
     * @param force true：应用会话相关的配置参数；false：重置会话相关的配置参数。
     */
    void applyConfig(boolean force) {
        // Runs first because it refreshes aitalkEnabled, which the setAutoPunctuation and
        // setVadEnabled calls below pass to config.
        applyRecognizeParams();
        if (null != mscRecognizer && null != config) {
            mscRecognizer.setDownloadFromId(config.getTerminalUid());
            mscRecognizer.setTelNumber(config.getTerminalCaller());
            mscRecognizer.setPunctuationEnabled(config.setAutoPunctuation(aitalkEnabled));
            mscRecognizer.setInputPackageName(config.getChannelId());

            // force copies the per-session input type and input package name from config. Otherwise they are
            // reset to 0 and null.
            if (force) {
                mscRecognizer.setInputType(config.getInputType());
                mscRecognizer.setSid(config.getInputPackageName());
            } else {
                mscRecognizer.setInputType(0);
                mscRecognizer.setSid(null);
            }

            // Only paramMode 0 or 26 lets config switch on processed (VAD-filtered) audio; for
            // example paramMode 23 forces useProcessedAudio to false whatever config says.
            if (paramMode == 0 || paramMode == 26) {
                useProcessedAudio = config.setVadEnabled(aitalkEnabled);
            } else {
                useProcessedAudio = false;
            }
            mscRecognizer.setVadEnabled(useProcessedAudio);
        }

        // mscUploader exists only after a word-mode session created it, so in the other modes only
        // the main recognizer is configured.
        if (null != mscUploader && null != config) {
            mscUploader.setUid(config.getTerminalUid());
            mscUploader.setDynamicWord(config.setAutoPunctuation(aitalkEnabled));
            mscUploader.setServerUrl(config.getGrayMspAddr());
            mscUploader.setDownloadFromId(config.getChannelId());

            if (force) {
                mscUploader.setInputType(config.getInputType());
                mscUploader.setInputPackageName(config.getInputPackageName());
            } else {
                mscUploader.setInputType(0);
                mscUploader.setInputPackageName(null);
            }

            if (paramMode == 0 || paramMode == 26) {
                mscUploader.setAcp(config.setVadEnabled(aitalkEnabled));
            } else {
                mscUploader.setAcp(false);
            }
        }
    }

    @Override
    public final int startWithParams(String xbnfPath, int offSet, int length) {
        // Opens the resource file at xbnfPath from offSet, closes it again, and returns the check
        // result code unchanged.
        AitalkResource resource = new AitalkResource();
        int result = resource.checkResourceFile(xbnfPath, offSet);
        resource.close();

        return result;
    }

    @Override
    public final void removeListener(RecognizeCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void addListener(RecognizeCallback callback) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.debug("IME_AsrInputImpl", "createAitalkRecognize");
        }
        // The first call creates the aitalk client. Later calls run the listener's onBind directly
        // against the existing client, and a RemoteException from it is ignored.
        listener = callback;
        if (aitalkRecognizer == null) {
            aitalkRecognizer = new AitalkServiceClient(context, aitalkListener);
        } else {
            try {
                aitalkListener.onBind();
            } catch (RemoteException e) {
                // noop
            }
        }
    }

    @Override
    public final boolean isBusy() {
        // False when no aitalk client exists; otherwise it reports whether that client is
        // initialized.
        return aitalkRecognizer != null ? aitalkRecognizer.isInited() : false;
    }

    @Override
    public final void setParam(int key, int param) {
        if (aitalkRecognizer != null) {
            aitalkRecognizer.setAitalkParam(key, param);
        }
    }

    @Override
    public final int getStatus() {
        // Returns -1 when there is no aitalk client, otherwise the client's sub-version.
        return aitalkRecognizer != null ? aitalkRecognizer.getAitalkSubVersion() : -1;
    }

    @Override
    public final void setDictionaries(String[] dictionaries) {
        if (aitalkRecognizer != null) {
            aitalkRecognizer.addLexicon(dictionaries);
        }
    }

    @Override
    public final void init() {
        // Destroys the current aitalk client if there is one; the aitalkRecognizer reference
        // itself is kept.
        if (aitalkRecognizer != null) {
            aitalkRecognizer.destroy();
        }
    }

    /**
     * Tears down what ensureInitialized built, plus buffers, the PCM cache, the uploader and the
     * aitalk client, so the next session starts from scratch.
     */
    public final void release() {
        if (audioBuffers != null) {
            audioBuffers.clear();
        }
        if (pcmCache != null) {
            pcmCache.release();
        }
        if (workHandler != null) {
            workHandler = null;
        }

        if (mscRecognizer != null) {
            // Vad2 is uninitialized together with the recognizer because ensureInitialized sets up
            // both in the same step.
            mscRecognizer.uninitialize();
            mscRecognizer = null;
            Vad2.uninitialize();
        }

        if (mscUploader != null) {
            mscUploader.uninitialize();
            mscUploader = null;
        }

        if (aitalkRecognizer != null) {
            aitalkRecognizer.destroy();
        }

        releaseWakeLock();

        // wakeLock is created only in the constructor, so once this singleton is released it never
        // takes the wake lock again.
        wakeLock = null;
    }

    /** VAD heard speech; later OK frames of this session are not reported again. */
    final void onSpeechBegin() {
        endFlag = true;
    }

    /** The user's cancel ends the session: its use log is sent as finished. */
    final void onUserAbort() {
        // sendSmsUseLog dereferences asrUseLog without a check, hence the guard.
        if (asrUseLog != null) {
            sendSmsUseLog(null, true);
        }
    }

    /** The offline retry feeds the kept audio, and later audio, to aitalk. */
    final void resetAitalkRecognizer() {
        resultReady = true;
    }

    final void logAudioTime(String code, int seconds) {
        if (externalListener != null && externalListener.getLogger() != null) {
            // Records a type-3 timed event with the given code and seconds; it does nothing when
            // no external logger is attached.
            externalListener.getLogger().recordTimedEvent(3, code, seconds);
        }
    }

    /** The aitalk service is gone; the next addListener binds a new client. */
    final void clearEditorInfo() {
        aitalkRecognizer = null;
        resultReady = false;
    }

    public final void clearListeners() {
        // Drops the callback, result listener and external manager, so later logging and result
        // delivery through them stop until they are set again.
        listener = null;
        resultCallback = null;
        externalListener = null;
    }

    /**
     * 取得语音识别唤醒锁
     */
    private void acquireWakeLock() {
        // Removes any pending message 9 from scheduleWakeLockTimeout so that it cannot fire during
        // the new session.
        handler.removeMessages(9);
        // The lock is taken only when the screen-off timeout is under 60000 ms. For example, 30000
        // acquires it, while 120000 skips it.
        if (SystemInfoUtil.getScreenOffTimeout(context) < 60000) {
            try {
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } catch (Exception e) {
                //Unexpected exception
            }
        }
    }

    /**
     * 释放语音识别唤醒锁
     */
    final void releaseWakeLock() {
        handler.removeMessages(9);
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            //Unexpected exception
        }
    }

    /**
     * 延时录音结束后释放唤醒锁
     */
    final void scheduleWakeLockTimeout() {
        // Replaces any pending message 9 with one due in 10000 ms, so repeated cancels push the
        // deadline back instead of queuing several.
        handler.removeMessages(9);
        handler.sendEmptyMessageDelayed(9, 10000L);
    }

    @Override
    public final void setListener(SpeechEngineListener callback) {
        resultCallback = callback;
    }

    @Override
    public final void setAudioSource(UserDataType asrType) {
        // doStartRecognize resets timeoutMs to 200 and may choose engine type 26. The two
        // overrides below must come after it so that they win: engine type 0 and timeout 40.
        doStartRecognize(asrType, 0, 0);
        if (mscRecognizer != null) {
            mscRecognizer.setEngineType(0);
        }
        timeoutMs = 40;
    }

    @Override
    public final void setAudioSourceMode(UserDataType asrType, int mode) {
        int currentParamMode = 0;
        if (config != null) {
            // The session paramMode comes from config.getSpeechLanguage(), and is 0 when there is no
            // config.
            currentParamMode = config.getSpeechLanguage();
        }

        if (config != null) {
            UserDataType sms = UserDataType.sms;
        }
        // paramMode comes from the config's speech language; with no config it is 0.
        doStartRecognize(asrType, mode, currentParamMode);
    }

    /**
     * 语音识别初始化,开始语音识别
     *
     * @param asrType   识别类型
     * @param mode      识别会话模式
     * @param paramMode 识别资源加载参数
     */
    private void doStartRecognize(UserDataType asrType, int mode, int paramMode) {
        // Must come first: mscRecognizer and workHandler, used below, are created there on first
        // use.
        ensureInitialized();

        acquireWakeLock();
        // A null type falls back to sms.
        this.asrType = asrType != null ? asrType : UserDataType.sms;
        sampleRate = 16000;
        this.recogMode = mode;
        startTime = 0;
        errorCode = 0;
        lastResult = null;
        timeoutMs = 200;
        endFlag = false;
        resultType = 0;
        resultReady = false;
        speechEnded = false;
        asrOver = false;
        this.paramMode = paramMode;
        bufferedMode = false;
        // Runs after paramMode is assigned because applyConfig reads paramMode to decide whether
        // processed audio is used.
        applyConfig(true);

        // With aitalk active and paramMode 0 the engine type becomes 26; otherwise paramMode is
        // passed through, for example 23 stays 23.
        if (aitalkEnabled && paramMode == 0) {
            mscRecognizer.setEngineType(26);
        } else {
            mscRecognizer.setEngineType(paramMode);
        }

        if (isWordMode()) {
            // The uploader client is created on the first word-mode session and configured right
            // away. wordsUploaded turns true only once its service connects, so setLanguage is
            // skipped until then.
            if (mscUploader == null) {
                mscUploader = new MscServiceClient(context, mscUploaderListener);
                applyConfig(true);
            }
            if (wordsUploaded) {
                mscUploader.setLanguage();
            }
        }

        lastResult = null;
        // One AsrUseLog is kept and tidied between sessions, because onBegin and sendSmsUseLog
        // write into it without creating one.
        if (asrUseLog == null) {
            asrUseLog = new AsrUseLog();
        } else {
            asrUseLog.tidy();
        }
        // Clears messages still queued from the previous session so that none of them runs after
        // the new start message.
        workHandler.cancelAll();
        final boolean sendMessage = workHandler.sendMessage(workHandler.obtainMessage(16));
        MscLog.beginEntry("startSpeechRecognize" + System.currentTimeMillis());

        if (DebugLog.isDebugLogging()) {
            DebugLog.info("IME_AsrInputImpl", "startSpeechRecognize clear and sendMessage ret = " + sendMessage);
        }
    }

    final boolean isWordMode() {
        return recogMode == 4;
    }

    /**
     * Modes 1 and 2 keep the speech audio so a failed cloud session can be retried locally.
     */
    final boolean isParallelMode() {
        // Modes 1 and 2 are also the only ones in which MscResultListener starts a local retry on
        // timeout or error.
        return recogMode == 1 || recogMode == 2;
    }

    final boolean isSpeechActive() {
        // Mode 1 is the only mode excluded. It keeps the 20000 ms silence limit in writeAudio and
        // skips setRecUserStop on stop.
        return recogMode == 0 || recogMode == 2 || recogMode == 3 || recogMode == 4;
    }

    @Override
    public final void startListening() {
        // Resets the use log the same way as doStartRecognize, then restarts with asrMode 0.
        if (asrUseLog == null) {
            asrUseLog = new AsrUseLog();
        } else {
            asrUseLog.tidy();
        }
        retryRecognize(0);
    }

    /**
     * 语音识别重试
     *
     * @param asrMode 识别模式
     */
    public final void retryRecognize(int asrMode) {
        // Does nothing before the first doStartRecognize or after release(), because workHandler
        // is null then.
        if (workHandler != null) {
            acquireWakeLock();
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "retrySpeechRecognize asrMode = " + asrMode);
            }
            // Only result-related fields are reset. recogMode, asrType, paramMode and the audio
            // buffers stay, which lets a retry reuse the session's settings and kept audio.
            startTime = 0;
            endFlag = false;
            errorCode = 0;
            lastResult = null;
            resultType = 0;

            workHandler.cancelAll();
            // asrMode travels as arg1 of message 21 to the work thread.
            final boolean sendMessage = workHandler.sendMessage(workHandler.obtainMessage(21, asrMode, 0));
            MscLog.beginEntry("retrySpeechRecognize" + System.currentTimeMillis());

            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "retrySpeechRecognize clear and sendMessage ret = " + sendMessage);
            }
        }
    }

    @Override
    public final void stopListening() {
        if (mscRecognizer != null && workHandler != null) {
            if (isSpeechActive()) {
                // Only the speech-active modes tell the recognizer that the user stopped.
                mscRecognizer.setRecUserStop(1);
            }
            // Unlike cancel, nothing is cleared first, so audio messages already queued are
            // handled before message 18.
            workHandler.sendMessage(workHandler.obtainMessage(18));
            MscLog.appendEntry("stopSpeechRecognize" + System.currentTimeMillis());
        }
    }

    @Override
    public final void cancel() {
        if (mscRecognizer != null && workHandler != null) {
            // The wake lock is not released at once; it is released through the delayed message 9
            // in 10000 ms.
            scheduleWakeLockTimeout();
            // Queued audio and start messages are dropped so that the abort message 20 runs next
            // on the work thread.
            workHandler.cancelAll();
            workHandler.sendMessage(workHandler.obtainMessage(20));
            MscLog.appendEntry("abortSpeechRecognize" + System.currentTimeMillis());
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "abortSpeechRecognize clear and sendMessage");
            }
        }
    }

    /**
     * 清除录音缓存
     */
    public final void clearBuffers() {
        if (audioBuffers != null) {
            audioBuffers.clear();
        }
    }

    /**
     * @param contacts 待上传的联系人列表.
     * @return 成功返回true; 失败返回false.
     */
    public final boolean uploadContacts(String[] contacts) {
        // Initializes if needed and refreshes the server and auth parameters before uploading. The
        // result reflects only the main recognizer; the second client receives the same contacts
        // only once connected.
        ensureInitialized();
        applyRecognizeParams();
        boolean successed;
        if (null == mscRecognizer) {
            successed = false;
        } else {
            successed = mscRecognizer.uploadContacts(contacts);
            if (wordsUploaded && mscUploader != null) {
                mscUploader.uploadContact(contacts);
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "upLoadContact result:" + successed);
            }
        }
        return successed;
    }

    /**
     * 上传用户词表。
     *
     * @param type       词语类型
     * @param userWords  用户词语
     * @return 上传词表状态
     */
    public final boolean uploadUserWords(String type, String[] userWords) {
        ensureInitialized();
        applyRecognizeParams();
        boolean successed;
        if (null == mscRecognizer) {
            successed = false;
        } else {
            // Same sequence as uploadContacts: the returned status comes from the main recognizer,
            // and the second client gets the words only when wordsUploaded is set.
            successed = mscRecognizer.uploadUserWord(type, userWords);
            if (wordsUploaded && mscUploader != null) {
                mscUploader.uploadUserWord(type, userWords);
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "uploadUserWord result:" + successed);
            }
        }
        return successed;
    }

    /**
     * 上传@dig资源文件
     *
     * @param dataPathName 识别资源所在全路径
     * @return 返回 true代表成功 返回false代表失败
     */
    @Override
    public final boolean hasFeature(String dataPathName) {
        ensureInitialized();
        applyRecognizeParams();
        boolean successed;
        if (null == mscRecognizer) {
            successed = false;
        } else {
            // The result is that of uploading the word file at dataPathName to the main
            // recognizer; nothing is sent to the second client.
            successed = mscRecognizer.uploadWordFile(dataPathName);
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "uploadDigData result:" + successed);
            }
        }
        return successed;
    }

    public final void reportLastError() {
        // Sends only when there is a last result and an earlier error log exists. That log is
        // resent with lastResult as its message and its other fields unchanged.
        if (lastResult != null) {
            if (errorLog != null) {
                errorLog.setErrorMsg(lastResult);
                sendErrorLog(errorLog);
            }
        }
    }

    protected final void sendSmsErrorLog(String sessionId, int errorType) {
        if (null == errorLog) {
            errorLog = new ErrorLog();
        } else {
            errorLog.tidy();
        }
        errorLog.setAction("sendsms");
        errorLog.setErrorCode(errorType);
        errorLog.setErrorTimeNow();
        errorLog.setApCode(deviceInfo.getNetworkType());
        errorLog.setVersion(deviceInfo.getVersionName());
        errorLog.setDf(config != null ? config.getChannelId() : null);
        // Session mode is taken from sourceType and engine type from recogMode, the same as in
        // sendSmsUseLog.
        errorLog.setSessionMode(sourceType);
        errorLog.setEngineType(this.recogMode);
        errorLog.setMscSessionId(sessionId);
        errorLog.setUsedApp(AppUtils.getTopAppProcessName(context));
        sendErrorLog(errorLog);
    }

    protected final void sendSmsUseLog(String sessionId, boolean finished) {
        // Precondition: asrUseLog is non-null; every caller in this code checks for it or runs
        // after a session start has created it.
        asrUseLog.setReturnTime(System.currentTimeMillis());
        asrUseLog.setAction("sendsms");
        asrUseLog.setApCode(deviceInfo.getNetworkType());
        asrUseLog.setVersion(deviceInfo.getVersionName());
        asrUseLog.setDf(config != null ? config.getChannelId() : null);
        asrUseLog.setSessionMode(sourceType);
        asrUseLog.setEngineType(this.recogMode);
        asrUseLog.setMscSessionId(sessionId);
        asrUseLog.setUsedApp(AppUtils.getTopAppProcessName(context));
        if (null != externalListener && null != externalListener.getLogger()) {
            externalListener.getLogger().recordAsrUse(0, asrUseLog);
        }
        // finished additionally flushes the logger after recording, for example on a final result
        // or a user abort.
        if (finished && null != externalListener && null != externalListener.getLogger()) {
            externalListener.getLogger().flush();
        }
    }

    @Override
    public final void writeAudio(byte[] audio, int length) {
        // Audio is dropped once audioClosed is set.
        if (!audioClosed) {
            int maxSilentTime = 20000;

            if (isSpeechActive() && mscRecognizer != null) {
                mscRecognizer.markRecStart();

                // Speech-active modes allow up to 60000 ms since the last audio, the others 20000
                // ms.
                maxSilentTime = 60000;
            }

            // Copies only the first length bytes into a fresh array owned by the queued message,
            // so later writes into audio cannot change it.
            final byte[] data = new byte[length];
            System.arraycopy(audio, 0, data, 0, length);

            workHandler.removeMessages(28);
            // Past the limit the data is not queued and a stop (18) is sent instead. For example,
            // 25000 ms since lastAudioTime stops a mode-1 session but queues data in mode 0.
            if (SystemClock.elapsedRealtime() - lastAudioTime > maxSilentTime) {
                workHandler.sendMessage(workHandler.obtainMessage(18));
            } else {
                workHandler.sendMessage(workHandler.obtainMessage(17, data));
            }
        }
    }

    @Override
    public final void onSpeechStart() {
        handler.sendEmptyMessage(10);
    }

    @Override
    public final void onAudioError() {
        // errorCode is set before the messages are posted so that the work and main threads see
        // 801011 when they handle them.
        errorCode = 801011;
        workHandler.cancelAll();
        workHandler.sendMessage(workHandler.obtainMessage(19));
        if (DebugLog.isDebugLogging()) {
            DebugLog.info("IME_AsrInputImpl", "MSG_PROCESS_AUDIOERROR clear and sendMessage");
        }

        checkRecordPermission();

        // The main handler gets message 1 with the code as arg1 and -1 as arg2.
        handler.sendMessage(handler.obtainMessage(1, 801011, -1));
    }

    final void checkRecordPermission() {
        // Only checks and logs a missing RECORD_AUDIO grant for this process; no permission is
        // requested.
        final int recAudioPermission = context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid());
        if (recAudioPermission != PackageManager.PERMISSION_GRANTED) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.info("IME_AsrInputImpl", "checkRecorderPermission ret = " + recAudioPermission);
            }
            MscLog.appendEntry("PackageManager.PERMISSION_GRANTED_NOT");
        }
    }

    public final void setExternalListener(ExternalAssistManager listener) {
        externalListener = listener;
    }

    private void sendErrorLog(ErrorLog errorLog2) {
        if (externalListener != null && externalListener.getLogger() != null) {
            externalListener.getLogger().recordError(5, errorLog2);
        }
    }

    /**
     * 根据配置与外部参数选择AITALK识别参数和MSC识别参数：
     * 若配置允许并且外部提供的参数不为空，则使用AITALK参数。
     */
    public final void applyRecognizeParams() {
        // Before initialization, or without an external manager, it returns early and leaves
        // aitalkEnabled and the server settings as they were.
        if (null == mscRecognizer) {
            return;
        }

        if (null == externalListener) {
            return;
        }
        final DeviceInfoProvider deviceInfoCallback = externalListener.getCallback();
        boolean aitalk = config != null ? config.isLogEnabled() : false;
        // The aitalk path needs all four of these: a config, config.isLogEnabled(), a device
        // callback, and a non-empty voice name. Any missing one selects the MSC path.
        if (null != deviceInfoCallback && aitalk && !TextUtils.isEmpty(deviceInfoCallback.getVoiceName()) && null != config) {
            // AITALK服务器语音识别参数选择
            aitalkEnabled = true;
            mscRecognizer.setAuthIdUsr(deviceInfoCallback.getVoiceName());

            // AITALK服务器地址选择
            if (null != config) {
                // getServerName(true) selects the aitalk server; the MSC path below passes false.
                mscRecognizer.setServerUrl(config.getServerName(true));
            }
        } else {
            // MSC服务器语音识别参数选择
            aitalkEnabled = false;
            mscRecognizer.setAuthIdUsr(null);

            // MSC服务器地址选择
            if (null != config) {
                // On the MSC path, speech language 23 selects config.getGrayMspAddr() as the server parameter.
                if (config.getSpeechLanguage() == 23) {
                    mscRecognizer.setServerUrl(config.getGrayMspAddr());
                } else {
                    mscRecognizer.setServerUrl(config.getServerName(false));
                }
            }
        }
    }
}
