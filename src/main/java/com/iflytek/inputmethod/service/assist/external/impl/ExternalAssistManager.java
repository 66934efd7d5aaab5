/*
 * Client-side manager for the assist process. connect binds AssistService with an
 * AssistConnection, whose callback stores the binder in remoteService. Each getter then checks
 * isConnected and lazily builds a proxy over that binder, caching it in a field. While
 * disconnected, calls return null, zero, false or the given default, and remote exceptions are
 * swallowed the same way. Teardown has two steps: releaseServices drops listeners and helpers, and
 * clearReferences drops cached proxies and the binder so the next connection rebuilds them.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.assist.remote.CallbackRegistry;
import com.iflytek.inputmethod.service.assist.remote.RemoteCallProxy;
import com.iflytek.inputmethod.service.assist.blc.entity.DeviceInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadHelper;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.remote.AssistListener;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogRecorder;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.log.interfaces.MapLogger;
import com.iflytek.inputmethod.service.assist.external.client.ExternalAssistClient;
import com.iflytek.inputmethod.service.assist.log.cache.RemoteLogClient;
import com.iflytek.inputmethod.service.assist.log.cache.RemoteLogRecorder;
import com.iflytek.inputmethod.service.assist.log.cache.RemoteOpLogger;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.assist.settings.impl.RemoteSettingsProxy;
import com.iflytek.inputmethod.service.main.MainCallback;
import com.iflytek.inputmethod.servicemanager.ConnectableService;

/**
 * 外部使用的助手进程管理类。
 */
public final class ExternalAssistManager extends ConnectableService implements AssistManager {
	
	// 绑定助手服务
	private ServiceConnection serviceConnection = new AssistConnection(this);
	private RemoteLogRecorder logCollector;
	private LogSink logStore;
	private SettingsStore blcStatsManager;
	private AssistInfoProxy statsStore;
	private LocalAssistInfo dataStore;
	private MapLogger logSink;
	/**
	 * Guards against binding twice. It is set before bindService, so a bind that throws still
	 * counts as bound until disconnect resets it.
	 */
	private boolean bound;
	private NoticeClient noticeManager;
	private Context context;
	private DownloadController downloadManager;
	/**
	 * Binder stored by AssistConnection. It is null before connecting and after disconnecting,
	 * which makes isConnected report false.
	 */
	IAssistBinder remoteService;
	/**
	 * Log listener registered lazily by getUploadConfig and registered again by AssistConnection
	 * when a new binder arrives.
	 */
	CallbackRegistry callbackStub;
	/**
	 * Created by attachCallback. AssistConnection hands it the new binder and registers it again
	 * on reconnect.
	 */
	CallbackRelay callbackRelay;
	/**
	 * Holds at most one AssistListener. It is created either by addListener without a connection
	 * or by registerListener with one.
	 */
	private ListenerDispatcher listenerDispatcher;

	public ExternalAssistManager(Context context) {
		super();
		this.context = context;
		initialize();
	}

	@Override
	public synchronized boolean isConnected() {
		boolean connected = super.isConnected();
		if (connected) {
			connected = remoteService != null;
		}
		return connected;
	}

