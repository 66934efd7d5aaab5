package com.iflytek.support.v4.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Posts and cancels notifications through the platform NotificationManager. */
public final class NotificationManagerCompat
{
	private final NotificationManager manager;

	private NotificationManagerCompat( Context context )
	{
		manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
	}

	public static NotificationManagerCompat from( Context context )
	{
		return new NotificationManagerCompat( context );
	}

	public void notify( int id, Notification notification )
	{
		manager.notify( id, notification );
	}

	public void cancel( int id )
	{
		manager.cancel( id );
	}
}
