package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A floating icon of the skin recommendation page.
 */
public class SusiconItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SusiconItemCreator();

    private int action;
    private String actionParam;
    private String categoryId;
    private String id;
    private String imgUrl;
    private String rdTitle;
    private String text;

    public SusiconItem() {
    }

    SusiconItem(Parcel in) {
        action = in.readInt();
        actionParam = in.readString();
        categoryId = in.readString();
        id = in.readString();
        imgUrl = in.readString();
        rdTitle = in.readString();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(action);
        out.writeString(actionParam);
        out.writeString(categoryId);
        out.writeString(id);
        out.writeString(imgUrl);
        out.writeString(rdTitle);
        out.writeString(text);
    }

    public void setAction(int value) {
        action = value;
    }

    public void setActionParam(String value) {
        actionParam = value;
    }

    public void setCategoryId(String value) {
        categoryId = value;
    }

    public void setId(String value) {
        id = value;
    }

    public void setImgUrl(String value) {
        imgUrl = value;
    }

    public void setRdTitle(String value) {
        rdTitle = value;
    }

    public void setText(String value) {
        text = value;
    }

    public int getAction() {
        return action;
    }

    public String getParam() {
        return actionParam;
    }

    public String getName() {
        return id;
    }

    public String getTitle() {
        return rdTitle;
    }

    public String getLabel() {
        return text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