	@Override
	protected void connect() {
		if (!bound) {
			bound = true;
			try {
				Intent intent = new Intent(context, AssistService.class);
				// BIND_AUTO_CREATE starts AssistService if it is not running. Any exception is
				// swallowed and leaves bound set to true.
				context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void disconnect() {
		// Listeners are released while remoteService is still set, so the remote unregister can
		// run. Only then are references cleared and the service unbound.
		releaseServices();
		clearReferences();
		try {
			if (bound) {
				bound = false;
				context.unbindService(serviceConnection);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each helper is released and then nulled, so a second call (for example onDisconnected
	 * followed by disconnect) finds nothing left to release. The remote unregister is attempted
	 * only while both the binder and the stub are held.
	 */
	void releaseServices() {
		if (callbackRelay != null) {
			callbackRelay.release();
			callbackRelay = null;
		}
		try {
			if (remoteService != null && callbackStub != null) {
				remoteService.unregisterUploadListener(callbackStub);
			}
		} catch (RemoteException e) {
		}
		if (callbackStub != null) {
			callbackStub.clearAll();
			callbackStub = null;
		}
		if (noticeManager != null) {
			noticeManager.release();
			noticeManager = null;
		}
		if (downloadManager != null) {
			downloadManager.resumeAll();
			downloadManager = null;
		}
		if (listenerDispatcher != null) {
			listenerDispatcher.reset();
			listenerDispatcher = null;
		}
		
		if (logCollector != null) {
			logCollector.releaseCallback();
			logCollector = null;
		}
	}

	@Override
	protected synchronized void onBinderConnected() {
		// A new binder invalidates every proxy built over the old one. Clearing them makes each
		// getter rebuild lazily once remoteService is set again.
		clearReferences();
	}

	/**
	 * Leaves callbackStub, callbackRelay and listenerDispatcher untouched; releaseServices tears
	 * those down. dataStore is nulled too, so the local fallback is rebuilt on its next use.
	 */
	private synchronized void clearReferences() {
		downloadManager = null;
		noticeManager = null;
		blcStatsManager = null;
		statsStore = null;
		dataStore = null;
		logCollector = null;
		logStore = null;
		logSink = null;
		remoteService = null;
	}

	@Override
	public synchronized OperationService getUploadConfig() {
		RemoteCallProxy callProxy = null;
		if (isConnected()) {
			// The log listener is registered once per connection and reused by later calls. The
			// stub is kept even if its registration throws.
			if (callbackStub == null) {
				callbackStub = new CallbackRegistry();
				try {
					remoteService.registerLogListener(callbackStub);
				} catch (RemoteException e) {
				}
			}
			// Unlike the other getters, this builds a new proxy on every call, but all of them
			// share the single callbackStub.
			callProxy = new RemoteCallProxy(remoteService, callbackStub);
		}
		return callProxy;
	}

	@Override
	public synchronized DownloadController getDownloadController() {
		DownloadController dm = null;
		if (isConnected()) {
			if (downloadManager == null) {
				// Cached until clearReferences or releaseServices, so repeated calls on one
				// connection return the same helper.
				downloadManager = new DownloadHelper(context, remoteService);
			}
			dm = downloadManager;
		}
		return dm;
	}

	@Override
	public synchronized NoticeClient getNoticeManager() {
		NoticeClient ret = null;
		if (isConnected()) {
			if (noticeManager == null) {
				noticeManager = new NoticeClient(remoteService);
			}
			ret = noticeManager;
		}
		return ret;
	}

	@Override
	public synchronized SettingsStore getStatistics() {
		SettingsStore inst = null;
		if (isConnected()) {
			if (blcStatsManager == null) {
				blcStatsManager = new RemoteSettingsProxy(remoteService);
			}
			inst = blcStatsManager;
		}
		return inst;
	}

	@Override
	public int getIntSetting(String key) {
		// Returns 0 both when disconnected and when the remote call fails, which cannot be told
		// apart from a stored 0. getIntSettingOr lets the caller pick the fallback instead.
		int ret = 0;
		if (isConnected()) {
			try {
				ret = remoteService.getCountByKey(key);
			} catch (RemoteException ex) {
			}
		}
		return ret;
	}

	@Override
	public int getIntSettingOr(String key, int defValue) {
		if (isConnected()) {
			try {
				// defValue is replaced only by a successful remote call. For example,
				// getIntSettingOr(k, 5) yields 5 while disconnected.
				defValue = remoteService.getCountByKey(key);
			} catch (RemoteException ex) {
			}
		}
		return defValue;
	}

	public void setIntSetting(String key, int value) {
		if (isConnected()) {
			try {
				remoteService.setIntValue(key, value);
			} catch (RemoteException ex) {
			}
		}
	}

	@Override
	public boolean isInitialized() {
		if (isConnected()) {
			try {
				 // Being disconnected and a failed remote call both report not initialized.
				 return remoteService.isReady();
			} catch (RemoteException ex) {
			}
		}
		return false;
	}
	
	@Override
	public void setEnabled(boolean visible) {
		if (isConnected()) {
			try {
				remoteService.setVisible(visible);
			} catch (RemoteException ex) {
			}
		}
	}

	public void resetOption(String key) {
		if (isConnected()) {
			try {
				remoteService.setTagValue(key, -3);
			} catch (RemoteException e) {
			}
		}
	}

	public void startEditing(EditorInfo info) {
		if (isConnected()) {
			try {
				// The remote pause and the notice call share one try, so a failed pause skips the
				// notice call. noticeManager is set only by getNoticeManager; if it is still null,
				// the exception is caught here.
				remoteService.onPause();
				noticeManager.finishInput(info);
			} catch (Exception e) {
			}
		}
	}
	
	public void finishEditing(EditorInfo info) {
		if (isConnected()) {
			try {
				// The notice manager must already exist from getNoticeManager; otherwise the call
				// throws and the exception is swallowed.
				noticeManager.startInput(info);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getStringSetting(String key) {
		String ret = null;
		if (isConnected()) {
			try {
				 ret = remoteService.getValueByKey(key);
			} catch (RemoteException ex) {
			}
		}
		return ret;
	}

	public void attachCallback(MainCallback initCallback) {
		if (isConnected()) {
			// One relay is kept per connection and only its sink is swapped, so a later call
			// replaces the earlier callback. The relay is registered remotely on every call.
			if (callbackRelay == null) {
				callbackRelay = new CallbackRelay();
			}
			callbackRelay.setRemoteCallback(remoteService);
			callbackRelay.setCallbackSink(initCallback);
			try {
				remoteService.registerMainListener(callbackRelay);
			} catch (RemoteException e) {
			}
		}
	}
	
	@Override
	public DeviceInfoProvider getCallback() {
		DeviceInfoProvider ret = null;
		// The only getter that returns non-null while disconnected. It falls back to a local
		// collector, then switches to a remote proxy once connected, and caches each one
		// separately.
		if (!isConnected()) {
			// 助手进程未连接时在本地收集
			if (dataStore == null) {
				dataStore = new LocalAssistInfo(context);
			}
			ret = dataStore;
		}else {
			if (statsStore == null) {
				statsStore = new AssistInfoProxy(context, remoteService);
			}
			ret = statsStore;
		}
		return ret;
	}

	public synchronized LogRecorder getLogCollector() {
		LogRecorder inst = null;
		if (isConnected()) {
			if (logCollector == null) {
				logCollector = new RemoteLogRecorder(remoteService);
			}
			inst = logCollector;
		}
		return inst;
	}
	
	@Override
	public synchronized LogSink getLogger() {
		LogSink inst = null;
		if (isConnected()) {
			if (logStore == null) {
				logStore = new RemoteLogClient(remoteService);
			}
			inst = logStore;
		}
		return inst;
	}

	/**
	 * No external assistant app is bundled with this build, so there is none to connect.
	 */
	public ExternalAssistClient getExternalClient() {
		return null;
	}

	@Override
	public synchronized MapLogger getLogReporter() {
		MapLogger inst = null;
		if (isConnected()) {
			if (logSink == null) {
				logSink = new RemoteOpLogger(remoteService);
			}
			inst = logSink;
		}
		return inst;
	}

	public boolean registerListener(AssistListener listener, boolean addCurrent) {
		boolean ret = false;
		if (isConnected()) {
			// Like addListener, but also registers the dispatcher remotely and passes addCurrent
			// through. The result is the remote return value, or false when disconnected or when
			// the call fails.
			if (listenerDispatcher == null) {
				listenerDispatcher = new ListenerDispatcher();
			}
			try {
				listenerDispatcher.setListener(listener);
				ret = remoteService.registerCallback(listenerDispatcher, addCurrent);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}
	
	public void addListener(AssistListener listener) {
		// Works without a connection. The listener is only held locally and gets remote events
		// only after registerListener registers the dispatcher.
		if (listenerDispatcher == null) {
			listenerDispatcher = new ListenerDispatcher();
		}
		listenerDispatcher.setListener(listener);
	}

	public void removeListener(AssistListener listener) {
		// The dispatcher clears only when the given listener is the one it holds, so removing a
		// stale listener does not drop a newer one.
		if (listenerDispatcher != null) {
			listenerDispatcher.clearListener(listener);
		}
	}
}
