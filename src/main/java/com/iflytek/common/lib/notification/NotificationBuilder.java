/*
 * Builds Android notifications through a compat builder and wraps caller intents in PendingIntents
 * that open an activity, start a service or send a broadcast. Each public build overload picks the
 * PendingIntent kind, fills in defaults and hands everything to createNotification.
 * createNotification sets the icon, time, ticker, large icon, big picture, texts and intents. The
 * requestCode that callers pass is also the PendingIntent request code, so each notification id
 * gets its own PendingIntent slot.
 */
package com.iflytek.common.lib.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.v4.app.NotificationCompat;

public final class NotificationBuilder {

	/**
	 * Activity variant with an optional large icon and big picture, no ticker, no auto-cancel and
	 * the current time. A null intent is not replaced here, so the content intent can be null. The
	 * delete intent is built from null, which yields null, so no delete intent is attached.
	 */
	public static Notification build(Context context, int iconId, Bitmap iconBitmap, Intent intent, String title,
			String content, Bitmap picture, int requestCode) {
		PendingIntent contentIntent = activityIntent(context, intent, requestCode);
		PendingIntent deleteIntent = activityIntent(context, null, requestCode);
		return createNotification(context, iconId, iconBitmap, title, content, null, false, 0, picture, contentIntent,
				deleteIntent);
	}

	/**
	 * Delegates with when set to 0, which createNotification turns into the current time.
	 */
	public static Notification build(Context context, int iconId, Intent intent, Intent deleteIntent, String title,
			String content, String tickerText, boolean autoCancel, int requestCode) {
		return build(context, iconId, intent, deleteIntent, title, content, tickerText, autoCancel, 0, requestCode);
	}

	public static Notification build(Context context, int iconId, Intent intent, Intent deleteIntent, String title,
			String content, String tickerText, boolean autoCancel, long when, int requestCode) {
		// A null intent becomes a blank Intent, so tapping still has a content PendingIntent. The
		// delete intent stays null when none is given.
		if (intent == null) {
			intent = new Intent();
		}
		PendingIntent contentIntent = activityIntent(context, intent, requestCode);
		PendingIntent deletePendingIntent = activityIntent(context, deleteIntent, requestCode);
		return createNotification(context, iconId, null, title, content, tickerText, autoCancel, when, null,
				contentIntent, deletePendingIntent);
	}

	/**
	 * Service variant: tapping starts the service named by the intent, the app icon is used, and
	 * the notification cancels itself when tapped.
	 */
	public static Notification build(Context context, Intent commond, String title, String content, int requestCode) {
		if (commond == null) {
			commond = new Intent();
		}

		return createNotification(context, R.drawable.app_icon, null, title, content, null, true, 0L, null,
				serviceIntent(context, commond, requestCode), serviceIntent(context, null, requestCode));
	}

	/**
	 * Broadcast variant of the first overload; here a null intent does become a blank Intent
	 * before wrapping.
	 */
	public static Notification buildBroadcast(Context context, int iconId, Bitmap iconBitmap, Intent intent,
			String title, String content, Bitmap picture, int requestCode) {
		if (intent == null) {
			intent = new Intent();
		}
		PendingIntent contentIntent = broadcastIntent(context, intent, requestCode);
		PendingIntent deleteIntent = broadcastIntent(context, null, requestCode);
		return createNotification(context, iconId, iconBitmap, title, content, null, false, 0L, picture, contentIntent,
				deleteIntent);
	}

	/**
	 * Any exception raised while building is swallowed and null is returned, so callers can
	 * receive a null notification. An empty or null title falls back to the app name string.
	 */
	private static Notification createNotification(Context context, int iconId, Bitmap iconBitmap, String title,
			String content, String tickerText, boolean autoCancel, long when, Bitmap picture,
			PendingIntent contentIntent, PendingIntent deleteIntent) {
		Notification result = null;
		try {
			if (TextUtils.isEmpty(title)) {
				title = context.getString(R.string.app_name);
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			// On API 21 and later, the default app icon is swapped for the app_icon_21 resource;
			// any other icon id is used as given.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && iconId == R.drawable.app_icon) {
				builder.setSmallIcon(R.drawable.app_icon_21);
			} else {
				builder.setSmallIcon(iconId);
			}

			if (when > 0) {
				builder.setWhen(when);
			} else {
				builder.setWhen(System.currentTimeMillis());
			}

			if(!TextUtils.isEmpty(tickerText)){
				builder.setTicker(tickerText);
			}

			// The default sound is set only together with a large icon, and both are written
			// straight into the builder fields.
			if (iconBitmap != null) {
				builder.mLargeIcon = iconBitmap;
				builder.mNotification.defaults = Notification.DEFAULT_SOUND;
			}

			if (picture != null) {
				builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
			}
			builder.setContentTitle(title);
			builder.setContentText(content);
			builder.setContentIntent(contentIntent);
			if (deleteIntent != null) {
				builder.mNotification.deleteIntent = deleteIntent;
			}
			builder.a();
			builder.setAutoCancel(autoCancel);
			result = builder.build();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and a
	 * matching intent, then creates a new one. A null context or intent gives null.
	 */
	private static PendingIntent activityIntent(Context context, Intent intent, int requestCode) {
		if (context == null || intent == null) {
			return null;
		} else {
			return PendingIntent.getActivity(context.getApplicationContext(), requestCode, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
		}
	}

	/**
	 * FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras with
	 * those of the new intent. A null context or intent gives null.
	 */
	private static PendingIntent serviceIntent(Context context, Intent intent, int requestCode) {
		if (context == null || intent == null) {
			return null;
		}
		return PendingIntent.getService(context.getApplicationContext(), requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Same as serviceIntent, but the PendingIntent sends the intent as a broadcast.
	 */
	private static PendingIntent broadcastIntent(Context context, Intent intent, int requestCode) {
		if (context == null || intent == null) {
			return null;
		}
		return PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
