package com.iflytek.inputmethod.service.assist.external.remote;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationResultListener;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadTaskObserver;
import com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoService;
import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeListener;
import com.iflytek.inputmethod.service.main.IImeInstallListener;

import java.util.List;
import java.util.Map;

/**
 * Every method is a binder call: it may block the caller and throws RemoteException if the remote
 * process has died, so keep calls off the main thread and handle the exception.
 */
public interface IAssistBinder extends IInterface {

    int getPendingCount() throws RemoteException;

    void setAccount(String s) throws RemoteException;

    String getDeviceId() throws RemoteException;

    String getLoginSid() throws RemoteException;

    String getChannelId() throws RemoteException;

    String getUserAccount() throws RemoteException;

    String getUserId() throws RemoteException;

    NoticeItem getNotice() throws RemoteException;

    void setNoticeId(String s) throws RemoteException;

    String getSessionId() throws RemoteException;

    void setSessionId(String s) throws RemoteException;

    int getVersionCode() throws RemoteException;

    String getAppVersion() throws RemoteException;

    String getChannel() throws RemoteException;

    String getImei() throws RemoteException;

    int getNetworkType() throws RemoteException;

    boolean isOnline() throws RemoteException;

    String getUserName() throws RemoteException;

    String getLanguage() throws RemoteException;

    String getRegion() throws RemoteException;

    String getModel() throws RemoteException;

    String getOsVersion() throws RemoteException;

    String getCarrier() throws RemoteException;

    String getScreenSize() throws RemoteException;

    String getBuildId() throws RemoteException;

    String getSerialNumber() throws RemoteException;

    String getPackageName() throws RemoteException;

    String getProcessName() throws RemoteException;

    String getUserAgent() throws RemoteException;

    void startUpload() throws RemoteException;

    void stopUpload() throws RemoteException;

    void startSync() throws RemoteException;

    void stopSync() throws RemoteException;

    boolean isSyncing() throws RemoteException;

    long insertCounter(int i, int i1) throws RemoteException;

    long insertCounterWithTags(int i, int i1, String s, String s1) throws RemoteException;

    long insertEvent(int i, String s) throws RemoteException;

    long insertEventWithValue(int i, String s, String s1) throws RemoteException;

    long insertLog(int i, String s, String s1, String s2, int i1) throws RemoteException;

    long insertDownloadLog(int i, String s, String s1, String s2, String s3, int i1) throws RemoteException;

    long insertStatLog(int i, String s, String s1, String s2, String s3, String s4) throws RemoteException;

    long insertRecord(String s, String s1) throws RemoteException;

    long insertTimedRecord(String s, String s1, int i, int i1, int i2, String s2) throws RemoteException;

    long insertSessionRecord(String s, String s1, int i, int i1, String s2) throws RemoteException;

    long insertKeyValue(String s, String s1, String s2) throws RemoteException;

    long insertKeyValueCount(String s, String s1, String s2, int i) throws RemoteException;

    long insertKeyValueExtra(String s, String s1, String s2, String s3) throws RemoteException;

    long insertBatch(String s, String s1, int[] ints) throws RemoteException;

    /**
     * Arrays and lists travel inside one binder transaction, whose buffer is about 1 MB per
     * process; oversized payloads fail with TransactionTooLargeException.
     */
    long insertBlob(List<String> strings, byte[] bytes) throws RemoteException;

    long insertIdList(int[] ints, String[] strings) throws RemoteException;

    /**
     * Array argument: subject to the same binder transaction size limit as insertBlob.
     */
    long uploadData(UploadDataInfo[] uploadDataInfos, String s, String s1) throws RemoteException;

    void clear() throws RemoteException;

    void setMode(int i) throws RemoteException;

    void setRange(int i, int i1, int i2) throws RemoteException;

    /**
     * Five same-typed int arguments: the compiler cannot catch a reordered call, and the same
     * holds for the many String-only signatures here.
     */
    void setWindow(int i, int i1, int i2, int i3, int i4) throws RemoteException;

    void setTimed(int i, int i1, long l, int i2) throws RemoteException;

    void setIntString(int i, int i1, String s) throws RemoteException;

    void logAsrUse(int i, AsrUseLog asrUseLog) throws RemoteException;

    void logEntry(int i, String s, int i1, String s1) throws RemoteException;

    void logDetail(int i, String s, int i1, String s1, String s2, String s3, String s4, String s5) throws RemoteException;

