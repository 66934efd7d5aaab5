/*
 * Constants that pick which cache and layout an ExpressionHistoryManager works with.
 */
package com.iflytek.inputmethod.service.data.adapter;

/**
 * 表情，动态表情的类型定义
 * 
 */
final class HistoryType {
	
	public static final int TYPE_EMOJI = 1;
	public static final int TYPE_GIF = 2;
	
}
