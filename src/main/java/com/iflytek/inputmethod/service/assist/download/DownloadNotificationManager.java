/*
 * Turns download task callbacks into system notifications, with one notification per category:
 * downloading, failed, downloaded, and installed themes, Aitalk packages, plugins and expressions.
 * Callbacks record tasks in a URL-keyed map. Each show method filters that map with one status
 * predicate and hands the matches to postNotifications, which builds a NotificationItem and posts
 * or cancels the notification for that category id. All posts share one timestamp, taken at the
 * first post. onCleared clears every id the notifier reports and empties the task map.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.common.lib.notification.NotificationHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadTask;
import com.iflytek.inputmethod.service.assist.download.handle.TaskFlags;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Download notification manager
 */
public class DownloadNotificationManager implements DownloadCallback {

    /**
     * Also used as the notification tag for every post and cancel, so all notifications of this
     * class share one tag and differ only by their int id.
     */
    private static final String TAG = DownloadNotificationManager.class.getSimpleName();

    private Context context;

    /**
     * Shared helper instance; it posts and cancels notifications and supplies the id list that
     * onCleared walks.
     */
    private NotificationHelper notifier;

    /**
     * Last item built per category id (1001 to 1007). postNotifications removes and rebuilds an
     * entry on every non-empty call, so this is scratch state rather than a record of what is on
     * screen.
     */
    private TreeMap<Integer, NotificationItem> notificationItems;

    /**
     * Tasks keyed by download URL; a later task with the same URL replaces the earlier one. Only
     * downloading tasks are added. onError removes single entries and onCleared empties the map.
     */
    private TreeMap<String, DownloadTask> downloadInfos;

    /**
     * Shared post time for all notifications; 0 means unset. The first post sets it and onCleared
     * resets it.
     */
    private long lastNotifyTime;

    public DownloadNotificationManager(Context context) {
        this.context = context;
        this.notifier = NotificationHelper.getInstance(this.context);
        this.notificationItems = new TreeMap<Integer, NotificationItem>();
        this.downloadInfos = new TreeMap<String, DownloadTask>();
    }

