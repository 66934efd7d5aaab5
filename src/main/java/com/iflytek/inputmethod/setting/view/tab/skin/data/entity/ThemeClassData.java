/*
 * Stores a theme class's update time and class id as a row of theme_class_table, and lets the same
 * values travel in a Parcel. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them: id, uptime, classId.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

@DbTable(name = "theme_class_table")
public class ThemeClassData extends BaseEntity implements Parcelable {
	@DbField(name = "uptime")
	private long uptime;
	
	@DbField(name = "classid")
	private long classId;
	
	public final void setClassId (long classId) {
		this.classId = classId;
	}
	/**
	 * SkinDataItem compares this value with an entity's size value to decide whether to set its
	 * update flag.
	 */
	public final long getUptime () {
		return uptime;
	}
	
	public final void setUptime (long uptime) {
		this.uptime = uptime;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(uptime);
		dest.writeLong(classId);
    }
	
	public ThemeClassData () {}
	
	public ThemeClassData(Parcel in) {
    	id = in.readLong();
    	uptime = in.readLong();
    	classId = in.readLong();
    }
	
	public static final Parcelable.Creator<ThemeClassData> CREATOR = new ThemeClassDataCreator();
}
