package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every BLC server result: success flag and the server's description text.
 */
public class BasicInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BasicInfoCreator();

    protected boolean success;
    protected String descInfo;

    public BasicInfo() {
    }

    public BasicInfo(Parcel in) {
        success = in.readInt() != 0;
        descInfo = in.readString();
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    public void setSuccess(boolean value) {
        success = value;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String value) {
        descInfo = value;
    }

    /** The server's text to show the user. */
    public String getTip() {
        return descInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(success ? 1 : 0);
        out.writeString(descInfo);
    }
}
