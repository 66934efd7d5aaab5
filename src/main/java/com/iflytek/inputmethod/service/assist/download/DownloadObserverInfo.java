package com.iflytek.inputmethod.service.assist.download;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.service.assist.download.handle.DownloadTask;

import java.io.File;

/**
 * Snapshot of a download task handed to observers across the binder.
 */
public class DownloadObserverInfo implements Parcelable {
    public static final Parcelable.Creator<DownloadObserverInfo> CREATOR = new DownloadObserverInfoCreator();

    private String url;
    private String title;
    private String desc;
    private String mimeType;
    private String filePath;
    private String specifiedPath;
    private long totalLength;
    private long currentLength;
    private long lastDownload;
    private int type;
    private int status;
    private int errorCode;
    private int flags;
    private int category;
    private Bundle extras;

    public DownloadObserverInfo() {
    }

    public DownloadObserverInfo(DownloadTask task) {
        url = task.getUrl();
        title = task.getTitle();
        desc = task.getDesc();
        mimeType = task.getMimeType();
        filePath = task.getFilePath();
        specifiedPath = task.getSpecifiedPath();
        totalLength = task.getTotalLength();
        currentLength = task.getCurrentLength();
        lastDownload = task.getLastDownload();
        type = task.getType();
        status = task.getStatus();
        errorCode = task.getErrorCode();
        flags = task.getFlags();
        category = task.getCategory();
        extras = task.getExtras();
    }

    public DownloadObserverInfo(DownloadObserverInfo other) {
        url = other.url;
        title = other.title;
        desc = other.desc;
        mimeType = other.mimeType;
        filePath = other.filePath;
        specifiedPath = other.specifiedPath;
        totalLength = other.totalLength;
        currentLength = other.currentLength;
        lastDownload = other.lastDownload;
        type = other.type;
        status = other.status;
        errorCode = other.errorCode;
        flags = other.flags;
        category = other.category;
        extras = other.extras;
    }

    public DownloadObserverInfo(Parcel in) {
        url = in.readString();
        title = in.readString();
        desc = in.readString();
        mimeType = in.readString();
        filePath = in.readString();
        specifiedPath = in.readString();
        totalLength = in.readLong();
        currentLength = in.readLong();
        lastDownload = in.readLong();
        type = in.readInt();
        status = in.readInt();
        errorCode = in.readInt();
        flags = in.readInt();
        category = in.readInt();
        extras = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int parcelFlags) {
        out.writeString(url);
        out.writeString(title);
        out.writeString(desc);
        out.writeString(mimeType);
        out.writeString(filePath);
        out.writeString(specifiedPath);
        out.writeLong(totalLength);
        out.writeLong(currentLength);
        out.writeLong(lastDownload);
        out.writeInt(type);
        out.writeInt(status);
        out.writeInt(errorCode);
        out.writeInt(flags);
        out.writeInt(category);
        out.writeBundle(extras);
    }

    public String getUrl() { return url; }
    public void setUrl(String value) { url = value; }
    public String getTitle() { return title; }
    public void setTitle(String value) { title = value; }
    public String getDesc() { return desc; }
    public void setDesc(String value) { desc = value; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String value) { mimeType = value; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String value) { filePath = value; }
    public String getSpecifiedPath() { return specifiedPath; }
    public void setSpecifiedPath(String value) { specifiedPath = value; }
    public long getTotalLength() { return totalLength; }
    public long getTotalSize() { return totalLength; }
    public long getTotalBytes() { return totalLength; }
    public void setTotalLength(long value) { totalLength = value; }
    public long getCurrentBytes() { return currentLength; }
    public long getDownloadedSize() { return currentLength; }
    public void setCurrentLength(long value) { currentLength = value; }
    public long getLastDownload() { return lastDownload; }
    public long getTime() { return lastDownload; }
    public void setLastDownload(long value) { lastDownload = value; }
    public int getType() { return type; }
    public int getTaskType() { return type; }
    public void setType(int value) { type = value; }
    public int getStatus() { return status; }
    public void setStatus(int value) { status = value; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int value) { errorCode = value; }
    public int getFlags() { return flags; }
    public int getFlag() { return flags; }
    public int getCategory() { return category; }
    public void setCategory(int value) { category = value; }
    public Bundle getExtras() { return extras; }
    public Bundle getExtra() { return extras; }
    public Bundle getExtraInfo() { return extras; }
    public void setExtras(Bundle value) { extras = value; }

    public boolean isResumable() { return (flags & 1) == 1; }

    public void setResumable(boolean value) {
        flags = value ? flags | 1 : flags & ~1;
    }

    /** Flag 8: the task is kept in the download list. */
    public boolean isShowMenu() { return (flags & 8) == 8; }

    public void setHasFlag8(boolean value) {
        flags = value ? flags | 8 : flags & ~8;
    }

    public boolean isVisible() { return (flags & 4) == 4; }

    /** A resumable task goes on where it stopped; any other starts again. */
    public boolean needsRetry() { return isResumable(); }

    public int getProgress() {
        return totalLength <= 0 ? 0 : (int) (currentLength * 100 / totalLength);
    }

    public String getFileName() {
        return filePath == null ? null : new File(filePath).getName();
    }

    public String getPackageName() {
        return extras == null ? null : extras.getString("package_name");
    }

    public String getSummary() {
        return "url=" + url + " type=" + type + " status=" + status + " error=" + errorCode
                + " " + currentLength + "/" + totalLength;
    }
}
