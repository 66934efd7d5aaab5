/*
 * A LocalSkinData built from a ThemeInfo: the descriptive fields are copied from it, and the
 * caller supplies the id and type. Parceling is left entirely to LocalSkinData, and CREATOR
 * rebuilds instances through the protected Parcel constructor.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;

public class SettingThemeData extends LocalSkinData {

	public SettingThemeData () {}

	/**
	 * info must be non-null because every one of its getters is called without a check.
	 */
	public SettingThemeData (ThemeInfo info, String id, int type) {
		setAuthor(info.getAuthor());
		setPreviewPath(info.getPreviewPath());
		setDescription(info.getDescription());
		setName(info.getName());
		setMinAppVersion(info.getMinAppVersion());
		setId(id);
		setType(type);
		setEnabled(info.getEnabled());
		setFormatVersion(info.getFormatVersion());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	protected SettingThemeData(Parcel in) {
        super (in);
    }
	
	public static final Parcelable.Creator<SettingThemeData> CREATOR = new SettingThemeDataCreator();
}
