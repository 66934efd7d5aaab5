package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of a backup upload: its data type, upload kind and path.
 */
public class UploadDataInfo implements Parcelable {
    public static final Parcelable.Creator<UploadDataInfo> CREATOR = new UploadDataInfoCreator();

    private int dataType;
    private int kind;
    private String filePath;

    public UploadDataInfo() {
    }

    UploadDataInfo(Parcel in) {
        dataType = in.readInt();
        kind = in.readInt();
        filePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(dataType);
        out.writeInt(kind);
        out.writeString(filePath);
    }

    public void setDataType(int value) {
        dataType = value;
    }

    public void setKind(int value) {
        kind = value;
    }

    public void setFilePath(String value) {
        filePath = value;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getName() {
        return dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public int getKind() {
        return kind;
    }

    public UploadDataInfo(int dataType, int kind, String filePath) {
        this.dataType = dataType;
        this.kind = kind;
        this.filePath = filePath;
    }
}
