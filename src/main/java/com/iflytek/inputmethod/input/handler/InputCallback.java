/*
 * Callbacks linking the soft keyboard, the candidate bar and input handling; InputDispatcher
 * implements them and routes display events through its confirmation check.
 */
package com.iflytek.inputmethod.input.handler;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;

/**
 * 软盘输入、上层候选事件处理交互接口
 */
public interface InputCallback {
	
	/**
	 * 按键音效与振动反馈
	 */
	void onSelectionChanged(int primaryCode, int keyboardMode);
	
	/**
	 * 软盘操作
	 */
	void onActionDone(int keyboardMode);
	
	/**
	 * 上层候选点击事件
	 */
	boolean onDisplayEvent(KeyAction event);
	
	/**
	 * 清空候选
	 */
	void finishInput();

	int getCandidateCount();

	/**
	 * InputDispatcher returns the candidate cycler's current index here.
	 */
	int getInputMode();
}