    /** 
     * 移除指定任务并刷新相应的通知
     * @see com.iflytek.inputmethod.service.assist.download.DownloadCallback#onError(java.lang.String)
     */
    @Override
    public final void onError(String onlineId) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "cancelNotification id = " + onlineId);
        }
        if (this.downloadInfos != null) {
            // The task is read before removal so its last stored state picks which category to
            // refresh. That category is then rebuilt without it. For example, removing the only
            // failed task gives showErrorDownloads an empty list, which cancels notification 1002.
            // An unknown URL yields null, every predicate is false, and nothing is refreshed.
            DownloadTask download = this.downloadInfos.get(onlineId);
            this.downloadInfos.remove(onlineId);

            if (isDownloading(download)) {
                showActiveDownloads();
            } else if (isDownloadError(download)) {
                showErrorDownloads();
            } else if (isDownloadFinished(download)) {
                showDownloadFinished();
            } else if (isAitalkInstalled(download)) {
                showAitalkInstalled();
            } else if (isExpressionInstalled(download)) {
                showExpressionInstalled();
            } else if (isPluginInstalled(download)) {
                showPluginInstalled();
            } else if (isThemeInstalled(download)) {
                showThemeInstalled();
            }
        }
    }

    /** 
     * 通知清除所有通知请求
     * @see com.iflytek.inputmethod.service.assist.download.DownloadCallback#onCleared()
     */
    @Override
    public final void onCleared() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "cancelAllNotification");
        }
        // The ids are copied into a separate map before any are cleared, so the clearing loop
        // walks a snapshot rather than the map getIds returned.
        TreeMap<String, Integer> tmp = new TreeMap<String, Integer>();

        TreeMap<String, Integer> notificationList = this.notifier.getIds();

        if ((notificationList != null) && (!notificationList.isEmpty())) {
            Iterator<Entry<String, Integer>> iter = notificationList.entrySet().iterator();

            while (iter.hasNext()) {
                Entry<String, Integer> entry = iter.next();
                tmp.put(entry.getKey(), entry.getValue());
            }
        }

        if (!tmp.isEmpty()) {
            for (Entry<String, Integer> val : tmp.entrySet()) {
                this.notifier.clearNotification(val.getKey(), val.getValue()
                        .intValue());
            }
        }

        // The next post takes a fresh time. notificationItems is left as is, because
        // postNotifications removes a category's entry before rebuilding it.
        this.lastNotifyTime = 0L;
        this.downloadInfos.clear();
    }

    /**
     * Posts or cancels the notification for one category id. downloads is expected to hold only
     * tasks of that category, and an empty collection cancels the notification. The title is the
     * category summary followed by up to two task names. For example, tasks A, B and C give
     * "<summary>(A, B...)".
     */
    private void postNotifications(Collection<DownloadTask> downloads, final int id) {
        String title = null;
        String description = null;

        // An empty list cancels by id and returns without touching the cached item for that id.
        if (downloads.isEmpty()) {
            this.notifier.cancelNotification(TAG, id);
        } else {
            // Drops the previous item so it is rebuilt from the current tasks. The first task that
            // yields an item creates it, and later tasks only add names.
            this.notificationItems.remove(Integer.valueOf(id));

            for (DownloadTask download : downloads) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "DownloadInfo type : " + download.getType()
                            + " , visibility : " + download.isResumable() + " , status : "
                            + download.getStatus());
                }

                // This stays true after a task was skipped by continue, so the next task gets a
                // chance to create the item.
                if (this.notificationItems.get(Integer.valueOf(id)) == null) {
                    NotificationItem item = null;

                    // Lists from the show methods pass this check, since each predicate requires
                    // isResumable. For any other task, item stays null and a null is stored below.
                    if (download.isResumable()) {
                        Intent contentIntent = null;
                        Intent deleteIntent = null;
                        boolean ongoingEvent = false;

                        int type = 0;

                        // The code matches the id of the show method whose predicate selected the
                        // task. For example, status 8 with type 13 gives 1005, the id that
                        // showAitalkInstalled uses. Later names are added under id, so they count
                        // only because id equals this type.
                        if (download != null) {
                            if (isDownloading(download)) {
                                type = 1001;
                            } else if (isDownloadError(download)) {
                                type = 1002;
                            } else if (isDownloadFinished(download)) {
                                type = 1003;
                            } else if (isAitalkInstalled(download)) {
                                type = 1005;
                            } else if (isThemeInstalled(download)) {
                                type = 1004;
                            } else if (isPluginInstalled(download)) {
                                type = 1006;
                            } else if (isExpressionInstalled(download)) {
                                type = 1007;
                            }
                        }

                        String name = download.getTitle();

                        // Without a title, a generic label is chosen by task type. Types 1 and 7
                        // share the theme label, and any unlisted type gets the unknown label.
                        if (name == null) {
                            Context context = this.context;
                            switch (download.getType()) {
                                case 1:
                                    name = context
                                            .getString(R.string.downloadType_theme_package);
                                    break;
                                case 8:
                                    name = context
                                            .getString(R.string.downloadType_mmp_application);
                                    break;
                                case 13:
                                    name = context
                                            .getString(R.string.downloadType_aitalk_package);
                                    break;
                                case 14:
                                    name = context
                                            .getString(R.string.downloadType_plugin_package);
                                    break;
                                case 7:
                                    name = context
                                            .getString(R.string.downloadType_theme_package);
                                    break;
                                case 2:
                                    name = context
                                            .getString(R.string.classdict_desc);
                                    break;
                                case 15:
                                    name = context
                                            .getString(R.string.downloadType_expression_package);
                                    break;
                                case 4:
                                    name = context.getString(
                                            R.string.downloadType_user_dictionary);
                                    break;
                                case 6:
                                    name = context.getString(
                                            R.string.downloadType_hotword_dictionary);
                                    break;
                                case 5:
                                    name = context.getString(
                                            R.string.downloadType_stroke_package);
                                    break;
                                case 9:
                                    name = context.getString(
                                            R.string.downloadType_layout_package);
                                    break;
                                case 3:
                                    name = context.getString(
                                            R.string.downloadType_application);
                                    break;
                                default:
                                    name = context
                                            .getString(R.string.downloadType_unknown);
                            }

                        }

                        // The status picks the click intent and description. The type code
                        // computed above picks the title.
                        int status = download.getStatus();
                        // Only downloading items are marked ongoing. Downloading and status 5 or 6
                        // both open the settings screen with code 7680.
                        if (isDownloading(download)) {
                            contentIntent = SettingLauncher
                                    .buildIntent(this.context, null, 7680);

                            description = this.context
                                    .getString(R.string.download_notification_click_to_view);
                            ongoingEvent = true;
                        } else if ((status == 6) || (status == 5)) {
                            contentIntent = SettingLauncher
                                    .buildIntent(this.context, null, 7680);

                            description = this.context
                                    .getString(R.string.download_notification_click_to_view);
                        } else if (status == 4) {
                            if ((download.getType() == 3)
                                    || (download.getType() == 8)) {
                                contentIntent = new Intent(Intent.ACTION_VIEW);
                                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                contentIntent.setDataAndType(
                                        Uri.parse("file://" + download.getFilePath()),
                                        "application/vnd.android.package-archive");
                            }
                            else if ((download.getType() == 16) || (download.getType() == 17)) {
                                // Types 16 and 17 produce no item; the loop moves on to the next
                                // task.
                                continue;
                            }

                            description = this.context
                                    .getString(R.string.download_finished);
                        } else if (status == 7) {
                            description = DownloadUtils.getTaskDesc(this.context,
                                    R.string.message_install_waiting_format, download.getType());
                        } else if (status == 8) {
                            // Status 8 with type 14 always shows click-to-view. Other types check
                            // the error code, and 0 takes the success path.
                            if (download.getType() == 14) {
                                contentIntent = SettingLauncher
                                        .buildIntent(this.context, null, 7680);
                                description = this.context
                                        .getString(R.string.download_notification_click_to_view);
                            } else {
                                int errorCode = download.getErrorCode();

                                if (errorCode == 0) {
                                    // On success each type opens its own settings code: 7168 for
                                    // type 13, 1809 for themes (types 1 and 7), 1875 for type 2.
                                    // Any other type gets no intent and the install-success text.
                                    switch (download.getType()) {
                                        case 13:
                                            contentIntent = SettingLauncher.buildIntent(
                                                    this.context, null, 7168);
                                            description = this.context
                                                    .getString(R.string.download_notification_click_to_view);
                                            break;
                                        case 1:
                                        case 7:
                                            contentIntent = SettingLauncher.buildIntent(
                                                    this.context, null, 1809);
                                            description = this.context
                                                    .getString(R.string.download_notification_click_to_view);
                                            break;
                                        case 2:
                                            contentIntent = SettingLauncher.buildIntent(
                                                    this.context, null, 1875);
                                            description = this.context
                                                    .getString(R.string.download_notification_click_to_view);
                                            break;
                                        default:
                                            description = this.context
                                                    .getString(R.string.skin_toast_install_succ);
                                    }
                                } else {
                                    Context context = this.context;
                                    int downloadType = download.getType();
                                    // Codes 2, 3, 4, 5 and 7 each have their own text. Any other
                                    // nonzero code, for example 6, falls through to the
                                    // file-damage message for that task type.
                                    switch (errorCode) {
                                        case 2:
                                            description = context
                                                    .getString(R.string.message_format_nonsupport);
                                            break;
                                        case 3:
                                            description = DownloadUtils
                                                    .getTaskDesc(context,
                                                            R.string.message_platform_error_format,
                                                            downloadType);
                                            break;
                                        case 4:
                                            description = DownloadUtils
                                                    .getTaskDesc(context,
                                                            R.string.message_version_too_high_format,
                                                            downloadType);
                                            break;
                                        case 5:
                                            description = DownloadUtils
                                                    .getTaskDesc(context,
                                                            R.string.message_version_too_low_format,
                                                            downloadType);
                                            break;
                                        case 7:
                                            description = DownloadUtils
                                                    .getTaskDesc(context,
                                                            R.string.message_exist_higher_version_format,
                                                            downloadType);
                                            break;

                                        default:
                                            description = DownloadUtils
                                                    .getTaskDesc(context,
                                                            R.string.message_file_damage_format,
                                                            downloadType);
                                    }
                                }
                            }

                        } else {
                            // other states produce no notification item
                            continue;
                        }

                        // addDownloadName with the item's own type sets count to 1 and names[0] to
                        // the resolved name.
                        item = new NotificationItem();
                        item.type = type;
                        item.icon = R.drawable.app_icon;
                        item.description = description;
                        item.contentIntent = contentIntent;
                        item.deleteIntent = deleteIntent;
                        item.running = ongoingEvent;
                        item.addDownloadName(type, name);
                    }

                    // If no item was built, null is stored, and the next task in the list tries
                    // again to create one.
                    this.notificationItems.put(Integer.valueOf(id), item);
                } else {
                    // Later tasks add their raw getTitle, not the fallback label. A title equal to
                    // the first name, ignoring case, is not counted.
                    this.notificationItems.get(Integer.valueOf(id)).addDownloadName(id,
                            download.getTitle());
                }

            }

            NotificationItem item = this.notificationItems.get(Integer.valueOf(id));
            // Returns without posting or cancelling, for example when every task is type 16 or 17
            // in status 4. Any notification already shown under this id is left unchanged.
            if ((item == null) || (item.count == 0)) {
                return;
            }
            StringBuilder buf = new StringBuilder();

            title = null;
            if (item != null) {
                // Categories 1001 to 1003 put the task count into the title. Installed categories
                // use a fixed per-type message with no count.
                switch (item.type) {
                    case 1002:
                        title = String.format(
                                this.context
                                        .getString(R.string.download_notification_download_error),
                                new Object[] { Integer.valueOf(item.count) });
                        break;
                    case 1001:
                        title = String.format(
                                this.context
                                        .getString(R.string.download_notification_download_running),
                                new Object[] { Integer.valueOf(item.count) });
                        break;
                    case 1003:
                        title = String.format(
                                this.context
                                        .getString(R.string.download_notification_download_finished),
                                new Object[] { Integer.valueOf(item.count) });
                        break;
                    case 1004:
                        title = DownloadUtils.getTaskDesc(this.context,
                                R.string.message_install_succeed_format, 1);
                        break;
                    case 1005:
                        title = DownloadUtils.getTaskDesc(this.context,
                                R.string.message_install_succeed_format, 13);
                        break;
                    case 1006:
                        title = DownloadUtils.getTaskDesc(this.context,
                                R.string.download_finished_format, 14);
                        break;
                    case 1007:
                        title = DownloadUtils.getTaskDesc(this.context,
                                R.string.message_install_succeed_format, 15);
                }
            }

            buf.append(title);

            // One task gives "<summary>(A)" and two give "<summary>(A, B)". Past two, only the
            // ellipsis marks the extra tasks, since just two names are stored.
            buf.append("(");
            buf.append(item.names[0]);
            if (item.count > 1) {
                buf.append(", ");
                buf.append(item.names[1]);
                if (item.count > 2) {
                    buf.append("...");
                }
            }
            buf.append(")");
            title = buf.toString();

            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "NotificationItem title : " + title + " , description : "
                        + item.description + " , id : " + item.type + ", running : "
                        + item.running);
            }

            // Only the first post after construction or onCleared sets the time. Later posts and
            // updates reuse it, so refreshed notifications keep the same timestamp.
            if (this.lastNotifyTime <= 0) {
                this.lastNotifyTime = System.currentTimeMillis();
            }

            // The post uses item.type while the empty case cancels by id. They match because the
            // item's type equals the id of the calling show method.
            this.notifier.postNotification(TAG, item.type, this.context, item.icon,
                    item.contentIntent, item.deleteIntent, title, item.description, item.running,
                    this.lastNotifyTime);
        }
    }

    /** 
     * 通知下载任务有个更新
     * @see com.iflytek.inputmethod.service.assist.download.DownloadCallback#onTasksUpdated(java.util.Collection)
     */
    @Override
    public final void onTasksUpdated(Collection<DownloadTask> tasks) {
        // An empty collection does nothing at all, not even the active refresh.
        if (!tasks.isEmpty()) {
            ArrayList<DownloadTask> notifyTasks = new ArrayList<DownloadTask>();

            for (DownloadTask task : tasks) {
                // Null tasks, and tasks whose category makes TaskFlags.hasOnlyFlag32 true, are
                // skipped entirely.
                if ((task != null) && (!TaskFlags.hasOnlyFlag32(task.getCategory()))) {
                    if (isDownloading(task)) {
                        // Downloading tasks are stored here, and the active notification is
                        // refreshed once after the loop rather than once per task.
                        this.downloadInfos.put(task.getUrl(), task);
                    } else if (task.isResumable()) {
                        // Other resumable tasks wait until the active list is refreshed. Each one
                        // then goes through onTaskUpdated, which refreshes its category.
                        notifyTasks.add(task);
                    } else {
                        // onError looks up the task stored under this URL, so its refresh follows
                        // the stored task's last state, not this non-resumable one.
                        onError(task.getUrl());
                    }
                } 
            }

            // Runs before the deferred tasks, so the active notification reflects every
            // downloading task in this batch before other categories are posted.
            showActiveDownloads();

            Iterator<DownloadTask> iter = notifyTasks.iterator();

            while (iter.hasNext()) {
                onTaskUpdated(iter.next());
            }
        }
    }

    /**
     * Posts all stored downloading tasks under 1001. When none are left, postNotifications cancels
     * that notification.
     */
    private void showActiveDownloads() {
        ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();
        Iterator<DownloadTask> iter = this.downloadInfos.values().iterator();

        while (iter.hasNext()) {
            DownloadTask downloadTask = iter.next();

            if (isDownloading(downloadTask)) {
                downloads.add(downloadTask);
            }
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "active download size : " + downloads.size());
        }

        postNotifications(downloads, 1001);
    }

    /** 
     * 通知下载任务更新
     * @see com.iflytek.inputmethod.service.assist.download.DownloadCallback#onTaskUpdated(com.iflytek.inputmethod.service.assist.download.handle.DownloadTask)
     */
    @Override
    public final void onTaskUpdated(DownloadTask download) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateNotification");
        }

        // Besides null and flag-only tasks, this also ignores tasks of type 6, a check that
        // onTasksUpdated does not make for downloading tasks.
        if ((download != null) && (!TaskFlags.hasOnlyFlag32(download.getCategory()))
                && (download.getType() != 6)) {
            if (isDownloading(download)) {
                // The put replaces any earlier task under the same URL. Refreshing errors next
                // drops a task that had failed and is now downloading from notification 1002.
                this.downloadInfos.put(download.getUrl(), download);

                showErrorDownloads();
                showActiveDownloads();
            } else if (isDownloadFinished(download)) {
                showActiveDownloads();
                showDownloadFinished();
            } else if (isDownloadError(download)) {
                showActiveDownloads();
                showErrorDownloads();
            } else if (isAitalkInstalled(download)) {
                showActiveDownloads();
                showAitalkInstalled();
            } else if (isPluginInstalled(download)) {
                showActiveDownloads();
                showPluginInstalled();
            } else if (isThemeInstalled(download)) {
                showActiveDownloads();
                showThemeInstalled();
            } else if (isExpressionInstalled(download)) {
                showActiveDownloads();
                showExpressionInstalled();
            }
        }
    }

    /**
     * Same filter-and-post pattern as showActiveDownloads, for status 6 under id 1002.
     */
    private void showErrorDownloads() {
        ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();
        Iterator<DownloadTask> iter = this.downloadInfos.values().iterator();
        while (iter.hasNext()) {
            DownloadTask downloadTask = iter.next();

            if (isDownloadError(downloadTask)) {
                downloads.add(downloadTask);
            }
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "error download size : " + downloads.size());
        }
        postNotifications(downloads, 1002);
    }

    /**
     * Plugins installed with status 8 and type 14, posted under id 1006, whose title uses the
     * download-finished format.
     */
    private void showPluginInstalled() {
        ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();
        Iterator<DownloadTask> iter = this.downloadInfos.values().iterator();
        while (iter.hasNext()) {
            DownloadTask downloadTask = iter.next();

            if (isPluginInstalled(downloadTask)) {
                downloads.add(downloadTask);
            }
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "finished download size : " + downloads.size());
        }
        postNotifications(downloads, 1006);
    }

    /**
     * Installed themes of types 1 and 7 are grouped under id 1004.
     */
    private void showThemeInstalled() {
        ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();
        Iterator<DownloadTask> iter = this.downloadInfos.values().iterator();
        while (iter.hasNext()) {
            DownloadTask downloadTask = iter.next();

            if (isThemeInstalled(downloadTask)) {
                downloads.add(downloadTask);
            }
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "finished download size : " + downloads.size());
        }
        postNotifications(downloads, 1004);
    }

    /**
     * Installed expressions (type 15) under id 1007; no debug logging in this method.
     */
    private void showExpressionInstalled() {
        ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();
        Iterator<DownloadTask> iter = this.downloadInfos.values().iterator();
        while (iter.hasNext()) {
            DownloadTask downloadTask = iter.next();

            if (isExpressionInstalled(downloadTask)) {
                downloads.add(downloadTask);
            }
        }
        postNotifications(downloads, 1007);
    }

    /**
     * Installed Aitalk packages (type 13) under id 1005.
     */
    private void showAitalkInstalled() {
        ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();
        Iterator<DownloadTask> iter = this.downloadInfos.values().iterator();
        while (iter.hasNext()) {
            DownloadTask downloadTask = iter.next();

            if (isAitalkInstalled(downloadTask)) {
                downloads.add(downloadTask);
            }
        }
        postNotifications(downloads, 1005);
    }

    /**
     * Status 4 tasks of every type are listed here, including types 16 and 17, which
     * postNotifications then skips.
     */
    private void showDownloadFinished() {
        ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();
        Iterator<DownloadTask> iter = this.downloadInfos.values().iterator();

        while (iter.hasNext()) {
            DownloadTask downloadTask = iter.next();

            if (isDownloadFinished(downloadTask)) {
                downloads.add(downloadTask);
            }
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "finished download size : " + downloads.size());
        }

        postNotifications(downloads, 1003);
    }

    /**
     * Every predicate requires a non-null, resumable task. The status 8 predicates are told apart
     * by task type, so at most one predicate matches a given task.
     */
    private static boolean isExpressionInstalled(DownloadTask download) {
        return (download != null) && (download.isResumable())
                && (download.getStatus() == 8)
                && (download.getType() == 15);
    }

    private static boolean isPluginInstalled(DownloadTask download) {
        return (download != null) && (download.isResumable())
                && (download.getStatus() == 8)
                && (download.getType() == 14);
    }

    private static boolean isAitalkInstalled(DownloadTask download) {
        return (download != null) && (download.isResumable())
                && (download.getStatus() == 8)
                && (download.getType() == 13);
    }

    private static boolean isThemeInstalled(DownloadTask download) {
        return (download != null) && (download.isResumable())
                && (download.getStatus() == 8)
                && ((download.getType() == 1)
                        || (download.getType() == 7));
    }

    /**
     * Unlike the installed predicates, this one ignores the task type.
     */
    private static boolean isDownloadFinished(DownloadTask download) {
        return (download != null) && (download.isResumable())
                && (download.getStatus() == 4);
    }

    private static boolean isDownloadError(DownloadTask download) {
        return (download != null) && (download.isResumable())
                && (download.getStatus() == 6);
    }

    /**
     * Statuses 0, 1 and 3 count as downloading. A status such as 2 matches no predicate, so a task
     * in it appears in no notification.
     */
    private static boolean isDownloading(DownloadTask download) {
        if (download != null && download.isResumable()) {
            int status = download.getStatus();
            return status == 0 
                    || status == 1
                    || status == 3;
        } else {
            return false;
        }
    }

}
