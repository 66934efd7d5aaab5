/*
 * Binder interface exposing one large remote surface: account and device strings, counters and log
 * records, download tasks, notices, configuration maps, lifecycle-named hooks and listener
 * registration. It extends IInterface and every method declares RemoteException, so each call may
 * cross a process boundary and can fail if the remote side dies. Callers must catch or declare
 * that exception at every call site. Listener parameters such as DownloadTaskObserver and
 * ConfigCallback let the service call back into the caller through DownloadTaskObserverStub and
 * ConfigCallbackStub.
 */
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

public interface IAssistBinder extends IInterface {

    int getPendingCount() throws RemoteException;

    void setAccount(String account) throws RemoteException;

    String getDeviceId() throws RemoteException;

    String getLoginSid() throws RemoteException;

    String getChannelId() throws RemoteException;

    String getUserAccount() throws RemoteException;

    String getUserId() throws RemoteException;

    NoticeItem getNotice() throws RemoteException;

    void setNoticeId(String noticeId) throws RemoteException;

    String getSessionId() throws RemoteException;

    void setSessionId(String sessionId) throws RemoteException;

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

    /**
     * startUpload/stopUpload and startSync/stopSync are argument-free pairs, and isSyncing is the
     * only query among them.
     */
    void startUpload() throws RemoteException;

    void stopUpload() throws RemoteException;

    void startSync() throws RemoteException;

    void stopSync() throws RemoteException;

    boolean isSyncing() throws RemoteException;

    long insertCounter(int type, int count) throws RemoteException;

    /**
     * insertCounterWithTags is insertCounter plus a trailing key/value String pair;
     * insertEventWithValue likewise extends insertEvent with one more String.
     */
    long insertCounterWithTags(int type, int count, String key, String value) throws RemoteException;

    long insertEvent(int type, String key) throws RemoteException;

    long insertEventWithValue(int type, String key, String value) throws RemoteException;

    long insertLog(int type, String key, String value, String extra, int flags) throws RemoteException;

    /**
     * insertDownloadLog is insertLog with one more String before flags. It has the same int, four
     * Strings, int shape as queryWithArgs and DownloadController.addTask.
     */
    long insertDownloadLog(int type, String key, String value, String extra, String target, int flags) throws RemoteException;

    /**
     * insertStatLog and logDetail both end in five consecutive String parameters, whose order the
     * compiler checks only by position.
     */
    long insertStatLog(int type, String first, String second, String third, String fourth, String fifth) throws RemoteException;

    long insertRecord(String key, String value) throws RemoteException;

    long insertTimedRecord(String key, String value, int start, int end, int count, String extra) throws RemoteException;

    /**
     * insertSessionRecord matches insertTimedRecord without the int count argument.
     */
    long insertSessionRecord(String key, String value, int start, int end, String extra) throws RemoteException;

    /**
     * Base of three variants: insertKeyValueCount appends an int count, and insertKeyValueExtra
     * appends a fourth String.
     */
    long insertKeyValue(String key, String value, String extra) throws RemoteException;

    long insertKeyValueCount(String key, String value, String extra, int count) throws RemoteException;

    long insertKeyValueExtra(String key, String value, String extra, String target) throws RemoteException;

    long insertBatch(String key, String value, int[] values) throws RemoteException;

    long insertBlob(List<String> strings, byte[] bytes) throws RemoteException;

    /**
     * Nothing in the types ties the length of ids to the length of strings.
     */
    long insertIdList(int[] ids, String[] strings) throws RemoteException;

    long uploadData(UploadDataInfo[] uploadDataInfos, String key, String value) throws RemoteException;

    void clear() throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setRange(int type, int start, int end) throws RemoteException;

    void setWindow(int type, int left, int top, int right, int bottom) throws RemoteException;

    void setTimed(int type, int value, long time, int flags) throws RemoteException;

    void setIntString(int type, int value, String key) throws RemoteException;

    void logAsrUse(int type, AsrUseLog asrUseLog) throws RemoteException;

    void logEntry(int type, String key, int value, String extra) throws RemoteException;

    void logDetail(int type, String key, int value, String first, String second, String third, String fourth, String fifth) throws RemoteException;

    void setLongValue(int type, String key, long value) throws RemoteException;

    void setStringInt(int type, String key, String value, int flags) throws RemoteException;

    /**
     * Has the same parameter shape as DownloadController.addTaskWithExtras: an int, four Strings,
     * a Bundle, then int flags.
     */
    void startDownload(int type, String name, String value, String extra, String target, Bundle bundle, int flags) throws RemoteException;

    /**
     * setProperties and applyConfig take a raw Map, so key and value types are not checked at
     * compile time.
     */
    void setProperties(int type, Map map) throws RemoteException;

    void setTimestamp(long timestamp) throws RemoteException;

