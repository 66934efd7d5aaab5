/*
 * Plain holder for an extension entry's descriptive fields. Each field is set and read on its own,
 * with no checks and no defaults beyond Java's.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public class ExtendedInfo {
	/**
	 * type is 0 until setType is called.
	 */
	private int type;
	private String name;
	private String icon;
	private String url;
	/**
	 * version is kept as text, unlike the int version field in BaseEntity.
	 */
	private String version;
	private String author;
	private String description;
	private String packageName;
	/**
	 * enabled starts false until setEnabled(true) is called.
	 */
	private boolean enabled;
	private String summary;
	/**
	 * md5 is stored as given, and nothing here checks its format or length.
	 */
	private String md5;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getMd5() {
		return md5;
	}

	public final void setMd5(String md5) {
		this.md5 = md5;
	}
}
