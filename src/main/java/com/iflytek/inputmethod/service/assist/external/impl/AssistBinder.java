/*
 * Exposes an assist service to remote callers by routing each incoming binder call, through the
 * stub's onTransact, to one override here. Each override checks the service reference given to
 * setService and hands its arguments to one of that service's parts: the download manager, blc
 * manager, notice manager, log sender, log uploader, device info, assist info or handler. Some
 * overrides instead reach static helpers such as BlcConfig, AssistSettings, NoticeManager,
 * OperationTask or LogConfig. Until a non-null service is set, nearly every method does nothing or
 * returns a sentinel: null, false, 0 or -1. The binder also registers itself as a
 * DownloadObserver, so download task events are sent on to the remote observers held in the
 * service's downloadCallbacks list. A RuntimeException thrown inside a transaction is posted to
 * the main thread and then rethrown.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.assist.MainThreadThrower;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationResultListener;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadTaskObserver;
import com.iflytek.inputmethod.service.assist.external.remote.AssistBinderStub;
import com.iflytek.inputmethod.service.assist.external.remote.ConfigCallback;
import com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoService;
import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.log.entity.LogConfig;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeManager;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeList;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeType;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeListener;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationTask;
import com.iflytek.inputmethod.service.main.IImeInstallListener;

import java.util.List;
import java.util.Map;

/**
 * Serves as the receiving stub for remote calls and also as the download manager's observer.
 * registerTaskObserver passes this same instance to registerListener, so the four task callbacks
 * below are driven by the download manager, not by remote callers.
 */
final class AssistBinder extends AssistBinderStub implements DownloadObserver
{
    /**
     * Assigned only through setService. Every override except isSyncing reads it first and falls
     * back to a sentinel or a no-op when it is null. The broadcast callbacks copy it into a local
     * once, so the null check and each later use see the same reference.
     */
    private AssistService service;
    
    /**
     * Private, so code outside this class can only build an instance through the byte-taking
     * constructor below.
     */
    private AssistBinder() {
    }
    
    /**
     * The byte argument is ignored; the constructor only delegates, so the new binder starts with
     * no service and stays inert until setService is called.
     */
    AssistBinder(final byte unused) {
        this();
    }
    
