/*
 * Holds one app listing's details as plain fields that callers set one at a time, plus a tag list
 * that grows through addTag. Nothing here validates or links the fields, and each setter only
 * stores its argument.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public final class AppDetail {

	private String name;
	/**
	 * versionCode and minVersion are written through their setters, but this class defines no
	 * getter that reads either of them.
	 */
	private int versionCode;
	private int minVersion;
	private String downloadUrl;
	private String hash;
	private int size;
	private String description;
	private String remark;
	private String screenshot;

	private String summary;
	private int score;
	private int count;
	private String iconUrl;
	private String packageName;
	private String category;
	/**
	 * Stays null until the first addTag call, so getTags returns null for a detail that never had
	 * a tag added.
	 */
	private ArrayList<String> tags;
	private String author;
	private String channel;
	private String date;
	private int rating;
	/**
	 * A single string set through setTag. It is separate from the tags list that addTag fills.
	 */
	private String tag;

	/**
	 * Returns the field itself, so any change a caller makes to the list changes this object.
	 */
	public final ArrayList<String> getTags() {
		return tags;
	}
	
	/**
	 * Creates the list on the first call even when the tag is null or empty, so after addTag("")
	 * getTags gives an empty list rather than null. Null and empty tags are skipped, but
	 * duplicates are kept: adding "game" twice stores it twice.
	 */
	public final void addTag(String tag) {
		if(tags == null) {
			tags = new ArrayList<String>();
		}
		if(!TextUtils.isEmpty(tag)) {
			tags.add(tag);
		}
	}
	
	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final String getHash() {
		return hash;
	}

	public final void setHash(String hash) {
		this.hash = hash;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getDescription() {
		return description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getScreenshot() {
		return screenshot;
	}

	public final void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

	public final String getChannel() {
		return channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final int getRating() {
		return rating;
	}

	public final void setRating(int rate) {
		rating = rate;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getSize() {
		return size;
	}
	
	public final void setSize(int size) {
		this.size = size;
	}

	public final String getName() { return name; }

	public final void setName(String name) {
		this.name = name;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public final void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}
}
