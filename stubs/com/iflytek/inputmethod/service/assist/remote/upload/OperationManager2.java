// Stand-in for the maker's operation-server ("BLC") HTTP client, which can't be had: each request method
// names its BLC request type, asks LocalCatalogue for the reply that server would give (the XML that
// OperationResultFactory parses; null where the catalogue has nothing) and hands it to the ResultCallback
// on the main thread through WeakHandler. Nothing is sent over the network; a log upload is answered as
// taken (the catalogue keeps none), other uploads with nothing. The method names are those its callers (AssistBinder, AssistHandler, the log uploaders) use.
package com.iflytek.inputmethod.service.assist.remote.upload;

import android.util.Pair;

import com.iflytek.business.operation.impl.LocalCatalogue;
import com.iflytek.common.lib.net.http.NetRequest;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.inputmethod.service.assist.blc.entity.BinaryChunk;
import com.iflytek.inputmethod.service.assist.blc.entity.TimedItem;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;
import com.iflytek.inputmethod.service.assist.external.impl.UrlAddressHelper;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.entity.MonitorLog;
import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class OperationManager2 {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Set<Long> CANCELLED = Collections.synchronizedSet(new HashSet<Long>());
    private static String dest;
    private static long timestamp;

    private final ResultCallback callback;
    private final DeviceInfoProvider deviceInfo;
    private final WeakHandler handler = new WeakHandler(this);
    private String source;

    public OperationManager2(ResultCallback callback, DeviceInfoProvider deviceInfo, UrlAddressHelper urls,
                             FullLogger logger, boolean isDefault) {
        this.callback = callback;
        this.deviceInfo = deviceInfo;
    }

    /** BLC request type of a resource ("downres") kind. */
    private static int resourceType(int kind) {
        switch (kind) {
            case 2: return 16;
            case 4: return 19;
            case 5: return 25;
            case 6: return 29;
            case 7: return 30;
            case 12: return 38;
            case 13: return 37;
            case 14: return 42;
            case 16: return 44;
            default: return 0;
        }
    }

    private long request(int type, String id, String key, String cursor) {
        long requestId = NEXT_ID.getAndIncrement();
        String version = deviceInfo == null ? null : deviceInfo.getAppVersion();
        String reply = type == 0 ? null : LocalCatalogue.answer(type, id, key, cursor, version);
        handler.sendMessage(handler.obtainMessage(1, new TimedItem(requestId, type, reply)));
        return requestId;
    }

    final void notifyListener(int type, int errorCode, long requestId, String result) {
        if (!CANCELLED.remove(requestId) && callback != null) {
            callback.onOperationResult(errorCode, result, requestId, type);
        }
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    public static void cancelRequest(long requestId) {
        CANCELLED.add(requestId);
    }

    public static void setDest(String value) {
        dest = value;
    }

    public static void setTimestamp(long value) {
        timestamp = value;
    }

    public void setSource(String value) {
        source = value;
    }

    static byte[] encryptContent(String key, byte[] head, byte[] body) {
        byte[] all = new byte[(head == null ? 0 : head.length) + body.length];
        if (head != null) {
            System.arraycopy(head, 0, all, 0, head.length);
        }
        System.arraycopy(body, 0, all, all.length - body.length, body.length);
        return CipherUtil.encrypt(all, key);
    }

    /** This client keeps no monitor logs. */
    static MonitorLog getLog(long monitorId) {
        return null;
    }

    static byte[] buildPostBody(NetRequest target, String tag, String suffix, UploadRequest meta, BinaryChunk[] chunks) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (BinaryChunk chunk : chunks) {
            body.write(chunk.getData(), 0, chunk.getData().length);
        }
        return body.toByteArray();
    }

    // Requests the assist service makes for itself (AssistHandler).
    public long anonymousLogin() { return request(49, null, null, null); }
    public long getCaller() { return request(58, null, null, null); }
    public long getConfig(int[] kinds, String extra) { return request(36, null, null, null); }
    public long getNotice(String id, String key, String extra) { return request(20, id, key, null); }
    public long requestClientInfo(List<String> apps, byte[] data, String extra) { return request(47, null, null, null); }

    // Requests forwarded from the screens (AssistBinder).
    public long queryStatus(boolean orderPay) { return request(4, null, null, null); }
    public long queryWithArgs(int kind, String cursor, String id, String key, int flags) {
        // class skins carry their category in the first slot; skins without an id are a category's recommend page
        return kind == 6 ? request(29, null, cursor, null) : kind == 7 && id == null ? request(34, null, key, cursor)
                : request(resourceType(kind), id, key, cursor);
    }
    public long insertEventWithValue(int kind, String id, String value) { return request(resourceType(kind), id, null, null); }
    public long insertEvent(int kind) { return request(resourceType(kind), null, null, null); }
    public long insertCounter(int kind, int id) { return request(resourceType(kind), String.valueOf(id), null, null); }
    public long insertLog(int kind, String cursor, String extra, int flags) { return request(resourceType(kind), null, null, cursor); }
    public long insertDownloadLog(int kind, String cursor, String key, String target, int count) {
        return request(resourceType(kind), null, key, cursor);
    }
    public long queryIdByName(int kind, String name) { return request(resourceType(kind), name, null, null); }
    public long insertCounterWithTags(int category, int count, String cursor, String url) {
        return request(52, null, category > 0 ? String.valueOf(category) : null, cursor);
    }
    public long getIndexOf(String key) { return request(40, null, null, null); }
    public long insertTimedRecord(String slot, String os, int width, int height, int newUser, String agent) {
        return request(51, null, slot, null);
    }
    public long getRetryCount(String key) { return request(45, null, key, null); }
    public long insertKeyValueExtra(String k1, String k2, String k3, String k4) { return request(53, null, k2, null); }
    public long queryBy2(String k1, String k2) { return request(15, null, k2, null); }
    public long getStartTime(String key) { return request(39, null, key, null); }
    public long queryPair2(String key, String cursor) { return request(35, null, key, cursor); }
    public long insertStatLog(int type, String a, String b, String c, String d, String e) { return request(5, null, null, null); }
    public long insertRecord(String name, String pid) { return request(27, null, null, null); }
    public long insertBatch(String name, String pid, int[] kinds) { return request(8, null, null, null); }
    public long getIndex() { return request(9, null, null, null); }
    public long getSizeOf(String path) { return request(28, null, null, null); }
    public long getLimitOf(String json) { return request(33, null, null, null); }
    public long insertBlob(List<String> list, byte[] data, String extra) { return request(47, null, null, null); }
    public long uploadData(UploadDataInfo[] infos, String k1, String k2) { return request(21, null, null, null); }
    public long uploadLog(String body, List<Pair<String, byte[]>> attachments) { return request(33, null, null, null); }
    public long uploadMonitorData(String body) { return request(50, null, null, null); }
    public long uploadText(String body) { return request(33, null, null, null); }

    // Requests no screen names a type for: answered with nothing.
    public long getTotal() { return request(0, null, null, null); }
    public long getCountOf(String key) { return request(0, null, null, null); }
    public long getSize() { return request(0, null, null, null); }
    public long getOffset() { return request(0, null, null, null); }
    public long getLimit() { return request(0, null, null, null); }
    public long getOffsetOf(String key) { return request(0, null, null, null); }
    public long getDuration(String key) { return request(0, null, null, null); }
    public long getEndTime(String key) { return request(0, null, null, null); }
    public long getTimeout(String key) { return request(0, null, null, null); }
    public long insertKeyValue(String k, String v, String e) { return request(0, null, null, null); }
    public long insertKeyValueCount(String k, String v, String e, int c) { return request(0, null, null, null); }
    public long insertIdList(int[] ids, String[] values) { return request(0, null, null, null); }
    public long insertSessionRecord(String k, String v, int s, int e, String x) { return request(0, null, null, null); }
    public long queryByKeyValue(String k, String v, String e) { return request(0, null, null, null); }
    public long queryByKeyCount(String k, String v, String e, int c) { return request(0, null, null, null); }
    public long queryScoreExtra(String k, String v, String e, int c) { return request(0, null, null, null); }
    public long queryByKey(String k, String v) { return request(0, null, null, null); }
    public long queryScore(String k, String v) { return request(0, null, null, null); }
    public long queryPair(String k, String v) { return request(0, null, null, null); }
}
