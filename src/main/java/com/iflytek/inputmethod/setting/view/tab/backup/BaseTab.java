/*
 * Holds what every user-center tab shares: the context, the two service clients and an optional
 * TabListener set after construction. Subclasses supply the page lifecycle. A tab asks its host to
 * replace it by calling requestTabSwitch, which reports tab type 2 to the listener.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle;

/**
 *	功能：标签基类，子类继承它以实现具体的标签
 */
public abstract class BaseTab implements PageLifecycle {

	/** 监听器 */
	protected TabListener tabListener;

	/** 上下文环境 */
	protected Context context;

	/** 服务客户端 */
	protected MainServiceClient mainService;

	/** 外部辅助服务客户端 */
	protected ExternalAssistManager externalService;

	public BaseTab(
			Context context,
			MainServiceClient mainServiceClient,
			ExternalAssistManager speechServiceClient) {
		this.context = context;
		mainService = mainServiceClient;
		externalService = speechServiceClient;
	}

	/**
	 * 设置监听器
	 * @param listener - 监听器
	 */
	public final void setTabListener(TabListener listener) {
		tabListener = listener;
	}

	/**
	 * Intent redelivery does nothing for every tab, and the method is final so subclasses cannot
	 * react to it.
	 */
	@Override
	public final void onNewIntent(Intent intent) {

	}

	/**
	 * 请求切换到登录后的标签（类型2）
	 */
	public final void requestTabSwitch() {
		// Without a listener the request is dropped silently.
		if (tabListener != null) {
			tabListener.onTabRequested(2);
		}
	}

}