    void setLongValue(int i, String s, long l) throws RemoteException;

    void setStringInt(int i, String s, String s1, int i1) throws RemoteException;

    /**
     * Same parameter types and order as DownloadController.addTaskWithExtras: int, four Strings,
     * Bundle, int.
     */
    void startDownload(int i, String s, String s1, String s2, String s3, Bundle bundle, int i1) throws RemoteException;

    /**
     * Raw Map: key and value types are not checked at compile time.
     */
    void setProperties(int i, Map map) throws RemoteException;

    void setTimestamp(long l) throws RemoteException;

    void notifyIntent(long l, Intent intent, Intent intent1, String s, String s1, String s2, boolean b) throws RemoteException;

    /**
     * Same as notifyIntent with one String fewer before the boolean.
     */
    void notifyIntentShort(long l, Intent intent, Intent intent1, String s, String s1, boolean b) throws RemoteException;

    void onStartInput(EditorInfo editorInfo) throws RemoteException;

    /**
     * Removed through unregisterUploadListener, the only removal method here taking an
     * OperationResultListener.
     */
    void registerLogListener(OperationResultListener operationResultListener) throws RemoteException;

    /**
     * Undo with unregisterTaskObserver; the observer's callbacks arrive as binder transactions and
     * may carry null task info.
     */
    void registerTaskObserver(DownloadTaskObserver downloadTaskObserver) throws RemoteException;

    void registerInputInfoService(InputInfoService inputInfoService) throws RemoteException;

    void logError(ErrorLog errorLog, boolean b) throws RemoteException;

    /**
     * Undo with unregisterNoticeListener.
     */
    void registerNoticeListener(NoticeListener noticeListener) throws RemoteException;

    void registerMainListener(IImeInstallListener iImeInstallListener) throws RemoteException;

    void setCurrentKey(String s) throws RemoteException;

    void setIntValue(String s, int i) throws RemoteException;

    void setRangeValue(String s, int min, int max) throws RemoteException;

    void setTimedValue(String s, int i, String s1, long l) throws RemoteException;

    void setLongKey(String s, long l) throws RemoteException;

    void setFlag(String s, boolean b) throws RemoteException;

    void setFlagWithLevel(String s, boolean b, int i) throws RemoteException;

    /**
     * Raw Map again: contents are unchecked at compile time.
     */
    void applyConfig(Map map, boolean b) throws RemoteException;

    void setEnabled(boolean b) throws RemoteException;

    boolean registerCallback(ConfigCallback configCallback, boolean b) throws RemoteException;

    boolean addNotice(NoticeItem noticeItem) throws RemoteException;

    void resetAll() throws RemoteException;

    void flush() throws RemoteException;

    void reload() throws RemoteException;

    void save() throws RemoteException;

    void sync() throws RemoteException;

    void release() throws RemoteException;

    long queryIdByName(int i, String s) throws RemoteException;

    long queryWithArgs(int i, String s, String s1, String s2, String s3, int i1) throws RemoteException;

    /**
     * queryByKey, queryScore, queryBy2, queryPair, queryPair2, queryPair3 and getCountOfPair all
     * take two Strings and return long, so calling the wrong one still compiles.
     */
    long queryByKey(String s, String s1) throws RemoteException;

    long queryByKeyValue(String s, String s1, String s2) throws RemoteException;

    long queryByKeyCount(String s, String s1, String s2, int i) throws RemoteException;

    /**
     * Returned lists share the binder size limit; a large task list can fail with
     * TransactionTooLargeException.
     */
    List<DownloadObserverInfo> getDownloadTasks(int i) throws RemoteException;

    /**
     * onBoot, onCreate, onInit and the other lifecycle-named methods are ordinary remote calls a
     * client makes explicitly; this interface does not tie them to Android component callbacks.
     */
    void onBoot() throws RemoteException;

    void setPairValue(int i, String s, String s1) throws RemoteException;

    void setDelay(long l) throws RemoteException;

    void onFinishInput(EditorInfo editorInfo) throws RemoteException;

    void unregisterUploadListener(OperationResultListener operationResultListener) throws RemoteException;

    void unregisterTaskObserver(DownloadTaskObserver downloadTaskObserver) throws RemoteException;

    void unregisterNoticeListener(NoticeListener noticeListener) throws RemoteException;

    void setTag(String s) throws RemoteException;

    void setTagValue(String s, int i) throws RemoteException;

