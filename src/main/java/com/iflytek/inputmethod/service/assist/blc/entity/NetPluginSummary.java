package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;

/**
 * A plugin offered by the plugin shop. Its id, name, description, icon, version and type fill the
 * PluginSummary fields, so the plugin screens can show it where they show an installed plugin.
 */
public class NetPluginSummary extends PluginSummary {
    public static final Parcelable.Creator CREATOR = new NetPluginSummaryCreator();

    private int id;
    private String author;
    private String basicDesc;
    private String updateDesc;
    private String linkUrl;
    private String preUrl;
    private String shareText;
    private String shareImgUrl;
    private String shareUrl;
    private String attriStartTime;
    private String attriEndTime;
    private String upTime;
    private String showVersion;
    private String size;
    private int type;
    private int score;
    private int downCount;
    private int androidLevel;

    public NetPluginSummary() {
    }

    NetPluginSummary(Parcel in) {
        id = in.readInt();
        setResId(in.readString());
        setName(in.readString());
        author = in.readString();
        setDesc(in.readString());
        basicDesc = in.readString();
        updateDesc = in.readString();
        linkUrl = in.readString();
        setImgUrl(in.readString());
        preUrl = in.readString();
        shareText = in.readString();
        shareImgUrl = in.readString();
        shareUrl = in.readString();
        attriStartTime = in.readString();
        attriEndTime = in.readString();
        upTime = in.readString();
        showVersion = in.readString();
        size = in.readString();
        setVersion(in.readInt());
        type = in.readInt();
        score = in.readInt();
        downCount = in.readInt();
        androidLevel = in.readInt();
        setPluginType(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(getPluginId());
        out.writeString(getPluginName());
        out.writeString(author);
        out.writeString(getDescription());
        out.writeString(basicDesc);
        out.writeString(updateDesc);
        out.writeString(linkUrl);
        out.writeString(getIconUrl());
        out.writeString(preUrl);
        out.writeString(shareText);
        out.writeString(shareImgUrl);
        out.writeString(shareUrl);
        out.writeString(attriStartTime);
        out.writeString(attriEndTime);
        out.writeString(upTime);
        out.writeString(showVersion);
        out.writeString(size);
        out.writeInt(getPluginVersion());
        out.writeInt(type);
        out.writeInt(score);
        out.writeInt(downCount);
        out.writeInt(androidLevel);
        out.writeInt(getPluginType());
    }

    public void setId(int value) {
        id = value;
    }

    public void setResId(String value) {
        setPluginId(value);
    }

    public void setName(String value) {
        setPluginName(value);
    }

    public void setAuthor(String value) {
        author = value;
    }

    public void setDesc(String value) {
        setDescription(value);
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
        setIconUrl(value);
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
        setPluginVersion(value);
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

    public String getName() {
        return getPluginName();
    }

    public String getAuthor() {
        return author;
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

    public String getSize() {
        return size;
    }

    public int getVersion() {
        return getPluginVersion();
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

    public long getStartTime() {
        return parseTime(attriStartTime);
    }

    public long getEndTime() {
        return parseTime(attriEndTime);
    }

    /** A fixed plugin (type 1) is built in and cannot be removed. */
    public void markFixed() {
        setPluginTypeOne();
    }

    public void markNotFixed() {
        setPluginTypeZero();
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
