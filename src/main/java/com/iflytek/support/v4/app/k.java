package com.iflytek.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Notification builder over android.app.Notification.Builder. Callers may set mLargeIcon and the
 * defaults / deleteIntent of mNotification directly; build() carries them over.
 */
public class k
{
	public Bitmap mLargeIcon;
	public Notification mNotification = new Notification();

	private final Notification.Builder builder;

	public k( Context context )
	{
		builder = new Notification.Builder( context );
	}

	public k setSmallIcon( int icon )
	{
		builder.setSmallIcon( icon );
		return this;
	}

	public k setWhen( long when )
	{
		builder.setWhen( when );
		return this;
	}

	public k setTicker( CharSequence ticker )
	{
		builder.setTicker( ticker );
		return this;
	}

	public k setContentTitle( CharSequence title )
	{
		builder.setContentTitle( title );
		return this;
	}

	public k setContentText( CharSequence text )
	{
		builder.setContentText( text );
		return this;
	}

	public k setContentIntent( PendingIntent intent )
	{
		builder.setContentIntent( intent );
		return this;
	}

	public k setAutoCancel( boolean autoCancel )
	{
		builder.setAutoCancel( autoCancel );
		return this;
	}

	public k setStyle( i style )
	{
		builder.setStyle( new Notification.BigPictureStyle().bigPicture( style.picture ) );
		return this;
	}

	/** Called by the callers before build(); the platform builder needs no such step. */
	public k a()
	{
		return this;
	}

	public Notification build()
	{
		if( mLargeIcon != null )
		{
			builder.setLargeIcon( mLargeIcon );
		}
		builder.setDefaults( mNotification.defaults );
		if( mNotification.deleteIntent != null )
		{
			builder.setDeleteIntent( mNotification.deleteIntent );
		}
		return builder.build();
	}
}