    void setTagRange(String s, int j, int k) throws RemoteException;

    void setTagLong(String s, long l) throws RemoteException;

    void setVisible(boolean b) throws RemoteException;

    boolean updateFlag(String s, boolean b) throws RemoteException;

    long queryScore(String s, String s1) throws RemoteException;

    long queryScoreExtra(String s, String s1, String s2, int i) throws RemoteException;

    long queryStatus(boolean b) throws RemoteException;

    List<NoticeItem> getNoticesByType(int i) throws RemoteException;

    void onCreate() throws RemoteException;

    void setIntNamed(int i, String s) throws RemoteException;

    void setCounter(long l) throws RemoteException;

    void setLabel(String s) throws RemoteException;

    void setLabelValue(String s, int i) throws RemoteException;

    void setLabelFlag(String s, boolean b) throws RemoteException;

    long queryBy2(String s, String s1) throws RemoteException;

    void onDestroy() throws RemoteException;

    void setExpire(long l) throws RemoteException;

    void setTitle(String s) throws RemoteException;

    void setTitleValue(String s, int i) throws RemoteException;

    void setLocked(boolean b) throws RemoteException;

    boolean isCodeValid(int i) throws RemoteException;

    long queryPair(String s, String s1) throws RemoteException;

    DownloadObserverInfo getTaskByName(String s) throws RemoteException;

    List<DownloadObserverInfo> getAllDownloadTasks() throws RemoteException;

    boolean isTypeEnabled(int i) throws RemoteException;

    int getCountByKey(String s) throws RemoteException;

    long queryPair2(String s, String s1) throws RemoteException;

    NoticeItem getNoticeByType(int i) throws RemoteException;

    boolean isReady() throws RemoteException;

    long queryPair3(String s, String s1) throws RemoteException;

    String getValueByKey(String s) throws RemoteException;

    void onPause() throws RemoteException;

    boolean isEnabledType(int i) throws RemoteException;

    long getTotal() throws RemoteException;

    long getCountOf(String s) throws RemoteException;

    long getCountOfPair(String s, String s1) throws RemoteException;

    void setAction(int i) throws RemoteException;

    /**
     * Each no-argument getter such as getSize has a per-key form taking a String: getSizeOf,
     * getOffsetOf, getLimitOf, getIndexOf.
     */
    long getSize() throws RemoteException;

    long getSizeOf(String s) throws RemoteException;

    void setState(int i) throws RemoteException;

    void setPair(String s, String s1) throws RemoteException;

    long getOffset() throws RemoteException;

    long getOffsetOf(String s) throws RemoteException;

    void setPriority(int i) throws RemoteException;

    long getLimit() throws RemoteException;

    long getLimitOf(String s) throws RemoteException;

    void setCapacity(int i) throws RemoteException;

    long getIndex() throws RemoteException;

    long getIndexOf(String s) throws RemoteException;

    void setCategory(int i) throws RemoteException;

    void onStop() throws RemoteException;

    long getDuration(String s) throws RemoteException;

    long getStartTime(String s) throws RemoteException;

    void onSave() throws RemoteException;

    long getEndTime(String s) throws RemoteException;

    void onLoad() throws RemoteException;

    NoticeItem getLatestNotice() throws RemoteException;

    void setSource(String s) throws RemoteException;

    List<NoticeItem> getAllNotices() throws RemoteException;

    void setDest(String s) throws RemoteException;

    long getRetryCount(String s) throws RemoteException;

    List<NoticeItem> getUnreadNotices() throws RemoteException;

    long getSizeBytes(String s) throws RemoteException;

    List<NoticeItem> getReadNotices() throws RemoteException;

    long getTimeout(String s) throws RemoteException;

    List<NoticeItem> getPinnedNotices() throws RemoteException;

    String getPathOf(String s) throws RemoteException;

    List<NoticeItem> getHiddenNotices() throws RemoteException;

    long getVersionOf(String s) throws RemoteException;

    NoticeItem getFirstNotice() throws RemoteException;

    int getStatusOf(String s) throws RemoteException;

    NoticeItem getLastNotice() throws RemoteException;

    void onInit() throws RemoteException;

    void setHeader(String s) throws RemoteException;

    void setFooter(String s) throws RemoteException;

    boolean isActive() throws RemoteException;

    void onExit() throws RemoteException;

    void setMessage(String s) throws RemoteException;
}
