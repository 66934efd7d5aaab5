package com.iflytek.common.lib.speech.msc.impl;

/**
 * ordinal() follows declaration order, so reordering constants changes those values.
 */
public enum SessionState {
	/** 初始状态 */
	UNINIT,
	/** 引擎初始化完成 */
	INITED,
	/** 开始语音识别 */
	SESSBEGIN,
	/** 录音结束 */
	AUDIOEND,
	/** 中止 */
	ABORT,
	/** 上传用户词表 */
	UPLOADUSERDATA,
	/** 上传联系人 */
	UPLOADCONTACT;
}
