package com.iflytek.inputmethod.service.assist.remote.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.lib.net.factory.TaskFactory;
import com.iflytek.common.lib.net.http.NetRequest;
import com.iflytek.common.lib.net.listener.HttpCallback;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.crypto.HashUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.BinaryChunk;
import com.iflytek.inputmethod.service.assist.blc.entity.TimedItem;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;
import com.iflytek.inputmethod.service.assist.external.impl.UrlAddressHelper;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.entity.MonitorLog;
import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Client of the operation server ("BLC"). Each request is a form: the device's parameters
 * (UrlBuilder), the command and its type, then the request's own arguments. The form is posted to the
 * signed address (UrlBuilder.signUrl: the form's hash as parameter c); uploads go as a multipart body
 * whose first part is the form. The address is the one the server's config gave (UrlAddressHelper:
 * "uplog", "upmd", "notice" or "base"), until then the setting flyime.catalogue.url. The server's
 * answer (the XML that OperationResultFactory parses) or the error code reaches the ResultCallback on
 * the main thread through WeakHandler.
 */
public final class OperationTask implements HttpCallback {
    /** The server address before its config names one. */
    private static final String ADDRESS_PROPERTY = "flyime.catalogue.url";
    /** The boundary MultipartUploadTask.enableMultipart announces. */
    private static final String BOUNDARY = "=====example_ydhl_ossp2.0_blc1.0_nextpart=====";
    /** An upload whose files can't be read (the download errors' "file read" code): nothing is sent. */
    private static final int ERROR_NO_DATA = 801814;

    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, NetRequest> RUNNING = Collections.synchronizedMap(new HashMap<Long, NetRequest>());
    private static final Set<Long> CANCELLED = Collections.synchronizedSet(new HashSet<Long>());
    private static String dest;
    private static long timestamp;

    private final ResultCallback callback;
    private final DeviceInfoProvider deviceInfo;
    private final UrlAddressHelper urls;
    private final WeakHandler handler = new WeakHandler(this);
    private String source;

    public OperationTask(ResultCallback callback, DeviceInfoProvider deviceInfo, UrlAddressHelper urls,
                             FullLogger logger, boolean isDefault) {
        this.callback = callback;
        this.deviceInfo = deviceInfo;
        this.urls = urls;
    }

    /** Request type of a resource ("downres") kind. */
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

    private String address(int type) {
        String name = type == 33 ? "uplog" : type == 50 ? "upmd" : type == 20 ? "notice" : "base";
        String address = urls == null ? null : urls.getAddress(name);
        if (address == null && urls != null) {
            address = urls.getAddress("base");
        }
        return address != null ? address : System.getProperty(ADDRESS_PROPERTY);
    }

