package com.iflytek.inputmethod.service.assist.log.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.inputmethod.service.assist.blc.entity.DcConfigItem;
import com.iflytek.inputmethod.service.assist.blc.entity.NetDcConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app-use store ("ime_dt"): collection rules per log type from the server's data-collection
 * config, and the records (encrypted with their time).
 */
final class CoreDataStorage {
    private static final int EXTRA_LOG = 0;
    private static final int EXTRA_CLIENT_INFO_FAILED = 1;
    private static final int EXTRA_NETDC_FAILED = 2;
    private static final int TYPE_INPUT = 1001;
    private static final int TYPE_APP_USE = 1002;

    private final LogDatabase db;
    private SparseArray<LogChannel> channels = new SparseArray<LogChannel>();
    private boolean stopped;
    private String filterTag;

    CoreDataStorage(Context context) {
        db = new LogDatabase(context);
    }

    /** Keeps the server's switch ("1" stops collecting) and loads the stored rules. */
    void init2(String logExtra) {
        if (logExtra != null) {
            db.saveExtra(EXTRA_LOG, logExtra);
        }
        SparseArray<String> extras = db.loadExtras();
        stopped = extras != null && "1".equals(extras.get(EXTRA_LOG));
        loadChannels();
    }

    private void loadChannels() {
        SparseArray<LogChannel> loaded = new SparseArray<LogChannel>();
        SparseArray<ConfigRecord> configs = db.loadConfigs();
        for (int i = 0; configs != null && i < configs.size(); i++) {
            ConfigRecord record = configs.valueAt(i);
            LogChannel channel = new LogChannel();
            channel.beginTime = record.beginTime;
            channel.endTime = record.endTime;
            channel.net = record.net;
            channel.filter = packageFilter(text(record.appUse));
            loaded.put(record.type, channel);
        }
        channels = loaded;
    }

    /** A comma-separated package list; empty means every package. */
    private static PackageFilter packageFilter(String apps) {
        if (TextUtils.isEmpty(apps)) {
            return null;
        }
        final List<String> names = Arrays.asList(apps.split(","));
        return new PackageFilter() {
            @Override
            public boolean accept(String packageName) {
                return names.contains(packageName);
            }
        };
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes);
    }

    private static byte[] bytes(String text) {
        return text == null ? null : text.getBytes();
    }

    /** The rules of a type while they are in force, else null. */
    LogChannel getChannel(int type) {
        LogChannel channel = stopped ? null : channels.get(type);
        long now = System.currentTimeMillis();
        if (channel != null && (channel.beginTime == 0 || now >= channel.beginTime)
                && (channel.endTime == 0 || now <= channel.endTime)) {
            return channel;
        }
        return null;
    }

    boolean recordLog(String identity, String tag) {
        return save(TYPE_INPUT, System.currentTimeMillis(), tag == null ? identity : identity + ";" + tag);
    }

    void setFilterTag(String tag) {
        filterTag = tag;
    }

    void saveAppUseFlow(List<UseFlowItem> flows) {
        for (UseFlowItem flow : flows) {
            save(TYPE_APP_USE, flow.startTime, flow.app + ";" + flow.startTime + ";" + flow.endTime
                    + (filterTag == null ? "" : ";" + filterTag));
        }
    }

    private boolean save(int type, long time, String content) {
        DataRecord record = new DataRecord();
        record.type = type;
        record.time = time;
        record.content = AppInfoCodec.encodeTimedBytes(content, time);
        return record.content != null && db.saveData(record) > 0;
    }

    void updateConfig(NetDcConfig config) {
        List<ConfigRecord> records = new ArrayList<ConfigRecord>();
        for (DcConfigItem item : config.getItems()) {
            ConfigRecord record = new ConfigRecord();
            record.type = AppInfoCodec.parseIntOrZero(item.type);
            record.scene = bytes(item.scene);
            record.content = bytes(item.content);
            record.appUse = bytes(item.appUse);
            record.beginTime = item.beginTime;
            record.endTime = item.endTime;
            record.net = item.net;
            record.time = System.currentTimeMillis();
            records.add(record);
        }
        db.saveConfigs(records);
        loadChannels();
    }

    /** Remembers when a config request failed, so the next one waits. */
    void saveTimestamps(boolean netDcFailed) {
        db.saveExtra(netDcFailed ? EXTRA_NETDC_FAILED : EXTRA_CLIENT_INFO_FAILED, String.valueOf(System.currentTimeMillis()));
    }

    void close() {
        db.close();
    }
}
