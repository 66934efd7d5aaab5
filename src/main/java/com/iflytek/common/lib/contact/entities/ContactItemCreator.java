/*
 * Rebuilds a ContactItem from a Parcel by reading its string fields and then a fax type int and
 * value. The reads must follow the order in which the fields were written into the parcel, or
 * values land in the wrong fields.
 */
package com.iflytek.common.lib.contact.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactItemCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel in) {
        ContactItem item = new ContactItem();
        
        item.name = in.readString();
        item.contactId = in.readString();
        item.mode = in.readString();
        item.parentIds = in.readString();
        item.date = in.readString();
        item.numbers = in.readString();
        item.faxes.setType(in.readInt());
        item.faxes.setValue(in.readString());
        
        return item;
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new ContactItem[size];
    }
}
