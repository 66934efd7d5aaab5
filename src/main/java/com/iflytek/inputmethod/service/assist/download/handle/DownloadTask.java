/*
 * Persistent record of one download, mapped column by column to the download_task table. It stores
 * the url, title, description, paths, lengths, type, status, retry count, error code, etag, a flag
 * bitmask and serialized extras. Flag bits are tested one by one through boolean accessors, and
 * only bit 0 has its own setter. Extras are kept both as an in-memory Bundle and as stored
 * marshalled Parcel bytes, and getExtras rebuilds the Bundle lazily from the bytes after loading.
 * The ready field is not stored and only moves from false to true.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import android.os.Bundle;
import android.os.Parcel;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

@DbTable(name = "download_task")
public class DownloadTask extends BaseEntity {
    @DbField(name = "url")
    protected String url;

    @DbField(name = "title")
    protected String title;

    @DbField(name = "desc")
    protected String desc;

    @DbField(name = "mime_type")
    protected String mimeType;

    @DbField(name = "file_path")
    protected String filePath;

    @DbField(name = "total_length")
    protected long totalLength;

    @DbField(name = "current_length")
    protected long currentLength;

    @DbField(name = "type")
    protected int type;

    @DbField(name = "status")
    protected int status;

    @DbField(name = "retry_cnt")
    protected int retryCount;

    @DbField(name = "error_code")
    protected int errorCode = -1;


    @DbField(name = "etag")
    protected String etag;

    /**
     * Bitmask: 1 is resumable; 2, 4, 8 and 16 each have a test method; 0x20 and 0x40 form the
     * category that getCategory and TaskFlags read.
     */
    @DbField(name = "flag")
    protected int flags;

    @DbField(name = "specified_path")
    protected String specifiedPath;

    @DbField(name = "last_download")
    protected long lastDownload;

    /**
     * The marshalled form of extrasBundle, and the only form that is persisted; setExtras keeps it
     * in step.
     */
    @DbField(name = "extra")
    protected byte[] extrasBytes;

    /**
     * Without DbField, neither ready nor extrasBundle is stored, so after loading, ready is false
     * and extrasBundle is null until getExtras rebuilds it.
     */
    protected boolean ready;
    protected Bundle extrasBundle;


    public DownloadTask() {
    }

    public final void setErrorCode(int code) {
        errorCode = code;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getEtag() {
        return etag;
    }

    public final void setFilePath(String path) {
        filePath = path;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String value) {
        desc = value;
    }

    public final String getSpecifiedPath() {
        return specifiedPath;
    }

    public final void setSpecifiedPath(String path) {
        specifiedPath = path;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final void resetRetryCount() {
        retryCount = 3;
    }

    public final void setStatus(int i) {
        status = i;
    }

    public final int getStatus() {
        return status;
    }

    public final void setTotalLength(long length) {
        totalLength = length;
    }

    public final long getTotalLength() {
        return totalLength;
    }

    public final void setType(int value) {
        type = value;
    }

    public final int getType() {
        return type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isResumable() {
        return (flags & 1) == 1;
    }

    public final void setTitle(String name) {
        title = name;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean hasFlag8() {
        return (flags & 8) == 8;
    }

    /** A task without flag 8 is not kept in the list once it ends. */
    public final boolean isAutoRemove() {
        return !hasFlag8();
    }

    public final String describe() {
        // One-line summary with progress shown as currentLength/totalLength, for example 512/1024.
        return "url=" + url + " type=" + type + " status=" + status + " error=" + errorCode + " " + currentLength + "/" + totalLength;
    }

    public final boolean hasFlag16() {
        return (flags & 0x10) == 16;
    }

    public final boolean hasFlag2() {
        return (flags & 2) == 2;
    }

    public final boolean hasFlag4() {
        return (flags & 4) == 4;
    }

    public final void setResumable(boolean value) {
        if (value) {
            flags |= 1;
        } else {
            // -2 has every bit set except bit 0, so only the resumable bit is cleared and other
            // flags keep their values; for example, flags 9 becomes 8.
            flags &= -2;
        }
    }

    public final int getCategory() {
        // Keeps only bits 0x20 and 0x40, so the result is 0, 32, 64 or 96; for example, flags 0x61
        // yields 0x60.
        return flags & 0x60;
    }

    public final void setFlags(int value) {
        // Replaces the whole mask, including the resumable bit that setResumable manages.
        flags = value;
    }

    public final int getFlags() {
        return flags;
    }


    public final long getLastDownload() {
        return lastDownload;
    }

    public final void setLastDownload(long time) {
        lastDownload = time;
    }

    public final void setCurrentLength(long length) {
        currentLength = length;
    }

    public final long getCurrentLength() {
        return currentLength;
    } //已下载大小


    //extras---------

    public final void setExtras(Bundle extraBundle) {
        extrasBundle = extraBundle;
        // Re-marshals at once so the stored bytes match the bundle; passing null also sets the
        // bytes to null.
        extrasBytes = marshalExtras();
    }

    private byte[] marshalExtras() {
        byte[] bytes = null;
        if (extrasBundle != null) {
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                // Flags 0 writes the bundle with no parcelable write options.
                extrasBundle.writeToParcel(parcel, 0);
                bytes = parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
        return bytes;
    }

    public final Bundle getExtras() {
        // A cached bundle is returned as is, so the bytes are decoded at most once per instance.
        if (extrasBundle == null) {
            if (extrasBytes == null) {
                extrasBundle = null;
                return extrasBundle;
            }
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                parcel.unmarshall(extrasBytes, 0, extrasBytes.length);
                // unmarshall leaves the read position at the end, so it is rewound before
                // readBundle.
                parcel.setDataPosition(0);
                extrasBundle = parcel.readBundle();
            } finally {
                if (parcel != null) {
                    parcel.recycle();
                }
            }
        }
        return extrasBundle;
    }


    public final boolean isReady() {
        return ready;
    }

    public final void markReady() {
        // No method clears this flag, so once an instance is ready it stays ready.
        ready = true;
    }
}
