package com.iflytek.inputmethod.service.assist.external.remote;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.inputmethod.EditorInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationResultListener;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadTaskObserver;
import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoService;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeListener;
import com.iflytek.inputmethod.service.main.IImeInstallListener;
import java.util.List;
import java.util.Map;

/**
 * IAssistBinder of another process: each call is written with the transaction code and layout
 * AssistBinderStub.onTransact reads. A reply parcel is left to the garbage collector once read.
 */
final class AssistBinderProxy implements IAssistBinder {
    private static final String DESCRIPTOR = "com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder";
    private final IBinder remote;

    AssistBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private static Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private static void writeParcelable(Parcel data, Parcelable value) {
        if (value != null) {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }

    @Override
    public int getPendingCount() throws RemoteException {
        Parcel data = begin();
        return call(82, data).readInt();
    }

    @Override
    public void setAccount(String account) throws RemoteException {
        Parcel data = begin();
        data.writeString(account);
        call(158, data);
    }

    @Override
    public String getDeviceId() throws RemoteException {
        Parcel data = begin();
        return call(124, data).readString();
    }

    @Override
    public String getLoginSid() throws RemoteException {
        Parcel data = begin();
        return call(180, data).readString();
    }

    @Override
    public String getChannelId() throws RemoteException {
        Parcel data = begin();
        return call(181, data).readString();
    }

    @Override
    public String getUserAccount() throws RemoteException {
        Parcel data = begin();
        return call(182, data).readString();
    }

    @Override
    public String getUserId() throws RemoteException {
        Parcel data = begin();
        return call(183, data).readString();
    }

    @Override
    public NoticeItem getNotice() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(85, data);
        return reply.readInt() != 0 ? NoticeItem.CREATOR.createFromParcel(reply) : null;
    }

    @Override
    public void setNoticeId(String noticeId) throws RemoteException {
        Parcel data = begin();
        data.writeString(noticeId);
        call(159, data);
    }

    @Override
    public String getSessionId() throws RemoteException {
        Parcel data = begin();
        return call(113, data).readString();
    }

    @Override
    public void setSessionId(String sessionId) throws RemoteException {
        Parcel data = begin();
        data.writeString(sessionId);
        call(152, data);
    }

    @Override
    public int getVersionCode() throws RemoteException {
        Parcel data = begin();
        return call(112, data).readInt();
    }

    @Override
    public String getAppVersion() throws RemoteException {
        Parcel data = begin();
        return call(110, data).readString();
    }

    @Override
    public String getChannel() throws RemoteException {
        Parcel data = begin();
        return call(111, data).readString();
    }

    @Override
    public String getImei() throws RemoteException {
        Parcel data = begin();
        return call(105, data).readString();
    }

    @Override
    public int getNetworkType() throws RemoteException {
        Parcel data = begin();
        return call(114, data).readInt();
    }

    @Override
    public boolean isOnline() throws RemoteException {
        Parcel data = begin();
        return call(115, data).readInt() != 0;
    }

    @Override
    public String getUserName() throws RemoteException {
        Parcel data = begin();
        return call(116, data).readString();
    }

    @Override
    public String getLanguage() throws RemoteException {
        Parcel data = begin();
        return call(117, data).readString();
    }

    @Override
    public String getRegion() throws RemoteException {
        Parcel data = begin();
        return call(118, data).readString();
    }

    @Override
    public String getModel() throws RemoteException {
        Parcel data = begin();
        return call(119, data).readString();
    }

    @Override
    public String getOsVersion() throws RemoteException {
        Parcel data = begin();
        return call(120, data).readString();
    }

    @Override
    public String getCarrier() throws RemoteException {
        Parcel data = begin();
        return call(121, data).readString();
    }

    @Override
    public String getScreenSize() throws RemoteException {
        Parcel data = begin();
        return call(122, data).readString();
    }

    @Override
    public String getBuildId() throws RemoteException {
        Parcel data = begin();
        return call(123, data).readString();
    }

    @Override
    public String getSerialNumber() throws RemoteException {
        Parcel data = begin();
        return call(184, data).readString();
    }

    @Override
    public String getPackageName() throws RemoteException {
        Parcel data = begin();
        return call(125, data).readString();
    }

    @Override
    public String getProcessName() throws RemoteException {
        Parcel data = begin();
        return call(126, data).readString();
    }

    @Override
    public String getUserAgent() throws RemoteException {
        Parcel data = begin();
        return call(127, data).readString();
    }

