package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One picture of an operation item: image, link, action and showing period.
 */
public class OperationDataSubItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new OperationDataSubItemCreator();

    private String fid;
    private String imgUrl;
    private String openUrl;
    private String coord;
    private String actionParam;
    private int action;
    private long startTime;
    private long endTime;

    public OperationDataSubItem() {
    }

    OperationDataSubItem(Parcel in) {
        fid = in.readString();
        imgUrl = in.readString();
        openUrl = in.readString();
        coord = in.readString();
        actionParam = in.readString();
        action = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fid);
        out.writeString(imgUrl);
        out.writeString(openUrl);
        out.writeString(coord);
        out.writeString(actionParam);
        out.writeInt(action);
        out.writeLong(startTime);
        out.writeLong(endTime);
    }

    public void setFid(String value) {
        fid = value;
    }

    public void setImgUrl(String value) {
        imgUrl = value;
    }

    public void setOpenUrl(String value) {
        openUrl = value;
    }

    public void setCoord(String value) {
        coord = value;
    }

    public void setActionParam(String value) {
        actionParam = value;
    }

    public void setAction(int value) {
        action = value;
    }

    public void setStartTime(long value) {
        startTime = value;
    }

    public void setEndTime(long value) {
        endTime = value;
    }

    public String getFid() {
        return fid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getCoord() {
        return coord;
    }

    public String getActionParam() {
        return actionParam;
    }

    public int getAction() {
        return action;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(fid == null ? "" : fid);
        out.writeUTF(imgUrl == null ? "" : imgUrl);
        out.writeUTF(openUrl == null ? "" : openUrl);
        out.writeUTF(coord == null ? "" : coord);
        out.writeUTF(actionParam == null ? "" : actionParam);
        out.writeInt(action);
        out.writeLong(startTime);
        out.writeLong(endTime);
    }
}
