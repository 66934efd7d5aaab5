package com.iflytek.inputmethod.service.data.module.theme.music;

import android.os.Parcel;
import android.os.Parcelable;

/** One sound egg ("caidan"): the typed keywords that play it and its sound file. */
public class SoundEggItem implements Parcelable {
    public static final Parcelable.Creator<SoundEggItem> CREATOR = new SoundEggItemCreator();

    private String[] keywords;
    private String fileName;

    public SoundEggItem() {
    }

    SoundEggItem(Parcel in) {
        keywords = in.createStringArray();
        fileName = in.readString();
    }

    public final String[] getKeywords() {
        return keywords;
    }

    public final void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(keywords);
        dest.writeString(fileName);
    }
}
