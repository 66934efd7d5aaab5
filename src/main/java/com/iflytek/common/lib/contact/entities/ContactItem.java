package com.iflytek.common.lib.contact.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** A contact as it is passed between processes (see ContactItemCreator for the parcel order). */
public final class ContactItem implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new ContactItemCreator();

	public String name;
	public String contactId;
	public String mode;
	public String parentIds;
	public String date;
	public String numbers;
	public ContactLabel faxes = new ContactLabel();

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel out, int flags )
	{
		out.writeString( name );
		out.writeString( contactId );
		out.writeString( mode );
		out.writeString( parentIds );
		out.writeString( date );
		out.writeString( numbers );
		out.writeInt( faxes.getType() != null ? faxes.getType() : 0 );
		out.writeString( faxes.getValue() );
	}
}