    void notifyIntent(long id, Intent intent, Intent secondIntent, String title, String content, String extra, boolean flag) throws RemoteException;

    /**
     * Same as notifyIntent without the extra String between content and the boolean flag.
     */
    void notifyIntentShort(long id, Intent intent, Intent secondIntent, String title, String content, boolean flag) throws RemoteException;

    /**
     * onStartInput and onFinishInput both take an EditorInfo, Android's parcelable description of
     * an editor field.
     */
    void onStartInput(EditorInfo editorInfo) throws RemoteException;

    /**
     * Matches unregisterUploadListener further down by parameter type, since both take an
     * OperationResultListener.
     */
    void registerLogListener(OperationResultListener operationResultListener) throws RemoteException;

    /**
     * An implementation built on DownloadTaskObserverStub receives the four task events through
     * its onTransact dispatch; unregisterTaskObserver takes the same type.
     */
    void registerTaskObserver(DownloadTaskObserver downloadTaskObserver) throws RemoteException;

    /**
     * registerInputInfoService and registerMainListener have no unregister counterpart in this
     * interface.
     */
    void registerInputInfoService(InputInfoService inputInfoService) throws RemoteException;

    void logError(ErrorLog errorLog, boolean flag) throws RemoteException;

    /**
     * Counterpart of unregisterNoticeListener, which takes the same NoticeListener type.
     */
    void registerNoticeListener(NoticeListener noticeListener) throws RemoteException;

    void registerMainListener(IImeInstallListener iImeInstallListener) throws RemoteException;

    /**
     * setCurrentKey, setIntValue, setRangeValue and setLongKey share exact signatures with the
     * setTag family, so only the method name distinguishes them.
     */
    void setCurrentKey(String key) throws RemoteException;

    void setIntValue(String key, int value) throws RemoteException;

    void setRangeValue(String key, int min, int max) throws RemoteException;

    void setTimedValue(String key, int type, String value, long time) throws RemoteException;

    void setLongKey(String key, long value) throws RemoteException;

    void setFlag(String key, boolean flag) throws RemoteException;

    /**
     * setFlag plus an int level.
     */
    void setFlagWithLevel(String key, boolean flag, int level) throws RemoteException;

    void applyConfig(Map map, boolean flag) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    /**
     * The ConfigCallback passed here can be answered through onSuccess or onFailure, with
     * ConfigCallbackStub as the receiving side.
     */
    boolean registerCallback(ConfigCallback configCallback, boolean flag) throws RemoteException;

    boolean addNotice(NoticeItem noticeItem) throws RemoteException;

    void resetAll() throws RemoteException;

    void flush() throws RemoteException;

    void reload() throws RemoteException;

    void save() throws RemoteException;

    void sync() throws RemoteException;

    void release() throws RemoteException;

    long queryIdByName(int type, String name) throws RemoteException;

    long queryWithArgs(int type, String key, String value, String extra, String target, int flags) throws RemoteException;

    /**
     * queryByKey, queryByKeyValue and queryByKeyCount mirror the parameter shapes of insertRecord,
     * insertKeyValue and insertKeyValueCount, and also return long.
     */
    long queryByKey(String key, String value) throws RemoteException;

    long queryByKeyValue(String key, String value, String extra) throws RemoteException;

    long queryByKeyCount(String key, String value, String extra, int count) throws RemoteException;

    /**
     * getDownloadTasks takes an int type, getAllDownloadTasks takes no argument, and getTaskByName
     * takes a name and returns one item. All of them carry the parcelable DownloadObserverInfo
     * that task observer callbacks receive.
     */
    List<DownloadObserverInfo> getDownloadTasks(int type) throws RemoteException;

    void onBoot() throws RemoteException;

    void setPairValue(int type, String key, String value) throws RemoteException;

    void setDelay(long id) throws RemoteException;

    void onFinishInput(EditorInfo editorInfo) throws RemoteException;

    void unregisterUploadListener(OperationResultListener operationResultListener) throws RemoteException;

    void unregisterTaskObserver(DownloadTaskObserver downloadTaskObserver) throws RemoteException;

    void unregisterNoticeListener(NoticeListener noticeListener) throws RemoteException;

    void setTag(String tag) throws RemoteException;

    void setTagValue(String key, int value) throws RemoteException;

    void setTagRange(String key, int start, int end) throws RemoteException;

    void setTagLong(String key, long value) throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean updateFlag(String key, boolean defaultValue) throws RemoteException;

    long queryScore(String key, String value) throws RemoteException;

    /**
     * queryScoreExtra has the same String, String, String, int signature as queryByKeyCount and
     * insertKeyValueCount.
     */
    long queryScoreExtra(String key, String value, String extra, int count) throws RemoteException;

    long queryStatus(boolean flag) throws RemoteException;