    /** The request's form: the device's parameters, the command, then names and values (null values left out). */
    private String form(int type, String... params) {
        UrlBuilder builder = new UrlBuilder();
        builder.addParamValue("cmd", CommandCodes.commandName(type));
        builder.addParam("type", type);
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                builder.addParamValue(params[i], params[i + 1]);
            }
        }
        if (source != null) {
            builder.addParamValue("source", source);
        }
        if (dest != null) {
            builder.addParamValue("dest", dest);
        }
        if (timestamp != 0) {
            builder.addParamValue("timestamp", String.valueOf(timestamp));
        }
        String device = UrlBuilder.buildRequestUrl("", deviceInfo.getUserAccount(), deviceInfo);
        StringBuilder form = new StringBuilder(device == null ? "" : device.substring(1));
        for (UrlParam param : builder.getParams()) {
            form.append(form.length() == 0 ? "" : "&").append(param.name).append('=').append(encode(param.value));
        }
        return form.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static byte[] bytes(String text) {
        try {
            return text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    private static String join(int[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            text.append(text.length() == 0 ? "" : ",").append(value);
        }
        return text.toString();
    }

    private long request(int type, String... params) {
        long id = NEXT_ID.getAndIncrement();
        String form = form(type, params);
        return send(id, type, createTask(id, type), form, bytes(form));
    }

    /** A request with uploads: the form, then each named part. */
    private long upload(int type, List<Pair<String, byte[]>> parts, String... params) {
        long id = NEXT_ID.getAndIncrement();
        NetRequest target = createTask(id, type);
        String form = form(type, params);
        return send(id, type, target, form, multipart(target, form, parts));
    }

    private static NetRequest createTask(long id, int type) {
        return (NetRequest) TaskFactory.createTaskWithId(id, type);
    }

    private long send(long id, int type, NetRequest target, String form, byte[] body) {
        if (body == null) {
            handler.sendMessage(handler.obtainMessage(1, new TimedItem(id, type, null, ERROR_NO_DATA)));
            return id;
        }
        String url = UrlBuilder.signUrl(address(type) + "?" + form);
        if (DebugLog.isDebugging()) {
            DebugLog.debug("OperationManager", "request " + type + " : " + url);
        }
        RUNNING.put(id, target);
        target.setCallback(this);
        target.post(url, body);
        return id;
    }

    /** The multipart/mixed body: the form, then one part per upload (absent data is left out). */
    private static byte[] multipart(NetRequest target, String form, List<Pair<String, byte[]>> parts) {
        target.enableMultipart();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<Pair<String, byte[]>> all = new ArrayList<Pair<String, byte[]>>();
        all.add(new Pair<String, byte[]>("form", bytes(form)));
        if (parts != null) {
            all.addAll(parts);
        }
        for (Pair<String, byte[]> part : all) {
            if (part != null && part.second != null) {
                byte[] head = bytes("--" + BOUNDARY + "\r\nContent-Disposition: attachment; name=\"" + part.first + "\"\r\n\r\n");
                body.write(head, 0, head.length);
                body.write(part.second, 0, part.second.length);
                body.write('\r');
                body.write('\n');
            }
        }
        byte[] end = bytes("--" + BOUNDARY + "--\r\n");
        body.write(end, 0, end.length);
        return body.toByteArray();
    }

    @Override
    public void onResponseStart(com.iflytek.common.lib.net.request.NetRequest request) {
    }

    @Override
    public void onResult(byte[] data, com.iflytek.common.lib.net.request.NetRequest request) {
        RUNNING.remove(request.getId());
        String result;
        try {
            result = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            result = new String(data);
        }
        handler.sendMessage(handler.obtainMessage(1, new TimedItem(request.getId(), request.getType(), result, 0)));
    }

    @Override
    public void onError(int errorCode, String message, com.iflytek.common.lib.net.request.NetRequest request) {
        RUNNING.remove(request.getId());
        if (DebugLog.isDebugging()) {
            DebugLog.debug("OperationManager", "request " + request.getType() + " failed : " + errorCode + " " + message);
        }
        handler.sendMessage(handler.obtainMessage(1, new TimedItem(request.getId(), request.getType(), null, errorCode)));
    }

    @Override
    public void onRequestEnd(com.iflytek.common.lib.net.request.NetRequest request) {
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
        NetRequest running = RUNNING.remove(requestId);
        if (running != null) {
            running.cancel();
        }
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

    /** A batch's body: the form (tag), then each file under its data type. */
    static byte[] buildPostBody(NetRequest target, String tag, String suffix, UploadRequest meta, BinaryChunk[] chunks) {
        List<Pair<String, byte[]>> parts = new ArrayList<Pair<String, byte[]>>();
        for (BinaryChunk chunk : chunks) {
            parts.add(new Pair<String, byte[]>(chunk.getCode() + (suffix == null ? "" : suffix), chunk.getData()));
        }
        return multipart(target, tag, parts);
    }

    // Requests the assist service makes for itself (AssistHandler).
    public long anonymousLogin() { return request(49); }
    public long getCaller() { return request(58); }
    public long getConfig(int[] kinds, String extra) { return request(36, "kinds", join(kinds), "extra", extra); }
    public long getNotice(String id, String key, String extra) { return request(20, "id", id, "key", key, "extra", extra); }
    public long requestClientInfo(List<String> apps, byte[] data, String extra) {
        return upload(47, Collections.singletonList(new Pair<String, byte[]>("appinfo", data)),
                "apps", apps == null ? null : TextUtils.join(",", apps), "extra", extra);
    }

    // Requests forwarded from the screens (AssistBinder).
    public long queryStatus(boolean orderPay) { return request(4, "orderpay", orderPay ? "1" : "0"); }
    public long queryWithArgs(int kind, String cursor, String id, String key, int flags) {
        String flag = String.valueOf(flags);
        // class skins carry their category in the first slot; skins without an id are a category's recommend page
        return kind == 6 ? request(29, "key", cursor, "flags", flag)
                : kind == 7 && id == null ? request(34, "key", key, "cursor", cursor, "flags", flag)
                : request(resourceType(kind), "id", id, "key", key, "cursor", cursor, "flags", flag);
    }
    public long insertEventWithValue(int kind, String id, String value) { return request(resourceType(kind), "id", id, "value", value); }
    public long insertEvent(int kind) { return request(resourceType(kind)); }
    public long insertCounter(int kind, int id) { return request(resourceType(kind), "id", String.valueOf(id)); }
    public long insertLog(int kind, String cursor, String extra, int flags) {
        return request(resourceType(kind), "cursor", cursor, "extra", extra, "flags", String.valueOf(flags));
    }
    public long insertDownloadLog(int kind, String cursor, String key, String target, int count) {
        return request(resourceType(kind), "key", key, "cursor", cursor, "target", target, "count", String.valueOf(count));
    }
    public long queryIdByName(int kind, String name) { return request(resourceType(kind), "id", name); }
    public long insertCounterWithTags(int category, int count, String cursor, String url) {
        return request(52, "key", category > 0 ? String.valueOf(category) : null, "cursor", cursor, "count", String.valueOf(count), "url", url);
    }
    public long getIndexOf(String key) { return request(40, "key", key); }
    public long insertTimedRecord(String slot, String os, int width, int height, int newUser, String agent) {
        return request(51, "key", slot, "os", os, "width", String.valueOf(width), "height", String.valueOf(height),
                "newuser", String.valueOf(newUser), "ua", agent);
    }
    public long getRetryCount(String key) { return request(45, "key", key); }
    public long insertKeyValueExtra(String rom, String key, String model, String extra) {
        return request(53, "rom", rom, "key", key, "model", model, "extra", extra);
    }
    public long queryBy2(String first, String key) { return request(15, "first", first, "key", key); }
    public long getStartTime(String key) { return request(39, "key", key); }
    public long queryPair2(String key, String cursor) { return request(35, "key", key, "cursor", cursor); }
    public long insertStatLog(int type, String a, String b, String c, String d, String e) {
        return request(5, "kind", String.valueOf(type), "first", a, "second", b, "third", c, "fourth", d, "fifth", e);
    }
    public long insertRecord(String name, String pid) { return request(27, "name", name, "pid", pid); }
    public long insertBatch(String name, String pid, int[] kinds) { return request(8, "name", name, "pid", pid, "kinds", join(kinds)); }
    public long getIndex() { return request(9); }
    public long getSizeOf(String path) {
        long id = NEXT_ID.getAndIncrement();
        NetRequest target = createTask(id, 28);
        String form = form(28, "name", path);
        // the file goes encrypted with the request's sign as its key
        byte[] file = new FilePayloadReader(this, path, HashUtil.hash(bytes(form)), null, id).getPayload();
        return send(id, 28, target, form, file == null ? null
                : multipart(target, form, Collections.singletonList(new Pair<String, byte[]>("file", file))));
    }
    public long getLimitOf(String json) { return upload(33, Collections.singletonList(new Pair<String, byte[]>("log", json == null ? null : bytes(json)))); }
    public long insertBlob(List<String> list, byte[] data, String extra) { return requestClientInfo(list, data, extra); }
    public long uploadData(UploadDataInfo[] infos, String name, String pid) {
        long id = NEXT_ID.getAndIncrement();
        NetRequest target = createTask(id, 21);
        String form = form(21, "name", name, "pid", pid);
        UploadRequest meta = new UploadRequest();
        meta.target = target;
        return send(id, 21, target, form, new BatchPayloadReader(this, infos, target, form, null, meta).getPayload());
    }
    public long uploadLog(String body, List<Pair<String, byte[]>> attachments) {
        List<Pair<String, byte[]>> parts = new ArrayList<Pair<String, byte[]>>();
        parts.add(new Pair<String, byte[]>("log", body == null ? null : bytes(body)));
        if (attachments != null) {
            parts.addAll(attachments);
        }
        return upload(33, parts);
    }
    public long uploadMonitorData(String body) { return upload(50, Collections.singletonList(new Pair<String, byte[]>("log", bytes(body)))); }
    public long uploadText(String body) { return upload(33, Collections.singletonList(new Pair<String, byte[]>("log", bytes(body)))); }

    // Requests no screen names a type for: the server answers them as unknown.
    public long getTotal() { return request(0); }
    public long getCountOf(String key) { return request(0, "key", key); }
    public long getSize() { return request(0); }
    public long getOffset() { return request(0); }
    public long getLimit() { return request(0); }
    public long getOffsetOf(String key) { return request(0, "key", key); }
    public long getDuration(String key) { return request(0, "key", key); }
    public long getEndTime(String key) { return request(0, "key", key); }
    public long getTimeout(String key) { return request(0, "key", key); }
    public long insertKeyValue(String k, String v, String e) { return request(0, "key", k, "value", v, "extra", e); }
    public long insertKeyValueCount(String k, String v, String e, int c) {
        return request(0, "key", k, "value", v, "extra", e, "count", String.valueOf(c));
    }
    public long insertIdList(int[] ids, String[] values) { return request(0, "ids", join(ids), "values", values == null ? null : TextUtils.join(",", values)); }
    public long insertSessionRecord(String k, String v, int s, int e, String x) {
        return request(0, "key", k, "value", v, "start", String.valueOf(s), "end", String.valueOf(e), "extra", x);
    }
    public long queryByKeyValue(String k, String v, String e) { return request(0, "key", k, "value", v, "extra", e); }
    public long queryByKeyCount(String k, String v, String e, int c) {
        return request(0, "key", k, "value", v, "extra", e, "count", String.valueOf(c));
    }
    public long queryScoreExtra(String k, String v, String e, int c) {
        return request(0, "key", k, "value", v, "extra", e, "count", String.valueOf(c));
    }
    public long queryByKey(String k, String v) { return request(0, "key", k, "value", v); }
    public long queryScore(String k, String v) { return request(0, "key", k, "value", v); }
    public long queryPair(String k, String v) { return request(0, "key", k, "value", v); }
}
