/*
 * Hands out shared, reference-counted services by id. Context-scoped services live in a
 * per-Context array inside a WeakHashMap, so a collected Context drops its entry; app-scoped
 * services live in one static array. acquire creates a service on first use and retains it on
 * every call, and release undoes one retain. A context-scoped service is destroyed once its count
 * reaches zero or on forced release, while an app-scoped service is stopped only through
 * releaseAppService.
 */
package com.iflytek.inputmethod.servicemanager;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.FlyApp;

import java.util.WeakHashMap;

/**
 * 服务管理类<br>
 * 类名：ServiceManager<br>
 * 
 */

public final class ServiceManager {
	private static WeakHashMap<Context, SparseArray<ConnectableService>> contextServices = new WeakHashMap<Context, SparseArray<ConnectableService>>();

	private static SparseArray<AppService> appServices = new SparseArray<AppService>();

	/**
	 * 获取服务
	 */
	public static ReferenceCounted acquire(Context context, int serviceName) {
		// Example: id 48 is 0x30, low four bits zero, so it is context-scoped; id 17 is 0x11 and
		// takes the app path.
		if (ServiceScope.isContextScoped(serviceName)) {
			SparseArray<ConnectableService> services = contextServices.get(context);
			if (services == null) {
				services = new SparseArray<ConnectableService>();
				contextServices.put(context, services);
			}
			ConnectableService service = services.get(serviceName);
			if (service == null) {
				if (DebugLog.isDebugEnabled()) {
					DebugLog.info("AppComm", "register context: " + context + "  serviceName:: " + serviceName);
				}
				service = (ConnectableService) ServiceFactory.create(context, serviceName);
				services.put(serviceName, service);
				// initialize runs once, when the service is created; later acquires only retain.
				service.initialize();
			}
			service.retain();
			return service;
		}
		FlyApp flyApp = (FlyApp) context.getApplicationContext();
		// bits 4-7 of the service id name the process it belongs to
		int processId = (serviceName & 0xF0) >> 4;
		// Example: 33 gives (0x21 & 0xF0) >> 4 = 2, so acquiring it in any other process type
		// throws.
		if (FlyApp.getProcessType() != processId) {
			throw new RuntimeException("can use the service " + serviceName + " in progress" + FlyApp.getProcessType());
		}

		AppService service = appServices.get(serviceName);
		if (service == null) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.info("AppComm", "register appContext: " + flyApp + "  serviceName:: " + serviceName);
			}
			service = (AppService) ServiceFactory.create(flyApp, serviceName);
			appServices.put(serviceName, service);
		}
		service.retain();
		// start is called on each acquire but runs onStart only when the service is not already
		// started.
		service.start(flyApp);
		return service;
	}

	private static void releaseService(Context context, int serviceName, boolean isForce) {
		if (ServiceScope.isContextScoped(serviceName)) {
			SparseArray<ConnectableService> services = contextServices.get(context);
			if (services != null) {
				if (DebugLog.isDebugEnabled())
					DebugLog.info("AppComm",
							"unregister context: " + context + "  serviceName:: " + serviceName);

				ConnectableService service = services.get(serviceName);
				// release decrements even when forced, and a forced call destroys the service
				// regardless of the remaining count.
				if (service != null && (service.release() || isForce)) {
					service.destroy();
					services.remove(serviceName);
				}
				// Drops the Context's empty array so the map holds no stale entry.
				if (services.size() == 0) {
					contextServices.remove(context);
				}
			}
			return;
		}
		FlyApp flyApp = (FlyApp) context.getApplicationContext();
		int processId = (serviceName & 0xF0) >> 4;
		if (FlyApp.getProcessType() != processId) {
			throw new RuntimeException("can use the service " + serviceName + " in progress" + FlyApp.getProcessType());
		}
		if (DebugLog.isDebugEnabled()) {
			DebugLog.info("AppComm", "unregister appContext: " + flyApp + "  serviceName:: " + serviceName);
		}
		AppService service = appServices.get(serviceName);
		if (service != null) {
			// Only the count drops here; the service keeps running until releaseAppService stops
			// it.
			service.release();
		}
	}

	public static void forceRelease(Context context, int serviceName) {
		releaseService(context, serviceName, true);
	}

	/**
	 * 释放服务
	 */
	public static void release(Context context, int serviceName) {
		releaseService(context, serviceName, false);
	}

	public static void releaseAppService(int serviceName, boolean isForce) {
		if (appServices != null) {
			AppService service = appServices.get(serviceName);
			// A forced call stops and removes the service even while references remain.
			if (service != null && (service.isUnused() || isForce)) {
				service.stop();
				appServices.remove(serviceName);
			}
		}
	}
}
