/*
 * Collects stored log records, packages them as a JSON body and encrypted attachments, and queues
 * them through an OperationTask; the sent rows are deleted only after a successful result comes
 * back. Each upload entry point applies its own time and network gates, reads from the text table
 * (getTable(false)) or the binary table (getTable(true)), builds the payload with buildJsonLog and
 * buildAttachments, and calls sendLog. After a queued send it records what was covered in
 * pendingUpload. onOperationResult parses the server reply and hands three flags to the
 * UploadCallback listener. handleUploadResult takes the same three flags and either deletes the
 * ranges and file held in pendingUpload, or re-stores or counts the monitor logs held in
 * cachedLogs. Only one pendingUpload and one uploadId are kept at a time, so a later send replaces
 * the earlier pending range.
 */
package com.iflytek.inputmethod.service.assist.log.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkMonitorResultInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationManager;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationTask;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationResultFactory;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.LogTextUtils;
import com.iflytek.inputmethod.service.assist.log.cache.LogPool;
import com.iflytek.inputmethod.service.assist.log.cache.OpLogConfig;
import com.iflytek.inputmethod.service.assist.log.cache.UploadSettings;
import com.iflytek.inputmethod.service.assist.log.builder.LogInitializer;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogDatabase;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogRecord;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogRepository;
import com.iflytek.inputmethod.service.assist.log.entity.LogConfig;
import com.iflytek.inputmethod.service.assist.log.entity.LogTypeGroups;
import com.iflytek.inputmethod.service.assist.log.storage.UploadTimeUtil;
import com.iflytek.inputmethod.service.data.AppPaths;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogUploader implements ResultCallback {

    private Context context;
    private DeviceInfoProvider appInfo;
    private LogDatabase logStorage;
    private OperationManager senderFactory;
    private OperationTask sender;

    private UploadCallback listener;

    /**
     * Type-15 monitor records that uploadMonitorLogs has sent and that are waiting for a result.
     * cacheLogs creates the list lazily, so it stays null until the first monitor log is cached.
     */
    private List<LogRecord> cachedLogs;
    /**
     * Describes what the latest queued sendLog call covered. On success, handleUploadResult
     * deletes exactly these type lists, time ranges and file. Each queued send replaces it.
     */
    private UploadTask pendingUpload;

    /**
     * Id returned by the last sendLog request. A positive id is cancelled before the next send,
     * and handleUploadResult sets it to -1.
     */
    private long uploadId;
    /**
     * Time of the last connectivity check in isNetworkCheckDue that found no network. It is 0
     * after a passing check, so the next call is not throttled.
     */
    private long lastCheckTime;
    /**
     * Delay that autoUpload waits after the last stamp. A value of 0 means a fresh randomized
     * delay is drawn on the next autoUpload call.
     */
    private long autoUploadInterval;
    /**
     * Time of the last monitor send. Monitor logs arriving within one minute of it are stored
     * instead of sent.
     */
    private long lastMonitorUploadTime;
    /**
     * Set while a type-16 batch may be in flight. handleUploadResult clears it, and the gates stop
     * honouring it once ten minutes pass after the last VIP success.
     */
    private boolean vipUploadInProgress = false;

    public LogUploader(Context context, DeviceInfoProvider deviceInfo, LogDatabase database, OperationManager operationManager) {
        this.context = context;
        appInfo = deviceInfo;
        logStorage = database;
        senderFactory = operationManager;
    }

    public final void setListener(UploadCallback callback) { listener = callback; }

    /**
     * The parameters match UploadCallback.onUploadResult. With monitor true, it settles
     * pendingUpload: on success it deletes the sent file and the sent type and time ranges from
     * both tables. In either outcome it then drops pendingUpload and resets uploadId. With monitor
     * false, it settles cachedLogs: it counts them on success, writes them back to the text table
     * on failure, then empties the list.
     */
    public final void handleUploadResult(boolean success, boolean monitor, boolean isAlone) {
        if (monitor) {
            boolean containsVipType = false;
            if (pendingUpload != null && pendingUpload.binaryTypes != null) {
                for (int type : pendingUpload.binaryTypes) {
                    if (type == 16) {
                        containsVipType = true;
                        break;
                    }
                }
            }
            uploadId = -1L;
            if (success) {
                if (containsVipType) {
                    LogRepository binaryTable = logStorage.getTable(true);
                    if (binaryTable != null) {
                        // Type-16 rows are deleted in their own call so that the number removed
                        // can be passed to LogPool.reduceVipUeaCount.
                        LogPool.reduceVipUeaCount(binaryTable.deleteRange(new int[]{16}, pendingUpload.binaryStartTime, pendingUpload.binaryEndTime));
                    }
                }
                UploadTask task = pendingUpload;
                if (task != null) {
                    if (task.filePath != null) {
                        new File(task.filePath).delete();
                    }
                    if (task.textTypes != null) {
                        LogRepository textTable = logStorage.getTable(false);
                        if (textTable != null) {
                            textTable.deleteRange(task.textTypes, task.textStartTime, task.textEndTime);
                        }
                    }
                    if (task.binaryTypes != null) {
                        LogRepository binaryTable = logStorage.getTable(true);
                        if (binaryTable != null) {
                            binaryTable.deleteRange(task.binaryTypes, task.binaryStartTime, task.binaryEndTime);
                        }
                    }
                }
            }
            // The flag is cleared on failure as well, so the next VIP attempt does not have to
            // wait out the ten-minute window.
            if (containsVipType) {
                vipUploadInProgress = false;
            }
            pendingUpload = null;
        } else {
            LogRepository textTable = logStorage.getTable(false);
            if (success) {
                if (textTable != null) {
                    textTable.countNormal();
                }
            } else if (textTable != null) {
                // On failure the monitor lines go back to the text table, so a later
                // uploadMonitorLogs call merges them in through queryContents(15, -1).
                textTable.insertAll(cachedLogs);
            }
            cachedLogs.clear();
            if (isAlone) {
                BlcConfig.putIntValue("110039", 0);
            }
        }
    }

    /**
     * Never uploads within three minutes (180000 ms) of the last stamp. Past that, it needs either
     * forced or three hours (10800000 ms) elapsed, and then a passing isNetworkCheckDue. Example:
     * with the last stamp two hours ago and forced false, 7200000 < 10800000, so nothing happens;
     * with forced true, it goes on to the network check.
     */
    public final void uploadIfDue(boolean forced) {
        long succ = UploadSettings.getLastUploadSuccTime();
        long now = System.currentTimeMillis();
        if ((now - succ) < 180000L) {
            return;
        }
        if (forced || ((now - succ) >= 10800000L)) {
            if (isNetworkCheckDue(now)) {
                uploadTextAndBinary(now);
            }
        }
    }

    /**
     * Uploads records of a single type under the same three-minute gate as uploadIfDue, but
     * without any network check. LogTypeGroups.isGroupTwo decides whether the binary table (limit
     * 20) or the text table (limit 50) is used.
     */
    public final void uploadLogType(int type) {
        long succTime = UploadSettings.getLastUploadSuccTime();
        long now = System.currentTimeMillis();
        if ((now - succTime) < 180000L) {
            return;
        }
        LogPool.flushIfNeeded();
        boolean binaryType = LogTypeGroups.isGroupTwo(type);
        LogRepository table = logStorage.getTable(binaryType);
        if (table == null) {
            return;
        }
        int limit = binaryType ? 20 : 50;
        int[] types = {type};
        List<LogRecord> records = table.queryRecords(types, limit);
        if (records == null || records.isEmpty()) {
            return;
        }
        String body = null;
        List<Pair<String, byte[]>> attachments = null;
        if (!binaryType) {
            body = buildJsonLog(records, appInfo);
        } else {
            attachments = buildAttachments(records);
        }

        if (sendLog(body, attachments)) {
            pendingUpload = new UploadTask(this, (byte) 0);
            int size = records.size();
            if (!binaryType) {
                pendingUpload.textTypes = types;
                // The last record supplies the start and the first record supplies the end of the
                // range deleted later. That range spans every sent record when the query returns
                // them newest first.
                pendingUpload.textStartTime = records.get(size - 1).time;
                pendingUpload.textEndTime = records.get(0).time;
            } else {
                pendingUpload.binaryTypes = types;
                pendingUpload.binaryStartTime = records.get(size - 1).time;
                pendingUpload.binaryEndTime = records.get(0).time;
            }
        }
        // The time is stamped even when sendLog queued nothing, which restarts the three-minute
        // gate. Resetting autoUploadInterval makes autoUpload draw a fresh delay.
        UploadSettings.setLastUploadSuccTime(now);
        autoUploadInterval = 0L;
    }

    /**
     * Requires a connected network. Sends up to 50 group-three text records together with an
     * encoded crash file as the x-sch attachment.
     */
    public final void uploadWithSchFile(String filePath) {
        if (!NetworkUtils.isAnyNetworkConnected(context)) {
            return;
        }
        LogInitializer.reportPendingCrashes();
        LogPool.flushIfNeeded();

        LogRepository textTable = logStorage.getTable(false);
        if (textTable == null) {
            return;
        }

        int[] types = LogTypeGroups.getGroupThree();
        List<LogRecord> records = textTable.queryRecords(types, 50);
        String body = buildJsonLog(records, appInfo);

        if (filePath == null) {
            filePath = AppPaths.SMART_CRASH_LOG;
        }

        String schPath = null;
        // When encoding succeeds, the source file is deleted and the new zip is sent. When
        // encoding fails, a zip left by an earlier call is still sent if it exists.
        if (ByteCodec.encodeFile(filePath, AppPaths.SMART_EXCEPTION_ZIP)) {
            schPath = AppPaths.SMART_EXCEPTION_ZIP;
            FileHelper.deletePath(filePath);
        } else {
            File schFile = new File(AppPaths.SMART_EXCEPTION_ZIP);
            if (schFile.exists()) {
                schPath = AppPaths.SMART_EXCEPTION_ZIP;
            }
        }

        List<Pair<String, byte[]>> attachments = null;
        if (schPath != null) {
            byte[] fileData = FileHelper.readBytes(schPath);
            if (fileData != null) {
                attachments = new ArrayList<>();
                attachments.add(new Pair<>("x-sch", fileData));
            }
        }

        if (sendLog(body, attachments)) {
            pendingUpload = new UploadTask(this, (byte) 0);
            if (records != null) {
                int size = records.size();
                if (size > 0) {
                    pendingUpload.textTypes = types;
                    pendingUpload.textStartTime = records.get(size - 1).time;
                    pendingUpload.textEndTime = records.get(0).time;
                }
            }
            if (schPath != null) {
                // Recording the path means handleUploadResult deletes the zip only after a
                // successful result; until then the file stays on disk for a later call.
                pendingUpload.filePath = schPath;
            }
        }
    }

    /**
     * Sends type-15 (clientinterlog) JSON lines through uploadMonitorData, but only when type 15's
     * level is 1. Within a minute of the last monitor send, or with no network, the lines are
     * stored in the text table instead of sent.
     */
    public final void uploadMonitorLogs(List<String> jsonLogs) {
        if (jsonLogs == null || jsonLogs.isEmpty() || LogConfig.getTypeLevel(15) != 1) {
            return;
        }
        long now = System.currentTimeMillis();
        if (((now - lastMonitorUploadTime) < 60000)) {
            saveToStorage(jsonLogs);
            return;
        }
        if (!NetworkUtils.isAnyNetworkConnected(context)) {
            saveToStorage(jsonLogs);
            return;
        }
        LogRepository textTable = logStorage.getTable(false);
        if (textTable == null) {
            return;
        }
        JSONObject root = new JSONObject();
        String typeName = logTypeName(15);
        JSONArray array = new JSONArray();
        // Lines that are not valid JSON objects are skipped without any error.
        for (String line : jsonLogs) {
            try {
                array.put(new JSONObject(line));
            } catch (JSONException e) {
            }
        }
        // This local list shadows the cachedLogs field. It holds type-15 rows already stored in
        // the text table, and they join the new lines in one array.
        List<String> cachedLogs = textTable.queryContents(15, -1);
        if (cachedLogs != null && !cachedLogs.isEmpty()) {
            for (String line : cachedLogs) {
                try {
                    array.put(new JSONObject(line));
                } catch (JSONException e) {
                }
            }
        }
        // Returns without sending when neither source produced a parsable line; the incoming lines
        // are not stored in that case.
        if (array.length() == 0) {
            return;
        }
        try {
            root.putOpt(typeName, array);
        } catch (JSONException e) {
            return;
        }
        if (sender == null) {
            sender = senderFactory.createTask(this, false);
        }
        String body = root.toString();
        if (DebugLog.isDebugLogging()) {
            DebugLog.debug("LogUpload", "upload monitor log : " + body);
        }
        // uploadMonitorData does not go through sendLog, so uploadId and pendingUpload are left
        // untouched.
        sender.uploadMonitorData(body);
        lastMonitorUploadTime = now;
        // The new lines are kept in cachedLogs so that handleUploadResult can write them back to
        // storage if the send fails.
        cacheLogs(jsonLogs);
    }

    /**
     * Appends to the shared cachedLogs. Repeated calls accumulate until handleUploadResult or
     * saveToStorage clears the list.
     */
    private void cacheLogs(List<String> jsonLogs) {
        if (cachedLogs == null) {
            cachedLogs = new ArrayList<>();
        }
        long now = System.currentTimeMillis();
        LogRecord storage;
        for (String log : jsonLogs) {
            storage = LogRecord.obtain(15, log, now);
            cachedLogs.add(storage);
        }
    }

    /**
     * Goes through cacheLogs, so lines still waiting for a result are written together with the
     * new ones; the list is then emptied.
     */
    private void saveToStorage(List<String> jsonLogs) {
        LogRepository textTable = logStorage.getTable(false);
        if (textTable == null) {
            return;
        }
        cacheLogs(jsonLogs);
        textTable.insertAll(cachedLogs);
        cachedLogs.clear();
    }

    /**
     * Uploads type-16 binary records as an x-vee attachment, taking at most
     * OpLogConfig.getSampleRate() records.
     */
    public final void uploadVipLogs() {
        long lastVipSuccTime = UploadSettings.getLastVipUeaUploadSuccTime();
        long now = System.currentTimeMillis();
        // The first gate needs two minutes since the last VIP success. The next gate needs ten
        // minutes while a VIP upload is marked in progress.
        if ((now - lastVipSuccTime) < 120000L) {
            return;
        }
        if (vipUploadInProgress && (now - lastVipSuccTime) < 600000L) {
            return;
        }

        boolean autoUploadCheckPass = false;
        Context context = this.context;
        // The check fails if there were more than 100 VIP uploads today. It also fails unless
        // BlcConfig 400002 is 1 with Wi-Fi connected or 2 with any network. Example: value 1 on
        // mobile data alone fails, while value 2 on mobile data passes.
        if (!(UploadSettings.getVipUeaUploadCountOfDay() > 100)) {
            int autoUploadLog = BlcConfig.getIntValue("400002");
            switch (autoUploadLog) {
                case 1:
                    if (!NetworkUtils.isWifiConnected(context)) {
                        break;
                    }
                    autoUploadCheckPass = true;
                    break;
                case 2:
                    if (!NetworkUtils.isAnyNetworkConnected(context)) {
                        break;
                    }
                    autoUploadCheckPass = true;
                    break;
                default:
                    break;
            }
        }
        if (!autoUploadCheckPass) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.error("LogUpload", "auto upload vip-uea reach max times today, not upload");
            }
            return;
        }

        // The flag is set before the table is queried. An early return below leaves it set until
        // handleUploadResult clears it or ten minutes pass after the last VIP success.
        vipUploadInProgress = true;

        LogPool.flushIfNeeded();
        LogRepository binaryTable = logStorage.getTable(true);
        if (binaryTable == null) {
            return;
        }

        int[] types = {16};
        List<LogRecord> records = binaryTable.queryRecords(types, OpLogConfig.getSampleRate());
        if (records == null || records.isEmpty()) {
            return;
        }

        List<Pair<String, byte[]>> attachments = buildAttachments(records);
        boolean success = sendLog(null, attachments);
        if (success) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("LogUpload", "vip-uea log upload success");
            }
            pendingUpload = new UploadTask(this, (byte) 0);
            int size = records.size();
            pendingUpload.binaryTypes = types;
            pendingUpload.binaryStartTime = records.get(size - 1).time;
            pendingUpload.binaryEndTime = records.get(0).time;
            UploadSettings.recordVipUeaUpload();
        } else if (DebugLog.isDebugLogging()) {
            DebugLog.error("LogUpload", "vip-uea log uplod fail");
        }
    }

    /**
     * Uploads once the time since the last stamp reaches autoUploadInterval, and only if
     * isNetworkCheckDue also passes. The interval comes from UploadTimeUtil.randomizedDelay, is
     * drawn once, and is kept until an upload resets it to 0.
     */
    public final void autoUpload() {
        long succTime = UploadSettings.getLastUploadSuccTime();
        long now = System.currentTimeMillis();
        int type = 8;
        int stopTime = 8;
        if (autoUploadInterval <= 0) {
            autoUploadInterval = UploadTimeUtil.randomizedDelay(type, stopTime, succTime);
        }
        boolean shouldUpload = (now - succTime) >= autoUploadInterval;
        if (!shouldUpload) {
            return;
        }
        if (isNetworkCheckDue(now)) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("LogUpload", "autoUpload");
            }
            uploadTextAndBinary(now);
        }
    }

    /**
     * Sends up to 50 enabled group-one text records and up to 20 enabled group-two binary records
     * in a single request.
     */
    private void uploadTextAndBinary(long now) {
        LogPool.flushIfNeeded();

        LogRepository textTable = logStorage.getTable(false);
        LogRepository binaryTable = logStorage.getTable(true);
        // Both tables are required; if either is missing, nothing is sent and no time is stamped.
        if (textTable == null || binaryTable == null) {
            return;
        }

        int[] textTypes = LogTypeGroups.getGroupOne();
        textTypes = filterEnabledTypes(textTypes);
        List<LogRecord> textRecords = textTable.queryRecords(textTypes, 50);

        int[] binaryTypes = LogTypeGroups.getGroupTwo();
        binaryTypes = filterEnabledTypes(binaryTypes);
        boolean containVip = false;
        if (binaryTypes != null) {
            for (int type : binaryTypes) {
                if (type == 16) {
                    containVip = true;
                    break;
                }
            }
        }
        // Type 16 stays in the batch when no VIP upload is marked in progress, or when ten minutes
        // have passed since the last VIP success. In that case, including it marks a VIP upload as
        // in progress.
        if (!vipUploadInProgress || (System.currentTimeMillis() - UploadSettings.getLastVipUeaUploadSuccTime()) >= 600000L) {
            if (containVip) {
                vipUploadInProgress = true;
            }
        } else if (containVip) {
            // a vip-uea upload is still running, leave its type out of this batch
            int size = binaryTypes.length;
            // The new array is sized for exactly one 16 in binaryTypes. Example: {6, 12, 16}
            // becomes {6, 12}.
            int[] newTypes = new int[size - 1];
            int index = 0;
            for (int type : binaryTypes) {
                if (type != 16) {
                    newTypes[index++] = type;
                }
            }
            binaryTypes = newTypes;
        }
        List<LogRecord> binaryRecords = binaryTable.queryRecords(binaryTypes, 20);

        // Both builders return null for no records. sendLog then skips whichever part is empty,
        // and sends nothing when both are null.
        String textLogBody = buildJsonLog(textRecords, appInfo);
        List<Pair<String, byte[]>> binaryAttachments = buildAttachments(binaryRecords);

        if (DebugLog.isDebugLogging()) {
            DebugLog.debug("LogUpload", "before upload log, text log size ：" + (textRecords == null ? 0 : textRecords.size()) + ", binary log size : " + (binaryRecords == null ? 0 : binaryRecords.size()));
        }

        if (sendLog(textLogBody, binaryAttachments)) {
            pendingUpload = new UploadTask(this, (byte) 0);
            if (textRecords != null) {
                int size = textRecords.size();
                if (size > 0) {
                    pendingUpload.textTypes = textTypes;
                    pendingUpload.textStartTime = textRecords.get(size - 1).time;
                    pendingUpload.textEndTime = textRecords.get(0).time;
                }
            }
            if (binaryRecords != null) {
                int size = binaryRecords.size();
                if (size > 0) {
                    pendingUpload.binaryTypes = binaryTypes;
                    pendingUpload.binaryStartTime = binaryRecords.get(size - 1).time;
                    pendingUpload.binaryEndTime = binaryRecords.get(0).time;
                }
            }
        }
        // The time is stamped whether or not anything was queued.
        UploadSettings.setLastUploadSuccTime(now);
        autoUploadInterval = 0L;
    }

    /**
     * Returns true when a request was queued, not when it succeeded; null for both arguments means
     * there is nothing to send. The sender is created once and reused, and a previous request with
     * a positive id is cancelled first.
     */
    private boolean sendLog(String body, List<Pair<String, byte[]>> attachments) {
        if (body != null || attachments != null) {
            if (sender == null) {
                sender = senderFactory.createTask(this, false);
            }
            if (uploadId > 0) {
                OperationTask.cancelRequest(uploadId);
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("LogUpload", "upload log : " + body);
            }
            uploadId = sender.uploadLog(body, attachments);
            return true;
        }
        return false;
    }

    /**
     * Groups records into attachment keys by type: 6 and 9 into x-ee, 12 and 13 into x-input, and
     * 16 into x-vee; other types are dropped. Each group's concatenated content is UTF-8 encoded
     * and encrypted with CipherUtil, and x-input alone passes through ByteCodec.encode first.
     * Returns null for no records or no mapped type. A group whose encoding or encryption yields
     * null is left out, so the returned list can be empty.
     */
    private static List<Pair<String, byte[]>> buildAttachments(List<LogRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        String fileKey;
        Map<String, StringBuilder> binaryMap = new HashMap<>();
        String text;
        for (LogRecord binaryLog : records) {
            fileKey = null;
            switch (binaryLog.type) {
                case 6:
                case 9:
                    fileKey = "x-ee";
                    break;
                case 12:
                case 13:
                    fileKey = "x-input";
                    break;
                case 16:
                    fileKey = "x-vee";
                    break;
            }
            if (fileKey != null) {
                StringBuilder content = binaryMap.get(fileKey);
                if (content == null) {
                    content = new StringBuilder();
                    binaryMap.put(fileKey, content);
                }
                text = binaryLog.content;
                if (!TextUtils.isEmpty(text)) {
                    content.append(text);
                }
            }
        }
        if (binaryMap.isEmpty()) {
            return null;
        }
        List<Pair<String, byte[]>> result = new ArrayList<>();
        Set<Map.Entry<String, StringBuilder>> entrySet = binaryMap.entrySet();
        for (Map.Entry<String, StringBuilder> entry : entrySet) {
            text = entry.getValue().toString();
            if (!TextUtils.isEmpty(text)) {
                byte[] srcData = null;
                try {
                    srcData = text.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this fallback to the default
                    // charset is not expected to run.
                    srcData = text.getBytes();
                }
                fileKey = entry.getKey();
                if (!"x-ee".equals(fileKey) && !"x-vee".equals(fileKey)) {
                    srcData = ByteCodec.encode(srcData);
                    if (srcData == null) {
                        continue;
                    }
                }
                byte[] data = CipherUtil.encrypt(srcData);
                if (data != null) {
                    result.add(new Pair<>(entry.getKey(), data));
                }
            }
        }
        return result;
    }

    /**
     * Builds one JSON object whose keys are logTypeName values and whose values are arrays of the
     * records' entries. Types with no name are dropped, and entries that fail to parse are
     * skipped. Returns null only when there are no records; otherwise it returns the object's
     * text, which is {} when nothing was added.
     */
    private static String buildJsonLog(List<LogRecord> records, DeviceInfoProvider deviceInfo) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        JSONObject root = new JSONObject();
        Map<String, JSONArray> jsonMap = new HashMap<>();
        for (LogRecord textLog : records) {
            String typeName = logTypeName(textLog.type);
            if (typeName != null) {
                JSONArray array = jsonMap.get(typeName);
                if (array == null) {
                    array = new JSONArray();
                    jsonMap.put(typeName, array);
                }
                try {
                    JSONObject object;
                    // Crash records (type 4) are not parsed as JSON. Instead, their content goes
                    // under msg, next to version and df taken from deviceInfo.
                    if (textLog.type == 4) {
                        object = new JSONObject();
                        object.put("msg", LogTextUtils.replaceRegex(textLog.content, ";"));
                        object.put("version", deviceInfo.getVersion());
                        object.put("df", deviceInfo.getDf());
                    } else {
                        object = new JSONObject(textLog.content);
                    }
                    array.put(object);
                } catch (JSONException e) {
                }
            }
        }
        Set<Map.Entry<String, JSONArray>> entrySet = jsonMap.entrySet();
        for (Map.Entry<String, JSONArray> entry : entrySet) {
            String key = entry.getKey();
            JSONArray array = entry.getValue();
            if (array != null && array.length() > 0) {
                try {
                    root.putOpt(key, array);
                } catch (JSONException e) {
                }
            }
        }
        return root.toString();
    }

    /**
     * Maps a record type to its JSON key. Types 1 and 11 share oplog, types 2 and 5 share
     * errorlog, and any unlisted type returns null.
     */
    private static String logTypeName(int type) {
        switch (type) {
            case 0:
                return "voicelog";
            case 1:
            case 11:
                return "oplog";
            case 2:
            case 5:
                return "errorlog";
            case 3:
                return "statlog";
            case 4:
                return "crashlog";
            case 8:
                return "downloadapplog";
            case 15:
                return "clientinterlog";
            default:
                return null;
        }
    }

    /**
     * After a check finds no network, it returns false without checking again for five minutes
     * (300000 ms). A passing check resets lastCheckTime to 0, so the next call checks at once.
     * Example: offline at t, a call at t+120000 returns false without testing, and a call at
     * t+300000 checks again.
     */
    private boolean isNetworkCheckDue(long now) {
        if ((now - lastCheckTime) < 300000L) {
            return false;
        }
        if (!NetworkUtils.isAnyNetworkConnected(context)) {
            lastCheckTime = now;
            return false;
        }
        lastCheckTime = 0L;
        return true;
    }

    /**
     * Keeps, in input order, the types that LogConfig.isLogEnabled allows for the current Wi-Fi
     * state. Returns null rather than an empty array when no type passes.
     */
    private int[] filterEnabledTypes(int[] types) {
        List<Integer> typeList = new ArrayList<>();
        boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
        for (int type : types) {
            boolean canUpload = LogConfig.isLogEnabled(type, isWifiConnected);
            if (canUpload) {
                typeList.add(type);
            }
        }
        int[] array = null;
        int size = typeList.size();
        if (size == 0) {
            array = null;
        } else {
            array = new int[size];
            for (int i = 0; i < size; ++i) {
                array[i] = typeList.get(i);
            }
            if (DebugLog.isDebugLogging()) {
                StringBuilder sb = new StringBuilder();
                for (int type : types) {
                    sb.append(type).append(",");
                }
                DebugLog.debug("LogUpload", "upload log, before filter :" + sb.toString());
                sb.delete(0, sb.length());
                for (int type : array) {
                    sb.append(type).append(",");
                }
                DebugLog.debug("LogUpload", "upload log, after filter :" + sb.toString());
            }
        }
        return array;
    }

    /**
     * Success needs error code 0, a non-null reply, and a parsed result that reports success;
     * anything else is reported as failure. Request type 33 becomes the monitor flag. Only type 50
     * supplies the third flag, read by casting the result to NetworkMonitorResultInfo. The result
     * is dropped when no listener is set.
     */
    @Override
    public final void onOperationResult(int errorCode, String resultString, long requestId, int requestType) {
        boolean isUploadSucc = false;
        boolean isMonitor = requestType == 33;
        boolean backStatus = false;
        if (errorCode == 0 && resultString != null) {
            BasicInfo result = OperationResultFactory.parseResult(requestType, resultString);
            if (result != null) {
                isUploadSucc = result.isSuccess();
                if (requestType == 50) {
                    backStatus = ((NetworkMonitorResultInfo) result).isBackStatus();
                }
            }
        }
        if (listener != null) {
            listener.onUploadResult(isUploadSucc, isMonitor, backStatus);
        }
    }
}
