/*
 * Holds one notification message: its state, priority, channel, type, texts and URLs, time window,
 * display and action codes, package name, and expiry and receive times. It can be passed between
 * processes as a Parcelable and stored as a Serializable. The parcel constructor and writeToParcel
 * both handle every field, in an order that differs from the declaration order, and the two must
 * stay in step. Many accessors near the end are second names for the same fields, so a setter
 * called under one name changes what several getters return.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NotifyItem implements Parcelable, Serializable {

    /**
     * The platform rebuilds parcelled instances through this required static field, which Java
     * serialization skips because it is static.
     */
    public static final Parcelable.Creator<NotifyItem> CREATOR = new NotifyItemCreator();
    /**
     * Java serialization checks this number. Changing it makes stored copies unreadable.
     */
    private static final long serialVersionUID = -1833639247277722787L;
    protected int state;
    protected int priority;
    protected String imageUrl;
    protected String title;
    protected int channel;
    /**
     * New instances start with 2002 until a setter or a parcel replaces it.
     */
    protected int messageType = 2002;
    protected String actionUrl;
    protected String content;
    protected String iconUrl;
    protected long startTime;
    protected long endTime;
    protected String tag;
    protected int showCount;
    protected long createTime;
    protected String extra1;
    protected String extra2;
    protected int sortOrder;
    protected int duration;
    protected String extra3;
    protected int actionId;
    protected int targetMsgId;
    protected int showId;
    protected String downUrl;
    protected String description;
    /**
     * Compared as the exact string "1" by isImportant.
     */
    protected String focus;
    protected String pkgName;
    protected long expireTime;
    protected long receiveTime;

    public NotifyItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving one read shifts
     * every later field.
     */
    public NotifyItem(Parcel parcel) {
        this.state = parcel.readInt();
        this.priority = parcel.readInt();
        this.channel = parcel.readInt();
        this.messageType = parcel.readInt();
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.iconUrl = parcel.readString();
        this.actionUrl = parcel.readString();
        this.imageUrl = parcel.readString();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.createTime = parcel.readLong();
        this.tag = parcel.readString();
        this.showCount = parcel.readInt();
        this.extra1 = parcel.readString();
        this.extra2 = parcel.readString();
        this.sortOrder = parcel.readInt();
        this.duration = parcel.readInt();
        this.extra3 = parcel.readString();
        this.actionId = parcel.readInt();
        this.targetMsgId = parcel.readInt();
        this.showId = parcel.readInt();
        this.downUrl = parcel.readString();
        this.description = parcel.readString();
        this.focus = parcel.readString();
        this.pkgName = parcel.readString();
        this.expireTime = parcel.readLong();
        this.receiveTime = parcel.readLong();
    }

    public final void setExtra3(String value) {
        this.extra3 = value;
    }

    public final String getExtra3() {
        return this.extra3;
    }

    public final void setCreateTime(long value) {
        this.createTime = value;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final void setSortOrder(int value) {
        this.sortOrder = value;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final void setDuration(int value) {
        this.duration = value;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final void setExtra1(String value) {
        this.extra1 = value;
    }

    public final String getExtra1() {
        return this.extra1;
    }

    public final void setExtra2(String value) {
        this.extra2 = value;
    }

    public final String getExtra2() {
        return this.extra2;
    }

    public final void setTag(String value) {
        this.tag = value;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setState(int value)
    {
        this.state = value;
    }

    public final int getState()
    {
        return state;
    }

    public final void setChannel(int value)
    {
        this.channel = value;
    }

    public final int getChannel()
    {
        return channel;
    }

    public final void setShowCount(int value)
    {
        this.showCount = value;
    }

    public final int getShowCount()
    {
        return showCount;
    }

    public final void setContent(String value)
    {
        this.content = value;
    }

    public final String getContent()
    {
        return content;
    }

    public final void setIconUrl(String value)
    {
        this.iconUrl = value;
    }

    public final String getIconUrl()
    {
        return iconUrl;
    }

    public final void setPriority(int value)
    {
        this.priority = value;
    }

    public final int getPriority()
    {
        return priority;
    }

    public final long getStartTime()
    {
        return startTime;
    }

    public final void setStartTime(long value)
    {
        this.startTime = value;
    }

    public final long getEndTime()
    {
        return endTime;
    }

    public final void setEndTime(long value)
    {
        this.endTime = value;
    }

    public final String getImageUrl()
    {
        return imageUrl;
    }

    public final void setImageUrl(String value)
    {
        this.imageUrl = value;
    }

    public final String getTitle()
    {
        return this.title;
    }

    /**
     * The title setter is not final, unlike its getter, so a subclass may intercept title changes.
     */
    public void setTitle(String value)
    {
        this.title = value;
    }

    public final int getMessageType()
    {
        return this.messageType;
    }

    public final void setMessageType(int value)
    {
        this.messageType = value;
    }

    public final String getActionUrl()
    {
        return this.actionUrl;
    }

    public final void setActionUrl(String value)
    {
        this.actionUrl = value;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Sets the parcel layout that the parcel constructor must mirror, with ints, strings and longs
     * in this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(this.state);
        parcel.writeInt(this.priority);
        parcel.writeInt(this.channel);
        parcel.writeInt(this.messageType);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.actionUrl);
        parcel.writeString(this.imageUrl);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeLong(this.createTime);
        parcel.writeString(this.tag);
        parcel.writeInt(this.showCount);
        parcel.writeString(this.extra1);
        parcel.writeString(this.extra2);
        parcel.writeInt(this.sortOrder);
        parcel.writeInt(this.duration);
        parcel.writeString(this.extra3);
        parcel.writeInt(this.actionId);
        parcel.writeInt(this.targetMsgId);
        parcel.writeInt(this.showId);
        parcel.writeString(this.downUrl);
        parcel.writeString(this.description);
        parcel.writeString(this.focus);
        parcel.writeString(this.pkgName);
        parcel.writeLong(this.expireTime);
        parcel.writeLong(this.receiveTime);
    }

    // The server's message fields (BLC 20): msgid is the message type, showid how it is shown,
    // actionid what a tap does with actionUrl (its parameter).
    public final int getMsgType() { return messageType; }
    /**
     * setMsgType, setMessageType and the three getters here all share messageType.
     */
    public final void setMsgType(int value) { messageType = value; }
    public final int getCategory() { return messageType; }
    public final int getMsgId() { return messageType; }
    public final int getActionId() { return actionId; }
    public final void setActionId(int value) { actionId = value; }
    /**
     * getActionId and getActionType read the same field, and both setters write it.
     */
    public final int getActionType() { return actionId; }
    public final void setActionType(int value) { actionId = value; }
    /**
     * getActionParam, getParam and getUrl all return actionUrl, the same value as getActionUrl.
     */
    public final String getActionParam() { return actionUrl; }
    public final void setActionParam(String value) { actionUrl = value; }
    public final String getParam() { return actionUrl; }
    public final String getUrl() { return actionUrl; }
    public final int getTargetMsgId() { return targetMsgId; }
    public final void setTargetMsgId(int value) { targetMsgId = value; }
    public final int getShowId() { return showId; }
    public final void setShowId(int value) { showId = value; }
    /**
     * getShowId, getShowType and getMsgKind all read showId.
     */
    public final int getShowType() { return showId; }
    public final void setShowType(int value) { showId = value; }
    public final int getMsgKind() { return showId; }
    public final String getDownUrl() { return downUrl; }
    public final void setDownUrl(String value) { downUrl = value; }
    public final String getDescription() { return description; }
    public final void setDescription(String value) { description = value; }
    /** The server's prompt is the message text. */
    public final void setPrompt(String value) { content = value; }
    public final void setFocus(String value) { focus = value; }
    /**
     * Only the exact string "1" counts, so null, "true" or " 1" give false.
     */
    public final boolean isImportant() { return "1".equals(focus); }
    public final String getPkgName() { return pkgName; }
    public final void setPkgName(String value) { pkgName = value; }
    public final long getExpireTime() { return expireTime; }
    public final void setExpireTime(long value) { expireTime = value; }
    public final long getReceiveTime() { return receiveTime; }
    public final void setReceiveTime(long value) { receiveTime = value; }
    /**
     * Shares sortOrder, so setSortOrder also changes this value.
     */
    public final int getMinSdkVersion() { return sortOrder; }
    /**
     * Returns the icon URL, not imageUrl.
     */
    public final String getPictureUrl() { return iconUrl; }
    /**
     * Shares extra1 with getExtra1.
     */
    public final String getGroupKey() { return extra1; }
    /**
     * Shares startTime with getStartTime.
     */
    public final long getBeginTime() { return startTime; }
    /** Minutes the message stays valid after it was received, when it has no period. */
    public final long getDelay() { return duration; }
}
