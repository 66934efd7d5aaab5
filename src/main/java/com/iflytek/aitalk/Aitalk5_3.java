/*
 * Wraps a native speech recognition engine behind static methods that share one set of static
 * state: the resource reader, the current listener, the result list, a temporary scene and a flag
 * that gates audio input. The usual order is creatAitalk to check the resource file and create the
 * engine, optional lexicon, grammar and network loading, then start with a scene and a listener,
 * followed by appendData calls and endData. The onCall methods bring engine messages and results
 * back in: results are rebuilt into mResult and passed to the listener. The onJni methods serve
 * resource file reads and the listener's mark string.
 */
package com.iflytek.aitalk;

import android.content.Context;

import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.common.util.log.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Aitalk5_3{
    private static final String TAG  = "SPEECH_Aitalk5_3";

    /**
     * The same list object is cleared and refilled by start and by each result pass, and it is
     * that object the listener receives, so a listener that keeps the reference sees its contents
     * change on the next result.
     */
    private static List<AitalkResult> mResult;

    /**
     * Installed by start and set back to null after any error or after the final result (state 2),
     * so messages that arrive later in the session are only logged.
     */
    private static RecognitionListener mCallback            = null;
    private static AitalkResource      mRes                 = null;

    /**
     * When non-null, this replaces the scene name passed to start; setTempSceneItem sets it
     * together with the two fields below, and destory clears all three.
     */
    private static String mTmpScene=null;
    private static String mTmpLexName=null;
    private static String[] mTmpLexItem=null;

    /**
     * True after stop, stopAsrService or endData and false again after start; while true,
     * appendData returns 0 without passing audio to the engine.
     */
    private static boolean mStopAppendData=false;

    private static String mCurrentScene;

    /**
     * Built by creatAitalk as the app files directory plus a language subdirectory, for example
     * ".../files/ai5_cant/" for Cantonese, and passed to JniCreate.
     */
    private static String mGrammarPath ;

    /**
     * Holds the last JniStart or JniRunService return value, or the engine state that
     * handleMessage rejected.
     */
    private static int mErrorCode = 0;

    /**
     * Turns engine message codes into listener calls; the three result messages map to result
     * states 0 (quick result, 1283), 1 (result, 1280) and 2 (result end, 1282), and only state 2
     * releases the listener.
     */
    private static void handleMessage(final int msg) {
        switch (msg) {
        case 1283:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_HAVE_QUICK_RESULT FROM MSGHANDER");
            }
            resultCallback(0);
            break;
        case 784:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_START_RECORD");
            }
            if (mCallback != null) {
                mCallback.onRecordStart();
            }
            break;
        case 785:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_STOP_RECORD");
            }
            break;
        case 1025:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_SPEECH_START");
            }
            break;

        case 1026:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_SPEECH_END");
            }
            break;

            case 1027:
                    if (DebugLog.isDebugging()) {
                            DebugLog.debug(TAG, "MSG_SPEECH_FLUSH_END");
                    }
                    break;

        case 1280:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_HAVE_RESULT FROM MSGHANDER");
            }
            resultCallback(1);
            break;

        case 1282:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_RESULT_END");
            }
            resultCallback(2);
            break;

        case 1541:
            int state = JniGetEngineState();
            if (DebugLog.isDebugging()) DebugLog.debug(TAG, "MSG_ENGINE_STATE state=" + state);
            // states 0, 29 and 31 mean the engine started normally
            if (state != 0 && 29 != state && 31 != state) {
                if (DebugLog.isDebugging()) DebugLog.debug(TAG, "MSG_ENGINE_STATE error,will stop." + state);
                mErrorCode = state;
                // State 9 is reported to the listener as 800016, which also drops the listener;
                // every other rejected state calls stop instead, which also blocks further
                // appendData.
                if (state == 9) {
                    errorCallback(800016);
                } else {
                    stop();
                }
            } else {
                if (DebugLog.isDebugging()) DebugLog.debug(TAG, "MSG_ENGINE_STATE Start OK");
            }
            break;
        case 1040:
            // Response timeout and speech timeout are both reported with the same code, 800017, so
            // the listener cannot tell them apart by code.
            if (DebugLog.isDebugging()) DebugLog.debug(TAG, "MSG_RESPONSE_TIMEOUT");
            errorCallback(800017);
            break;
        case 1041:
            if (DebugLog.isDebugging()) DebugLog.debug(TAG, "MSG_SPEECH_TIMEOUT");
            errorCallback(800017);
            break;
        case 1042:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_END_BY_USER");
            }
            break;

        case 1039:
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "MSG_SPEECH_NO_DETECT");
            }
            break;
        default:
            if (DebugLog.isDebugging()) DebugLog.error(TAG, "unkown  message: " + msg);
            break;
        }
    }

    private native static int JniSetParam(int key, int value);

    private native static int JniStart(String sceneName);
    private native static int JniRunService();

    private native static int JniGetSlotConfidence(int iRes, int ii);

    private native static int JniGetSlotNumber(int iRes);

    private native static String JniGetSlotName(int iRes, int iSlot);

    private native static int JniGetItemNumber(int iRes, int iSlot);

    private native static int JniGetItemId(int iRes, int iSlot, int iItem);

    private native static String JniGetItemText(int iRes, int iSlot, int iItem);

    private native static int JniGetConfidence(int iRes);

    private native static int JniGetResCount();

    private native static int JniOnReadResource(byte[] bytes, int offset, int len);

    private native static int JniGetEngineState();

    private native static int JniStop();
    private native static int JniExitService();

    private native static int JniAppendData(byte[] buffer, int len);

    private native static int JniEndData();

    private native static int JniCreate(String wpath, int contentType);

    private native static int JniDestroy();

    private native static int JniBeginLexicon(String lexName);

    private native static int JniEndLexicon(String lexName);

    private native static int JniAddLexiconItem(String word, int size);

    private native static int JniAddLexiconItemPhoneme(String word, String phoneme, int size);

    private native static int JniUpdateGrammar(String lexName);

    private native static int JniBuildGrammar(byte[] buffer, int len);

    private native static int JniLoadNetwork(String session);

    private native static int JniUnLoadNetwork(String session);

    private native static int JniSetHotWords(String scene, String[] hotWords, int match);



    /**
     * If the resource check returns 800016, that value is returned and the engine is not created.
     * Otherwise the language chooses the content type and the subdirectory: Cantonese gives 3 and
     * "ai5_cant/", ChineseSms gives 0 and "ai5_cnsms/", and any other value, null included, gives
     * 2 and "ai5_cn/".
     */
    public static int creatAitalk(final Context context, RecognizerLanguage ri,String resFilePath,int resType) {
        DebugLog.debug(TAG, "creatAitalk ");
        mGrammarPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separatorChar;
        int ret = 0;
        //启动前确认资源文件是否存在
        mRes = new AitalkResource();
        ret = mRes.checkResourceFile(resFilePath,resType);
        if(800016 == ret){
            DebugLog.error(TAG, "creatAitalk resource ERROR ");
        }else{
            int contentType;
            if (RecognizerLanguage.Cantonese == ri) {
                contentType = 3;
                mGrammarPath += "ai5_cant/";
            } else if (RecognizerLanguage.ChineseSms == ri) {
                contentType = 0;
                mGrammarPath += "ai5_cnsms/";
            } else {
                contentType = 2;
                mGrammarPath += "ai5_cn/";
            }
            File f = new File(mGrammarPath);
            // The result of mkdirs is not checked, so an existing directory or a failure to create
            // it both go on to JniCreate.
            f.mkdirs();

            // The AppConfig instance is created and discarded; only the static getSignature is
            // read afterwards, and only for the debug log.
            new AppConfig(context);
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "singature:" + AppConfig.getSignature());
            }

            ret = JniCreate(mGrammarPath, contentType);
            if (DebugLog.isDebugging()) DebugLog.debug(TAG, "ASR Create path=" + mGrammarPath + " code=" + contentType + " ret=" + ret);
            // These parameters are set whatever JniCreate returned, and the caller gets
            // JniCreate's return value, not theirs.
            JniSetParam(108, 1);
            JniSetParam(202, 1);

            JniSetParam(203, 0);
            JniSetParam(14, 1);

        }

        return ret;
    }

    public static int getAitalkSubVer(){
        // Gives -1 before creatAitalk or after destory, because mRes is null then.
        int ret = -1;
        if(mRes != null){
            ret =  mRes.getSubVersion();
        }
        return ret;
    }

    /**
     * The native engine is destroyed before the resource reader is closed. mCallback is left as it
     * is.
     */
    public static void destory() {
        int ret = JniDestroy();
        if (mRes != null) {
            mRes.close();
            mRes = null;
        }
        mResult = null;

        mTmpLexItem = null;
        mTmpLexName = null;
        mTmpScene = null;
        if (DebugLog.isDebugging()) DebugLog.debug(TAG, "ASR engine destoryed! ret=" + ret);
    }

    public static void stop() {
        int ret = JniStop();
        // The flag is set after JniStop whatever it returns, so appendData calls from that point
        // on are dropped.
        mStopAppendData = true;
        if (DebugLog.isDebugging()) DebugLog.debug(TAG, "ASR stop end! ret="+ret);
    }

    public static void stopAsrService() {
        int ret = JniExitService();
        mStopAppendData = true;
        if (DebugLog.isDebugging()) DebugLog.debug(TAG, "ASR stopAsrService end! ret="+ret);
    }

    public static int start(String sceneName, RecognitionListener cb) {
        // Example: with no temporary scene, a null or empty name becomes "sms.irf". With a
        // resource sub version of 1, "sms.irf,hotword.irf" also falls back to "sms.irf", and that
        // check also applies when the name came from mTmpScene.
        if (null != mTmpScene) {
            sceneName = mTmpScene;
        } else {
            if (sceneName == null || sceneName.length() == 0) {
                sceneName = "sms.irf";
            }
        }

        //资源子版本低于2时不支持语法热词场景
        if ("sms.irf,hotword.irf".equals(sceneName)) {
            if (mRes != null && mRes.getSubVersion() < 2) {
                sceneName = "sms.irf";
            }
		}
        mCurrentScene = sceneName;

        if (DebugLog.isDebugging()) DebugLog.info(TAG, "start_1_ sceneName=" + sceneName);

        mStopAppendData = false;
        // The listener and the cleared result list are in place before JniStart, so a failed start
        // can be reported through errorCallback below.
        mCallback = cb;
        if (mResult == null) {
            mResult = new ArrayList<AitalkResult>();
        } else {
            mResult.clear();
        }
        mErrorCode = JniStart(sceneName);
        // Only a positive return counts as failure; it is reported as 800014 and drops the
        // listener, while zero or a negative value is returned without any callback.
        if(mErrorCode > 0){
            DebugLog.info(TAG, "JniStart mErrorCode = " +
                mErrorCode);
            errorCallback(800014);
        }
        return mErrorCode;

    }

    public static void startAsrService() {
        // Uses the listener installed by the last start; a positive return is reported as 800014
        // in the same way as in start.
        mErrorCode = JniRunService();
        if(mErrorCode > 0){
            DebugLog.info(TAG, "runAsrService ERROR=" +
                mErrorCode);
            errorCallback(800014);
        }
    }

    public static int onCallMessage(int arg1) {
        // Always returns 0, whatever the message does.
        handleMessage(arg1);
        return 0;
    }

    public static int onCallQuickResult() {
        return handeCallResult(0);
    }

    public static int onCallResult() {
        return handeCallResult(1);
    }

    /**
     * Rebuilds mResult from the engine: for each result it reads the confidence and slot count,
     * then for each slot the item ids and texts. Item counts above 10 are cut to 10, so a slot
     * reporting 12 items yields its first 10. Slots with no items are skipped, although the
     * AitalkResult was created with the full slot count. A null item text becomes "".
     */
    private static int handeCallResult(int resultState) {
        if (mResult == null) {
            mResult = new ArrayList<AitalkResult>();
        } else {
            mResult.clear();
        }
        int iResCount = JniGetResCount();
        if (DebugLog.isDebugging()) DebugLog.debug(TAG, "onCallResult: result count: " + iResCount);
        for (int ix = 0; ix < iResCount; ix++) {
            int iSentenceId = 0; //no use
            int iSlotCount = JniGetSlotNumber(ix);
            int iConfidence = JniGetConfidence(ix);
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "onCallResult res:" + (ix + 1) + " sentenceId:" + iSentenceId + "  confidence:" + iConfidence
                        + " SlotCount:" + iSlotCount);
            }
            AitalkResult aitalkResult = new AitalkResult(iConfidence, iSlotCount);

            for (int ij = 0; ij < iSlotCount; ij++) {
                int iItemCount = JniGetItemNumber(ix, ij);
                if (iItemCount > 10) {
                    if (DebugLog.isDebugging()) DebugLog.error(TAG, "Error iItemCount " + iItemCount + "> MAX =>10");
                    iItemCount = 10;
                }
                if (iItemCount <= 0) {
                    DebugLog.error(TAG, "Error iItemCount < 0");
                    continue;
                }

                int[] itemIds = new int[iItemCount];
                String[] itemTests = new String[iItemCount];
                String slotName = JniGetSlotName(ix, ij);
                int slot_cm = JniGetSlotConfidence(ix, ij);
                if (DebugLog.isDebugging()) {
                    DebugLog.debug(TAG, "onCallResult slot:" + (ij + 1) + " iItemCount:" + iItemCount + " slotName:" + slotName
                                             + " slot_cm=" + slot_cm);
                }
                for (int ik = 0; ik < iItemCount; ik++) {
                    itemIds[ik] = JniGetItemId(ix, ij, ik);
                    itemTests[ik] = JniGetItemText(ix, ij, ik);

                    if (null == itemTests[ik]) {
                        itemTests[ik] = "";
                    }
                    if (DebugLog.isDebugging()) {
                        DebugLog.debug(TAG, "onCallResult slot item:" + (ik + 1) + " itemTexts:" + itemTests[ik]
                                                 + " itemIds " + itemIds[ik]);
                    }
                }
                aitalkResult.addSlot(slotName, iItemCount, itemIds, itemTests,slot_cm);
            }

            mResult.add(aitalkResult);
        }

        // States 0 and 1 never release the listener, so later results and the end message still
        // reach it.
        resultCallback(resultState);
        DebugLog.debug(TAG, "MSG_HAVE_RESULT");
        return 0;
    }

    /**
     * Any exception thrown by the listener is swallowed. The listener is then dropped, so each
     * session reports at most one error, and later errors or results are only logged.
     */
    public static void errorCallback(int error) {
        if(mCallback == null) {
            DebugLog.log(TAG, "errorCallback cb is null");
        }
        else {
            try {
                 mCallback.onError(error);
            } catch (Exception e) {
            }
            mCallback = null;
            DebugLog.log(TAG, "IRecognitionListener : hava error");
        }
    }

    /**
     * A null result list is passed on as it is. Listener exceptions are logged only when
     * debugging, and only state 2 releases the listener.
     */
    public static void resultCallback(int resultState) {
        if(mCallback==null) {
            DebugLog.log(TAG, "resultCallback cb or mResult is null");
        }
        else {
            try {
                mCallback.onResult(mResult, resultState);
            } catch (Exception e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug(TAG, "resultCallback Exception", e);
                }
            }
            if(resultState == 2) {
                mCallback = null;
            }
            DebugLog.log(TAG, "IRecognitionListener : have result");
        }
    }

    public static int appendData(byte[] buffer, int len) {
        // A return of 0 here means the audio was dropped, not that the engine accepted zero bytes.
        if(mStopAppendData){
            DebugLog.error(TAG, "appendData is StopAppendData");
            return 0;
        }
        return JniAppendData(buffer, len);
    }

    public static int endData() {
        // The flag is set before JniEndData, so no audio is accepted even while the engine
        // finishes.
        mStopAppendData = true;
        int ret = JniEndData();
        DebugLog.info(TAG, "endData ret="+ret);
        return ret;
    }

    /**
     * Returns the number of items accepted; a null name or an empty item array gives 0, the same
     * as no success. Phonemes are used only when pons has one entry per item. Ids run on from the
     * given id, so id 5 with three words uses 5, 6 and 7, and a failing item still uses up its id.
     * The loop runs whatever JniBeginLexicon returns.
     */
    public static int addLexiconItem(String lexName, String[] items, String[] pons,
                                     int id) {
        int ret = 0;
        if(lexName == null){
            DebugLog.error(TAG, "addLexiconItem lexiconName null.");
            return ret;
        }
        if (items == null || items.length == 0) {
            DebugLog.error(TAG, "addLexiconItem words size 0.");
            return ret;
        }
        boolean useCants = false;
        if (pons != null && items.length == pons.length) {
            useCants = true;
            DebugLog.debug(TAG, "addLexiconItem use Phoneme");
        }

        ret = JniBeginLexicon(lexName);

        int count = 0;
        for (int i = 0; i < items.length; i++) {
            int rc;
            if (!useCants) {
                rc = JniAddLexiconItem(items[i], id);
            } else {
                rc = JniAddLexiconItemPhoneme(items[i], pons[i], id);
            }

            if (0 == rc) {
                count++;
            } else {
                if (DebugLog.isDebugging()) DebugLog.debug(TAG, "addLexiconItem ERROR ret=" + rc + " I=" + i);
            }

            id ++;
        }

        JniEndLexicon(lexName);

        return count;

    }


    /**
     * Returns -1 for a null or empty item array or a null name. Ids start at 0. The first nonzero
     * code from JniBeginLexicon or from an item is returned at once. On a successful JniEndLexicon
     * the "hotword.irf" network is loaded, but the method returns JniEndLexicon's result, not the
     * load result.
     */
    public static int addLexiconItem(String lexName, String[] items) {
        int ret = -1;
        if (items == null || items.length <= 0) {
            return ret;
        }
        if(lexName == null){
            return ret;
        }

        ret = JniBeginLexicon(lexName);
        if (DebugLog.isDebugging()) DebugLog.info(TAG, "start_1.1_ BeginLexicon=" + lexName + " ret=" + ret);
        if (0 == ret) {
            int id = 0;
            for (String str : items) {
                ret = JniAddLexiconItem(str, id);
                if (ret != 0) {
                    return ret;
                }
                id++;
            }
        } else {
            return ret;
        }

        ret = JniEndLexicon(lexName);

        if (DebugLog.isDebugging()) DebugLog.info(TAG, "start_1.3_ JniEndLexicon ret=" + ret);

        if(0==ret){
            loadNetwork("hotword.irf");
        }

        return ret;
    }

    public static int updateGrammar(String sessionName) {
        return JniUpdateGrammar(sessionName);
    }

    public static int buildGrammar(byte[] gram, int len) {
        return JniBuildGrammar(gram, len);
    }

    /**
     * The time stamps in both debug lines show how long the native load took.
     */
    public static int loadNetwork(String path) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug(TAG, "loadNetwork begin name = " +  path
                    + ", time = " + System.currentTimeMillis());
        }
        int ret =  JniLoadNetwork(path);
        if (DebugLog.isDebugging()) {
            DebugLog.debug(TAG, "loadNetwork end ret = " +  ret
                    + ", time = " + System.currentTimeMillis());
        }
        return ret;
    }

    public static int unloadNetwork(String path) {
        return JniUnLoadNetwork(path);
    }

    public static List<AitalkResult> getRecognitionResults(long Type) {
        // Returns the same list object that the result callbacks refill, and creates an empty one
        // if none exists yet; the Type argument plays no part.
        if (mResult == null) {
            mResult = new ArrayList<AitalkResult>();
        }
        return mResult;
    }

    /**
     * 设置识别置信门限值
     * @param val
     *            识别的置信门限值
     */
    public static int setRefuseConfidence(int val) {
        // The native return value is passed back to the caller; the setters below do the same
        // except setSentenceEndParam and setAitalkParam, which drop it.
        int ret = JniSetParam(1, val);
        return ret;
    }

    public static int setResponseTimeout(int val) {
        int ret = JniSetParam(2, val);
        return ret;
    }

    public static int setSpeechTimeout(int timeout) {
    	int ret = JniSetParam(3, timeout);
        return ret;
    }

    public static int setVAD(int frametime) {
        return JniSetParam(6, frametime);
    }


    /**
     * setInputVav and setInputFeature write 0 and 1 to the same key 15, so whichever runs last
     * decides its value.
     */
    public static int setInputVav() {
        return JniSetParam(15, 0);
    }

    public static void setSentenceEndParam(int value) {
        JniSetParam(112, value);
    }

    public static void setAitalkParam(int key, int value) {
        JniSetParam(key, value);
    }

    public static int setInputFeature() {
        return JniSetParam(15, 1);
    }

    public static int setPitchEnable(boolean val) {
        // The boolean is written as 1 or 0 to key 16.
        return val ? JniSetParam(16, 1)
                : JniSetParam(16, 0);
    }

    public static int setVadEndPos(int frame) {
        return JniSetParam(111, frame);
    }

    /**
     * Mode 1 writes 109=1 and 108=0, mode 2 writes 0 and 1, mode 3 writes 0 and 0, and any other
     * mode writes 1 and 1. Only the result for key 108 is returned. creatAitalk sets key 108 to 1
     * but never sets key 109.
     */
    public static int setRecoMode(int mode) {
        int ret = 0;
        switch(mode) {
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
        default:
            JniSetParam(109, 1);
            ret = JniSetParam(108, 1);
            break;
        }
        return ret;
    }

    public static int setHotWords(String scene, String[] items, int match){
    	return JniSetHotWords(scene, items, match);
    }

    /**
     * The scene stays in force for every later start until destory runs or this is called again
     * with a null scene.
     */
    public static void setTempSceneItem(String lexiconName, String[] items, String scene){
        mTmpScene = scene;
        mTmpLexName = lexiconName;
        mTmpLexItem = items;
    }

    public static int onJniOpenFile(String name){
        // Needs the resource reader created by creatAitalk and not yet released by destory.
        return mRes.openFile(name);
    }

    /**
     * Reads len bytes from position seek in blocks of at most 1024 and adds up the native return
     * values. Example: len 2500 and seek 100 read 1024 bytes at 100, 1024 at 1124 and 452 at 2148,
     * passing offsets 0, 1024 and 2048 to JniOnReadResource. A len of zero or less returns 0, and
     * an IOException ends the loop with the partial sum.
     */
    public static int onJniReadFile(int fileId,int seek,int len){

        int MAX_BLOCK_LEN = 1024;
        int ret = 0;
        for(int offset = 0;offset < len;){
            int dataLen = MAX_BLOCK_LEN;
            if(len-offset < MAX_BLOCK_LEN){
                dataLen = len-offset;
            }
            try {
                byte[] buffer = mRes.readFile(fileId,offset+seek,dataLen);
                ret += JniOnReadResource(buffer,offset,dataLen);
                offset += dataLen;
            } catch (IOException e) {
                DebugLog.error(TAG, "onJniReadFile IOException");
                break;
            }
        }
        return ret;
    }

    public static String onJniGetMark(){
        // With no listener installed, for example after an error or a final result, the mark is an
        // empty string.
        if (mCallback != null) {
            return mCallback.getMark();
        }
        return "";
    }

}
