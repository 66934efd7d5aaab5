/*
 * Drives a native speech recognition engine through static methods and static fields, so one
 * engine and one listener exist per process. creatAitalk checks resources, picks a language
 * subdirectory and creates the engine, and the setters tune it through JniSetParam. start
 * optionally rebuilds a temporary lexicon, then runs a recognition task. Audio goes in through
 * appendData until endData or stop. Engine events arrive through onCallMessage, onCallResult and
 * onCallQuickResult, which fill the shared mResult list and pass it to the listener. onJniOpenFile
 * and onJniReadFile serve resource bytes back to native code, and destory releases the engine.
 */
package com.iflytek.aitalk;

import android.content.Context;

import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.common.util.log.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Aitalk5_2 {

    private static final String TAG = "SPEECH_Aitalk5_2";
    /**
     * Rebuilt on every creatAitalk call from the app files directory plus one language
     * subdirectory.
     */
    private static String mGrammarPath = null;
    /**
     * Set only by creatAitalk, so it must have run before onJniOpenFile or onJniReadFile is
     * called.
     */
    private static AitalkResource mRes = null;
    /**
     * Cleared after any error or final (type 2) result, so later callbacks in the same session do
     * nothing until start sets a new listener.
     */
    private static RecognitionListener mCallback = null;
    /**
     * One list instance is reused: it is cleared rather than replaced, and the same object is
     * handed to the listener, so its contents change on every new result.
     */
    private static List<AitalkResult> mResult;
    /**
     * Set by stop and endData and reset by start; while it is true, appendData drops audio instead
     * of passing it to the engine.
     */
    private static boolean mStopAppendData = false;
    /**
     * Remembered so that start can update this scene's grammar again when the run task returns 28.
     */
    private static String mCurrentScene;
    private static int mErrorCode = 0;
    /**
     * The three fields below are set together by setTempSceneItem. A non-null mTmpScene alone
     * overrides the scene name in start, and all three must be non-null for the lexicon to be
     * rebuilt.
     */
    private static String mTmpScene;
    private static String mTmpLexName;
    private static String[] mTmpLexItem;

    /**
     * Maps engine message codes, named in the log text, to actions. Only record start, the two
     * timeouts, the three result messages and engine state reach the listener or the engine; every
     * other known code is only logged.
     */
    private static void handleMessage(int msgType) {
        switch (msgType) {
        case 784:
            DebugLog.debug(TAG, "MSG_START_RECORD");
            if (null != mCallback) {
                mCallback.onRecordStart();
            }
            break;
        case 785:
            DebugLog.debug(TAG, "MSG_STOP_RECORD");
            break;
        case 1025:
            DebugLog.debug(TAG, "MSG_SPEECH_START");
            break;
        case 1026:
            DebugLog.debug(TAG, "MSG_SPEECH_END");
            break;
        case 1027:
            DebugLog.debug(TAG, "MSG_SPEECH_FLUSH_END");
            break;
        case 1039:
            DebugLog.debug(TAG, "MSG_SPEECH_NO_DETECT");
            break;
        // Speech timeout and response timeout report the same error code to the listener.
        case 1041:
            DebugLog.debug(TAG, "MSG_SPEECH_TIMEOUT");
            errorCallback(800017);
            break;
        case 1040:
            DebugLog.debug(TAG, "MSG_RESPONSE_TIMEOUT");
            errorCallback(800017);
            break;
        case 1042:
            DebugLog.debug(TAG, "MSG_END_BY_USER");
            break;
        // These result messages only forward the current mResult without parsing it; parsing
        // happens in handeCallResult. Type 2 (result end) also clears the listener.
        case 1280:
            DebugLog.debug(TAG, "MSG_HAVE_RESULT FROM MSGHANDER");
            resultCallback(1);
            break;
        case 1283:
            DebugLog.debug(TAG, "MSG_HAVE_QUICK_RESULT FROM MSGHANDER");
            resultCallback(0);
            break;
        case 1282:
            DebugLog.debug(TAG, "MSG_RESULT_END");
            resultCallback(2);
            break;
        case 1541:
            int rcode = JniGetEngineState();
            DebugLog.debug(TAG, "MSG_ENGINE_STATE state=" + rcode);
            // States 0, 29 and 31 count as a successful start. Any other state is stored in
            // mErrorCode and stops the engine.
            if (0 == rcode || 29 == rcode || 31 == rcode) {
                DebugLog.debug(TAG, "MSG_ENGINE_STATE Start OK");
            } else {
                DebugLog.debug(TAG, "MSG_ENGINE_STATE error,will stop." + rcode);
                mErrorCode = rcode;
                stop();
            }
            break;
        default:
            DebugLog.error(TAG, "unkown  message: " + msgType);
            break;
        }
    }

    /**
     * Returns the resource check code if it is 800016, and no engine is created in that case;
     * otherwise it returns the JniCreate code. Example: Cantonese gives code 3 and the path
     * filesDir/ai5_cant/.
     */
    public static int creatAitalk(Context ctx, RecognizerLanguage lang,
            String sdcardPath, int start) {
        DebugLog.debug(TAG, "creatAitalk");
        // Assigned rather than appended, so repeated calls do not stack language subdirectories.
        mGrammarPath = ctx.getApplicationContext().getFilesDir()
                .getAbsolutePath()
                + File.separatorChar;

        mRes = new AitalkResource();
        int rcode = mRes.checkResourceFile(sdcardPath, start);
        if (800016 == rcode) {
            DebugLog.error(TAG, "creatAitalk resource ERROR ");
        } else {
            int code;
            if (RecognizerLanguage.Cantonese == lang) {
                code = 3;
                mGrammarPath += "ai5_cant/";
            } else if (RecognizerLanguage.ChineseSms == lang) {
                code = 0;
                mGrammarPath += "ai5_cnsms/";
            } else {
                code = 2;
                mGrammarPath += "ai5_cn/";
            }
            // 确保路径存在
            File path = new File(mGrammarPath);
            // The mkdirs result is ignored, and an existing directory is fine here.
            path.mkdirs();

            rcode = JniCreate(mGrammarPath, code);
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "ASR Create path=" + mGrammarPath + " code="
                        + code + " ret=" + rcode);
            }
        }
        return rcode;
    }

    /**
     * The native engine is destroyed before its resource files are closed, and the results are
     * dropped. The listener is left as it is.
     */
    public static void destory() {
        int rc = JniDestroy();
        if (null != mRes) {
            mRes.close();
        }
        mResult = null;
        if (DebugLog.isDebugging()) {
            DebugLog.debug(TAG, "ASR engine destoryed! ret=" + rc);
        }
    }

    /**
     * Setting the flag after JniStop makes any later appendData skip the native call.
     */
    public static void stop() {
        int rc = JniStop();
        mStopAppendData = true;
        if (DebugLog.isDebugging()) {
            DebugLog.debug(TAG, "ASR stop end! ret=" + rc);
        }
    }

    /**
     * Scene precedence is the temporary scene, then the given name, then "sms.irf" when the name
     * is null or empty. The method ends with exactly one terminal callback to the listener it was
     * given, either an error or a type 2 result.
     */
    public static void start(String sceneName, RecognitionListener idata) {
        if (null != mTmpScene) {
            sceneName = mTmpScene;
        } else if (null == sceneName || 0 == sceneName.length()) {
            sceneName = "sms.irf";
        }

        mCurrentScene = sceneName;

        if (DebugLog.isDebugging()) {
            DebugLog.info(TAG, "start_1_ sceneName=" + sceneName);
        }
        // The engine is started before the stop flag is reset and the results are cleared.
        JniStart(sceneName);
        // 启动了重置状态
        mStopAppendData = false;

        // 初始化 mResult
        mCallback = idata;
        // Old results are cleared so the new session's listener never sees results from an earlier
        // session.
        if (null == mResult) {
            mResult = new ArrayList<AitalkResult>();
        } else {
            mResult.clear();
        }

        if (DebugLog.isDebugging()) {
            DebugLog.info(TAG, "start_1_ sceneName=" + sceneName);
        }

        // 临时热词方案
        if ((null != mTmpScene) && (null != mTmpLexName)
                && (null != mTmpLexItem)) {
            // Temporary lexicon items get ids 0, 1, 2 … in array order. The native return codes
            // are only logged, and failures do not stop the start.
            int rc = JniBeginLexicon(mTmpLexName);
            if (DebugLog.isDebugging()) {
                DebugLog.info(TAG, "start_1.1_ BeginLexicon=" + mTmpLexName
                        + " ret=" + rc);
            }
            int id = 0;
            for (String item : mTmpLexItem) {
                rc = JniAddLexiconItem(item, id);
                if (DebugLog.isDebugging()) {
                    DebugLog.info(TAG, "start_1.2_ AddLexiconItem name=" + item
                            + " ret=" + rc);
                }
                ++id;
            }
            rc = JniEndLexicon(mTmpLexName);
            if (DebugLog.isDebugging()) {
                DebugLog.info(TAG, "start_1.3_ JniEndLexicon ret=" + rc);
            }

            // 更新热词
            rc = JniUpdateGrammar(mTmpScene);
            if (DebugLog.isDebugging()) {
                DebugLog.info(TAG, "start_1.4_ UpdateGrammar " + mTmpScene
                        + " ret=" + rc);
            }
        }
        // mErrorCode is reset so that a code stored by an earlier engine-state message does not
        // turn this run into an error.
        mErrorCode = 0;
        if (mStopAppendData) {
            DebugLog.info(TAG, "start_2.0_ is stopped.");
        } else {
            DebugLog.info(TAG, "start_2_ JniRunTask.");
            mErrorCode = JniRunTask();
            if (mErrorCode != 0) {
                DebugLog.info(TAG, "start_2.2_ RunTask ERROR=" + mErrorCode);
            }
            // On code 28 the current scene's grammar is updated. Because 28 is positive, the
            // listener still receives error 800014.
            if (28 == mErrorCode) {
                int us = JniUpdateGrammar(mCurrentScene);
                DebugLog.info(TAG, "start_2.3_ ERROR! UpdateGrammar=" + us);
            }
            DebugLog.info(TAG, "start_3_ JniRunTask Finish");
        }
        // Only a positive run code counts as an error. Zero or a negative code ends the session
        // with a type 2 result that carries whatever mResult holds.
        if (mErrorCode > 0) {
            errorCallback(800014);
        } else {
            resultCallback(2);
        }
    }

    /**
     * Always returns 0, whatever the message is.
     */
    public static int onCallMessage(int type) {
        int rc = 0;
        handleMessage(type);
        return rc;
    }

    public static int onCallQuickResult() {
        return handeCallResult(0);
    }

    public static int onCallResult() {
        return handeCallResult(1);
    }

    /**
     * Rebuilds mResult from the native tables, indexed by result, then slot, then item, and hands
     * it to the listener with the given type (0 quick, 1 full). Always returns 0.
     */
    private static int handeCallResult(int type) {
        int rc = 0;
        // 初始化 mResult
        if (null == mResult) {
            mResult = new ArrayList<AitalkResult>();
        } else {
            mResult.clear();
        }

        // 进行结果解析
        int nResCount = JniGetResCount();
        if (DebugLog.isDebugging()) {
            DebugLog.debug(TAG, "onCallResult: result count: " + nResCount);
        }
        for (int i = 0; i < nResCount; i++) {
            final int iSlotCount = JniGetSlotNumber(i);
            final int confidence = JniGetConfidence(i);
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "onCallResult res:" + (i + 1)
                        + " sentenceId:0 " + " confidence:" + confidence
                        + " SlotCount:" + iSlotCount);
            }
            // 将每条结果的所有词槽内容组成一个AitalkResult
            AitalkResult result = new AitalkResult(confidence, iSlotCount);
            // A slot with no items is skipped, so a result can hold fewer slots than the
            // iSlotCount given to its constructor.
            for (int t = 0; t < iSlotCount; t++) {
                int iItemCount = JniGetItemNumber(i, t);

                // 限定最大个数
                if (iItemCount > 10) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.error(TAG, "Error iItemCount " + iItemCount
                                + "> MAX =>10");
                    }
                    iItemCount = 10;
                }

                if (0 >= iItemCount) {
                    DebugLog.error(TAG, "Error iItemCount < 0");
                    continue;
                }

                int[] itemIds = new int[iItemCount];
                String[] itemTexts = new String[iItemCount];
                String slotName = JniGetSlotName(i, t);
                final int slotCm = JniGetSlotConfidence(i, t);
                if (DebugLog.isDebugging()) {
                    DebugLog.debug(TAG, "onCallResult slot:" + (t + 1)
                            + " iItemCount:" + iItemCount + " slotName:"
                            + slotName + " slot_cm=" + slotCm);
                }
                for (int s = 0; s < iItemCount; s++) {
                    itemIds[s] = JniGetItemId(i, t, s);
                    itemTexts[s] = JniGetItemText(i, t, s);

                    // A null item text becomes an empty string, so the listener never receives
                    // null texts.
                    if (null == itemTexts[s]) {
                        itemTexts[s] = "";
                    }
                    if (DebugLog.isDebugging()) {
                        DebugLog.debug(TAG, "onCallResult slot item:" + (s + 1)
                                + " itemTexts:" + itemTexts[s] + " itemIds "
                                + itemIds[s]);
                    }
                }

                result.addSlot(slotName, iItemCount, itemIds, itemTexts,
                        slotCm);
            }
            mResult.add(result);
        }

        resultCallback(type);
        DebugLog.debug(TAG, "MSG_HAVE_RESULT");

        return rc;

    }

    /**
     * Exceptions thrown by the listener are swallowed. The listener is then dropped, so an error
     * ends the session's callbacks.
     */
    public static void errorCallback(int resultCode) {
        if (mCallback == null) {
            DebugLog.verbose(TAG, "errorCallback cb is null");
            return;
        }
        try {
            mCallback.onError(resultCode);
        } catch (Exception e) {
            // ignore Exception
        }

        mCallback = null;
        DebugLog.verbose(TAG, "IRecognitionListener : hava error");
    }

    /**
     * With no listener this returns silently. Types 0 and 1 keep the listener for further results;
     * only type 2 clears it.
     */
    public static void resultCallback(int type) {
        if ((mCallback == null)) {
            DebugLog.verbose(TAG, "resultCallback cb or mResult is null");
            return;
        }
        try {
            mCallback.onResult(mResult, type);
        } catch (Exception e) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "resultCallback Exception", e);
            }
            // ignore Exception
        }
        if (type == 2) {
            mCallback = null;
        }

        DebugLog.verbose(TAG, "IRecognitionListener : have result");
    }

    /**
     * Returns 0 without passing any data once stop or endData has run.
     */
    public static int appendData(byte[] data, int len) {
        int rc = 0;
        if (mStopAppendData) {
            DebugLog.error(TAG, "appendData is StopAppendData");
        } else {
            rc = JniAppendData(data, len);
        }
        return rc;
    }

    public static int endData() {
        // The flag is set before the native call, so concurrent appendData calls stop forwarding
        // audio even while JniEndData is still running.
        mStopAppendData = true;
        int rc = JniEndData();
        DebugLog.info(TAG, "endData ret=" + rc);
        return rc;
    }

    /**
     * Returns how many items the native side accepted (return code 0). A null name or empty word
     * list returns 0 without opening the lexicon. Ids run on from start: start 5 with three words
     * gives ids 5, 6 and 7.
     */
    public static int addLexiconItem(String lexiconName, String[] words,
            String[] phonemes, int start) {
        int nReturn = 0;

        boolean bUsePhoneme = false;

        if (null == lexiconName) {
            DebugLog.error(TAG, "addLexiconItem lexiconName null.");
            return 0;
        }

        int nLength = 0;
        if ((null == words) || (0 == words.length)) {
            DebugLog.error(TAG, "addLexiconItem words size 0.");
            return 0;
        }
        // Phonemes are used only when their array is exactly as long as the words array; otherwise
        // the words are added alone.
        if ((null != phonemes) && (phonemes.length == words.length)) {
            bUsePhoneme = true;
            DebugLog.debug(TAG, "addLexiconItem use Phoneme");
        }
        nLength = words.length;

        JniBeginLexicon(lexiconName);
        int ret = 0;
        for (int i = 0; i < nLength; ++i) {
            // 如果不使用Phoneme，则直接使用word
            if (!bUsePhoneme) {
                ret = JniAddLexiconItem(words[i], start);
            } else {
                ret = JniAddLexiconItemPhoneme(words[i], phonemes[i], start);
            }

            if (0 == ret) {
                ++nReturn;
            } else {
                DebugLog.debug(TAG, "addLexiconItem ERROR ret=" + ret + " I=" + i);
            }
            ++start;
        }
        JniEndLexicon(lexiconName);

        return nReturn;
    }

    public static int updateGrammar(String sceneName) {
        return JniUpdateGrammar(sceneName);
    }

    public static int buildGrammar(byte[] data, int len) {
        return JniBuildGrammar(data, len);
    }

    public static int loadNetwork(String network) {
        return JniLoadNetwork(network);
    }

    public static int unloadNetwork(String netword) {
        return JniUnLoadNetwork(netword);
    }

    /**
     * Returns the shared result list and creates an empty one when none exists yet, so the caller
     * never gets null.
     */
    public static List<AitalkResult> getRecognitionResults(long handle) {
        if (null == mResult) {
            mResult = new ArrayList<AitalkResult>();
        }
        return mResult;
    }

    public static int setRefuseConfidence(int value) {
        return JniSetParam(1, value);
    }

    public static int setResponseTimeout(int value) {
        return JniSetParam(2, value);
    }

    public static int setSpeechTimeout(int value) {
        return JniSetParam(3, value);
    }

    public static int setVAD(int value) {
        return JniSetParam(6, value);
    }

    // 设置输入数据为音频
    public static int setInputVav() {
        return JniSetParam(15, 0);
    }

    // 设置输入数据为特征
    public static int setInputFeature() {
        return JniSetParam(15, 1);
    }

    /**
     * Pitch检测标签设置
     */
    public static int setPitchEnable(boolean enable) {
        // Maps the flag to the value 1 or 0 for parameter 16.
        if (enable) {
            return JniSetParam(16, 1);
        } else {
            return JniSetParam(16, 0);
        }
    }

    /**
     * 端点检测VAD结束模式
     */
    public static int setVadEndPos(int pos) {
        return JniSetParam(111, pos);
    }

    /**
     * 设置识别模式
     */
    public static int setRecoMode(int mode) {
        int ret;

        // Each mode sets parameters 109 and 108 as a pair: mode 1 gives (1,0), mode 2 gives (0,1),
        // mode 3 gives (0,0), and any other value gives (1,1). Only the return code of the 108
        // call is returned.
        switch (mode) {
        case 1:
            JniSetParam(109, 1);
            ret = JniSetParam(108, 0);
            break;

        case 2:
            JniSetParam(109, 0);
            ret = JniSetParam(108, 1);
            break;

        case 3:
            JniSetParam(109, 0);
            ret = JniSetParam(108, 0);
            break;
        default: // 默认模式
            JniSetParam(109, 1);
            ret = JniSetParam(108, 1);
            break;
        }

        return ret;
    }

    /**
     * 设置热词分级参数
     */
    public static int setHotWords(String groupName, String[] words, int grade) {
        return JniSetHotWords(groupName, words, grade);
    }

    /**
     * 设置临时场景 用于热词临时更新用
     */
    public static void setTempSceneItem(String tempLexName, String[] tempLexItem,
            String tempScene) {
        // The values persist across sessions until this is called again. Passing a null scene
        // turns off both the scene override and the lexicon rebuild.
        mTmpScene = tempScene;
        mTmpLexName = tempLexName;
        mTmpLexItem = tempLexItem;
    }

    public static int onJniOpenFile(String path) {
        return mRes.openFile(path);
    }

    /**
     * Serves a read request in blocks of up to 1024 bytes. Each block goes to JniOnReadResource
     * with its offset inside the request, and the returns are summed. Example: length 2500 gives
     * blocks of 1024, 1024 and 452 at offsets 0, 1024 and 2048. An IOException ends the loop and
     * returns the partial sum.
     */
    public static int onJniReadFile(int handle, int offset, int length) {
        int ret = 0;

        // 每次取最多1K字节出来
        final int maxBlk = 1024;
        int curLen = 0;
        // 循环读资源文件
        while (curLen < length) {

            // 计算本块长度
            int blkLen = maxBlk;
            if ((length - curLen) < maxBlk) {
                blkLen = length - curLen;
            }

            // 从Resource Manager中读出后，直接写回So中
            try {
                byte[] bytes = mRes.readFile(handle, offset + curLen, blkLen);
                ret += JniOnReadResource(bytes, curLen, blkLen);
            } catch (IOException e) {
                DebugLog.error(TAG, "onJniReadFile IOException");
                break;
            }
            // 继续读
            curLen += blkLen;
        }
        return ret;
    }

    /**
     * Returns an empty string when no listener is set, so native code always receives a non-null
     * mark.
     */
    public static String onJniGetMark() {
        if (mCallback != null) {
            return mCallback.getMark();
        } else {
            return "";
        }
    }

    /**
     * The native methods below act on the single engine behind the static state above. The result
     * getters are indexed by result, slot and item, in the way handeCallResult walks them.
     */
    private native static int JniCreate(String path, int code);

    private native static int JniDestroy();

    private native static void JniStart(String sceneName);

    private native static int JniAppendData(byte[] data, int len);

    private native static int JniEndData();

    private native static int JniStop();

    private native static int JniOnReadResource(byte[] data, int ts, int len);

    private native static int JniGetEngineState();

    private native static int JniGetSlotNumber(int resultIndex);

    private native static int JniGetConfidence(int resultIndex);

    private native static int JniGetSlotConfidence(int resultIndex, int slotIndex);

    private native static String JniGetSlotName(int resultIndex, int slotIndex);

    private native static int JniGetItemNumber(int resultIndex, int slotIndex);

    private native static int JniGetItemId(int resultIndex, int slotIndex,
            int itemIndex);

    private native static String JniGetItemText(int resultIndex, int slotIndex,
            int ItemIndex);

    private native static int JniGetResCount();

    private native static int JniBeginLexicon(String lexName);

    private native static int JniEndLexicon(String lexName);

    private native static int JniAddLexiconItem(String word, int index);

    private native static int JniAddLexiconItemPhoneme(String word,
            String phone, int index);

    private native static int JniUpdateGrammar(String sceneName);

    private native static int JniBuildGrammar(byte[] data, int len);

    private native static int JniLoadNetwork(String network);

    private native static int JniUnLoadNetwork(String network);

    private native static int JniSetParam(int paramId, int value);

    private native static int JniRunTask();

    private native static int JniSetHotWords(String groupName, String[] words,
            int grade);

}
