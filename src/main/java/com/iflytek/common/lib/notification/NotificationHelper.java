/*
 * Process-wide singleton that posts and cancels notifications, mapping a caller's (target, id)
 * pair to an int notification id. Every post first calls generateId, which reuses the int stored
 * for the key target + id or allocates a new one. It then builds the notification with
 * NotificationBuilder and hands it to NotificationManagerCompat, and that same int serves as the
 * PendingIntent request code. Exceptions thrown while posting are swallowed.
 */
package com.iflytek.common.lib.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.v4.app.NotificationManagerCompat;

import java.util.Random;
import java.util.TreeMap;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();

    private NotificationManagerCompat notificationManager;
    private Context context;

    private static NotificationHelper instance;
    /**
     * Keys are the target followed by the decimal id. Values are the int ids already handed out,
     * kept distinct by generateId.
     */
    private TreeMap<String, Integer> notificationIds;
    private Random random;

    private NotificationHelper(Context context) {
        this.context = context;
        random = new Random();
        this.notificationIds = new TreeMap<String, Integer>();
        notificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * Only the first call's context is kept; later context arguments are ignored, and the manager
     * stays bound to that first context.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * A new key first tries the id narrowed to int, which keeps only its low 32 bits. If another
     * key already owns that int, random ints, possibly negative, are drawn until a free one
     * appears. Example: target "msg" with id 7 gives key "msg7" and, if 7 is unused, id 7. Target
     * "ad" with id 7 then finds 7 taken and gets a random int.
     */
    private int generateId(String target, long id) {
        String key = target + id;
        Integer result = this.notificationIds.get(key);
        if (result == null) {
            result = (int) id;
            // containsValue scans every entry, so each new id costs a linear pass over the map.
            while (notificationIds.containsValue(result)) {
                result = random.nextInt();
            }
            this.notificationIds.put(key, result);
        }
        return result;
    }

    public final void forgetId(String target, long id) {
        this.notificationIds.remove(target + id);
    }

    /**
     * The context argument is used only to build the notification; posting goes through the
     * manager created from the singleton's own context.
     */
    public final void postNotification(String target, long id, Context context, int icon, Intent intent,
                                       String title, String text) {
        if(DebugLog.isDebugging()){
            DebugLog.debug(TAG, "postNotification");
        }
        int nid = generateId(target, id);
        try{
            Notification notification = NotificationBuilder.build(context, icon, intent, null, title, text, null,
                    false, nid);
            notificationManager.notify(nid, notification);
        }catch(Exception e){

        }

    }

    public final void postNotification(String target, long id, Context context, int smallIcon, Bitmap largeIcon,
                       Intent intent, String title, String text, Bitmap picture) {

        if(DebugLog.isDebugging()){
            DebugLog.debug(TAG, "postNotification");
        }
        int nid = generateId(target, id);
        Notification noti = NotificationBuilder.build(context, smallIcon, largeIcon, intent, title, text, picture, nid);
        try {
            this.notificationManager.notify(nid, noti);
        }catch (Exception e){

        }

    }

    public final void postNotification(String target, long id, Context context, Intent intent, Intent deleteIntent,
                                       String title, String text,String tickerText, boolean autoCancel) {
        if(DebugLog.isDebugging()){
            DebugLog.debug(TAG, "postNotification");
        }
        int nid = generateId(target, id);
        Notification noti = NotificationBuilder.build(context, R.drawable.app_icon, intent, deleteIntent, title,
                text, tickerText,autoCancel, nid);
        try {
            this.notificationManager.notify(nid, noti);
        }catch (Exception e){

        }
    }

    public final void postNotification(String target, long id, Context context, int icon, Intent intent,
                                       Intent deleteIntent, String title, String text,
                                       boolean autoCancel, long when) {
        if(DebugLog.isDebugging()){
            DebugLog.debug(TAG, "postNotification");
        }
        int nid = generateId(target, id);
        Notification noti = NotificationBuilder.build(context, icon, intent, deleteIntent, title, text, null,
                autoCancel, when, nid);
        try {
            this.notificationManager.notify(nid, noti);
        }catch (Exception e){

        }
    }

    /**
     * This overload takes no id, so the fixed id 2 is used, and the key is the target followed by
     * 2.
     */
    public final void postNotification(String target, Context context, Intent command, String title, String text) {
        if(DebugLog.isDebugging()){
            DebugLog.debug(TAG, "postNotification");
        }
        int nid = generateId(target, 2);
        Notification noti = NotificationBuilder.build(context, command, title, text, nid);
        try {
            this.notificationManager.notify(nid, noti);
        }catch (Exception e){

        }
    }

    public final void postBitmapNotification(String target, long id, Context context, int smallIcon, Bitmap largeIcon,
                             Intent intent, String title, String text, Bitmap picture) {
        if(DebugLog.isDebugging()){
            DebugLog.debug(TAG, "postNotification");
        }
        int nid = generateId(target, id);
        Notification noti = NotificationBuilder.buildBroadcast(context, smallIcon, largeIcon, intent, title, text,
                picture, nid);
        try {
            this.notificationManager.notify(nid, noti);
        }catch (Exception e){

        }
    }

    /**
     * If no mapping exists, generateId creates one just to cancel it and forgetId removes it
     * again, so the map ends as it started. The mapping is removed even when cancel throws.
     */
    public final void cancelNotification(String target, long id) {
        if(DebugLog.isDebugging()){
            DebugLog.debug(TAG, "cancelNotification id = " + id);
        }

        try {
            this.notificationManager.cancel(generateId(target, id));
        }catch (Exception e){

        }

        forgetId(target, id);
    }

    /**
     * Cancels by the raw id narrowed to int without consulting the map, and removes the entry
     * keyed by target alone. Unlike cancelNotification, an exception from cancel is not caught
     * here.
     */
    public final void clearNotification(String target,long id) {
        if(DebugLog.isDebugging()){
            DebugLog.debug(TAG, "cancelNotification id = " + id);
        }

        this.notificationManager.cancel((int) id);

        this.notificationIds.remove(target);
    }

    /**
     * Returns the live map, so changes made by callers affect later id lookups.
     */
    public final TreeMap<String, Integer> getIds() {
        return this.notificationIds;
    }
}
