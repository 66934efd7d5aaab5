/*
 * Implements FullLogger by turning each call into a Message posted to a LogHandlerThread. Callers
 * never do logging work themselves, and all processing happens in queue order on that handler.
 * Most recording calls are dropped up front when BlcConfig reports background work disabled or
 * when LogConfig has the given type switched off. Typed records travel as what 1 with a pooled
 * entry. The many event-style calls instead build an inner Message and wrap it in an outer what 8
 * message through dispatch. The inner what codes therefore form their own numbering, separate from
 * the outer handler codes.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.builder.CloudStartInfo;
import com.iflytek.inputmethod.service.assist.log.builder.CountedLogEntry;
import com.iflytek.inputmethod.service.assist.log.builder.InputTagInfo;
import com.iflytek.inputmethod.service.assist.log.builder.PooledLogEntry;
import com.iflytek.inputmethod.service.assist.log.interfaces.ClientInfoListener;
import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;
import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.log.entity.LogConfig;

import java.util.Map;

public final class LogMessageSender implements FullLogger {

    /**
     * Created in the constructor and never replaced. Every method sends to it, so it is the single
     * queue that fixes the order of all logging work.
     */
    private LogHandlerThread handler;

    public LogMessageSender(Context context, DeviceInfoProvider infoProvider, OperationManager operationManager, ClientInfoListener clientInfoListener) {
        this.handler = new LogHandlerThread(context, infoProvider, operationManager, clientInfoListener);
        // Queued before any public method can run, so message 4 is always the first thing the
        // handler receives from this sender.
        this.handler.sendEmptyMessage(4);
    }

    @Override
    public final void setSessionId(String id) {
        this.handler.sendMessage(this.handler.obtainMessage(7, id));
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Nothing is stored on this side; the enabled state lives wholly behind the posted
        // message. Both directions are ignored while background work is off.
        if (BlcConfig.isBackgroundEnabled()) {
            if (enabled) {
                this.handler.sendEmptyMessage(12);
            } else {
                this.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public final void release() {
        if (BlcConfig.isBackgroundEnabled()) {
            // Posting 2 needs two conditions: neither the last recorded trigger time nor the last
            // successful upload time falls on today's date.
            long lastCheckTime = UploadSettings.getLastAsrUploadTime();
            if (!DateUtil.isSameDay(System.currentTimeMillis(), lastCheckTime)) {
                long lastUploadTime = UploadSettings.getLastUploadSuccTime();
                // at most one such trigger per day
                if (!DateUtil.isSameDay(System.currentTimeMillis(), lastUploadTime)) {
                    this.handler.sendEmptyMessage(2);
                    // The time is stored only after posting, so a later call on the same day fails
                    // the first check and posts nothing.
                    UploadSettings.setLastAsrUploadTime(System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public final void setLogLevel(int logLevel) {
        if (BlcConfig.isBackgroundEnabled()) {
            // The level rides in arg1, so no object is allocated; arg2 is unused and set to 0.
            this.handler.sendMessage(this.handler.obtainMessage(13, logLevel, 0));
        }
    }

    @Override
    public final void flush() {
        this.handler.sendEmptyMessage(11);
    }

    @Override
    public final void setUploadUrl(String url) {
        this.handler.sendMessage(this.handler.obtainMessage(11, url));
    }

    @Override
    public final void recordEntry(int type, String key, String value) {
        // Both gates run before a pooled entry is taken, so a filtered call uses no pool entry and
        // allocates nothing.
        if (BlcConfig.isBackgroundEnabled() && LogConfig.isLogEnabled(type)) {
            PooledLogEntry data = PooledLogEntry.obtain();
            data.key = key;
            data.value = value;
            data.type = type;
            // arg1 is always 3 for these typed records. arg2 tells the handler which field holds
            // the data: 3 for a key and string value, 4 for a key and a long in payload, 1 for a
            // map, and 2 for a BaseLog. The entry is handed off with the message and not touched
            // again here.
            this.handler.sendMessage(this.handler.obtainMessage(1, 3, 3, data));
        }
    }

    @Override
    public final void recordTimedEvent(int type, String key, long timeMillis) {
        if (BlcConfig.isBackgroundEnabled() && LogConfig.isLogEnabled(type)) {
            PooledLogEntry data = PooledLogEntry.obtain();
            data.key = key;
            // The long is boxed into the Object payload field, because the entry has no numeric
            // slot for it.
            data.payload = timeMillis;
            data.type = type;
            this.handler.sendMessage(this.handler.obtainMessage(1, 3, 4, data));
        }
    }

    @Override
    public final void recordMap(int type, Map map) {
        if (BlcConfig.isBackgroundEnabled() && LogConfig.isLogEnabled(type)) {
            PooledLogEntry data = PooledLogEntry.obtain();
            data.payload = map;
            data.type = type;
            this.handler.sendMessage(this.handler.obtainMessage(1, 3, 1, data));
        }
    }

    @Override
    public final void recordError(int type, ErrorLog errorLog) {
        // Errors take the same path as any BaseLog, so the type alone decides whether LogConfig
        // lets them through.
        recordBaseLog(type, errorLog);
    }

    @Override
    public final void recordBaseLog(int type, BaseLog log) {
        if (BlcConfig.isBackgroundEnabled() && LogConfig.isLogEnabled(type)) {
            PooledLogEntry data = PooledLogEntry.obtain();
            data.payload = log;
            data.type = type;
            this.handler.sendMessage(this.handler.obtainMessage(1, 3, 2, data));
        }
    }

    @Override
    public final void recordNamedPair(final String appId, int inputType, int imeOption) {
        // Event calls build the inner message first and check the background switch only in
        // dispatch. The Message is therefore obtained even when it is then dropped.
        final Message message = Message.obtain();
        message.what = 1;
        message.arg1 = inputType;
        message.arg2 = imeOption;
        message.obj = appId;
        dispatch(message);
    }

    @Override
    public final void recordSelection(final int action, final int position, final String keyword) {
        final Message message = Message.obtain();
        message.what = 7;
        message.arg1 = action;
        message.arg2 = position;
        message.obj = keyword;
        dispatch(message);
    }

    @Override
    public final void pauseLogging() {
        this.handler.sendEmptyMessage(10);
    }

    @Override
    public final void recordClientInfo(StatusInfo statusInfo) {
        // Unlike most calls, this one is not gated by the background switch, only by the null
        // check.
        if (statusInfo != null) {
            this.handler.sendMessage(this.handler.obtainMessage(9, statusInfo));
        }
    }

    @Override
    public final void sync() {
        if (BlcConfig.isBackgroundEnabled()) {
            this.handler.sendEmptyMessage(14);
        }
    }

    @Override
    public final void clear() {
        this.handler.sendEmptyMessage(3);
    }

    private void dispatch(final Message message) {
        // Takes ownership of message. When background work is off, the message is recycled at once
        // and must not be used afterward. Otherwise it becomes the obj of an outer what 8 message,
        // and the handler unpacks it.
        if (!BlcConfig.isBackgroundEnabled()) {
            message.recycle();
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(8, message));
        }
    }

    @Override
    public final void recordNamedCount(final String name, final int type) {
        final Message message = Message.obtain();
        message.what = 2;
        message.arg1 = type;
        message.obj = name;
        dispatch(message);
    }

    @Override
    public final void recordTiming(final int value1, final int value2, final long timeMillis, final int value3) {
        final Message message = Message.obtain();
        message.what = 3;
        // The four values do not fit in arg1 and arg2, so they travel together as one object.
        message.obj = new CountedLogEntry(value1, value2, timeMillis, value3);
        dispatch(message);
    }

    @Override
    public final void recordCandidateClick(final int keyCode, final int type, final int value) {
        final Message message = Message.obtain();
        message.what = 4;
        message.arg1 = keyCode;
        message.arg2 = type;
        // The int is boxed into obj because both arg slots already hold keyCode and type.
        message.obj = value;
        dispatch(message);
    }

    @Override
    public final void recordPredictionEvent(final int position, final String first, final int type,
                                             final String second) {
        // Both strings share one array so a single obj carries them; the handler reads index 0 as
        // first and index 1 as second.
        final String[] objs = new String[2];
        objs[0] = first;
        objs[1] = second;
        final Message message = Message.obtain();
        message.what = 5;
        message.arg1 = position;
        message.arg2 = type;
        message.obj = objs;
        dispatch(message);
    }

    @Override
    public final void recordFullSession(final int eventType, final String eventName, final int type,
                                         final String extra1, final String extra2, final String extra3,
                                         final String extra4, final String extra5) {
        // eventName goes at index 0 and the five extras follow in order at 1 to 5. The handler has
        // to read the array in this same layout.
        final String[] objs = new String[6];
        objs[0] = eventName;
        objs[1] = extra1;
        objs[2] = extra2;
        objs[3] = extra3;
        objs[4] = extra4;
        objs[5] = extra5;
        final Message message = Message.obtain();
        message.what = 24;
        message.arg1 = eventType;
        message.arg2 = type;
        message.obj = objs;
        dispatch(message);
    }

    @Override
    public final void recordErrorTag(final String keyword) {
        final Message message = Message.obtain();
        message.what = 25;
        message.obj = keyword;
        dispatch(message);
    }

    @Override
    public final void resumeLogging() {
        final Message message = Message.obtain();
        message.what = 21;
        dispatch(message);
    }

    @Override
    public final void setReportInterval(final long interval) {
        final Message message = Message.obtain();
        message.what = 22;
        // The long is boxed into obj because the arg slots hold only ints; this keeps the full
        // range of the value.
        message.obj = interval;
        dispatch(message);
    }

    @Override
    public final void recordNamedValue(final String name, final long value) {
        final Message message = Message.obtain();
        message.what = 10;
        // Only the low 32 bits of value fit in arg1. For example, 4294967297 arrives as 1.
        message.arg1 = (int) value;
        message.obj = name;
        dispatch(message);
    }

    @Override
    public final void recordNamedTiming(final String name, final int code, final String detail,
                                         final long timeMillis) {
        final CloudStartInfo startInfo = new CloudStartInfo(name, code, detail, timeMillis);
        final Message message = Message.obtain();
        message.what = 12;
        message.obj = startInfo;
        dispatch(message);
    }

    @Override
    public final void recordMessage(final String message) {
        final Message msg = Message.obtain();
        msg.what = 13;
        msg.obj = message;
        dispatch(msg);
    }

    @Override
    public final void recordTextEvent(final int eventType, final String keyword) {
        final Message message = Message.obtain();
        message.what = 14;
        message.arg1 = eventType;
        message.obj = keyword;
        dispatch(message);
    }

    @Override
    public final void recordNamedFlag(final String name, final boolean flag, final int position) {
        final Message message = Message.obtain();
        message.what = 11;
        message.arg1 = position;
        // Message has no boolean slot, so the flag becomes 1 or 0 in arg2.
        message.arg2 = flag ? 1 : 0;
        message.obj = name;
        dispatch(message);
    }

    @Override
    public final void setReportTag(final String tag) {
        final Message message = Message.obtain();
        message.what = 9;
        message.obj = tag;
        dispatch(message);
    }

    @Override
    public final void recordSessionTag(final String message) {
        final Message msg = Message.obtain();
        msg.what = 8;
        msg.obj = message;
        dispatch(msg);
    }

    @Override
    public final void startSession() {
        final Message message = Message.obtain();
        message.what = 6;
        dispatch(message);
    }

    @Override
    public final void recordDuration(final long duration) {
        final Message message = Message.obtain();
        message.what = 15;
        // Boxed into obj like the report interval, so durations beyond the int range keep their
        // value.
        message.obj = duration;
        dispatch(message);
    }

    @Override
    public final void endSession() {
        final Message message = Message.obtain();
        message.what = 16;
        dispatch(message);
    }

    @Override
    public final void resetCounters() {
        final Message message = Message.obtain();
        message.what = 17;
        dispatch(message);
    }

    @Override
    public final void recordNamedRange(final String name, final int same, final int position) {
        final Message message = Message.obtain();
        message.what = 18;
        message.arg1 = same;
        message.arg2 = position;
        message.obj = name;
        dispatch(message);
    }

    @Override
    public final void uploadLogs() {
        final Message message = Message.obtain();
        message.what = 19;
        dispatch(message);
    }

    @Override
    public final void recordKeyPress(final int keyCode) {
        final Message message = Message.obtain();
        message.what = 20;
        message.arg1 = keyCode;
        dispatch(message);
    }

    @Override
    public final void flushLogs() {
        final Message message = Message.obtain();
        message.what = 17;
        dispatch(message);
    }

    @Override
    public final void recordAsrUse(int i, AsrUseLog asrUseLog) {
        // ASR records reuse the BaseLog path, so they are gated and queued exactly like errors,
        // with arg2 set to 2.
        recordBaseLog(i, asrUseLog);
    }

    @Override
    public final void close() {
        // Closing posts the same message as setEnabled(true), so it likewise does nothing while
        // background work is off.
        setEnabled(true);
    }

    @Override
    public final void recordGestureEvent(final int value1, final int value2, final int value3, final int value4,
                                          final int value5) {
        final Message message = Message.obtain();
        message.what = 23;
        message.obj = new InputTagInfo(value1, value2, value3, value4, value5);
        dispatch(message);
    }

    @Override
    public final boolean isLoggingEnabled() {
        return false;
    }

    @Override
    public final void recordMapEntry(Map map, boolean flag) {
        // Gated on log type 1 whatever the map holds. The flag becomes 1 or 0 in arg1 of an outer
        // what 15 message, with the map as obj.
        if (BlcConfig.isBackgroundEnabled() && LogConfig.isLogEnabled(1)) {
            this.handler.sendMessage(this.handler.obtainMessage(15, flag ? 1 : 0, 0, map));
        }
    }
}
