package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner of the skin recommendation page.
 */
public class NetworkRecommendSkinBannerItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new NetworkRecommendSkinBannerItemCreator();

    private int action;
    private String actionParam;
    private String bannerId;
    private String desc;
    private String imgUrl;
    private String name;
    private int sortNo;
    private int type;

    public NetworkRecommendSkinBannerItem() {
    }

    NetworkRecommendSkinBannerItem(Parcel in, byte unused) {
        action = in.readInt();
        actionParam = in.readString();
        bannerId = in.readString();
        desc = in.readString();
        imgUrl = in.readString();
        name = in.readString();
        sortNo = in.readInt();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(action);
        out.writeString(actionParam);
        out.writeString(bannerId);
        out.writeString(desc);
        out.writeString(imgUrl);
        out.writeString(name);
        out.writeInt(sortNo);
        out.writeInt(type);
    }

    public void setAction(int value) {
        action = value;
    }

    public void setActionParam(String value) {
        actionParam = value;
    }

    public void setBannerId(String value) {
        bannerId = value;
    }

    public void setDesc(String value) {
        desc = value;
    }

    public void setImgUrl(String value) {
        imgUrl = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setSortNo(int value) {
        sortNo = value;
    }

    public void setType(int value) {
        type = value;
    }

    public int getActionType() {
        return action;
    }

    public int getActionId() {
        return sortNo;
    }

    public String getAction() {
        return actionParam;
    }

    public String getActionValue() {
        return actionParam;
    }

    public String getParam() {
        return actionParam;
    }

    public String getDetailInfo() {
        return desc;
    }

    public String getTitle() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public String getTag() {
        return bannerId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }
}
