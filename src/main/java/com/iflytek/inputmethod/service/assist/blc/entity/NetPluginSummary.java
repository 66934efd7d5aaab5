package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A plugin offered by the plugin shop.
 */
public class NetPluginSummary implements Parcelable {
    public static final Parcelable.Creator CREATOR = new NetPluginSummaryCreator();

    private int id;
    private String resId;
    private String name;
    private String author;
    private String desc;
    private String basicDesc;
    private String updateDesc;
    private String linkUrl;
    private String imgUrl;
    private String preUrl;
    private String shareText;
    private String shareImgUrl;
    private String shareUrl;
    private String attriStartTime;
    private String attriEndTime;
    private String upTime;
    private String showVersion;
    private String size;
    private int version;
    private int type;
    private int score;
    private int downCount;
    private int androidLevel;
    private int pluginType;

    public NetPluginSummary() {
    }

    NetPluginSummary(Parcel in) {
        id = in.readInt();
        resId = in.readString();
        name = in.readString();
        author = in.readString();
        desc = in.readString();
        basicDesc = in.readString();
        updateDesc = in.readString();
        linkUrl = in.readString();
        imgUrl = in.readString();
        preUrl = in.readString();
        shareText = in.readString();
        shareImgUrl = in.readString();
        shareUrl = in.readString();
        attriStartTime = in.readString();
        attriEndTime = in.readString();
        upTime = in.readString();
        showVersion = in.readString();
        size = in.readString();
        version = in.readInt();
        type = in.readInt();
        score = in.readInt();
        downCount = in.readInt();
        androidLevel = in.readInt();
        pluginType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(resId);
        out.writeString(name);
        out.writeString(author);
        out.writeString(desc);
        out.writeString(basicDesc);
        out.writeString(updateDesc);
        out.writeString(linkUrl);
        out.writeString(imgUrl);
        out.writeString(preUrl);
        out.writeString(shareText);
        out.writeString(shareImgUrl);
        out.writeString(shareUrl);
        out.writeString(attriStartTime);
        out.writeString(attriEndTime);
        out.writeString(upTime);
        out.writeString(showVersion);
        out.writeString(size);
        out.writeInt(version);
        out.writeInt(type);
        out.writeInt(score);
        out.writeInt(downCount);
        out.writeInt(androidLevel);
        out.writeInt(pluginType);
    }

    public void setId(int value) {
        id = value;
    }

    public void setResId(String value) {
        resId = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setAuthor(String value) {
        author = value;
    }

    public void setDesc(String value) {
        desc = value;
    }

    public void setBasicDesc(String value) {
        basicDesc = value;
    }

    public void setUpdateDesc(String value) {
        updateDesc = value;
    }

    public void setLinkUrl(String value) {
        linkUrl = value;
    }

    public void setImgUrl(String value) {
        imgUrl = value;
    }

    public void setPreUrl(String value) {
        preUrl = value;
    }

    public void setShareText(String value) {
        shareText = value;
    }

    public void setShareImgUrl(String value) {
        shareImgUrl = value;
    }

    public void setShareUrl(String value) {
        shareUrl = value;
    }

    public void setAttriStartTime(String value) {
        attriStartTime = value;
    }

    public void setAttriEndTime(String value) {
        attriEndTime = value;
    }

    public void setUpTime(String value) {
        upTime = value;
    }

    public void setShowVersion(String value) {
        showVersion = value;
    }

    public void setSize(String value) {
        size = value;
    }

    public void setVersion(int value) {
        version = value;
    }

    public void setType(int value) {
        type = value;
    }

    public void setScore(int value) {
        score = value;
    }

    public void setDownCount(int value) {
        downCount = value;
    }

    public void setAndroidLevel(int value) {
        androidLevel = value;
    }

    public void setPluginType(int value) {
        pluginType = value;
    }

    public String getId() {
        return resId;
    }

    public String getPluginId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return desc;
    }

    public String getUpdateInfo() {
        return basicDesc;
    }

    public String getUpdateDetail() {
        return updateDesc;
    }

    public String getDownloadUrl() {
        return linkUrl;
    }

    public String getIconUrl() {
        return imgUrl;
    }

    public String getImageUrl() {
        return preUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareImageUrl() {
        return shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUpdateTime() {
        return upTime;
    }

    public String getVersionName() {
        return showVersion;
    }

    public String getFileSize() {
        return size;
    }

    public int getVersion() {
        return version;
    }

    public int getRecommendType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public int getDownCount() {
        return downCount;
    }

    public int getAndroidLevel() {
        return androidLevel;
    }

    public int getPluginType() {
        return pluginType;
    }

    public long getStartTime() {
        return parseTime(attriStartTime);
    }

    public long getEndTime() {
        return parseTime(attriEndTime);
    }

    /** A fixed plugin (type 1) is built in and cannot be removed. */
    public void markFixed() {
        pluginType = 1;
    }

    public void markNotFixed() {
        pluginType = 0;
    }

    private static long parseTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
