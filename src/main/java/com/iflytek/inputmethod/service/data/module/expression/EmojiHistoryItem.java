/*
 * Database record for one emoji history row: each field is bound to a column of
 * emoji_history_table by its DbField annotation and exposed through plain getters and setters.
 * GifHistoryItem extends it to reuse the same columns under its own table name. Nothing here sets
 * a value itself, so a new item starts with null strings, false flags and zero counts and time
 * until the setters or the database layer fill it.
 */
package com.iflytek.inputmethod.service.data.module.expression;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

/**
 * Emoj历史记录表
 * 
 */
@DbTable(name = "emoji_history_table")
public class EmojiHistoryItem extends BaseEntity implements Parcelable {

    /**
     * Several column names differ from the field names (srcName is src_name, sbCode is sb_code,
     * asset is is_asset, emoji is is_emoji), so database queries must use the annotation names
     * rather than the Java names.
     */
    @DbField(name = "title")
	private String title;

    @DbField(name = "text")
	private String text;

    @DbField(name = "src_name")
	private String srcName;

    @DbField(name = "unicode")
	private String unicode;

    @DbField(name = "sb_code")
	private String sbCode;

    @DbField(name = "preview_img")
	private String previewImg;

    @DbField(name = "res_dir")
	private String resDir;

    @DbField(name = "is_asset")
	private boolean asset;

    @DbField(name = "is_emoji")
	private boolean emoji;

    @DbField(name = "update_time")
	private long updateTime;

    @DbField(name = "uuid")
	private String uuid;

    /**
     * Stored as an int column, so a value only changes when setCommitTimes is called; nothing here
     * increments it.
     */
    @DbField(name = "commit_times")
	private int commitTimes;

    @DbField(name = "support")
	private String support;

    @DbField(name = "commit_type")
	private int commitType;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String t) {
		this.title = t;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String t) {
		this.text = t;
	}

	public final String getSrcName() {
		return srcName;
	}

	public final void setSrcName(String s) {
		this.srcName = s;
	}

	public final String getUnicode() {
		return unicode;
	}

	public final void setUnicode(String unicode) {
		this.unicode = unicode;
	}

	public final String getSbCode() {
		return sbCode;
	}

	public final void setSbCode(String sbCode) {
		this.sbCode = sbCode;
	}

	public final String getPreviewImg() {
		return previewImg;
	}

	public final void setPreviewImg(String img) {
		this.previewImg = img;
	}

	public final String getResDir() {
		return resDir;
	}

	public final void setResDir(String dir) {
		this.resDir = dir;
	}

	public final boolean isAsset() {
		return asset;
	}

	public final void setAsset(boolean asset) {
		this.asset = asset;
	}

	public final boolean isEmoji() {
		return emoji;
	}

	public final void setEmoji(boolean emoji) {
		this.emoji = emoji;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(long time) {
		this.updateTime = time;
	}

	public final String getUuid() {
		return uuid;
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public final int getCommitTimes() {
		return commitTimes;
	}

	public final void setCommitTimes(int times) {
		this.commitTimes = times;
	}

	public final String getSupport() {
		return support;
	}

	public final void setSupport(String support) {
		this.support = support;
	}

	public final int getCommitType() {
		return commitType;
	}

	public final void setCommitType(int type) {
		this.commitType = type;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel carries no special objects such as file
		// descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
