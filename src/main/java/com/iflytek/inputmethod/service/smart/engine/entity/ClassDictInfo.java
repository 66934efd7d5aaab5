package com.iflytek.inputmethod.service.smart.engine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Header of a class (topic) dictionary as the engine reports it, plus where it was loaded from
 * and the load status (1 loaded, 2 read only and not attached, 17..21 errors).
 */
public class ClassDictInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ClassDictInfoCreator();

    private String dictId;
    private int version;
    private int wordCount;
    private String name;
    private String author;
    private String description;
    private String sample;
    private String remark;
    private String path;
    private boolean fromStream;
    private int loadStatus;
    private String updateTime;

    public ClassDictInfo() {
    }

    ClassDictInfo(Parcel in, byte unused) {
        dictId = in.readString();
        version = in.readInt();
        wordCount = in.readInt();
        name = in.readString();
        author = in.readString();
        description = in.readString();
        sample = in.readString();
        remark = in.readString();
        path = in.readString();
        fromStream = in.readInt() != 0;
        loadStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(dictId);
        out.writeInt(version);
        out.writeInt(wordCount);
        out.writeString(name);
        out.writeString(author);
        out.writeString(description);
        out.writeString(sample);
        out.writeString(remark);
        out.writeString(path);
        out.writeInt(fromStream ? 1 : 0);
        out.writeInt(loadStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDictId() { return dictId; }
    public void setDictId(String dictId) { this.dictId = dictId; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getWordCount() { return wordCount; }
    public void setWordCount(int wordCount) { this.wordCount = wordCount; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getSample() { return sample; }
    public void setSample(String sample) { this.sample = sample; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isFromStream() { return fromStream; }
    public void setFromStream(boolean fromStream) { this.fromStream = fromStream; }
    public int getLoadStatus() { return loadStatus; }
    public void setLoadStatus(int loadStatus) { this.loadStatus = loadStatus; }

    /** The engine's load result: the number of words read; 0 or less is an error. */
    public int getLoadCode() { return wordCount; }

    public void resetState() { loadStatus = 0; }

    /** Loaded and attached (1), or read fine in read-only mode (2). */
    public boolean isLoaded() { return loadStatus == 1; }

    public boolean isValid() { return loadStatus == 1 || loadStatus == 2; }

    public boolean isReadOnly() { return loadStatus == 2; }

    /** The dictionary shop's states: 32 offered for download, 33 a newer version offered. */
    public boolean canInstall() { return (loadStatus & 0xF0) == 0x20; }

    /** A failed load (17..21). */
    public boolean isUnavailable() { return (loadStatus & 0xF0) == 0x10; }

    /** The file's last-modified time in ms, as the settings lists sort by it; not sent between processes. */
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }

    @Override
    public String toString() {
        return "ClassDictInfo[" + dictId + "," + name + ",v" + version + "," + wordCount + ",status " + loadStatus + "]";
    }
}