    List<NoticeItem> getNoticesByType(int type) throws RemoteException;

    void onCreate() throws RemoteException;

    void setIntNamed(int type, String name) throws RemoteException;

    void setCounter(long counter) throws RemoteException;

    void setLabel(String label) throws RemoteException;

    void setLabelValue(String key, int value) throws RemoteException;

    void setLabelFlag(String key, boolean value) throws RemoteException;

    /**
     * queryBy2, queryPair, queryPair2, queryPair3, queryScore, queryByKey and getCountOfPair all
     * take two Strings and return long, so only the name selects among them.
     */
    long queryBy2(String key, String value) throws RemoteException;

    void onDestroy() throws RemoteException;

    void setExpire(long expire) throws RemoteException;

    void setTitle(String title) throws RemoteException;

    void setTitleValue(String key, int value) throws RemoteException;

    void setLocked(boolean locked) throws RemoteException;

    boolean isCodeValid(int code) throws RemoteException;

    long queryPair(String key, String value) throws RemoteException;

    DownloadObserverInfo getTaskByName(String name) throws RemoteException;

    List<DownloadObserverInfo> getAllDownloadTasks() throws RemoteException;

    boolean isTypeEnabled(int type) throws RemoteException;

    int getCountByKey(String key) throws RemoteException;

    long queryPair2(String key, String value) throws RemoteException;

    NoticeItem getNoticeByType(int type) throws RemoteException;

    boolean isReady() throws RemoteException;

    long queryPair3(String key, String value) throws RemoteException;

    String getValueByKey(String key) throws RemoteException;

    void onPause() throws RemoteException;

    /**
     * isEnabledType and isTypeEnabled share the same int-to-boolean signature.
     */
    boolean isEnabledType(int type) throws RemoteException;

    long getTotal() throws RemoteException;

    long getCountOf(String key) throws RemoteException;

    long getCountOfPair(String key, String value) throws RemoteException;

    void setAction(int action) throws RemoteException;

    /**
     * getSize, getOffset, getLimit and getIndex take no argument and each has a keyed variant
     * ending in Of that takes one String; getTotal has no keyed variant.
     */
    long getSize() throws RemoteException;

    long getSizeOf(String key) throws RemoteException;

    void setState(int state) throws RemoteException;

    void setPair(String key, String value) throws RemoteException;

    long getOffset() throws RemoteException;

    long getOffsetOf(String key) throws RemoteException;

    void setPriority(int priority) throws RemoteException;

    long getLimit() throws RemoteException;

    long getLimitOf(String key) throws RemoteException;

    void setCapacity(int capacity) throws RemoteException;

    long getIndex() throws RemoteException;

    long getIndexOf(String key) throws RemoteException;

    void setCategory(int category) throws RemoteException;

    void onStop() throws RemoteException;

    /**
     * getDuration, getStartTime, getEndTime, getRetryCount, getSizeBytes, getTimeout and
     * getVersionOf each take one String key and return long.
     */
    long getDuration(String key) throws RemoteException;

    long getStartTime(String key) throws RemoteException;

    void onSave() throws RemoteException;

    long getEndTime(String key) throws RemoteException;

    void onLoad() throws RemoteException;

    /**
     * getLatestNotice, getFirstNotice, getLastNotice and getNoticeByType return a single
     * NoticeItem; the getters returning List return several.
     */
    NoticeItem getLatestNotice() throws RemoteException;

    void setSource(String source) throws RemoteException;

    List<NoticeItem> getAllNotices() throws RemoteException;

    void setDest(String dest) throws RemoteException;

    long getRetryCount(String key) throws RemoteException;

    List<NoticeItem> getUnreadNotices() throws RemoteException;

    long getSizeBytes(String key) throws RemoteException;

    List<NoticeItem> getReadNotices() throws RemoteException;

    long getTimeout(String key) throws RemoteException;

    List<NoticeItem> getPinnedNotices() throws RemoteException;

    String getPathOf(String key) throws RemoteException;

    List<NoticeItem> getHiddenNotices() throws RemoteException;

    long getVersionOf(String key) throws RemoteException;

    NoticeItem getFirstNotice() throws RemoteException;

    /**
     * Unlike the neighbouring keyed getters that return long, getStatusOf returns int and
     * getPathOf returns String.
     */
    int getStatusOf(String key) throws RemoteException;

    NoticeItem getLastNotice() throws RemoteException;

    void onInit() throws RemoteException;

    void setHeader(String header) throws RemoteException;

    void setFooter(String footer) throws RemoteException;

    /**
     * Joins isReady, isOnline and isSyncing as argument-free boolean queries.
     */
    boolean isActive() throws RemoteException;

    void onExit() throws RemoteException;

    void setMessage(String message) throws RemoteException;
}
