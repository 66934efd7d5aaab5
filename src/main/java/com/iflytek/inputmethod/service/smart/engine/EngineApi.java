package com.iflytek.inputmethod.service.smart.engine;

import com.iflytek.common.util.crypto.HashUtil;
import java.io.File;

/**
 * Static facade over LocalEngine. Each call records a step code through EngineLog.logStep, and
 * those codes are plain labels.
 */
public final class EngineApi {

	/**
	 * 设置手写的通用参数
	 *
	 * @param type
	 *            参数类型
	 * @param value
	 *            传入参数
	 * @return 引擎返回值
	 */
	public static int setHcrParam(int type, int value) {
		// The step is logged before the native call. logPair then records the value whatever
		// status the engine returns.
		EngineLog.logStep("3", type, value);
		int status = LocalEngine.nativeHcrSetParam(type, value);
		EngineLog.logPair("HcrParam_"+type,Integer.toString(value));
		return status;
	}

	/**
	 * 退出手写的实时识别
	 *
	 * @param realtime
	 *            实时识别的代号
	 * @return 引擎返回值
	 */
	public static int exitRealTimeRecog(int realtime) {
		EngineLog.logStep("7", realtime);
		return LocalEngine.nativeHcrExitRealTimeRecog(realtime);
	}

	/**
	 * 根据参数realtime更新实时识别结果
	 *
	 * @param realtime
	 *            实时识别的代号
	 * @return 引擎返回值
	 */
	public static int updateRecogResult(int realtime) {
		EngineLog.logStep("10", realtime);
		return LocalEngine.nativeHcrUpdateRecogResult(realtime);
	}

	/**
	 * 释放智能接口中所有资源
	 */
	public static void releaseEngine() {
		EngineLog.logStep("18");
		LocalEngine.nativeSmartReleaseEngine();
	}

	/**
	 * 从资源内存块中加载资源（资源ID 10002）。
	 *
	 * @param data
	 *            资源内存块。
	 * @param offset
	 *            资源起始偏移。
	 * @param length
	 *            资源长度。
	 * @param releaseBeforeAddNew
	 *            是否先释放已有资源。
	 * @return 是否成功
	 */
	public static boolean loadResByFd(byte[] data, int offset, int length,
			boolean releaseBeforeAddNew) {
		// The resource ID is fixed at 10002, and the int offset and length are widened to the
		// native long parameters.
		EngineLog.logStep("79", (int) 10002, (int) offset, (int) length,
				releaseBeforeAddNew);
		return LocalEngine.nativeSmartLoadResByFd((int) 10002, data, (int) offset,
				(int) length, releaseBeforeAddNew);
	}

	/**
	 * 加载用户词表
	 *
	 * @param userFilePath
	 *            用户词表路径
	 * @param gcFunc
	 *            传给引擎的参数
	 * @return 引擎返回值
	 */
	public static int loadUserDict(String userFilePath, int gcFunc) {
		EngineLog.logStep("23", userFilePath);
		// The path is recorded by logPair even when loading fails.
		int status = LocalEngine.nativeSmartLoadUserDict(userFilePath, gcFunc);
		EngineLog.logPair("setUserDict", userFilePath);
		return status;
	}

	/**
	 * 设置当前输入法
	 *
	 * @param inputMode
	 *            输入模式
	 * @param nEnInputType
	 *            欧语输入类型
	 */
	public static void setInputMethod(int inputMode, int nEnInputType) {
		EngineLog.logStep("25", inputMode, nEnInputType);
		LocalEngine.nativeSmartSetInputMethod(inputMode, nEnInputType);
		EngineLog.logPair("setMethod", Integer.toString(inputMode));
	}

	/**
	 * 按键处理
	 *
	 * @param ch
	 *            用户键入字符
	 * @param fPinyinMode
	 *            传给引擎的模式参数
	 * @param newFilterCode
	 *            传给引擎的编码参数
	 * @return 引擎返回值
	 */
	public static int processInputKeys(char ch, int fPinyinMode,
			int newFilterCode) {
		// fPinyinMode and newFilterCode fill the native isUpEvent and sequenceCode parameters.
		EngineLog.logStep("27", ch, fPinyinMode, newFilterCode);
		return LocalEngine.nativeSmartProcessInputKeys(ch, fPinyinMode, newFilterCode);
	}

	/**
	 * 取组合编码
	 *
	 * @param pszKeys
	 *            用来接受组合编码
	 * @param nLen
	 *            pszKeys的最大值
	 * @return 引擎返回值
	 */
	public static int getCombinationKeys(char[] pszKeys, int nLen) {
		// No arguments are logged for this step.
		EngineLog.logStep("33");
		return LocalEngine.nativeSmartGetCombinationKeys(pszKeys, nLen);
	}

