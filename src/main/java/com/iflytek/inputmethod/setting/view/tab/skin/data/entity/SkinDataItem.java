/*
 * Holds the values one skin entry shows in the settings list, copied from a service-side entity.
 * It also holds an update flag, which is computed once at construction and can afterwards only be
 * cleared.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

import com.iflytek.inputmethod.service.assist.blc.entity.BaseEntity;

public final class SkinDataItem {
	private String thumbnailUrl;
	private String previewUrl;
	private String name;
	private String defaultName;
	private int type;
	private long id;
	private boolean hasUpdate;
	private String fileUrl;

	public SkinDataItem() {

	}

	public SkinDataItem(BaseEntity skinClass, ThemeClassData baseData) {
		id = skinClass.getTimestamp();
		type = skinClass.getType();

		previewUrl = skinClass.getName();
		fileUrl = skinClass.getPath();

		thumbnailUrl = skinClass.getUrl();
		name = skinClass.getTitle();

		// The flag is set when the entity's size value exceeds the stored record's uptime. For
		// example, 200 against 150 sets it, while a missing record leaves it false.
		if (null != baseData)
			hasUpdate = skinClass.getSize() > baseData.getUptime();
		else
			hasUpdate = false;
	}

	public final String getName() {
		// When no title was set, this falls back to defaultName and caches that value in name.
		if (null == name)
			name = defaultName;

		return name;
	}

	public final long getId() {
		return id;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final String getPreviewUrl() {
		return previewUrl;
	}

	public final boolean hasUpdate() {
		return hasUpdate;
	}
	
	public final void clearUpdate () {
		hasUpdate = false;
	}

}
