/*
 * Declares the Java side of the native engine as static native methods: handwriting calls named
 * nativeHcr, grouped with one resource loader, followed by the smart input calls named
 * nativeSmart. No method has a Java body. Each call crosses JNI into native code, so parameter
 * types, order and the package, class and method names must keep matching the native symbols when
 * they are bound by name. EngineApi reaches a subset of these methods, logging each call through
 * EngineLog and returning the native result without changing it.
 */
package com.iflytek.inputmethod.service.smart.engine;

import java.io.FileDescriptor;

/**
 * JNI Wrapper of the native engine.
 */
public class LocalEngine {

    //手写
    public native static int nativeHcrInit(String tdf, short tdfFlag, int mode);
    public native static int nativeHcrInitHCRAdapt(String sysPhs, int mode);
    /**
     * Overloads the String-path nativeHcrInit with a FileDescriptor, offset and size. Because the
     * name is overloaded, binding by name needs the long JNI symbol that encodes each overload's
     * argument signature.
     */
    public native static int nativeHcrInit(FileDescriptor tdf, long offset, long tdfSize, short tdfFlag);
    public native static int nativeHcrExit();
    public native static int nativeHcrStmUpdate(int stmFlag);
    /**
     * EngineApi.loadHotWordFile calls this with engineID 10104, then hashes the file for a setup
     * log entry and returns this result.
     */
    public native static boolean nativeSmartLoadResByFile(String filePath, int resType, int engineID);
    /**
     * EngineApi.setHcrParam forwards type and value here. Afterwards it records the value under
     * the key HcrParam_ plus the type, whatever status comes back.
     */
    public native static int nativeHcrSetParam(int type, int value);
    public native static int nativeHcrInitRealTimeRecog();
    public native static int nativeHcrSetWritingArea(int x, int y, int width, int height);
    /**
     * EngineApi.exitRealTimeRecog and updateRecogResult both pass their realtime argument as flag
     * and return the status untouched.
     */
    public native static int nativeHcrExitRealTimeRecog(int flag);
    public native static int nativeHcrSaveHCRUDict(String usrPhs);
    public native static int nativeHcrProcessPoints(int[] x, int[] y);
    public native static int nativeHcrGetParam(int type);
    public native static int nativeHcrUpdateRecogResult(int flag);
    public native static int nativeHcrStmLearnChar(int[] x, int[] y, short strokeType);
    public native static int nativeHcrRecognize(int[] x, int[] y, short[] buffOut);
    public native static int nativeHcrGetRecogResult(short[] buffOut);
    public native static int nativeHcrGetStrokeBound(int[] x);


    //智能后台
    public native static int nativeSmartGetSelectWordCount();

    /**
     * EngineApi.releaseEngine calls this after logging step 18. It returns nothing, so callers get
     * no status.
     */
    public native static void nativeSmartReleaseEngine();

    public native static boolean nativeSmartSaveUserWords(String filePath, int saveType);

    public native static int nativeSmartRefreshResults();

    /**
     * EngineApi.loadUserDict passes its gcFunc argument as the second parameter.
     */
    public native static int nativeSmartLoadUserDict(String filePath, int pathLength);

    /**
     * EngineApi.setInputMethod passes nEnInputType as the second argument and afterwards logs only
     * inputMode.
     */
    public native static void nativeSmartSetInputMethod(int keyboardMode, int alphabetLength);

    /**
     * EngineApi.processInputKeys passes fPinyinMode as the second parameter and newFilterCode as
     * the third.
     */
    public native static int nativeSmartProcessInputKeys(char keys, int isUpEvent, int sequenceCode);

    public native static int nativeSmartUtilChineseConvert(char[] args, int keyboardMode, char[] buffer, int bufferSize, int splitMode);

    public native static void nativeSmartSetCodeConvertType(int type);

    public native static int nativeSmartToVisibleString(char[] keyIn, int isProcessRawIn, char[] keyOut, int backcompat);

    public native static int nativeSmartUnicodeToPinyin(char[] unicodeInput, int unicodeInputLength, char[] pinyinOut, int pinyinOutLen);

    public native static int nativeSmartGetCombinationKeysCount();

    public native static int nativeSmartGetCombinationKeys(char[] combine, int count);

    public native static boolean nativeSmartGetParsedKeys(char[] args, int errorCount);

    public native static boolean nativeSmartSetKeyboardLayout(int[] widthLayoutSize, int multiEnglishEnable);

    public native static int nativeSmartChoosePinyin(char[] buffer, int pinyinSize);

    public native static int nativeSmartChooseWord(int orderNumber);

    public native static int nativeSmartChooseEnglishWord(char[] orgWord, int orgWordLength);

    public native static boolean nativeSmartDeleteUserWord(char[] args, int delAll, boolean isWord);

