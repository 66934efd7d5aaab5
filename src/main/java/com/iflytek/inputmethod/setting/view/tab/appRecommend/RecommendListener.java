/*
 * Callbacks invoked by RecommendDispatchHandler, one for each message code it handles.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

/**
 * 推荐数据进度回调
 */
public interface RecommendListener {
	void onProgress(int pos);
	void onItemInfo(RecommendMessage msg);
	void onDataReset();
	void onNameChanged(String name);
}
