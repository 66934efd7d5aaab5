package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Adds the switch's checked flag to the base view state.
 */
class SettingItemSwitch$SavedState extends View.BaseSavedState {
    boolean checked;

    SettingItemSwitch$SavedState(Parcelable superState) {
        super(superState);
    }

    private SettingItemSwitch$SavedState(Parcel in) {
        super(in);
        // Read in the same order writeToParcel writes: super state first, then checked. writeValue
        // boxes the flag, so the cast to Boolean holds.
        checked = (Boolean) in.readValue(null);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeValue(checked);
    }

    /**
     * Parcelable needs this to rebuild the state from a parcel.
     */
    public static final Parcelable.Creator<SettingItemSwitch$SavedState> CREATOR
            = new Parcelable.Creator<SettingItemSwitch$SavedState>() {

        @Override
        public SettingItemSwitch$SavedState createFromParcel(Parcel in) {
            return new SettingItemSwitch$SavedState(in);
        }

        @Override
        public SettingItemSwitch$SavedState[] newArray(int size) {
            return new SettingItemSwitch$SavedState[size];
        }
    };
}
