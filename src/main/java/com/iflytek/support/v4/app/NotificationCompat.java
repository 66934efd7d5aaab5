package com.iflytek.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/** Notification builder and big-picture style over the platform Notification classes. */
public final class NotificationCompat
{
	/**
	 * Notification builder over android.app.Notification.Builder. Callers may set mLargeIcon and the
	 * defaults / deleteIntent of mNotification directly; build() carries them over.
	 */
	public static class Builder
	{
		private static final String CHANNEL_ID = "default";

		public Bitmap mLargeIcon;
		public Notification mNotification = new Notification();

		private final Notification.Builder builder;

		public Builder( Context context )
		{
			if( Build.VERSION.SDK_INT >= 26 )
			{
				// since API 26 a notification shows only in a channel; all of the app's go to one
				NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
				manager.createNotificationChannel( new NotificationChannel( CHANNEL_ID,
						context.getApplicationInfo().loadLabel( context.getPackageManager() ), NotificationManager.IMPORTANCE_DEFAULT ) );
				builder = new Notification.Builder( context, CHANNEL_ID );
			}
			else
			{
				builder = new Notification.Builder( context );
			}
		}

		public Builder setSmallIcon( int icon )
		{
			builder.setSmallIcon( icon );
			return this;
		}

		public Builder setWhen( long when )
		{
			builder.setWhen( when );
			return this;
		}

		public Builder setTicker( CharSequence ticker )
		{
			builder.setTicker( ticker );
			return this;
		}

		public Builder setContentTitle( CharSequence title )
		{
			builder.setContentTitle( title );
			return this;
		}

		public Builder setContentText( CharSequence text )
		{
			builder.setContentText( text );
			return this;
		}

		public Builder setContentIntent( PendingIntent intent )
		{
			builder.setContentIntent( intent );
			return this;
		}

		public Builder setAutoCancel( boolean autoCancel )
		{
			builder.setAutoCancel( autoCancel );
			return this;
		}

		public Builder setStyle( BigPictureStyle style )
		{
			builder.setStyle( new Notification.BigPictureStyle().bigPicture( style.picture ) );
			return this;
		}

		/** Called by the callers before build(); the platform builder needs no such step. */
		public Builder a()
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

	/** Big-picture style: a large image under the expanded notification. */
	public static class BigPictureStyle
	{
		Bitmap picture;

		public BigPictureStyle bigPicture( Bitmap bitmap )
		{
			picture = bitmap;
			return this;
		}
	}
}
