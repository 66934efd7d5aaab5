/*
 * Implements LogRecorder by forwarding each call to a remote IAssistBinder, one binder method per
 * recorder method. A RemoteException is swallowed, so a failing service silently drops the log
 * call, and isLoggingEnabled then reports false. The class also owns one InputInfoAdapter, which
 * wraps the StatusInfo given to recordClientInfo and is registered with the remote side.
 * pauseLogging and releaseCallback detach that source, and releaseCallback also drops the adapter
 * so that the next registration builds a fresh one.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogRecorder;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;

/**
 * 远程日志服务接口实现
 * 
 */
public final class RemoteLogRecorder implements LogRecorder {
	/**
	 * 远程服务
	 */
	private IAssistBinder remoteService;
	/**
	 * 回调接口
	 */
	private InputInfoAdapter callback;

	/**
	 * 构造函数
	 * 
	 * @param remoteService
	 *            远程操作
	 */
	public RemoteLogRecorder(IAssistBinder remoteService) {
		this.remoteService = remoteService;
	}

	/**
	 * 释放资源
	 */
	public void releaseCallback() {
		if (callback != null) {
			// The source is cleared before the field is dropped, so the adapter no longer reaches
			// the StatusInfo even if another holder keeps the adapter.
			callback.setSource(null);
			callback = null;
		}
	}

	@Override
	public void recordNamedPair(String key, int data, int time) {
		try {
			remoteService.setRangeValue(key, data, time);
		} catch (RemoteException e) {
		}
	}

	@Override
	public boolean isLoggingEnabled() {
		try {
			// A failed call falls through to false, the same answer as syncing being off.
			return remoteService.isSyncing();
		} catch (RemoteException e) {
		}
		return false;
	}

	@Override
	public void recordSelection(int index, int type, String data) {
		try {
			remoteService.setIntString(index, type, data);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordClientInfo(StatusInfo infoProvider) {
		try {
			// The adapter is reused across calls. Only its source is replaced, and it is
			// registered again on each call.
			if (callback == null) {
				callback = new InputInfoAdapter();
			}
			// The source is set before registering, so if registration throws, the adapter still
			// holds the new source.
			callback.setSource(infoProvider);
			remoteService.registerInputInfoService(callback);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void pauseLogging() {
		try {
			if (callback != null) {
				// Detaches the source but keeps the adapter, so a later recordClientInfo reuses
				// it; stopSync is still attempted when no adapter exists.
				callback.setSource(null);
			}
			remoteService.stopSync();
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordNamedCount(String key, int data) {
		try {
			remoteService.setTitleValue(key, data);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordTiming(int type, int data, long time, int extra) {
		try {
			remoteService.setTimed(type, data, time, extra);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordCandidateClick(int type, int data, int data2) {
		try {
			remoteService.setRange(type, data, data2);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordPredictionEvent(int type, String data, int data2, String mode) {
		try {
			remoteService.logEntry(type, data, data2, mode);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void resumeLogging() {
		try {
			remoteService.resetAll();
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordNamedValue(String key, long data) {
		try {
			remoteService.setTagLong(key, data);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordNamedTiming(String key, int data, String mode, long time) {
		try {
			remoteService.setTimedValue(key, data, mode, time);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordMessage(String data) {
		try {
			remoteService.setMessage(data);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordTextEvent(int type, String data) {
		try {
			remoteService.setIntNamed(type, data);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordNamedFlag(String key, boolean data, int data2) {
		try {
			remoteService.setFlagWithLevel(key, data, data2);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void setReportTag(String key) {
		try {
			remoteService.setAccount(key);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordSessionTag(String key) {
		try {
			remoteService.setNoticeId(key);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void startSession() {
		try {
			remoteService.flush();
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordDuration(long time) {
		try {
			remoteService.setCounter(time);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void endSession() {
		try {
			remoteService.reload();
		} catch (RemoteException e) {
		}
	}

	@Override
	public void resetCounters() {
		try {
			remoteService.save();
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordNamedRange(String key, int data, int input) {
		try {
			remoteService.setTagRange(key, data, input);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void uploadLogs() {
		try {
			remoteService.sync();
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordKeyPress(int status) {
		try {
			remoteService.setCategory(status);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void flushLogs() {
		try {
			// Recorder and binder method names differ throughout, for example flushLogs calls
			// release and resetCounters calls save. The mapping is fixed here, so changing a line
			// changes what the remote side receives.
			remoteService.release();
		} catch (RemoteException e) {
		}
	}

	@Override
	public void setReportInterval(long interval) {
		try {
			remoteService.setExpire(interval);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordGestureEvent(int type, int data1, int data2, int data3, int data4) {
		try {
			remoteService.setWindow(type, data1, data2, data3, data4);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordFullSession(int index, String versionName, int time, String pkgName, String appName, String keyboardHeight, String eventType, String score) {
		try {
			// All eight arguments pass through in the same order they arrive.
			remoteService.logDetail(index, versionName, time, pkgName, appName, keyboardHeight, eventType, score);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void recordErrorTag(String key) {
		try {
			remoteService.setSessionId(key);
		} catch (RemoteException e) {
		}
	}
}
