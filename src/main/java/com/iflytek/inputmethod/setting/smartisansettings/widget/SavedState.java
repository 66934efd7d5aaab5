/*
 * Carries one checked flag through Android's view state saving: writeToParcel appends it after the
 * parent's state, and CREATOR rebuilds the object by reading the parent's part first and then the
 * flag, so the two orders must match.
 */
package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SavedState extends View.BaseSavedState {
    boolean checked;

    SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        // readValue with a null class loader returns the boxed Boolean that writeValue stored, and
        // the cast unboxes it.
        checked = (Boolean) in.readValue(null);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeValue(checked);
    }

    public static final Parcelable.Creator<SavedState> CREATOR
            = new Parcelable.Creator<SavedState>() {

        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