    @Override
    public void startUpload() throws RemoteException {
        Parcel data = begin();
        call(130, data);
    }

    @Override
    public void stopUpload() throws RemoteException {
        Parcel data = begin();
        call(137, data);
    }

    @Override
    public void startSync() throws RemoteException {
        Parcel data = begin();
        call(139, data);
    }

    @Override
    public void stopSync() throws RemoteException {
        Parcel data = begin();
        call(142, data);
    }

    @Override
    public boolean isSyncing() throws RemoteException {
        Parcel data = begin();
        return call(144, data).readInt() != 0;
    }

    @Override
    public long insertCounter(int type, int count) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeInt(count);
        return call(46, data).readLong();
    }

    @Override
    public long insertCounterWithTags(int type, int count, String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeInt(count);
        data.writeString(key);
        data.writeString(value);
        return call(26, data).readLong();
    }

    @Override
    public long insertEvent(int type, String key) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        return call(47, data).readLong();
    }

    @Override
    public long insertEventWithValue(int type, String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeString(value);
        return call(13, data).readLong();
    }

    @Override
    public long insertLog(int type, String key, String value, String extra, int flags) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        data.writeInt(flags);
        return call(35, data).readLong();
    }

    @Override
    public long insertDownloadLog(int type, String key, String value, String extra, String target, int flags) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        data.writeString(target);
        data.writeInt(flags);
        return call(36, data).readLong();
    }

    @Override
    public long insertStatLog(int type, String first, String second, String third, String fourth, String fifth) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        data.writeString(fourth);
        data.writeString(fifth);
        return call(14, data).readLong();
    }

    @Override
    public long insertRecord(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        return call(8, data).readLong();
    }

    @Override
    public long insertTimedRecord(String key, String value, int start, int end, int count, String extra) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeInt(start);
        data.writeInt(end);
        data.writeInt(count);
        data.writeString(extra);
        return call(42, data).readLong();
    }

    @Override
    public long insertSessionRecord(String key, String value, int start, int end, String extra) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeInt(start);
        data.writeInt(end);
        data.writeString(extra);
        return call(27, data).readLong();
    }

    @Override
    public long insertKeyValue(String key, String value, String extra) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        return call(6, data).readLong();
    }

    @Override
    public long insertKeyValueCount(String key, String value, String extra, int count) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        data.writeInt(count);
        return call(7, data).readLong();
    }

    @Override
    public long insertKeyValueExtra(String key, String value, String extra, String target) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        data.writeString(target);
        return call(38, data).readLong();
    }

    @Override
    public long insertBatch(String key, String value, int[] values) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeIntArray(values);
        return call(24, data).readLong();
    }

    @Override
    public long insertBlob(List<String> strings, byte[] bytes) throws RemoteException {
        Parcel data = begin();
        data.writeStringList(strings);
        data.writeByteArray(bytes);
        return call(3, data).readLong();
    }

    @Override
    public long insertIdList(int[] ids, String[] strings) throws RemoteException {
        Parcel data = begin();
        data.writeIntArray(ids);
        data.writeStringArray(strings);
        return call(17, data).readLong();
    }

    @Override
    public long uploadData(UploadDataInfo[] uploadDataInfos, String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeTypedArray(uploadDataInfos, 0);
        data.writeString(key);
        data.writeString(value);
        return call(23, data).readLong();
    }

    @Override
    public void clear() throws RemoteException {
        Parcel data = begin();
        call(98, data);
    }

    @Override
    public void setMode(int mode) throws RemoteException {
        Parcel data = begin();
        data.writeInt(mode);
        call(104, data);
    }

    @Override
    public void setRange(int type, int start, int end) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeInt(start);
        data.writeInt(end);
        call(148, data);
    }

    @Override
    public void setWindow(int type, int left, int top, int right, int bottom) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeInt(left);
        data.writeInt(top);
        data.writeInt(right);
        data.writeInt(bottom);
        call(169, data);
    }

    @Override
    public void setTimed(int type, int value, long time, int flags) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeInt(value);
        data.writeLong(time);
        data.writeInt(flags);
        call(147, data);
    }

    @Override
    public void setIntString(int type, int value, String key) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeInt(value);
        data.writeString(key);
        call(145, data);
    }

    @Override
    public void logAsrUse(int type, AsrUseLog asrUseLog) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        writeParcelable(data, asrUseLog);
        call(136, data);
    }

    @Override
    public void logEntry(int type, String key, int value, String extra) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeInt(value);
        data.writeString(extra);
        call(149, data);
    }

    @Override
    public void logDetail(int type, String key, int value, String first, String second, String third, String fourth, String fifth) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeInt(value);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        data.writeString(fourth);
        data.writeString(fifth);
        call(150, data);
    }

    @Override
    public void setLongValue(int type, String key, long value) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeLong(value);
        call(133, data);
    }

    @Override
    public void setStringInt(int type, String key, String value, int flags) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeString(value);
        data.writeInt(flags);
        call(178, data);
    }

    @Override
    public void startDownload(int type, String name, String value, String extra, String target, Bundle bundle, int flags) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(name);
        data.writeString(value);
        data.writeString(extra);
        data.writeString(target);
        writeParcelable(data, bundle);
        data.writeInt(flags);
        call(94, data);
    }

    @Override
    public void setProperties(int type, Map map) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeMap(map);
        call(134, data);
    }

    @Override
    public void setTimestamp(long timestamp) throws RemoteException {
        Parcel data = begin();
        data.writeLong(timestamp);
        call(51, data);
    }

    @Override
    public void notifyIntent(long id, Intent intent, Intent secondIntent, String title, String content, String extra, boolean flag) throws RemoteException {
        Parcel data = begin();
        data.writeLong(id);
        writeParcelable(data, intent);
        writeParcelable(data, secondIntent);
        data.writeString(title);
        data.writeString(content);
        data.writeString(extra);
        data.writeInt(flag ? 1 : 0);
        call(90, data);
    }

    @Override
    public void notifyIntentShort(long id, Intent intent, Intent secondIntent, String title, String content, boolean flag) throws RemoteException {
        Parcel data = begin();
        data.writeLong(id);
        writeParcelable(data, intent);
        writeParcelable(data, secondIntent);
        data.writeString(title);
        data.writeString(content);
        data.writeInt(flag ? 1 : 0);
        call(89, data);
    }

    @Override
    public void onStartInput(EditorInfo editorInfo) throws RemoteException {
        Parcel data = begin();
        writeParcelable(data, editorInfo);
        call(83, data);
    }

    @Override
    public void registerLogListener(OperationResultListener operationResultListener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(operationResultListener != null ? operationResultListener.asBinder() : null);
        call(1, data);
    }

    @Override
    public void registerTaskObserver(DownloadTaskObserver downloadTaskObserver) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(downloadTaskObserver != null ? downloadTaskObserver.asBinder() : null);
        call(92, data);
    }

    @Override
    public void registerInputInfoService(InputInfoService inputInfoService) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(inputInfoService != null ? inputInfoService.asBinder() : null);
        call(141, data);
    }

    @Override
    public void logError(ErrorLog errorLog, boolean flag) throws RemoteException {
        Parcel data = begin();
        writeParcelable(data, errorLog);
        data.writeInt(flag ? 1 : 0);
        call(135, data);
    }

    @Override
    public void registerNoticeListener(NoticeListener noticeListener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(noticeListener != null ? noticeListener.asBinder() : null);
        call(62, data);
    }

    @Override
    public void registerMainListener(IImeInstallListener iImeInstallListener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(iImeInstallListener != null ? iImeInstallListener.asBinder() : null);
        call(177, data);
    }

    @Override
    public void setCurrentKey(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        call(97, data);
    }

    @Override
    public void setIntValue(String key, int value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(value);
        call(171, data);
    }

    @Override
    public void setRangeValue(String key, int min, int max) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(min);
        data.writeInt(max);
        call(143, data);
    }

    @Override
    public void setTimedValue(String key, int type, String value, long time) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(type);
        data.writeString(value);
        data.writeLong(time);
        call(154, data);
    }

    @Override
    public void setLongKey(String key, long value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeLong(value);
        call(58, data);
    }

    @Override
    public void setFlag(String key, boolean flag) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(flag ? 1 : 0);
        call(95, data);
    }

    @Override
    public void setFlagWithLevel(String key, boolean flag, int level) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(flag ? 1 : 0);
        data.writeInt(level);
        call(157, data);
    }

    @Override
    public void applyConfig(Map map, boolean flag) throws RemoteException {
        Parcel data = begin();
        data.writeMap(map);
        data.writeInt(flag ? 1 : 0);
        call(140, data);
    }

    @Override
    public void setEnabled(boolean enabled) throws RemoteException {
        Parcel data = begin();
        data.writeInt(enabled ? 1 : 0);
        call(96, data);
    }

    @Override
    public boolean registerCallback(ConfigCallback configCallback, boolean flag) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(configCallback != null ? configCallback.asBinder() : null);
        data.writeInt(flag ? 1 : 0);
        return call(179, data).readInt() != 0;
    }

    @Override
    public boolean addNotice(NoticeItem noticeItem) throws RemoteException {
        Parcel data = begin();
        writeParcelable(data, noticeItem);
        return call(76, data).readInt() != 0;
    }

    @Override
    public void resetAll() throws RemoteException {
        Parcel data = begin();
        call(151, data);
    }

    @Override
    public void flush() throws RemoteException {
        Parcel data = begin();
        call(160, data);
    }

    @Override
    public void reload() throws RemoteException {
        Parcel data = begin();
        call(162, data);
    }

    @Override
    public void save() throws RemoteException {
        Parcel data = begin();
        call(163, data);
    }

    @Override
    public void sync() throws RemoteException {
        Parcel data = begin();
        call(165, data);
    }

    @Override
    public void release() throws RemoteException {
        Parcel data = begin();
        call(167, data);
    }

    @Override
    public long queryIdByName(int type, String name) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(name);
        return call(48, data).readLong();
    }

    @Override
    public long queryWithArgs(int type, String key, String value, String extra, String target, int flags) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        data.writeString(target);
        data.writeInt(flags);
        return call(49, data).readLong();
    }

    @Override
    public long queryByKey(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        return call(28, data).readLong();
    }

    @Override
    public long queryByKeyValue(String key, String value, String extra) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        return call(18, data).readLong();
    }

    @Override
    public long queryByKeyCount(String key, String value, String extra, int count) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        data.writeInt(count);
        return call(21, data).readLong();
    }

    @Override
    public List<DownloadObserverInfo> getDownloadTasks(int type) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        return call(108, data).createTypedArrayList(DownloadObserverInfo.CREATOR);
    }

    @Override
    public void onBoot() throws RemoteException {
        Parcel data = begin();
        call(100, data);
    }

    @Override
    public void setPairValue(int type, String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(key);
        data.writeString(value);
        call(132, data);
    }

    @Override
    public void setDelay(long id) throws RemoteException {
        Parcel data = begin();
        data.writeLong(id);
        call(91, data);
    }

    @Override
    public void onFinishInput(EditorInfo editorInfo) throws RemoteException {
        Parcel data = begin();
        writeParcelable(data, editorInfo);
        call(84, data);
    }

    @Override
    public void unregisterUploadListener(OperationResultListener operationResultListener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(operationResultListener != null ? operationResultListener.asBinder() : null);
        call(2, data);
    }

    @Override
    public void unregisterTaskObserver(DownloadTaskObserver downloadTaskObserver) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(downloadTaskObserver != null ? downloadTaskObserver.asBinder() : null);
        call(93, data);
    }

    @Override
    public void unregisterNoticeListener(NoticeListener noticeListener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(noticeListener != null ? noticeListener.asBinder() : null);
        call(63, data);
    }

    @Override
    public void setTag(String tag) throws RemoteException {
        Parcel data = begin();
        data.writeString(tag);
        call(99, data);
    }

    @Override
    public void setTagValue(String key, int value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(value);
        call(174, data);
    }

    @Override
    public void setTagRange(String key, int start, int end) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(start);
        data.writeInt(end);
        call(164, data);
    }

    @Override
    public void setTagLong(String key, long value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeLong(value);
        call(153, data);
    }

    @Override
    public void setVisible(boolean visible) throws RemoteException {
        Parcel data = begin();
        data.writeInt(visible ? 1 : 0);
        call(173, data);
    }

    @Override
    public boolean updateFlag(String key, boolean defaultValue) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(defaultValue ? 1 : 0);
        return call(52, data).readInt() != 0;
    }

    @Override
    public long queryScore(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        return call(29, data).readLong();
    }

    @Override
    public long queryScoreExtra(String key, String value, String extra, int count) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        data.writeString(extra);
        data.writeInt(count);
        return call(22, data).readLong();
    }

    @Override
    public long queryStatus(boolean flag) throws RemoteException {
        Parcel data = begin();
        data.writeInt(flag ? 1 : 0);
        return call(11, data).readLong();
    }

    @Override
    public List<NoticeItem> getNoticesByType(int type) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        return call(66, data).createTypedArrayList(NoticeItem.CREATOR);
    }

    @Override
    public void onCreate() throws RemoteException {
        Parcel data = begin();
        call(102, data);
    }

    @Override
    public void setIntNamed(int type, String name) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        data.writeString(name);
        call(156, data);
    }

    @Override
    public void setCounter(long counter) throws RemoteException {
        Parcel data = begin();
        data.writeLong(counter);
        call(161, data);
    }

    @Override
    public void setLabel(String label) throws RemoteException {
        Parcel data = begin();
        data.writeString(label);
        call(101, data);
    }

    @Override
    public void setLabelValue(String key, int value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(value);
        call(59, data);
    }

    @Override
    public void setLabelFlag(String key, boolean value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(value ? 1 : 0);
        call(56, data);
    }

    @Override
    public long queryBy2(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        return call(30, data).readLong();
    }

    @Override
    public void onDestroy() throws RemoteException {
        Parcel data = begin();
        call(106, data);
    }

    @Override
    public void setExpire(long expire) throws RemoteException {
        Parcel data = begin();
        data.writeLong(expire);
        call(168, data);
    }

    @Override
    public void setTitle(String title) throws RemoteException {
        Parcel data = begin();
        data.writeString(title);
        call(103, data);
    }

    @Override
    public void setTitleValue(String key, int value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(value);
        call(146, data);
    }

    @Override
    public void setLocked(boolean locked) throws RemoteException {
        Parcel data = begin();
        data.writeInt(locked ? 1 : 0);
        call(129, data);
    }

    @Override
    public boolean isCodeValid(int code) throws RemoteException {
        Parcel data = begin();
        data.writeInt(code);
        return call(75, data).readInt() != 0;
    }

    @Override
    public long queryPair(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        return call(31, data).readLong();
    }

    @Override
    public DownloadObserverInfo getTaskByName(String name) throws RemoteException {
        Parcel data = begin();
        data.writeString(name);
        Parcel reply = call(109, data);
        return reply.readInt() != 0 ? DownloadObserverInfo.CREATOR.createFromParcel(reply) : null;
    }

    @Override
    public List<DownloadObserverInfo> getAllDownloadTasks() throws RemoteException {
        Parcel data = begin();
        return call(107, data).createTypedArrayList(DownloadObserverInfo.CREATOR);
    }

    @Override
    public boolean isTypeEnabled(int type) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        return call(79, data).readInt() != 0;
    }

    @Override
    public int getCountByKey(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(170, data).readInt();
    }

    @Override
    public long queryPair2(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        return call(34, data).readLong();
    }

    @Override
    public NoticeItem getNoticeByType(int type) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        Parcel reply = call(80, data);
        return reply.readInt() != 0 ? NoticeItem.CREATOR.createFromParcel(reply) : null;
    }

    @Override
    public boolean isReady() throws RemoteException {
        Parcel data = begin();
        return call(172, data).readInt() != 0;
    }

    @Override
    public long queryPair3(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        return call(43, data).readLong();
    }

    @Override
    public String getValueByKey(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(176, data).readString();
    }

    @Override
    public void onPause() throws RemoteException {
        Parcel data = begin();
        call(175, data);
    }

    @Override
    public boolean isEnabledType(int type) throws RemoteException {
        Parcel data = begin();
        data.writeInt(type);
        return call(81, data).readInt() != 0;
    }

    @Override
    public long getTotal() throws RemoteException {
        Parcel data = begin();
        return call(4, data).readLong();
    }

    @Override
    public long getCountOf(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(5, data).readLong();
    }

    @Override
    public long getCountOfPair(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        return call(44, data).readLong();
    }

    @Override
    public void setAction(int action) throws RemoteException {
        Parcel data = begin();
        data.writeInt(action);
        call(86, data);
    }

    @Override
    public long getSize() throws RemoteException {
        Parcel data = begin();
        return call(9, data).readLong();
    }

    @Override
    public long getSizeOf(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(16, data).readLong();
    }

    @Override
    public void setState(int state) throws RemoteException {
        Parcel data = begin();
        data.writeInt(state);
        call(87, data);
    }

    @Override
    public void setPair(String key, String value) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeString(value);
        call(57, data);
    }

    @Override
    public long getOffset() throws RemoteException {
        Parcel data = begin();
        return call(10, data).readLong();
    }

    @Override
    public long getOffsetOf(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(19, data).readLong();
    }

    @Override
    public void setPriority(int priority) throws RemoteException {
        Parcel data = begin();
        data.writeInt(priority);
        call(88, data);
    }

    @Override
    public long getLimit() throws RemoteException {
        Parcel data = begin();
        return call(12, data).readLong();
    }

    @Override
    public long getLimitOf(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(20, data).readLong();
    }

    @Override
    public void setCapacity(int capacity) throws RemoteException {
        Parcel data = begin();
        data.writeInt(capacity);
        call(138, data);
    }

    @Override
    public long getIndex() throws RemoteException {
        Parcel data = begin();
        return call(15, data).readLong();
    }

    @Override
    public long getIndexOf(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(25, data).readLong();
    }

    @Override
    public void setCategory(int category) throws RemoteException {
        Parcel data = begin();
        data.writeInt(category);
        call(166, data);
    }

    @Override
    public void onStop() throws RemoteException {
        Parcel data = begin();
        call(60, data);
    }

    @Override
    public long getDuration(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(32, data).readLong();
    }

    @Override
    public long getStartTime(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(33, data).readLong();
    }

    @Override
    public void onSave() throws RemoteException {
        Parcel data = begin();
        call(61, data);
    }

    @Override
    public long getEndTime(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(37, data).readLong();
    }

    @Override
    public void onLoad() throws RemoteException {
        Parcel data = begin();
        call(64, data);
    }

    @Override
    public NoticeItem getLatestNotice() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(65, data);
        return reply.readInt() != 0 ? NoticeItem.CREATOR.createFromParcel(reply) : null;
    }

    @Override
    public void setSource(String source) throws RemoteException {
        Parcel data = begin();
        data.writeString(source);
        call(39, data);
    }

    @Override
    public List<NoticeItem> getAllNotices() throws RemoteException {
        Parcel data = begin();
        return call(67, data).createTypedArrayList(NoticeItem.CREATOR);
    }

    @Override
    public void setDest(String dest) throws RemoteException {
        Parcel data = begin();
        data.writeString(dest);
        call(40, data);
    }

    @Override
    public long getRetryCount(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(41, data).readLong();
    }

    @Override
    public List<NoticeItem> getUnreadNotices() throws RemoteException {
        Parcel data = begin();
        return call(68, data).createTypedArrayList(NoticeItem.CREATOR);
    }

    @Override
    public long getSizeBytes(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(45, data).readLong();
    }

    @Override
    public List<NoticeItem> getReadNotices() throws RemoteException {
        Parcel data = begin();
        return call(69, data).createTypedArrayList(NoticeItem.CREATOR);
    }

    @Override
    public long getTimeout(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(50, data).readLong();
    }

    @Override
    public List<NoticeItem> getPinnedNotices() throws RemoteException {
        Parcel data = begin();
        return call(70, data).createTypedArrayList(NoticeItem.CREATOR);
    }

    @Override
    public String getPathOf(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(53, data).readString();
    }

    @Override
    public List<NoticeItem> getHiddenNotices() throws RemoteException {
        Parcel data = begin();
        return call(71, data).createTypedArrayList(NoticeItem.CREATOR);
    }

    @Override
    public long getVersionOf(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(54, data).readLong();
    }

    @Override
    public NoticeItem getFirstNotice() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(72, data);
        return reply.readInt() != 0 ? NoticeItem.CREATOR.createFromParcel(reply) : null;
    }

    @Override
    public int getStatusOf(String key) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        return call(55, data).readInt();
    }

    @Override
    public NoticeItem getLastNotice() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(73, data);
        return reply.readInt() != 0 ? NoticeItem.CREATOR.createFromParcel(reply) : null;
    }

    @Override
    public void onInit() throws RemoteException {
        Parcel data = begin();
        call(74, data);
    }

    @Override
    public void setHeader(String header) throws RemoteException {
        Parcel data = begin();
        data.writeString(header);
        call(128, data);
    }

    @Override
    public void setFooter(String footer) throws RemoteException {
        Parcel data = begin();
        data.writeString(footer);
        call(131, data);
    }

    @Override
    public boolean isActive() throws RemoteException {
        Parcel data = begin();
        return call(77, data).readInt() != 0;
    }

    @Override
    public void onExit() throws RemoteException {
        Parcel data = begin();
        call(78, data);
    }

    @Override
    public void setMessage(String message) throws RemoteException {
        Parcel data = begin();
        data.writeString(message);
        call(155, data);
    }
}
