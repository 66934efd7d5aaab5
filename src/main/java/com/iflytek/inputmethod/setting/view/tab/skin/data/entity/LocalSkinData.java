package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinTypes;

/**
 * A skin or layout found on this device (assets, storage or user-defined); the id is the skin id.
 * Its version is the info.ini "Version" (ThemeInfo's minAppVersion), its sub-version the
 * "Protocol_Version" (ThemeInfo's formatVersion).
 */
public class LocalSkinData extends BaseSkinData {
	private String description;
	private String iconPath;
	private String summary;
	private float formatVersion;
	private int state;
	private boolean enabled;

	public LocalSkinData() {}

	protected LocalSkinData(Parcel in) {
		super(in);
		description = in.readString();
		iconPath = in.readString();
		summary = in.readString();
		formatVersion = in.readFloat();
		state = in.readInt();
		enabled = in.readInt() != 0;
	}

	/** A theme's info.ini ID (the id the keyboard stores as its theme), else the id it was given (a layout's weight). */
	public String getId() { return description != null ? description : skinId; }
	public void setId(String id) { skinId = id; }
	public void setDescription(String description) { this.description = description; }
	/** The key a skin is found by: its id, else its name (as LocalSkinTabView looks it up). */
	public String getSkinKey() { return getId() != null ? getId() : getName(); }
	public String getIconPath() { return iconPath; }
	public void setIconPath(String iconPath) { this.iconPath = iconPath; }
	/** An asset skin's path is its folder under assets/theme. */
	public void setAssetPath(String assetPath) { setPath(assetPath); }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public float getFormatVersion() { return formatVersion; }
	public void setFormatVersion(float formatVersion) { this.formatVersion = formatVersion; }
	public void setMinAppVersion(float version) { this.version = version; }
	public float getSubVersion() { return formatVersion; }
	public void setState(int state) { this.state = state; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public boolean isUserDefined() {
		return SkinTypes.isUserDefined(type);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(description);
		dest.writeString(iconPath);
		dest.writeString(summary);
		dest.writeFloat(formatVersion);
		dest.writeInt(state);
		dest.writeInt(enabled ? 1 : 0);
	}

	public static final Parcelable.Creator<LocalSkinData> CREATOR = new LocalSkinDataCreator();
}
