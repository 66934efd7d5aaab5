/* Stand-in for the vendor offline recognizer's result (com.iflytek.aitalk SDK, can't be had); parcelable for the AIDL. */
package com.iflytek.aitalk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AitalkResult implements Parcelable {
    public int confidence;
    /** slots */
    public List<Slot> d;

    public AitalkResult(int confidence, int slotCount) {
        this.confidence = confidence;
        this.d = new ArrayList<>(Math.max(0, slotCount));
    }

    public void addSlot(String name, int count, int[] ids, String[] texts, int cm) {
        d.add(new Slot(name, ids, texts, cm));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(confidence);
        out.writeInt(d.size());
        for (Slot s : d) {
            out.writeString(s.name);
            out.writeIntArray(s.ids);
            out.writeStringArray(s.d);
            out.writeInt(s.cm);
        }
    }

    public static final Creator<AitalkResult> CREATOR = new Creator<AitalkResult>() {
        @Override
        public AitalkResult createFromParcel(Parcel in) {
            int confidence = in.readInt(), n = in.readInt();
            AitalkResult r = new AitalkResult(confidence, n);
            for (int i = 0; i < n; i++) {
                r.d.add(new Slot(in.readString(), in.createIntArray(), in.createStringArray(), in.readInt()));
            }
            return r;
        }

        @Override
        public AitalkResult[] newArray(int size) {
            return new AitalkResult[size];
        }
    };
}
