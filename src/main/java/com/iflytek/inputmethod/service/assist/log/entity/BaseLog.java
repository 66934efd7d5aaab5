package com.iflytek.inputmethod.service.assist.log.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Base of the telemetry log entries: creation time and the "key:value;key:value" text form.
 */
public abstract class BaseLog implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    protected long createTime;
    protected TreeMap<String, String> logParams;

    public BaseLog() {
    }

    public BaseLog(Parcel in) {
        createTime = in.readLong();
    }

    /** The text that is stored and uploaded. */
    public abstract String getLogContent();

    /** Creation time as text, as the log content shows it. */
    public String getCreateTime() {
        return formatTime(createTime);
    }

    public final long getCreateTimeMillis() {
        return createTime;
    }

    public void setCreateTime(long time) {
        createTime = time;
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }

    /** Stamps the creation time when none is set yet. */
    public void prepare() {
        if (createTime == 0) {
            createTime = System.currentTimeMillis();
        }
    }

    public void tidy() {
        createTime = 0;
        logParams = null;
    }

    /** Reads "key:value" pairs separated by ';'; null for empty text. */
    public TreeMap<String, String> parseLog(String rawLog) {
        if (rawLog == null || rawLog.length() == 0) {
            return null;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        for (String pair : rawLog.split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                params.put(pair.substring(0, colon).trim(), pair.substring(colon + 1));
            }
        }
        String time = params.remove("createtime");
        if (time != null) {
            try {
                createTime = Long.parseLong(time.trim());
            } catch (NumberFormatException e) {
                try {
                    createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).parse(time.trim()).getTime();
                } catch (java.text.ParseException notATime) {
                    createTime = 0;
                }
            }
        }
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
    }
}