	/**
	 * 向用户词中加入词
	 *
	 * @param word
	 *            单词
	 * @param wordlen
	 *            单词长度
	 * @param type
	 *            类型
	 * @return 是否成功
	 */
	public static boolean addUserWord(boolean isShiftOn, char[] word,
			int wordlen, int type) {
		// The native call runs before logging so its result can be logged. If wordlen exceeds
		// word.length, toStringWithLength throws after the word has already been passed to the
		// engine.
		boolean added = LocalEngine.nativeSmartAddUserWord(isShiftOn, word, wordlen,
				type);
		EngineLog.logStep("37", isShiftOn,
				EngineLog.toStringWithLength(word, wordlen), wordlen, type,
				added);
		return added;
	}

	/**
	 * 保存所有用户自定义的数据
	 */
	public static boolean saveUserWords(String filePath, int type) {
		EngineLog.logStep("39", filePath, type);
		return LocalEngine.nativeSmartSaveUserWords(filePath, type);
	}

	/**
	 * 加载自定义热词文件
	 * @param filePath
	 *            热词路径
	 * @param type
	 *            类型
	 * @return 是否成功
	 */
	public static boolean loadHotWordFile(String filePath, int type) {
		EngineLog.logStep("80", filePath, type);
        // Resource ID is fixed at 10104.
        boolean status = LocalEngine.nativeSmartLoadResByFile(filePath, type,
        		10104);

        // The file is hashed even when loading fails. The digest is appended to "true" or "false"
        // with no separator.
        String digest = HashUtil.hash(new File(filePath));
        EngineLog.logPair("setHotWord", Boolean.toString(status) + digest);
        return status;
	}

	/**
	 * 加载类别字典
	 *
	 * @param clsFilePath
	 *            类别字典路径
	 * @return 引擎返回值
	 */
	public static int loadClassDict(String clsFilePath, boolean pszPhFile, char[] unicodeChars, int buffSize) {
		// Only the path and flag are logged, not the output buffer.
		EngineLog.logStep("47", clsFilePath, pszPhFile);
		return LocalEngine.nativeSmartLoadClassDict(clsFilePath, pszPhFile, unicodeChars, buffSize);
	}

	/**
	 * 加载内建类别字典
	 *
	 * @param data            数据
	 * @param offset       起始偏移
	 * @param length                                数据长度
	 * @param unicodeChars
	 *            引擎写入的缓冲区
	 * @param buffSize
	 *            缓冲区大小
	 * @return 引擎返回值
	 */
	public static int loadInternalClassDict(byte[] data, long offset, long length, boolean releaseBeforeAddNew, boolean keys, char[] unicodeChars, int buffSize){
		EngineLog.logStep("48", offset, length, releaseBeforeAddNew, keys);
		return LocalEngine.nativeSmartLoadInternalClsDict(data,  offset,  length, releaseBeforeAddNew,keys,  unicodeChars, buffSize);
	}


	/**
	 * 控制用户自定义联想
	 *
	 * @param input
	 *            用户输入
	 * @param input_len
	 *            input参数串的长度
	 * @param ass_string
	 *            联想字符串
	 * @param ass_len
	 *            ass_string的长度
	 * @param operandType
	 *            操作类型
	 * @return 是否成功
	 */
	public static boolean controlUserAssociate(char[] input, int input_len,
			char[] ass_string, int ass_len, int operandType) {
		// The strings are built before the native call, so an input_len or ass_len longer than its
		// array throws before the engine is reached.
		EngineLog.logStep("66",
				EngineLog.toStringWithLength(input, input_len), input_len,
				EngineLog.toStringWithLength(ass_string, ass_len), ass_len,
				operandType);
		return LocalEngine.nativeSmartControlUserAssociate(input, input_len,
				ass_string, ass_len, operandType);
	}

	/**
	 * 加载或者保存用户自定义联想
	 *
	 * @param fileName
	 *            联想文件路径
	 * @param operandType
	 *            操作类型
	 * @return 是否成功
	 */
	public static boolean loadAndSaveUserAssociate(String fileName, int operandType) {
		EngineLog.logStep("67", fileName, operandType);
		return LocalEngine.nativeSmartLoadAndSaveUserAss(fileName, operandType);
	}

	/**
	 * 获取当前引擎缓冲区的串
	 */
	public static int getString(char[] pchBuf, int nBufSize) {
		EngineLog.logStep("75", nBufSize);
		// mode is fixed at 132. Only nBufSize varies.
		return LocalEngine.nativeSmartGetString(pchBuf, 132, nBufSize);
	}

	/**
	 * 编辑拼音
	 * @param orders	位置
	 * @param ch	新字符
	 * @param newFilterCode	传给引擎的编码参数
	 * @param inputStringSize	buf长度
     * @return 结果
     */
	public static int editPinyin(int orders, char ch,int newFilterCode ,int inputStringSize) {
		EngineLog.logStep("78", orders, ch, newFilterCode, inputStringSize);
		// newFilterCode and inputStringSize fill the native isGetSegmentInfo and segmentInfoSize
		// parameters.
		return LocalEngine.nativeSmartEditPinyin(orders, ch,newFilterCode ,inputStringSize);
	}
}
