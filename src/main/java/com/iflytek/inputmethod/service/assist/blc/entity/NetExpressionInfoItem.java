/*
 * Describes one network expression entry, with its id, texts, URLs, checksum, tags, ratings,
 * counts and extra data. It implements Parcelable so it can cross process boundaries.
 * writeToParcel and the parcel constructor must handle the fields in the same order and with the
 * same types, because a parcel carries values by position rather than by name. Adding a field
 * therefore means inserting it at the same spot in both methods.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NetExpressionInfoItem implements Parcelable{
    /**
     * Parcelable requires a public static CREATOR field, and the platform uses it to rebuild
     * instances from a parcel.
     */
    public static final Parcelable.Creator<NetExpressionInfoItem> CREATOR = new NetExpressionInfoItemCreator();
    private long expressionId;
    private String title;
    private String author;
    private String description;
    private String coverUrl;
    private String downloadUrl;
    private String fileMd5;
    private String thumbnailUrl;
    private String previewUrl;
    /**
     * Written to a parcel as a count followed by the array itself.
     */
    private String[] tags;
    private int sortOrder;
    /**
     * Parcelled as a float, while the neighbouring counts are ints.
     */
    private float rating;
    private int downloadCount;
    private String version;
    private int priority;
    private String language;
    private int viewCount;
    private String updateTime;
    private String signature;
    private String sourceUrl;
    private int flag;
    private String extraData;
    private String extraInfo;

    public NetExpressionInfoItem() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Shifting one read would
     * misread every later value.
     */
    public NetExpressionInfoItem(Parcel parcel) {
        this.expressionId = parcel.readLong();
        this.title = parcel.readString();
        this.author = parcel.readString();
        this.description = parcel.readString();
        this.coverUrl = parcel.readString();
        this.downloadUrl = parcel.readString();
        this.fileMd5 = parcel.readString();
        this.thumbnailUrl = parcel.readString();
        this.previewUrl = parcel.readString();
        // The count written first sizes the array that readStringArray then fills, so a writer
        // that sends two tags must have the reader allocate a String[2].
        int count = parcel.readInt();
        this.tags = new String[count];
        parcel.readStringArray(this.tags);
        this.sortOrder = parcel.readInt();
        this.rating = parcel.readFloat();
        this.downloadCount = parcel.readInt();
        this.version = parcel.readString();
        this.priority = parcel.readInt();
        this.language = parcel.readString();
        this.viewCount = parcel.readInt();
        this.updateTime = parcel.readString();
        this.signature = parcel.readString();
        this.sourceUrl = parcel.readString();
        this.flag = parcel.readInt();
        this.extraData = parcel.readString();
        this.extraInfo = parcel.readString();
    }

    public final void setExpressionId(long value) {
        this.expressionId = value;
    }

    public final long getExpressionId() {
        return this.expressionId;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAuthor(String value) {
        this.author = value;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setCoverUrl(String value) {
        this.coverUrl = value;
    }

    public final void setDownloadUrl(String value) {
        this.downloadUrl = value;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setFileMd5(String value) {
        this.fileMd5 = value;
    }

    public final String getFileMd5() {
        return this.fileMd5;
    }

    public final String getPreviewUrl() {
        return this.previewUrl;
    }

    public final void setPreviewUrl(String value) {
        this.previewUrl = value;
    }

    public final void setTags(String[] values) {
        this.tags = values;
    }

    public final String[] getTags() {
        return this.tags;
    }

    public final void setSortOrder(int value) {
        this.sortOrder = value;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final float getRating() {
        return this.rating;
    }

    public final void setRating(float value) {
        this.rating = value;
    }

    public final int getDownloadCount() {
        return this.downloadCount;
    }

    public final void setDownloadCount(int value) {
        this.downloadCount = value;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String value) {
        this.version = value;
    }

    public final void setLanguage(String value) {
        this.language = value;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final void setUpdateTime(String value) {
        this.updateTime = value;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setSourceUrl(String value) {
        this.sourceUrl = value;
    }

    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    public final void setFlag(int value) {
        this.flag = value;
    }

    public final int getFlag() {
        return this.flag;
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public final void setExtraData(String value) {
        this.extraData = value;
    }

    public final String getExtraData() {
        return this.extraData;
    }

    public final void setExtraInfo(String value) {
        this.extraInfo = value;
    }

    public final String getExtraInfo() {
        return this.extraInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order defines the parcel layout that the parcel constructor reads back.
        parcel.writeLong(this.expressionId);
        parcel.writeString(this.title);
        parcel.writeString(this.author);
        parcel.writeString(this.description);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.fileMd5);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeString(this.previewUrl);

        // The tags must be set before writing, because their length is read directly. An empty
        // array works and is read back as an empty array.
        parcel.writeInt(this.tags.length);
        parcel.writeStringArray(this.tags);

        parcel.writeInt(this.sortOrder);
        parcel.writeFloat(this.rating);
        parcel.writeInt(this.downloadCount);
        parcel.writeString(this.version);
        parcel.writeInt(this.priority);
        parcel.writeString(this.language);
        parcel.writeInt(this.viewCount);
        parcel.writeString(this.updateTime);
        parcel.writeString(this.signature);
        parcel.writeString(this.sourceUrl);
        parcel.writeInt(this.flag);
        parcel.writeString(this.extraData);
        parcel.writeString(this.extraInfo);
    }

    /**
     * The thumbnail URL, priority, view count and signature have setters here but no getters. They
     * still travel through the parcel.
     */
    public final void setThumbnailUrl(String value) {
        this.thumbnailUrl = value;
    }

    public final void setPriority(int value) {
        this.priority = value;
    }

    public final void setViewCount(int value) {
        this.viewCount = value;
    }

    public final void setSignature(String value) {
        this.signature = value;
    }

}
