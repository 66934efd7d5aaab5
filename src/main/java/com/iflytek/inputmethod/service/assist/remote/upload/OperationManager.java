/*
 * Holds the application context, device info, address helper and an optional logger, and creates
 * OperationTask instances that receive them. Constructing the manager also calls BlcConfig.init
 * with the application context.
 */
package com.iflytek.inputmethod.service.assist.remote.upload;

import android.content.Context;

import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;
import com.iflytek.inputmethod.service.assist.external.impl.UrlAddressHelper;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;

/**
 * 操作管理器，主要用于创建和该管理器相关的操作。
 * 
 *
 */
public final class OperationManager {

	/**
	 * 上下文。
	 */
	private Context context;

	/**
	 * 设备相关信息提供接口。
	 */
	private DeviceInfoProvider clientInfo;

	/**
	 * 地址服务。
	 */
	private UrlAddressHelper service;

	/**
	 * 日志器。
	 */
	private FullLogger logger;

	/**
	 * 构造器。
	 * 
	 * @param context
	 *            上下文。
	 * @param clientInfo
	 *            设备相关信息提供接口。
	 * @param service
	 *            地址服务。
	 */
	public OperationManager(Context context, DeviceInfoProvider clientInfo,
			UrlAddressHelper service) {
		// Only the application context is kept, so the manager holds no shorter-lived context. A
		// null context throws here.
		this.context = context.getApplicationContext();
		this.clientInfo = clientInfo;
		this.service = service;
		BlcConfig.init(this.context);
	}

	/**
	 * 设置详细日志器。
	 * 
	 * @param logger
	 *            详细日志器。
	 */
	public final void setLogger(FullLogger logger) {
		this.logger = logger;
	}

	/**
	 * 创建一个与此管理器相关的操作。
	 * 
	 * @param listener
	 *            操作结果监听器。
	 * @param isDefault
	 *            传给操作的标志。
	 * @return 与此管理器相关的操作。
	 */
	public final OperationTask createTask(ResultCallback listener,
			boolean isDefault) {
		// The logger is read when the task is created. setLogger therefore affects only tasks
		// created afterwards, and tasks created before any setLogger call receive null.
		return new OperationTask(listener,
				clientInfo, service, logger, isDefault);
	}
}
