/*
 * Describes one row of skin_change_table for a skin: its id, the time it was enabled, whether it
 * is enabled, whether it is local, and its file name. A ThemeInfo can be attached as well; unlike
 * the other fields it has no DbField annotation.
 */
package com.iflytek.inputmethod.service.data.module.skin;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;

@DbTable(name = "skin_change_table")
public class SkinChangeEntry extends BaseEntity {
	
	@DbField(name = "skin_id")
	private String skinId;
	@DbField(name = "enable_time")
	private long enableTime;
	@DbField(name = "is_enable")
	private boolean enabled;
	@DbField(name = "is_local")
	private boolean local;
	@DbField(name = "skin_file_name")
	private String skinFileName;
	/**
	 * Left null until setTheme is called; only setTheme and getTheme touch it.
	 */
	private ThemeInfo theme;

	public final void setTheme(ThemeInfo theme) {
		this.theme = theme;
	}
	
	public final ThemeInfo getTheme() {
		return this.theme;
	}

	public final String getSkinId() {
		return skinId;
	}

	public final void setSkinId(String skinId) {
		this.skinId = skinId;
	}

	public final long getEnableTime() {
		return enableTime;
	}

	public final void setEnableTime(long enableTime) {
		this.enableTime = enableTime;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isLocal() {
		return local;
	}

	public final void setLocal(boolean local) {
		this.local = local;
	}

	public final String getSkinFileName() {
		return skinFileName;
	}

	public final void setSkinFileName(String skinFileName) {
		this.skinFileName = skinFileName;
	}
}