    /**
     * Wraps the stub's dispatch. A RuntimeException from any override is handed to
     * MainThreadThrower.postException before it propagates. A checked RemoteException is declared
     * and is not caught, so it passes through without being posted.
     */
    @Override
    public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        try {
            return super.onTransact(code, data, reply, flags);
        }
        catch (RuntimeException ex) {
            MainThreadThrower.postException(ex);
            // Rethrowing after posting means the failure still reaches the binder framework,
            // instead of being swallowed here and reported only on the main thread.
            throw ex;
        }
    }
    
    /**
     * Accepts null. Passing null returns every later call to its unbound behaviour, with sentinel
     * results and no forwarding.
     */
    public final void setService(final AssistService service) {
        this.service = service;
    }
    
    @Override
    public final void registerMainListener(final IImeInstallListener imeInstallListener) {
        if (this.service != null) {
            this.service.downloadManager.setCallback(new ServiceCallbackAdapter(this, imeInstallListener));
        }
    }
    
    @Override
    public final void setStringInt(final int type, final String key, final String value, final int flags) {
        if (this.service != null) {
            this.service.downloadManager.updateDownloadInfo(type, key, value, flags);
        }
    }
    
    @Override
    public final void registerTaskObserver(final DownloadTaskObserver observer) {
        if (this.service != null) {
            if (observer == null) {
                return;
            }
            this.service.downloadCallbacks.register(observer);
            this.service.downloadManager.registerListener(this);
        }
    }
    
    @Override
    public final void unregisterTaskObserver(final DownloadTaskObserver observer) {
        if (this.service != null) {
            if (observer == null) {
                return;
            }
            this.service.downloadCallbacks.unregister(observer);
        }
    }
    
    @Override
    public final void onTaskRemoved(final DownloadObserverInfo observerInfo) {
        final AssistService service;
        if ((service = this.service) != null) {
            // The count returned by beginBroadcast bounds the loop, and getBroadcastItem is only
            // indexed from 0 up to that count. Every beginBroadcast here is matched by the
            // finishBroadcast after the loop.
            final int beginBroadcast = service.downloadCallbacks.beginBroadcast();
            for (int i = 0; i < beginBroadcast; ++i) {
                try {
                    service.downloadCallbacks.getBroadcastItem(i).onTaskAdded(observerInfo);
                }
                catch (RemoteException ex) {}
            }
            // Sits after the loop rather than inside it. Because RemoteException is caught per
            // item, a failing observer still lets this closing call run.
            service.downloadCallbacks.finishBroadcast();
        }
    }
    
    @Override
    public final void onTaskPaused(final DownloadObserverInfo observerInfo) {
        final AssistService service;
        if ((service = this.service) != null) {
            final int beginBroadcast = service.downloadCallbacks.beginBroadcast();
            for (int i = 0; i < beginBroadcast; ++i) {
                try {
                    service.downloadCallbacks.getBroadcastItem(i).onTaskPaused(observerInfo);
                }
                catch (RemoteException ex) {}
            }
            service.downloadCallbacks.finishBroadcast();
        }
    }
    
    @Override
    public final void onTaskAdded(final DownloadObserverInfo observerInfo) {
        final AssistService service;
        if ((service = this.service) != null) {
            final int beginBroadcast = service.downloadCallbacks.beginBroadcast();
            for (int i = 0; i < beginBroadcast; ++i) {
                try {
                    service.downloadCallbacks.getBroadcastItem(i).onTaskUpdated(observerInfo);
                }
                catch (RemoteException ex) {}
            }
            service.downloadCallbacks.finishBroadcast();
        }
    }
    
    @Override
    public final void onTaskUpdated(final DownloadObserverInfo observerInfo) {
        final AssistService service;
        if ((service = this.service) != null) {
            final int beginBroadcast = service.downloadCallbacks.beginBroadcast();
            for (int i = 0; i < beginBroadcast; ++i) {
                try {
                    service.downloadCallbacks.getBroadcastItem(i).onTaskRemoved(observerInfo);
                }
                catch (RemoteException ex) {}
            }
            service.downloadCallbacks.finishBroadcast();
        }
    }
    
    @Override
    public final void startDownload(final int type, final String name, final String value, final String extra, final String target, final Bundle extras, final int flags) {
        if (this.service != null) {
            this.service.downloadManager.addDownloadTask(type, name, value, extra, target, extras, flags);
        }
    }
    
    @Override
    public final void setFlag(final String key, final boolean flag) {
        if (this.service != null) {
            this.service.downloadManager.setTaskFlag(key, flag);
        }
    }
    
    @Override
    public final void setEnabled(final boolean enabled) {
        if (this.service != null) {
            this.service.downloadManager.setWifiOnlyDownload(enabled);
        }
    }
    
    @Override
    public final void setCurrentKey(final String key) {
        if (this.service != null) {
            this.service.downloadManager.cancelTask(key);
        }
    }
    
    @Override
    public final void clear() {
        if (this.service != null) {
            this.service.downloadManager.pauseAllTasks();
        }
    }
    
    @Override
    public final void setTag(final String tag) {
        if (this.service != null) {
            this.service.downloadManager.retryTask(tag);
        }
    }
    
    @Override
    public final void onBoot() {
        if (this.service != null) {
            this.service.downloadManager.resumeAllTasks();
        }
    }
    
    @Override
    public final void setLabel(final String label) {
        if (this.service != null) {
            this.service.downloadManager.deleteTaskByUrl(label);
        }
    }
    
    @Override
    public final void onCreate() {
        if (this.service != null) {
            this.service.downloadManager.stopService();
        }
    }
    
    @Override
    public final void setTitle(final String title) {
        if (this.service != null) {
            this.service.downloadManager.removeTaskRecord(title);
        }
    }
    
    @Override
    public final void setMode(final int mode) {
        if (this.service != null) {
            this.service.downloadManager.setConcurrentLimit(mode);
        }
    }
    
    @Override
    public final void onDestroy() {
        if (this.service != null) {
            this.service.downloadManager.startDownloadService();
        }
    }
    
    @Override
    public final List<DownloadObserverInfo> getAllDownloadTasks() {
        if (this.service == null) {
            return null;
        }
        return this.service.downloadManager.getAllDownloadInfosSync();
    }
    
    @Override
    public final List<DownloadObserverInfo> getDownloadTasks(final int type) {
        if (this.service == null) {
            return null;
        }
        return this.service.downloadManager.getDownloadInfosByTypeSync(type);
    }
    
    @Override
    public final DownloadObserverInfo getTaskByName(final String name) {
        if (this.service == null) {
            return null;
        }
        return this.service.downloadManager.getDownloadInfoSync(name);
    }
    
    @Override
    public final int getCountByKey(final String key) {
        if (this.service == null) {
            return 0;
        }
        return BlcConfig.getIntValue(key);
    }
    
    @Override
    public final boolean isReady() {
        return this.service != null && BlcConfig.isBackgroundEnabled();
    }
    
    @Override
    public final void setVisible(final boolean visible) {
        if (this.service != null) {
            BlcConfig.setBackgroundEnabled(visible);
        }
    }
    
    @Override
    public final void onPause() {
        final AssistService service = this.service;
        if (service != null) {
            service.assistHandler.uploadIfReady(false);
            service.assistHandler.checkPeriodicTasks();
            service.assistHandler.scheduleWakeLinxi();
        }
    }
    
    @Override
    public final String getValueByKey(final String key) {
        // Returns null when unbound; otherwise the value for the key comes from the service's
        // device info, not from AssistSettings.
        if (this.service == null) {
            return null;
        }
        return this.service.deviceInfo.getValueByKey(key);
    }
    
    @Override
    public final void registerLogListener(final OperationResultListener operationResultListener) {
        if (operationResultListener == null || this.service == null) {
            return;
        }
        this.service.blcCallbacks.register(operationResultListener);
    }
    
    @Override
    public final void unregisterUploadListener(final OperationResultListener operationResultListener) {
        if (operationResultListener == null || this.service == null) {
            return;
        }
        this.service.blcCallbacks.unregister(operationResultListener);
    }
    
    @Override
    public final long insertBlob(final List<String> list, final byte[] data) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertBlob(list, data, null);
    }
    
    @Override
    public final long getTotal() {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getTotal();
    }
    
    @Override
    public final long getCountOf(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getCountOf(key);
    }
    
    @Override
    public final long insertKeyValue(final String key, final String value, final String extra) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertKeyValue(key, value, extra);
    }
    
    @Override
    public final long insertKeyValueCount(final String key, final String value, final String extra, final int count) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertKeyValueCount(key, value, extra, count);
    }
    
    @Override
    public final long insertRecord(final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertRecord(key, value);
    }
    
    @Override
    public final long getSize() {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getSize();
    }
    
    @Override
    public final long getOffset() {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getOffset();
    }
    
    @Override
    public final long queryStatus(final boolean flag) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryStatus(flag);
    }
    
    @Override
    public final long getLimit() {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getLimit();
    }
    
    @Override
    public final long insertEventWithValue(final int type, final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertEventWithValue(type, key, value);
    }
    
    @Override
    public final long insertStatLog(final int type, final String first, final String second, final String third, final String fourth, final String fifth) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertStatLog(type, first, second, third, fourth, fifth);
    }
    
    @Override
    public final long getIndex() {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getIndex();
    }
    
    @Override
    public final long getSizeOf(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getSizeOf(key);
    }
    
    @Override
    public final long insertIdList(final int[] ids, final String[] values) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertIdList(ids, values);
    }
    
    @Override
    public final long queryByKeyValue(final String key, final String value, final String extra) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryByKeyValue(key, value, extra);
    }
    
    @Override
    public final long getOffsetOf(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getOffsetOf(key);
    }
    
    @Override
    public final long getLimitOf(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getLimitOf(key);
    }
    
    @Override
    public final long queryByKeyCount(final String key, final String value, final String extra, final int count) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryByKeyCount(key, value, extra, count);
    }
    
    @Override
    public final long queryScoreExtra(final String key, final String value, final String extra, final int count) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryScoreExtra(key, value, extra, count);
    }
    
    @Override
    public final long uploadData(final UploadDataInfo[] infos, final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.uploadData(infos, key, value);
    }
    
    @Override
    public final long insertBatch(final String key, final String value, final int[] values) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertBatch(key, value, values);
    }
    
    @Override
    public final long getIndexOf(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getIndexOf(key);
    }
    
    @Override
    public final long insertCounterWithTags(final int type, final int count, final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertCounterWithTags(type, count, key, value);
    }
    
    @Override
    public final long insertSessionRecord(final String key, final String value, final int start, final int end, final String extra) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertSessionRecord(key, value, start, end, extra);
    }
    
    @Override
    public final long queryByKey(final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryByKey(key, value);
    }
    
    @Override
    public final long queryScore(final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryScore(key, value);
    }
    
    @Override
    public final long queryBy2(final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryBy2(key, value);
    }
    
    @Override
    public final long queryPair(final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryPair(key, value);
    }
    
    @Override
    public final long getDuration(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getDuration(key);
    }
    
    @Override
    public final long getStartTime(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getStartTime(key);
    }
    
    @Override
    public final long queryPair2(final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryPair2(key, value);
    }
    
    @Override
    public final long insertLog(final int type, final String key, final String value, final String extra, final int flags) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertLog(type, key, extra, flags);
    }
    
    @Override
    public final long insertDownloadLog(final int type, final String key, final String value, final String extra, final String target, final int flags) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertDownloadLog(type, key, value, target, flags);
    }
    
    @Override
    public final long getEndTime(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getEndTime(key);
    }
    
    @Override
    public final long insertKeyValueExtra(final String key, final String value, final String extra, final String target) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertKeyValueExtra(key, value, extra, target);
    }
    
    @Override
    public final void setSource(final String source) {
        if (this.service != null) {
            this.service.blcManager.setSource(source);
        }
    }
    
    @Override
    public final void setDest(final String dest) {
        if (this.service != null) {
            OperationTask.setDest(dest);
        }
    }
    
    @Override
    public final long getRetryCount(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getRetryCount(key);
    }
    
    @Override
    public final long insertTimedRecord(final String key, final String value, final int start, final int end, final int count, final String extra) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertTimedRecord(key, value, start, end, count, extra);
    }
    
    @Override
    public final long queryPair3(final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryWithArgs(7, key, null, value, -1);
    }
    
    @Override
    public final long getCountOfPair(final String key, final String value) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryWithArgs(7, key, null, value, -1);
    }
    
    @Override
    public final long getSizeBytes(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryWithArgs(6, key, null, null, -1);
    }
    
    @Override
    public final long insertCounter(final int type, final int count) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertCounter(type, count);
    }
    
    @Override
    public final long insertEvent(final int type, final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.insertEvent(type);
    }
    
    @Override
    public final long queryIdByName(final int type, final String name) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryIdByName(type, name);
    }
    
    @Override
    public final long queryWithArgs(final int type, final String key, final String value, final String extra, final String target, final int flags) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.queryWithArgs(type, key, value, extra, flags);
    }
    
    @Override
    public final long getTimeout(final String key) {
        if (this.service == null) {
            return -1L;
        }
        return this.service.blcManager.getTimeout(key);
    }
    
    @Override
    public final void setTimestamp(final long timestamp) {
        if (this.service != null) {
            OperationTask.cancelRequest(timestamp);
        }
    }
    
    @Override
    public final void setIntValue(final String key, final int value) {
        if (this.service != null) {
            BlcConfig.putIntValue(key, value);
        }
    }
    
    @Override
    public final void setTagValue(final String key, final int value) {
        if (this.service != null) {
            BlcConfig.saveIntValue(key, value);
        }
    }
    
    @Override
    public final boolean registerCallback(final ConfigCallback configCallback, final boolean flag) {
        return this.service != null && this.service.assistHandler.requestAssist(new StateListenerAdapter(this, configCallback), flag);
    }
    
    @Override
    public final boolean updateFlag(final String key, final boolean defaultValue) {
        return this.service != null && AssistSettings.getBoolean(key, defaultValue);
    }
    
    @Override
    public final String getPathOf(final String key) {
        if (this.service == null) {
            return null;
        }
        return AssistSettings.getString(key);
    }
    
    @Override
    public final long getVersionOf(final String key) {
        if (this.service == null) {
            return 0L;
        }
        return AssistSettings.getLong(key);
    }
    
    @Override
    public final int getStatusOf(final String key) {
        if (this.service == null) {
            return 0;
        }
        return AssistSettings.getInt(key);
    }
    
    @Override
    public final void setLabelFlag(final String key, final boolean value) {
        if (this.service != null) {
            AssistSettings.setBoolean(key, value);
        }
    }
    
    @Override
    public final void setPair(final String key, final String value) {
        if (this.service != null) {
            AssistSettings.setString(key, value);
        }
    }
    
    @Override
    public final void setLongKey(final String key, final long value) {
        if (this.service != null) {
            AssistSettings.setLong(key, value);
        }
    }
    
    @Override
    public final void setLabelValue(final String key, final int value) {
        if (this.service != null) {
            AssistSettings.setInt(key, value);
        }
    }
    
    @Override
    public final void onStop() {
        if (this.service == null) {
            return;
        }
    }
    
    @Override
    public final void onSave() {
        if (this.service != null) {
            AssistSettings.markReady();
        }
    }
    
    @Override
    public final void registerNoticeListener(final NoticeListener noticeListener) {
        if (noticeListener == null || this.service == null) {
            return;
        }
        this.service.noticeCallbacks.register(noticeListener);
    }
    
    @Override
    public final void unregisterNoticeListener(final NoticeListener noticeListener) {
        if (noticeListener == null || this.service == null) {
            return;
        }
        this.service.noticeCallbacks.unregister(noticeListener);
    }
    
    @Override
    public final void onLoad() {
        if (this.service != null) {
            this.service.noticeManager.clearShownStates();
        }
    }
    
    @Override
    public final NoticeItem getLatestNotice() {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getFirstItemType2005();
    }
    
    @Override
    public final List<NoticeItem> getNoticesByType(final int type) {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getItemsByType(type);
    }
    
    @Override
    public final List<NoticeItem> getAllNotices() {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getPopupItems();
    }
    
    @Override
    public final List<NoticeItem> getUnreadNotices() {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getItemsByType(2006);
    }
    
    @Override
    public final List<NoticeItem> getReadNotices() {
        if (this.service == null) {
            return null;
        }
        final NoticeList noticeList = this.service.noticeManager.getGroupTwo();
        if (noticeList == null) {
            return null;
        }
        return noticeList.getItems();
    }
    
    @Override
    public final List<NoticeItem> getPinnedNotices() {
        if (this.service == null) {
            return null;
        }
        final NoticeList noticeList = this.service.noticeManager.getGroupThree();
        if (noticeList == null) {
            return null;
        }
        return noticeList.getItems();
    }
    
    @Override
    public final List<NoticeItem> getHiddenNotices() {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getGroupFourItems();
    }
    
    @Override
    public final NoticeItem getFirstNotice() {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getItemType1015();
    }
    
    @Override
    public final NoticeItem getLastNotice() {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getItemType1020();
    }
    
    @Override
    public final void onInit() {
        if (this.service != null) {
            this.service.noticeManager.removeFirstItemType1015();
        }
    }
    
    @Override
    public final boolean isCodeValid(final int code) {
        return this.service != null && this.service.noticeManager.hasTag16Item(code);
    }
    
    @Override
    public final boolean addNotice(final NoticeItem noticeItem) {
        return this.service != null && this.service.noticeManager.addOrUpdateItem(noticeItem);
    }
    
    @Override
    public final boolean isActive() {
        return this.service != null && NoticeManager.isSwitchOn();
    }
    
    @Override
    public final void onExit() {
        if (this.service != null) {
            this.service.noticeManager.refreshNotices();
        }
    }
    
    @Override
    public final boolean isTypeEnabled(final int type) {
        return this.service != null && this.service.noticeManager.hasItemByTag(type);
    }
    
    @Override
    public final NoticeItem getNoticeByType(final int type) {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getItemByTag(type);
    }
    
    @Override
    public final boolean isEnabledType(final int type) {
        return this.service != null && this.service.noticeManager.hasItemWithType(type);
    }
    
    @Override
    public final int getPendingCount() {
        if (this.service == null) {
            return 0;
        }
        return this.service.noticeManager.dispatchNotices();
    }
    
    @Override
    public final void onStartInput(final EditorInfo editorInfo) {
        if (this.service != null) {
            this.service.noticeManager.onStartInput();
        }
    }
    
    @Override
    public final void onFinishInput(final EditorInfo editorInfo) {
        if (this.service != null) {
            this.service.noticeManager.onFinishInput(editorInfo);
        }
    }
    
    @Override
    public final NoticeItem getNotice() {
        if (this.service == null) {
            return null;
        }
        return this.service.noticeManager.getItemType2003();
    }
    
    @Override
    public final void setAction(final int action) {
        if (this.service != null) {
            this.service.noticeManager.removeByKind(NoticeType.values()[action]);
        }
    }
    
    @Override
    public final void setState(final int state) {
        if (this.service != null) {
            this.service.noticeManager.removeByCategory(state);
        }
    }
    
    @Override
    public final void setPriority(final int priority) {
        if (this.service != null) {
            this.service.noticeManager.removeByMsgId(priority);
        }
    }
    
    @Override
    public final void notifyIntentShort(final long id, final Intent intent, final Intent secondIntent, final String title, final String content, final boolean flag) {
        if (this.service != null) {
            this.service.noticeManager.postNotificationDefault(id, intent, secondIntent, title, content, flag);
        }
    }
    
    @Override
    public final void notifyIntent(final long id, final Intent intent, final Intent secondIntent, final String title, final String content, final String extra, final boolean flag) {
        if (this.service != null) {
            this.service.noticeManager.postNotificationWithSubtitle(id, intent, secondIntent, title, content, extra, flag);
        }
    }
    
    @Override
    public final void setDelay(final long id) {
        if (this.service != null) {
            NoticeManager.cancelNotificationById(id);
        }
    }
    
    @Override
    public final void applyConfig(final Map map, final boolean flag) {
        if (this.service != null) {
            this.service.logSender.recordMapEntry(map, flag);
        }
    }
    
    @Override
    public final String getSessionId() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getSessionId();
    }
    
    @Override
    public final int getVersionCode() {
        if (this.service == null) {
            return 0;
        }
        return this.service.assistInfo.getVersionCode();
    }
    
    @Override
    public final String getAppVersion() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getAppVersion();
    }
    
    @Override
    public final String getChannel() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getChannel();
    }
    
    @Override
    public final String getImei() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getImei();
    }
    
    @Override
    public final int getNetworkType() {
        if (this.service == null) {
            return 0;
        }
        return this.service.assistInfo.getNetworkType();
    }
    
    @Override
    public final boolean isOnline() {
        return this.service != null && this.service.assistInfo.isOnline();
    }
    
    @Override
    public final String getUserName() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getUserName();
    }
    
    @Override
    public final String getLanguage() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getLanguage();
    }
    
    @Override
    public final String getRegion() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getUuid();
    }
    
    @Override
    public final String getModel() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getModel();
    }
    
    @Override
    public final String getOsVersion() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getOsVersion();
    }
    
    @Override
    public final String getCarrier() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getCaller();
    }
    
    @Override
    public final String getScreenSize() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getScreenSize();
    }
    
    @Override
    public final String getBuildId() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getBuildId();
    }
    
    @Override
    public final String getSerialNumber() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getHardwareInfo();
    }
    
    @Override
    public final String getPackageName() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getPackageName();
    }
    
    @Override
    public final String getProcessName() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getProcessName();
    }
    
    @Override
    public final String getUserAgent() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getUserAgent();
    }
    
    @Override
    public final void setHeader(final String header) {
        if (this.service != null) {
            this.service.logSender.setSessionId(header);
        }
    }
    
    @Override
    public final void setLocked(final boolean locked) {
        if (this.service != null) {
            this.service.logSender.setEnabled(locked);
        }
    }
    
    @Override
    public final void startUpload() {
        if (this.service != null) {
            this.service.logSender.flush();
        }
    }
    
    @Override
    public final void setFooter(final String footer) {
        // The footer string is set as the log sender's upload URL.
        if (this.service != null) {
            this.service.logSender.setUploadUrl(footer);
        }
    }
    
    @Override
    public final void setPairValue(final int type, final String key, final String value) {
        if (this.service != null) {
            this.service.logSender.recordEntry(type, key, value);
        }
    }
    
    @Override
    public final void setLongValue(final int type, final String key, final long value) {
        if (this.service != null) {
            this.service.logSender.recordTimedEvent(type, key, value);
        }
    }
    
    @Override
    public final void setProperties(final int type, final Map map) {
        if (this.service != null) {
            this.service.logSender.recordMap(type, map);
        }
    }
    
    @Override
    public final void logError(final ErrorLog errorLog, final boolean flag) {
        if (this.service != null) {
            this.service.logSender.recordError(errorLog, flag);
        }
    }
    
    @Override
    public final void logAsrUse(final int type, final AsrUseLog asrUseLog) {
        if (this.service != null) {
            this.service.logSender.recordAsrUse(type, asrUseLog);
        }
    }
    
    @Override
    public final void stopUpload() {
        if (this.service != null) {
            this.service.logSender.release();
        }
    }
    
    @Override
    public final void setCapacity(final int capacity) {
        if (this.service != null) {
            this.service.logSender.setLogLevel(capacity);
        }
    }
    
    @Override
    public final void startSync() {
        if (this.service != null) {
            this.service.logSender.clear();
        }
    }
    
    @Override
    public final void registerInputInfoService(final InputInfoService inputInfoService) {
        if (this.service != null) {
            this.service.logUploader.registerListener(inputInfoService);
        }
    }
    
    @Override
    public final void stopSync() {
        if (this.service != null) {
            this.service.logUploader.start();
        }
    }
    
    @Override
    public final void setRangeValue(final String key, final int start, final int end) {
        if (this.service != null) {
            this.service.logUploader.addLog(key, start, end);
        }
    }
    
    @Override
    public final boolean isSyncing() {
        return LogConfig.isLogEnabled(12);
    }
    
    @Override
    public final void setIntString(final int type, final int value, final String key) {
        if (this.service != null) {
            this.service.logUploader.addLogWithTag(type, value, key);
        }
    }
    
    @Override
    public final void setTitleValue(final String key, final int value) {
        if (this.service != null) {
            this.service.logUploader.addNamedLog(key, value);
        }
    }
    
    @Override
    public final void setTimed(final int type, final int value, final long time, final int flags) {
        if (this.service != null) {
            this.service.logUploader.addTimedLog(type, value, time, flags);
        }
    }
    
    @Override
    public final void setRange(final int type, final int start, final int end) {
        if (this.service != null) {
            this.service.logUploader.addCountLog(type, start, end);
        }
    }
    
    @Override
    public final void logEntry(final int type, final String key, final int value, final String extra) {
        if (this.service != null) {
            this.service.logUploader.addLogEntry(type, key, value, extra);
        }
    }
    
    @Override
    public final void resetAll() {
        if (this.service != null) {
            this.service.logUploader.stop();
        }
    }
    
    @Override
    public final void setTagLong(final String key, final long value) {
        if (this.service != null) {
            this.service.logUploader.addLongLog(key, value);
        }
    }
    
    @Override
    public final void setTimedValue(final String key, final int type, final String value, final long time) {
        if (this.service != null) {
            this.service.logUploader.addDetailedLog(key, type, value, time);
        }
    }
    
    @Override
    public final void setMessage(final String message) {
        if (this.service != null) {
            this.service.logUploader.updateLog(message);
        }
    }
    
    @Override
    public final void setIntNamed(final int type, final String name) {
        if (this.service != null) {
            this.service.logUploader.addTypedLog(type, name);
        }
    }
    
    @Override
    public final void setFlagWithLevel(final String key, final boolean flag, final int level) {
        if (this.service != null) {
            this.service.logUploader.addFlaggedLog(key, flag, level);
        }
    }
    
    @Override
    public final void setAccount(final String account) {
        if (this.service != null) {
            this.service.logUploader.removeLog(account);
        }
    }
    
    @Override
    public final void setNoticeId(final String noticeId) {
        if (this.service != null) {
            this.service.logUploader.setLogKey(noticeId);
        }
    }
    
    @Override
    public final void flush() {
        if (this.service != null) {
            this.service.logUploader.flush();
        }
    }
    
    @Override
    public final void setCounter(final long counter) {
        if (this.service != null) {
            this.service.logUploader.setTime(counter);
        }
    }
    
    @Override
    public final void reload() {
        if (this.service != null) {
            this.service.logUploader.reset();
        }
    }
    
    @Override
    public final void save() {
        if (this.service != null) {
            this.service.logUploader.clear();
        }
    }
    
    @Override
    public final void setTagRange(final String key, final int start, final int end) {
        if (this.service != null) {
            this.service.logUploader.updateLogWithCounts(key, start, end);
        }
    }
    
    @Override
    public final void sync() {
        if (this.service != null) {
            this.service.logUploader.upload();
        }
    }
    
    @Override
    public final void setCategory(final int category) {
        if (this.service != null) {
            this.service.logUploader.setLevel(category);
        }
    }
    
    @Override
    public final void release() {
        if (this.service != null) {
            this.service.logUploader.save();
        }
    }
    
    @Override
    public final void setExpire(final long expire) {
        if (this.service != null) {
            this.service.logUploader.setLongValue(expire);
        }
    }
    
    @Override
    public final void setWindow(final int type, final int left, final int top, final int right, final int bottom) {
        if (this.service != null) {
            this.service.logUploader.addFiveIntLog(type, left, top, right, bottom);
        }
    }
    
    @Override
    public final void logDetail(final int type, final String key, final int value, final String first, final String second, final String third, final String fourth, final String fifth) {
        if (this.service != null) {
            this.service.logUploader.addFullLogEntry(type, key, value, first, second, third, fourth, fifth);
        }
    }
    
    @Override
    public final void setSessionId(final String sessionId) {
        if (this.service != null) {
            this.service.logUploader.addMessageLog(sessionId);
        }
    }

    @Override
    public final String getDeviceId() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getDeviceId();
    }

    @Override
    public final String getLoginSid() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getLoginSid();
    }

    @Override
    public final String getChannelId() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getChannelId();
    }

    @Override
    public final String getUserAccount() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getUserAccount();
    }

    @Override
    public final String getUserId() {
        if (this.service == null) {
            return null;
        }
        return this.service.assistInfo.getUserId();
    }
}