    /**
     * EngineApi.editPinyin maps orders to index, ch to type, newFilterCode to isGetSegmentInfo and
     * inputStringSize to segmentInfoSize.
     */
    public native static int nativeSmartEditPinyin(int index, char type, int isGetSegmentInfo, int segmentInfoSize);

    public native static boolean nativeSmartIsWordFullMatch(int unicodeFirstWordPos);

    public native static boolean nativeSmartLoadAndSaveUserAss(String pfnUserAss, int sepFile);

    /**
     * EngineApi.getString always passes 132 as mode and nBufSize as size. Only the size is logged.
     */
    public native static int nativeSmartGetString(char[] pchBuf, int mode, int size);

    public native static int nativeSmartStrokeFilter(int key);

    public native static int nativeSmartGetCustomPhrase(int position, char[] key, int backcompat);

    public native static int nativeSmartInitEngine(Object iflyteksysbin, Object dictVersion);

    public native static boolean nativeSmartControlUserAssociate(char[] args, int arg1Length, char[] buffer, int buffLength, int func);

    public native static boolean nativeSmartDeleteUserWords(int nword);

    public native static int nativeSmartSetReservedStates(int engineReservedStates);

    /**
     * Offset and length are long here. EngineApi.loadResByFd passes int values, which widen on the
     * call, and fixes engineID at 10002.
     */
    public native static boolean nativeSmartLoadResByFd(int engineID, byte[] pFunLib, long dataOffset, long dataLen, boolean isReleaseResource);

    public native static boolean nativeSmartDetachClassDict(String pDictName);

    public native static int nativeSmartGetUnCommonWordCount();

    public native static int nativeSmartSetEngineParam(int type, int value);

    public native static int nativeSmartGetEmitKeys(int length, char[] buf, int isContainSeparator);

    public native static int nativeSmartProcessTrail(int[] x, int[] y, int len);

    public native static int nativeSmartGetUserWordsCount(int userWordType);

    public native static int nativeSmartGetHistoryWord(char[] buffer, int historyNumber);

    public native static boolean nativeSmartSetDoublePhoneType(int type, char[] doublePhoneType, int optionTypeLen);

    public native static void nativeSmartBeginKeyProcessingSession();

    public native static int nativeSmartGetWordAssociation(char[] args, int arg1Length, boolean isContextProcess, int func);

    public native static boolean nativeSmartDelCustomPhrase(char[] key, char[] buffer);

    public native static boolean nativeSmartSetCustomPhrasesPos(int pos);

    public native static boolean nativeSmartAddCustomPhrase(char[] key, char[] buffer, int len);

    /**
     * EngineApi.loadInternalClassDict passes its keys flag as isTrace and its unicodeChars buffer
     * and buffSize as errData and errSize.
     */
    public native static int nativeSmartLoadInternalClsDict(byte[] pArrayData, long offset, long dataLen, boolean isRelease, boolean isTrace,
            char[] errData, int errSize);

    public native static boolean nativeSmartSaveCustomPhrases(String szPath, int value);

    /**
     * EngineApi.addUserWord passes isShiftOn as trace. It logs step 37 only after this call
     * returns, so the log entry includes the boolean result.
     */
    public native static boolean nativeSmartAddUserWord(boolean trace, char[] arg1, int arg2Size, int unicodeFirstWordPos);

    public native static String nativeSmartGetSvnVersion();

    public native static void nativeSmartSetFuzzyPinyinRules(int Rules);

    public native static int nativeSmartLoadInternalCustomDict(byte[] pArrayData, long dataOffs, long dataLen, boolean isRelease, int isClearDynamicPhrone,
            boolean isPinyin);

    public native static int nativeSmartGetSelectWordsArray(int len, int firstWordPos, char[] buffer, int dataLength);

    public native static int nativeSmartQueryWordInfo(char[] szKey, int nKey, boolean isCursorWord, boolean isKeyStroke);

    public native static boolean nativeSmartSetLogFile(String logFilePath);

    public native static int nativeSmartGetCustomPhraseCnt();

    /**
     * EngineApi.loadClassDict passes pszPhFile as Trace00 and its unicodeChars buffer and buffSize
     * as arg2 and errSize.
     */
    public native static int nativeSmartLoadClassDict(String dictPath, boolean Trace00, char[] arg2, int errSize);

    public native static int nativeSmartLoadCustomDict(String filePath, int trace, boolean enCode01);

    /**
     * A second overload of nativeSmartSetKeyboardLayout without the multiEnglishEnable flag. Like
     * nativeHcrInit, binding it by name needs the signature-encoded JNI symbol for each overload.
     */
    public native static boolean nativeSmartSetKeyboardLayout(int[] widthLayoutSize);

}
