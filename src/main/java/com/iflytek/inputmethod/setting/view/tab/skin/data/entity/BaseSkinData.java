package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common data of one skin, local or from the shop.
 */
public class BaseSkinData implements Parcelable {
	protected String skinId;
	protected String name;
	protected String author;
	protected String path;
	protected String filePath;
	protected String previewPath;
	protected String packageName;
	protected int type;
	protected float version;

	public BaseSkinData() {}

	protected BaseSkinData(Parcel in) {
		skinId = in.readString();
		name = in.readString();
		author = in.readString();
		path = in.readString();
		filePath = in.readString();
		previewPath = in.readString();
		packageName = in.readString();
		type = in.readInt();
		version = in.readFloat();
	}

	public String getSkinId() { return skinId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getPreviewPath() { return previewPath; }
	public void setPreviewPath(String previewPath) { this.previewPath = previewPath; }
	public String getPackageName() { return packageName; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public float getVersion() { return version; }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(skinId);
		dest.writeString(name);
		dest.writeString(author);
		dest.writeString(path);
		dest.writeString(filePath);
		dest.writeString(previewPath);
		dest.writeString(packageName);
		dest.writeInt(type);
		dest.writeFloat(version);
	}

	public static final Parcelable.Creator<BaseSkinData> CREATOR = new BaseSkinDataCreator();
}
