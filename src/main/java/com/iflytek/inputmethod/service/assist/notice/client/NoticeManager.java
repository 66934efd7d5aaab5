/*
 * Keeps notice items for the floating-ball notice bar in a SparseArray of NoticeList groups. Group
 * 0 is the master list and the only one saved to a backup file; dispatchNotices clears groups 1 to
 * 4 and refills them from group 0. Items enter through addOrUpdateItem, which first restores the
 * backup through loadNotices and then replaces a matching item or appends the new one. It records
 * each item's show decision in shownStates, and updateShownState turns that map into the two-value
 * notice state stored in AssistSettings. Input start and finish events pick kind-2001 and
 * kind-2000 items; these are turned into system notifications through dispatchItem and
 * postNotification, or open their URL directly. Group and shown-state changes are made under LOCK
 * and set the dirty flag that saveNotices checks.
 */
package com.iflytek.inputmethod.service.assist.notice.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import com.iflytek.common.lib.alarm.AlarmListener;
import com.iflytek.common.lib.alarm.AlarmScheduler;
import com.iflytek.common.lib.notification.NotificationHelper;
import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.PathUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.input.engine.search.action.SearchUtils;
import com.iflytek.inputmethod.ossp.OsspConfig;
import com.iflytek.inputmethod.plugin.view.PluginActivity;
import com.iflytek.inputmethod.plugin.view.PluginDetailActivity;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.NotifyInfo;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationResultFactory;
import com.iflytek.inputmethod.service.assist.external.impl.AssistHandler;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeList;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeType;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeCallback;
import com.iflytek.inputmethod.service.data.NoticeRequestBuilder;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.viafly.mmp.MmpActivity;
import com.iflytek.viafly.mmp.MmpOpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *  @brief 悬浮球Notice栏管理类。
 */
public class NoticeManager implements AlarmListener
{
    /**
     *  @brief Notice Groups
     */
    SparseArray<NoticeList> noticeGroups;
    /**
     *  @brief 悬浮球状态更新监听。
     */
    private NoticeCallback listener;
    /**
     * 是否dirty(内存中数据是否有改变)
     */
    volatile boolean dirty;
    /**
     * Id of the system notification posted most recently by postNotification; the next call
     * cancels this id before posting, so a new notice replaces the previous one in the status bar.
     */
    private int lastNoticeId;
    /**
     * Holds the application context taken in the constructor, used for notifications, intents,
     * package checks and resources.
     */
    Context context;
    /**
     * Only read by runTestHelper, which hands it a parsed NotifyInfo in debug builds.
     */
    private AssistHandler testHelper;
    /**
     * Supplies the version code used for upgrade detection in loadNotices and the version name and
     * user agent appended to URLs in dispatchItem.
     */
    private DeviceInfoProvider userInfo;
    private FullLogger logger;

    /**
     * Maps a message id, written as a decimal string, to whether that notice should currently be
     * shown; updateShownState reduces it to state 2 if any entry is true and 1 otherwise, and
     * cleanupExpired drops entries of expired items.
     */
    private TreeMap<String,Boolean> shownStates;

    /**
     * Package names from DeviceUtils.getHomeAppPackageNames, set by loadNotices only once a backup
     * file has been found; while it is null, onFinishInput falls back to matching "launcher" in
     * the package name.
     */
    private List<String> packageWhitelist;
    /**
     * 闹钟类
     */
    private AlarmScheduler alarmManager;
    /**
     * Holds at most one item, under the key "MenuAlarmManager.notification", so a later schedule
     * replaces the earlier item; created together with alarmManager in onStartInput and emptied
     * again by onAlarm.
     */
    private TreeMap<String, NoticeItem> alarmItems;

    private static final String TAG = NoticeManager.class.getSimpleName();
    /**
     * Zero-length array used only as a monitor for noticeGroups, shownStates and the groups'
     * lists. Java monitors are reentrant, so the nested locking in addOrUpdateItem → loadNotices
     * and in removeItem → removeByMsgId → cleanupExpired cannot deadlock the same thread.
     */
    static final byte[] LOCK = new byte[0];
    /**
     * 记录备份文件是否恢复
     */
    private volatile boolean restored;

    public NoticeManager(Context poContext, AssistHandler testHelper, DeviceInfoProvider userInfo, FullLogger logger)
    {
        // Keeps the application context rather than the passed one, so the manager does not hold a
        // shorter-lived context such as an Activity.
        this.context = poContext.getApplicationContext();
        this.testHelper = testHelper;
        this.userInfo = userInfo;
        this.logger = logger;

        // The returned helper is discarded; this call is made with the given context before the
        // no-argument getInstance() calls in cancelNotification and doPostNotification.
        NotificationHelper.getInstance(poContext);
        // Submits a NoticeTask bound to this manager through executeSerial, the same call
        // refreshAsync uses for RefreshTask.
        TaskRunner.executeSerial(new NoticeTask(this), ResourceType.eDefault);
    }

    /**
     * 数据有改变时，将总列表写入备份文件；总列表为空时删除备份文件。
     */
    final void saveNotices()
    {
        // The flag is cleared before the write and outside the lock, so a change made while the
        // file is written sets it again and is picked up by the next save.
        if (dirty)
        {
            dirty = false;
            synchronized (LOCK)
            {
                if (noticeGroups != null)
                {
                    String path = getBackupPath();
                    // Only group 0 is persisted; groups 1 to 4 are rebuilt from it by
                    // dispatchNotices and would only duplicate it on disk.
                    NoticeList globalList = noticeGroups.get(0);
                    if (globalList == null)
                    {
                        // A missing master group or an empty item list deletes the file, so a
                        // later loadNotices cannot restore items that no longer exist.
                        FileHelper.deletePath(path);
                    }
                    else
                    {
                        ArrayList<NoticeItem> itemList = globalList.getItems();
                        if (itemList != null && !itemList.isEmpty())
                        {
                            FileHelper.writeObject(path, itemList);
                        }
                        else
                        {
                            FileHelper.deletePath(path);
                        }
                    }
                }
            }
        }
    }

    final String getBackupPath()
    {
        // The file name is appended directly to the files-directory path; no separator is added
        // here.
        return PathUtil.getAppFilesDirPath(context) + "list_menu.bak";
    }

    /**
     * 从备份文件恢复列表。
     */
    @SuppressWarnings("unchecked")
    final void loadNotices()
    {
        if (!restored)
        {
            int currentVersion = userInfo.getVersionCode();
            int lastVersion = AssistSettings.getSettingLastUpdateVersion();

            AssistSettings.setSettingLastUpdateVersion(currentVersion);
            // lastVersion 0 means no version was saved before, so a fresh install gets no
            // notification; for example last 100 and current 120 posts it, and the next call sees
            // 120 and 120 and skips it.
            if(lastVersion > 0 && lastVersion < currentVersion){
                Intent settingIntent = SettingLauncher.buildIntent(context, null, 256);
                settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Ids 625 and 1 are cleared first so that only the new id-1 update notification
                // remains visible.
                cancelNotification(625);
                cancelNotification(1);

                doPostNotification(1, settingIntent, null, context.getString(R.string.update_notification_text), context.getString(R.string.update_notification_summary), null, false);
                logger.recordTimedEvent(3, "1202", 1);
            }

            String path = getBackupPath();
            if (new File(path).exists())
            {
                ArrayList<NoticeItem> itemList = null;
                try
                {
                    // A file that cannot be read or cast is deleted; itemList stays null, nothing
                    // is restored, but restored still becomes true below so the read is not
                    // retried.
                    itemList = (ArrayList<NoticeItem>) FileHelper.readObject(path);
                }
                catch(Exception e)
                {
                    FileHelper.deletePath(path);
                }

                if(lastVersion != 0 && lastVersion != currentVersion && itemList != null && !itemList.isEmpty())
                {
                    ArrayList<NoticeItem> itemListUpdate = null;
                    //版本升级，手机上的通知栏内容有改变
                    for(NoticeItem item : itemList)
                    {
                        if(item != null && (item.getMsgKind() == 2005 || item.getMsgKind() == 2006 || item.getMsgKind() == 2007))
                        {
                            if(itemListUpdate == null)
                            {
                                itemListUpdate = new ArrayList<NoticeItem>();
                            }
                            itemListUpdate.add(item);
                        }
                    }
                    itemList.clear();
                    itemList = itemListUpdate;
                }
                // The backup's items become the new group 0; SparseArray.append falls back to put
                // when key 0 is not past the largest key, so any group 0 already present is
                // replaced, not merged.
                synchronized (LOCK)
                {
                    if (itemList != null
                            && !itemList.isEmpty())
                    {
                        NoticeList noticeTypeList = new NoticeList();
                        noticeTypeList.setItems(itemList);

                        if(noticeGroups == null)
                        {
                            noticeGroups = new SparseArray<NoticeList>();
                        }

                        noticeGroups.append(0, noticeTypeList);
                    }
                }
                restored = true;

                // The whitelist is refreshed on each successful restore, even when the backup held
                // no items.
                packageWhitelist = DeviceUtils.getHomeAppPackageNames(context);
            }
        }
    }

    /**
     * 调用listener的更新界面接口刷新界面。
     */
    public final void refreshNotices()
    {
        if (listener != null)
        {
            // A null item with true asks the listener to refresh as a whole instead of reporting
            // one notice.
            listener.onNotice(null, true);
        }
    }

    /**
     * 过滤展示信息，并进行分组。
     *
     * @return 展示数量
     */
    public final int dispatchNotices()
    {
        // Counts valid kind-2002 items, the only ones that reach groups 2 and 3; an absent or
        // empty master group returns 0 without touching the other groups.
        int pop = 0;
        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return pop;
            }

            NoticeList globalList = noticeGroups.get(0);
            if(globalList == null)
            {
                return pop;
            }

            //每次都重新拼装全部分组的数据(随着NoticeItem中的某个字段值的不停更改)
            NoticeList list4 = noticeGroups.get(4);
            if(list4 != null){
                list4.clear();
            }

            NoticeList list2 = noticeGroups.get(2);
            if(list2 != null){
                list2.clear();
            }

            NoticeList list3 = noticeGroups.get(3);
            if(list3 != null){
                list3.clear();
            }

            NoticeList list1 = noticeGroups.get(1);
            if(list1 != null){
                list1.clear();
            }

            ArrayList<NoticeItem> globalArray = globalList.getItems();
            if(globalArray == null || globalArray.isEmpty()){
                return pop;
            }

            for(NoticeItem item : globalArray)
            {
                // Every item valid right now goes into group 1 and is marked read the first time.
                // Since shouldShow requires an unread item for every kind it can show, a
                // dispatched item stops qualifying as shown afterwards; dirty is set so the read
                // flag reaches the backup file.
                if(isInValidTime(item)){
                    //通知没有阅读过的
                    if(!item.isRead()){
                        //标记通知被阅读过
                        item.markRead();
                        this.dirty = true;
                    }
                    //加入到列表1（有效的）
                    addToGroup(item, 1);
                }

                //加入到对应的提醒类型分组中
                if(isTypeAndValid(item, 2002))
                {
                    if(item.isImportant())
                    {
                        addToGroup(item, 3);
                    }
                    else
                    {
                        addToGroup(item, 2);
                    }
                    pop ++;
                }
                else if(isTypeAndValid(item, 2004))
                {
                    addToGroup(item, 4);
                }
            }
        }

        return pop;
    }

    private void addToGroup(NoticeItem item, int listIndex) {
        // Creates a group on first use; callers already hold LOCK, and noticeGroups must not be
        // null here.
        NoticeList noticeTypeList = noticeGroups.get(listIndex);
        if(noticeTypeList == null)
        {
            noticeTypeList = new NoticeList();
            noticeTypeList.add(item);

            noticeGroups.append(listIndex, noticeTypeList);
        }
        else
        {
            noticeTypeList.add(item);
        }
    }

    /**
     * @param type 根据提醒类型获取列表。
     */
    public final List<NoticeItem> getItemsByType(final int type)
    {
        // Reads group 1, so it reflects the valid items of the last dispatchNotices call, and it
        // does so without taking LOCK. The argument is matched against getMsgKind; the result is
        // null, not an empty list, when nothing matches.
        List<NoticeItem> resultList = null;

        if(noticeGroups != null)
        {
            NoticeList globalList = noticeGroups.get(1);
            if (globalList != null){
                //在列表中查找指定的item
                ArrayList<NoticeItem> globalArray = globalList.getItems();
                if(globalArray == null || globalArray.isEmpty()){
                    return resultList;
                }

                for (NoticeItem item:globalArray) {
                    if(item != null && item.getMsgKind() == type){
                        if(resultList == null)
                        {
                            resultList = new ArrayList<NoticeItem>();
                        }
                        resultList.add(item);
                    }
                }
            }
        }

        return resultList;
    }

    public final List<NoticeItem> getPopupItems()
    {
        // Collects kinds 2005 and 2007 from group 1 in list order; null when group 1 is absent,
        // empty or holds neither kind.
        List<NoticeItem> resultList = null;

        if(noticeGroups != null)
        {
            NoticeList globalList = noticeGroups.get(1);
            if (globalList != null){
                ArrayList<NoticeItem> globalArray = globalList.getItems();
                if(globalArray == null || globalArray.isEmpty()){
                    return resultList;
                }

                for (NoticeItem item:globalArray) {
                    if(item != null && (item.getMsgKind() == 2005 || item.getMsgKind() == 2007)){
                        if(resultList == null)
                        {
                            resultList = new ArrayList<NoticeItem>();
                        }
                        resultList.add(item);
                    }
                }
            }
        }

        return resultList;
    }

    public final NoticeList getGroupTwo(){
        // Returns the live group 2 list or null; its content is replaced on the next
        // dispatchNotices call.
        return noticeGroups != null ? noticeGroups.get(2) : null;
    }

    public final NoticeItem getFirstItemType2005()
    {
        // Returns the first kind-2005 item in group 1's order, or null; like the other group-1
        // readers it does not take LOCK.
        NoticeItem ret = null;
        if(noticeGroups == null)
        {
            return ret;
        }

        NoticeList globalList = noticeGroups.get(1);
        if (globalList != null){
            //在列表中查找指定的item
            ArrayList<NoticeItem> globalArray = globalList.getItems();
            if(globalArray == null || globalArray.isEmpty()){
                return ret;
            }

            for (NoticeItem item: globalArray) {
                if(item != null && item.getMsgKind() == 2005){
                    ret = item;
                    break;
                }
            }
        }

        return ret;
    }

    public final NoticeList getGroupThree(){
        // Returns the live group 3 list (important valid 2002 items) or null.
        return noticeGroups != null ? noticeGroups.get(3) : null;
    }

    public final boolean hasItemWithType(int type)
    {
        // Scans the master group, not group 1, and ignores validity, so an expired item of the
        // kind still counts until cleanupExpired removes it.
        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return false;
            }

            NoticeList globalList = noticeGroups.get(0);
            if( globalList == null)
            {
                return false;
            }

            ArrayList<NoticeItem> itemList = globalList.getItems();
            if (itemList == null || itemList.isEmpty())
            {
                return false;
            }

            for (NoticeItem noticeItem: itemList)
            {
                if (noticeItem != null && noticeItem.getMsgKind() == type)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public final NoticeItem getItemType1015()
    {
        // Unlike hasItemWithType this matches on category and also requires the item to be valid
        // now; the first match in master-list order wins.
        NoticeItem ret = null;

        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return ret;
            }

            NoticeList globalList = noticeGroups.get(0);
            if( globalList == null)
            {
                return ret;
            }

            ArrayList<NoticeItem> itemList = globalList.getItems();
            if (itemList == null || itemList.isEmpty())
            {
                return ret;
            }

            for (NoticeItem noticeItem: itemList)
            {
                if (noticeItem != null && noticeItem.getCategory() == 1015 && isInValidTime(noticeItem))
                {
                    ret = noticeItem;
                    break;
                }
            }
        }

        return ret;
    }

    public final NoticeItem getItemType1020()
    {
        // Same search as getItemType1015, for category 1020.
        NoticeItem ret = null;

        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return ret;
            }

            NoticeList globalList = noticeGroups.get(0);
            if( globalList == null)
            {
                return ret;
            }

            ArrayList<NoticeItem> itemList = globalList.getItems();
            if (itemList == null || itemList.isEmpty())
            {
                return ret;
            }

            for (NoticeItem noticeItem: itemList)
            {
                if (noticeItem != null && noticeItem.getCategory() == 1020 && isInValidTime(noticeItem))
                {
                    ret = noticeItem;
                    break;
                }
            }
        }

        return ret;
    }

    public final NoticeItem getItemByTag(int tag)
    {
        // Group 4 holds only valid kind-2004 items as of the last dispatchNotices, so the result
        // depends on that call having run; items are matched by getPosition, and the first match
        // is returned.
        NoticeItem ret = null;

        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return ret;
            }

            NoticeList groupFour = noticeGroups.get(4);
            if( groupFour == null)
            {
                return ret;
            }

            ArrayList<NoticeItem> itemList = groupFour.getItems();
            if (itemList == null || itemList.isEmpty())
            {
                return ret;
            }

            for (NoticeItem noticeItem: itemList)
            {
                if (noticeItem != null && noticeItem.getPosition() == tag)
                {
                    ret = noticeItem;
                    break;
                }
            }
        }

        return ret;
    }

    public final boolean hasItemByTag(int tag)
    {
        // Same search as getItemByTag but returning only whether a match exists.
        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return false;
            }

            NoticeList groupFour = noticeGroups.get(4);
            if( groupFour == null)
            {
                return false;
            }

            ArrayList<NoticeItem> itemList = groupFour.getItems();
            if (itemList == null || itemList.isEmpty())
            {
                return false;
            }

            for (NoticeItem noticeItem: itemList)
            {
                if (noticeItem != null && noticeItem.getPosition() == tag)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean hasTag16Item(int type)
    {
        // Matches group-4 items whose position is -16 and whose category equals the argument,
        // despite the parameter's name.
        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return false;
            }

            NoticeList groupFour = noticeGroups.get(4);
            if( groupFour == null)
            {
                return false;
            }

            ArrayList<NoticeItem> itemList = groupFour.getItems();
            if (itemList == null || itemList.isEmpty())
            {
                return false;
            }

            for (NoticeItem noticeItem: itemList)
            {
                if (noticeItem != null && noticeItem.getPosition() == -16 && noticeItem.getCategory() == type)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 在列表中删除指定的通知。
     */
    public final void removeItem(final NoticeItem item)
    {
        // item must not be null. The target msg id, not getMsgId, is used both for removal from
        // every group and as the shown-state key, so the notice state may drop to 1 if this was
        // the last shown entry.
        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return;
            }

            NoticeList globalList = noticeGroups.get(0);
            if( globalList == null)
            {
                return;
            }
            final int msgId = item.getTargetMsgId();
            //删除指定的item
            this.removeByMsgId(msgId);
            //将item对应的状态为更改
            updateShownState(String.valueOf(msgId),false);
        }
    }

    /**
     * 列表增加更新。
     */
    public final boolean addOrUpdateItem(NoticeItem item)
    {
        // Returns false for a null item or for a kind-2006 item whose package is installed, and
        // true otherwise; all updates and the callback run under LOCK.
        synchronized (LOCK)
        {
            if(item == null)
            {
                return false;
            }

            // Only kinds 2001 and 2002 pass their title and content through
            // SearchUtils.replaceCharCodes with "$".
            if (item.getMsgKind() == 2001
                    || item.getMsgKind() == 2002)
            {
                item.setTitle(SearchUtils.replaceCharCodes(item.getTitle(), "$"));
                item.setContent(SearchUtils.replaceCharCodes(item.getContent(), "$"));
            }

            if(noticeGroups == null)
            {
                noticeGroups = new SparseArray<NoticeList>();
            }
            //每次增加有效通知前，都先确保备份文件中的通知已加载到内存中
            this.loadNotices();

            NoticeList globalList = noticeGroups.get(0);
            if(globalList == null)
            {
                globalList = new NoticeList();
                noticeGroups.append(0, globalList);
            }

            ArrayList<NoticeItem> globalArray = globalList.getItems();

            boolean replaced = false;

            for(int i = 0, size = globalArray.size(); i < size; i++)
            {
                NoticeItem oriItem = globalArray.get(i);
                //判断指定的item是否到了有效期
                if (!isInValidTime(oriItem))
                {
                    continue;
                }

                // A NOTIFY item replaces the first valid NOTIFY item with the same msg id, or that
                // shares kind 2001, 2003 or 2005, or category 1015, 1017 or 1020, or a kind-2006
                // item with an equal param, or a kind-2007 item with an equal group key. Example:
                // a valid NOTIFY 2005 with id 7 is overwritten in place by a NOTIFY 2005 with id
                // 9.
                if(item.getType() == NoticeType.NOTIFY)
                {
                    //对于同类型的通知，只显示一条
                    if(oriItem != null && oriItem.getType() == NoticeType.NOTIFY && (oriItem.getMsgId() == item.getMsgId()
                            || (oriItem.getMsgKind() == 2001 && item.getMsgKind() == 2001)
                            || (oriItem.getMsgKind() == 2003 && item.getMsgKind() == 2003)
                            || (oriItem.getMsgKind() == 2005 && item.getMsgKind() == 2005)
                            || (oriItem.getMsgKind() == 2006 && oriItem.getParam() != null && oriItem.getParam().equals(item.getParam()))
                            || (oriItem.getCategory() == 1015 && item.getCategory() == 1015)
                            || (oriItem.getCategory() == 1017 && item.getCategory() == 1017)
                            || oriItem.getMsgKind() == 2007 && oriItem.getGroupKey() != null && oriItem.getGroupKey().equals(item.getGroupKey())
                            || (oriItem.getCategory() == 1020 && item.getCategory() == 1020)

                    ))
                    {
                        globalArray.set(i, item);
                        replaced = true;
                        break;
                    }
                }
                else if(oriItem != null && oriItem.getType() == item.getType() && oriItem.getMsgKind() == item.getMsgKind() && oriItem.getMsgId() == item.getMsgId())
                {
                    globalArray.set(i, item);
                    replaced = true;
                    break;
                }
            }

            // A kind-2006 item whose param names an installed package is never appended; the
            // method returns false here without setting dirty, updating shown state or calling the
            // listener.
            if (item.getMsgKind() == 2006)
            {
                if (AppUtils.isPackageInstalled(context, item.getParam()))
                {
                    return false;
                }
            }
            this.dirty = true;
            //找不到，加入列表中
            if (!replaced)
            {
                // New items go to the end, so first-match searches elsewhere favour older entries.
                globalArray.add(item);
            }

            item.getMsgKind();

            //判断是否需要显示
            boolean show = shouldShow(item, false);
            updateShownState(String.valueOf(item.getMsgId()), show);
            //回调
            if (listener != null)
            {
                listener.onNotice(item, show);
            }
        }

        return true;
    }

    private void updateShownState(String key, boolean newStatus){
        // Example: with {"5": true}, putting ("7", false) finds "5" still true and keeps state 2;
        // with only {"7": false} the state becomes 1. The result is true exactly when any entry is
        // true, whatever the key order.
        synchronized(LOCK){
            if(shownStates == null){
                shownStates = new TreeMap<>();
            }

            shownStates.put(key, newStatus);
            if(newStatus == false){
                //如果新状态为false则从全部status中判读是否全为false
                for(Map.Entry<String, Boolean> value:shownStates.entrySet()){
                    newStatus = value.getValue();
                    if(newStatus){
                        break;
                    }
                }
            }

            if(newStatus){
                AssistSettings.setKeyNoticeState(2);
            }else{
                AssistSettings.setKeyNoticeState(1);
            }
        }
    }

    /**
     * 根据 通知的类型、展示频率、面板状态 判断该通知是否要显示。
     */
    public final boolean shouldShow(NoticeItem item, boolean forShowCheck){
        // Kinds other than 2002, 2004, 2005, 2006 and 2007 are never shown. forShowCheck is passed
        // to isFrequencyAllowed as its record flag, and because && stops early, the frequency time
        // is recorded only after the read and validity checks have passed.
        boolean show = false;
        switch(item.getMsgKind()) {
            case 2005:
            case 2007:
                show = !item.isRead() && isInValidTime(item);
                break;
            case 2004:
                if(item.getCategory() == 1017){
                    show = !item.isRead() && isInValidTime(item) && isFrequencyAllowed(item, forShowCheck);
                }else {
                    show = !item.isRead() && isInValidTime(item);
                }
                break;
            case 2006:
                // A kind-2006 item is shown only while its param package is not installed, so
                // installing that package hides it on the next check.
                if(!item.isRead() && !AppUtils.isPackageInstalled(context, item.getParam())){
                    show = isInValidTime(item);
                }
                break;
            case 2002:
                show = !item.isRead() && isInValidTime(item) && isFrequencyAllowed(item, forShowCheck);
                break;
        }
        return show;
    }

    /**
     *  @brief 是否为NoticeType类型，并且在有效期内。
     */
    private static boolean isTypeAndValid(NoticeItem item, int type)
    {
        // Null-safe: a null item is neither of the kind nor valid.
        return item != null && item.getMsgKind() == type && isInValidTime(item);
    }

    /**
     *  @brief 根据notice的有效期等属性判断是否在有效期。
     */
    private static boolean isInValidTime(NoticeItem item)
    {
        // The three accepted cases are a half-open window begin ≤ now < end, no limits at all
        // (begin, end and delay all 0), or no window with a delay in minutes since creation.
        // Example: begin and end 0, delay 30, created 10 minutes ago gives 600000 / 60000 = 10 <
        // 30, so valid; created 40 minutes ago is not. Integer division truncates, so 29.9 minutes
        // counts as 29.
        if (item != null) {
            long curTime = System.currentTimeMillis();
            long beginTime = item.getBeginTime();
            long endTime = item.getEndTime();
            long createTime = item.getCreateTime();
            long delay = item.getDelay();

            return (beginTime <= curTime && endTime > curTime) //在有效期内
                    || (delay == 0 && beginTime == 0 && endTime == 0) //无有效期
                    || (beginTime == 0 && endTime == 0 && ((curTime - createTime) / (1000  * 60) < delay)); //在延时到达之内
        }

        return false;
    }

    /**
     *  @brief 展示是否符合频率要求
     *  @param recordIfOk 是否记录
     *  @return canShow whether this notice can be shown according to its freqency
     */
    private static boolean isFrequencyAllowed(NoticeItem item, boolean recordIfOk)
    {
        // Only category 1017 is limited; every other category returns true. Example: with a config
        // value of 3 days, a last show 2 days ago gives false, while 4 days ago gives true and,
        // when recordIfOk is set, saves now as the new last-show time.
        boolean canShow = true;

        if (item.getCategory() == 1017)
        {
            int freq = BlcConfig.getIntValue("110031");
            long curTime = System.currentTimeMillis();
            long hotwordTime = AssistSettings.getHotwordNoticeKey();
            // freq is widened to long before multiplying: 24 * 3600 * 1000 is 86,400,000, and an
            // int product overflows for values of 25 days and more.
            if (curTime - hotwordTime > (long)freq * 24 * 3600 * 1000)
            {
                if (recordIfOk)
                {
                    AssistSettings.setHotwordNoticeKey(curTime);
                }
            }
            else
            {
                canShow = false;
            }
        }

        return canShow;
    }

    /**
     *  @brief 刷新显示状态，对所有未读并且未读数据有变化时，调用其listener，更新显示状态。
     */
    private void refreshShownStates()
    {
        // Runs only from runTestHelper. For each master item it records whether it should show,
        // recording frequency times because forShowCheck is true, and then notifies the listener
        // once at the end.
        synchronized (LOCK)
        {
            if (noticeGroups == null)
            {
                return;
            }

            NoticeList globalList = noticeGroups.get(0);
            if (globalList != null)
            {
                ArrayList<NoticeItem> globalArray = globalList.getItems();

                if (globalArray != null && !globalArray.isEmpty())
                {
                    NoticeList groupOne = noticeGroups.get(1);
                    ArrayList<NoticeItem> groupOneArray = null;
                    if (groupOne != null) groupOneArray = groupOne.getItems();

                    int oneArrayLen = (groupOneArray == null || groupOneArray.isEmpty()) ? 0 : groupOneArray.size();

                    boolean newShown = false;
                    NoticeItem firstShownItem = null;
                    for (NoticeItem item : globalArray)
                    {
                        if (item != null)
                        {
                            if (shouldShow(item, true))
                            {
                                // An item that passes shouldShow is marked shown only if group 1
                                // has no non-null entry with the same type and category. Example:
                                // with NOTIFY/1015 in group 1, a NOTIFY/1015 candidate is skipped,
                                // while NOTIFY/1017 is marked shown. A skipped candidate keeps its
                                // previous shown state.
                                if (oneArrayLen > 0)
                                {
                                    //有效列表中已有同类通知时不再提示
                                    for (NoticeItem itemTemp : groupOneArray)
                                    {
                                        if (itemTemp == null ||
                                                ( item.getType() != itemTemp.getType()
                                                || item.getCategory() != itemTemp.getCategory()
                                                ))
                                        {
                                            firstShownItem = item;
                                        }
                                        else
                                        {
                                            firstShownItem = null;
                                            break;
                                        }
                                    }
                                    if (firstShownItem != null)
                                    {
                                        updateShownState(String.valueOf(item.getMsgId()), true);
                                        newShown = true;
                                    }
                                }
                                else
                                {
                                    updateShownState(String.valueOf(item.getMsgId()), true);
                                    firstShownItem = item;
                                    newShown = true;
                                }
                            }
                            else
                            {
                                updateShownState(String.valueOf(item.getMsgId()), false);
                            }
                        }
                    }

                    // firstShownItem is reassigned for every item that passes shouldShow, so this
                    // final call depends on the last such item's outcome; it passes null to ask
                    // for a full refresh.
                    if (firstShownItem != null && listener != null)
                    {
                        listener.onNotice(null, newShown);
                    }
                }
            }
        }
    }

    /**
     * 检测输入这时应该去掉的。
     */
    public final void onStartInput(){
        //自动启动
        if(alarmItems == null || !alarmItems.containsKey("MenuAlarmManager.notification"))
        {
            // The check above runs without the lock and skips everything while an alarm item is
            // pending. Only the first valid kind-2001 item in master-list order is handled per
            // call; dispatchItem removes a kind-2001 item from group 0, so a later call reaches
            // the next one.
            synchronized (LOCK)
            {
                if (noticeGroups != null)
                {
                    NoticeList globalList = noticeGroups.get(0);
                    if (globalList != null && !globalList.getItems().isEmpty())
                    {
                        //一旦启动有效的，就发送，不继续遍历
                        ArrayList<NoticeItem> globalArray = globalList.getItems();
                        if (globalArray != null && !globalArray.isEmpty())
                        {
                            for(NoticeItem item : globalArray)
                            {
                                if(item != null && item.getMsgKind() == 2001 && isInValidTime(item)){
                                    long triggerTime = item.getBeginTime()
                                            - System.currentTimeMillis();

                                    if(triggerTime > 0){
                                        //有触发时间的触发起alarm交由alarm去管理,超过一个后的被取代
                                        if(alarmManager == null){
                                            //创建alarm管理工具
                                            alarmManager = new AlarmScheduler(context, this);
                                            alarmManager.addAction("MenuAlarmManager.notification");
                                            alarmManager.register();

                                            alarmItems = new TreeMap<>();
                                        }
                                        alarmItems.put("MenuAlarmManager.notification", item);
                                        // The trigger time is turned back into an absolute time by
                                        // adding the current clock again.
                                        alarmManager.schedule("MenuAlarmManager.notification", triggerTime + System.currentTimeMillis());

                                    }else{
                                        dispatchItem(item);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For a field of a launcher (or of a listed package), opens the first valid kind-2000 notice
     * while a network is connected.
     */
    public final void onFinishInput(EditorInfo attribute){
        // A null attribute or package name does nothing; the log tag text differs from the method
        // name but only affects debug output.
        if(attribute != null && attribute.packageName != null){
            if (DebugLog.isDebugging())
            {
                DebugLog.d(TAG, "checkNoticeOnStartInput " + attribute.packageName);
            }

            synchronized (LOCK)
            {
                // A non-null whitelist must contain the package exactly; the substring test below
                // applies only while no whitelist has been loaded.
                if(packageWhitelist != null && !packageWhitelist.contains(attribute.packageName)){
                    //白名单不空，不存在则返回
                    return;
                }

                if(packageWhitelist == null && !attribute.packageName.contains("launcher")){
                    return;
                }

                // Also returns when nothing has ever been added or restored.
                if(noticeGroups == null || !NetworkUtils.isAnyNetworkConnected(context)){
                    //无网络则不发
                    return;
                }

                NoticeList globalList = noticeGroups.get(0);

                if (globalList == null || globalList.getItems().isEmpty())
                {
                    return;
                }

                ArrayList<NoticeItem> globalArray = globalList.getItems();

                if (globalArray == null || globalArray.isEmpty())
                {
                    return;
                }

                for(NoticeItem item : globalArray)
                {
                    // Only the first valid kind-2000 item is acted on; items whose type or action
                    // id matches neither branch are still removed below.
                    if(item != null && item.getMsgKind() == 2000 && isInValidTime(item))
                    {
                        if (item.getType() == NoticeType.NOTIFY && item.getActionId() == 3001 && item.getActionUrl() != null)
                        {
                            // Action 3001 opens the URL directly and logs a position record and a
                            // notice record, both under log type 11.
                            IntentLauncher.openUri(context, item.getActionUrl());

                            HashMap<String, String> params = NoticeRequestBuilder.buildMsgPosRequest(item.getMsgId(), item.getMsgKind());
                            logger.recordMap(11, params);

                            int msgId = item.getMsgId();
                            item.getActionId();
                            params = NoticeRequestBuilder.buildNoticeRequest(msgId);
                            logger.recordMap(11, params);
                        }
                        else if (item.getType() == NoticeType.NOTIFY && item.getActionId() == 3004 && item.getActionUrl() != null)
                        {
                            // Action 3004 opens the URL in MmpOpActivity as a new task, with
                            // CLEAR_TOP and SINGLE_TOP so an existing instance on top is reused.
                            Intent mmpIntent = new Intent(context, MmpOpActivity.class);
                            mmpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mmpIntent.putExtra("extra_back_key_event", true);
                            mmpIntent.putExtra("url", item.getActionUrl());
                            mmpIntent.putExtra("title", item.getTitle());
                            context.startActivity(mmpIntent);

                            HashMap<String, String> params = NoticeRequestBuilder.buildMsgPosRequest(item.getMsgId(), item.getMsgKind());
                            logger.recordMap(11, params);

                            int msgId = item.getMsgId();
                            item.getActionId();
                            params = NoticeRequestBuilder.buildNoticeRequest(msgId);
                            logger.recordMap(11, params);
                        }

                        // removeByType drops the first kind-2000 item from each group, then cleans
                        // expired items, so the notice is not opened again on the next matching
                        // input.
                        removeByType(2000);

                        break;
                    }
                }
            }
        }
    }

    public final void runTestHelper()
    {
        AssistHandler helper = testHelper;
        // The OSSP configuration is released and reread only in debug builds; a parsed result of
        // type 20 that is a NotifyInfo is handed to the AssistHandler, and anything else is
        // logged.
        if (DebugLog.isDebugging())
        {
            OsspConfig.release();

            OsspConfig config = OsspConfig.getInstance();
            int type = config.getType();
            BasicInfo info = OperationResultFactory.parseResult(type, config.getResult());
            if (type == 20 && info instanceof NotifyInfo)
            {
                helper.handleNotifyInfo((NotifyInfo) info);
            }
            else
            {
                DebugLog.d("TestHelper", "testOssp error| type = " + type);
            }
        }

        // Runs in every build, whether or not the debug block ran.
        refreshShownStates();
    }

    /**
     * 从列表中返回可被展示的2003类型notice，返回前将该类型从列表中删除
     */
    public final NoticeItem getItemType2003()
    {
        // Looks only at the first valid kind-2003 item: if it is neither an UPDATE type nor
        // category 1015, it is returned after removal; otherwise the search stops and null is
        // returned.
        NoticeItem ret = null;

        synchronized (LOCK)
        {
            if (noticeGroups == null)
            {
                return ret;
            }

            NoticeList globalList = noticeGroups.get(0);
            if (globalList == null)
            {
                return ret;
            }

            ArrayList<NoticeItem> globalArray = globalList.getItems();
            if (globalArray == null || globalArray.isEmpty())
            {
                return ret;
            }

            for (NoticeItem item : globalArray)
            {
                if(isTypeAndValid(item, 2003))
                {
                    if (item.getType() != NoticeType.UPDATE && item.getCategory() != 1015)
                    {
                        // The method returns right after the list is modified, so the for-each
                        // never advances over the changed list.
                        removeByType(2003);
                        return item;
                    }
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * 根据提醒类型删除。
     */
    private void removeByType(int type)
    {
        // Removes at most one item of the kind from each of groups 0 to 4, the first in each list,
        // then drops expired master items.
        removeTypeFromGroup(0, type);
        removeTypeFromGroup(1, type);
        removeTypeFromGroup(2, type);
        removeTypeFromGroup(3, type);
        removeTypeFromGroup(4, type);

        cleanupExpired();
    }

    /**
     * 根据悬浮球展示类型删除
     * @param kind
     */
    public final void removeByKind(NoticeType kind)
    {
        // Group 0 loses every item of this NoticeType, groups 1 to 4 at most one each; a null kind
        // removes nothing.
        removeKindFromGroup(0, kind);
        removeKindFromGroup(1, kind);
        removeKindFromGroup(2, kind);
        removeKindFromGroup(3, kind);
        removeKindFromGroup(4, kind);

        cleanupExpired();
    }

    private void removeKindFromGroup(int index, NoticeType kind) {
        boolean remove = false;
        synchronized (LOCK)
        {
            if (noticeGroups == null)
            {
                return;
            }

            NoticeList globalList = noticeGroups.get(index);
            if (globalList == null)
            {
                return;
            }

            ArrayList<NoticeItem> globalArray = globalList.getItems();
            if (globalArray == null || globalArray.isEmpty())
            {
                return;
            }

            // Walking from the end keeps indices not yet visited stable while items are removed,
            // so in groups 1 to 4 the removed item is the last match, not the first.
            for (int i = globalArray.size() - 1; i >= 0; i--)
            {
                NoticeItem matchItem = globalArray.get(i);
                if (kind != null && kind == matchItem.getType())
                {
                    globalArray.remove(matchItem);
                    remove = true;
                    dirty = true;
                    //总列表删除全部匹配项，其余分组只删除一项
                    if(index != 0){
                        break;
                    }
                }
            }

            if (remove && globalArray.isEmpty())
            {
            }
        }
    }

    /**
     * 根据类别删除
     * @param category
     */
    public final void removeByCategory(int category)
    {
        // Only the master group and group 4 are searched; groups 1 to 3 keep the item until the
        // next dispatchNotices rebuilds them.
        removeCategoryFromGroup(0, category);
        removeCategoryFromGroup(4, category);

        cleanupExpired();
    }

    private void removeCategoryFromGroup(int index, int category) {
        boolean remove = false;
        synchronized (LOCK)
        {
            if (noticeGroups == null)
            {
                return;
            }

            NoticeList noticeGroup = noticeGroups.get(index);
            if (noticeGroup == null)
            {
                return;
            }

            ArrayList<NoticeItem> itemList = noticeGroup.getItems();
            // The loop breaks right after removing, so the for-each never resumes over the
            // modified list; at most the first match per group is removed.
            for (NoticeItem item : itemList)
            {
                if (category == item.getCategory())
                {
                    dirty = true;
                    itemList.remove(item);
                    remove = true;
                    break;
                }
            }

            if (remove && itemList.isEmpty())
            {
            }
        }
    }

    /**
     * 根据消息ID删除
     * @param msgId
     */
    public final void removeByMsgId(int msgId)
    {
        // At most one item with this msg id is removed from each group; the shown-state entry is
        // left to the caller, as removeItem does.
        removeMsgIdFromGroup(0, msgId);
        removeMsgIdFromGroup(1, msgId);
        removeMsgIdFromGroup(2, msgId);
        removeMsgIdFromGroup(3, msgId);
        removeMsgIdFromGroup(4, msgId);

        cleanupExpired();
    }

    private void removeMsgIdFromGroup(int index, int msgId) {
        boolean remove = false;
        synchronized (LOCK)
        {
            if (noticeGroups == null)
            {
                return;
            }

            NoticeList noticeGroup = noticeGroups.get(index);
            if (noticeGroup == null)
            {
                return;
            }

            ArrayList<NoticeItem> itemList = noticeGroup.getItems();
            // Same single-removal pattern as removeCategoryFromGroup, keyed on getMsgId.
            for (NoticeItem item : itemList)
            {
                if (msgId == item.getMsgId())
                {
                    dirty = true;
                    itemList.remove(item);
                    remove = true;
                    break;
                }
            }

            if (remove && itemList.isEmpty())
            {
            }
        }
    }

    private void removeTypeFromGroup(int index, int type) {
        boolean remove = false;
        synchronized (LOCK)
        {
            if (noticeGroups == null)
            {
                return;
            }

            NoticeList globalList = noticeGroups.get(index);
            if (globalList == null)
            {
                return;
            }

            ArrayList<NoticeItem> globalArray = globalList.getItems();
            // Same single-removal pattern, keyed on getMsgKind.
            for (NoticeItem item : globalArray)
            {
                if (type == item.getMsgKind())
                {
                    dirty = true;
                    globalArray.remove(item);
                    remove = true;
                    break;
                }
            }

            if (remove && globalArray.isEmpty())
            {
            }
        }
    }

    /**
     * 从列表删除指定类型的通知。
     */
    public final void removeFirstItemType1015()
    {
        // Finds the first category-1015 item in the master list, valid or not, and removes it
        // after the loop so the list is not changed while it is being iterated; other groups and
        // shownStates are left as they are.
        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return;
            }

            NoticeList globalList = noticeGroups.get(0);
            if(globalList == null)
            {
                return;
            }
            ArrayList<NoticeItem> globalArray = globalList.getItems();
            NoticeItem item = null;
            if(globalArray != null && globalArray.size() > 0){
                for (NoticeItem noticeItem: globalArray) {
                    if(1015 == noticeItem.getCategory()){
                        item = noticeItem;
                        dirty = true;
                        break;
                    }
                }
            }

            if(item != null){
                globalArray.remove(item);
                if (globalArray.isEmpty())
                {
                }
            }
        }
    }

    /**
     * 从列表删除过期的通知。
     */
    private void cleanupExpired()
    {
        // Only the master group is filtered; groups 1 to 4 drop expired entries the next time
        // dispatchNotices rebuilds them.
        synchronized (LOCK)
        {
            if(noticeGroups == null)
            {
                return;
            }

            NoticeList globalList = noticeGroups.get(0);
            if(globalList == null)
            {
                return;
            }
            ArrayList<NoticeItem> globalArray = globalList.getItems();

            if(globalArray == null || globalArray.isEmpty())
            {
                return;
            }

            long curTime = System.currentTimeMillis();
            ArrayList<NoticeItem> globalListBackup = null;
            boolean hasInvalid = false;
            for(NoticeItem item : globalArray)
            {
                long endTime = item.getEndTime();
                long createTime = item.getCreateTime();
                long delay = item.getDelay();

                // An item is expired when its end time has passed, or, with no end time and a
                // non-zero delay, when the whole minutes since creation have reached the delay.
                // Items with end and delay both 0 never expire, and begin time is not checked, so
                // items not yet started are kept. Example: end 0, delay 15, created 20 minutes ago
                // gives 20 ≥ 15 and is removed.
                if (endTime <= curTime && (endTime != 0 || delay != 0)
                        && (endTime != 0 || ((curTime - createTime) / (1000  * 60)) >= delay))
                {
                    hasInvalid = true;
                    //update display info
                    if(shownStates != null){
                        shownStates.remove(String.valueOf(item.getMsgId()));
                    }
                }
                else
                {
                    if(globalListBackup == null)
                    {
                        globalListBackup = new ArrayList<NoticeItem>();
                    }
                    globalListBackup.add(item);
                }
            }

            if(hasInvalid)
            {
                this.dirty = true;
                // The master list is replaced by the surviving items; if every item expired the
                // backup is still null, so group 0 is left with null items, which saveNotices and
                // the null checks of group-0 readers handle.
                globalList.setItems(globalListBackup);
            }
        }
    }

    /**
     * The action argument is not read; the single stored item is dispatched, or dispatchItem does
     * nothing when none is stored.
     */
    @Override
    public final void onAlarm(String acation)
    {
        if (DebugLog.isDebugging())
        {
            DebugLog.d(TAG, "onAlarmAction");
        }
        if(alarmItems != null){
            dispatchItem(alarmItems.get("MenuAlarmManager.notification"));
            // Removing the key lets the next onStartInput schedule another alarm.
            alarmItems.remove("MenuAlarmManager.notification");
        }
    }

    /**
     *  @brief 启动通知对应的Action并发出系统通知。
     */
    private void dispatchItem(NoticeItem item){
        // Builds the intent from type, category and action id, where the first matching branch
        // wins; it then logs, posts a notification and removes a kind-2001 item. The intent can
        // stay null when no branch or action id matches, and the notification is still posted.
        Intent intent = null;

        if(item != null
                ){
            String title = item.getTitle();
            String content = item.getContent();
            String icon = item.getIconUrl();
            String bigPicUrl = item.getPictureUrl();

            if(item.getType() == NoticeType.NOTIFY && item.getCategory() == 1005)
            {
                intent = new Intent(context, MmpActivity.class);
                intent.putExtra("extra_back_key_event", true);
                String strUrl = item.getUrl();
                // Version and user agent are appended with "&" and no encoding, so the stored URL
                // is expected to carry a query part already.
                StringBuilder sb = new StringBuilder();
                sb.append(strUrl);
                sb.append("&");
                sb.append("clientversion=");
                sb.append(userInfo.getVersionName());
                sb.append("&");
                sb.append("clientua=");
                sb.append(userInfo.getUserAgent());
                if (DebugLog.isDebugging()) {
                    DebugLog.d("URL", "getFeedbackUrl = " + sb.toString());
                }
                intent.putExtra("url", sb.toString());
            }
            else if (item.getType() == NoticeType.NOTIFY && content != null && item.getActionId() == 3001 && item.getActionUrl() != null)
            {
                intent = new Intent("launch_from_notice");
                intent.putExtra("url", item.getActionUrl());
                intent.putExtra("msg_id", item.getMsgId());
                intent.putExtra("action_id", item.getActionId());
            }
            else if (item.getType() == NoticeType.NOTIFY && content != null && item.getActionId() == 3004 && item.getActionUrl() != null)
            {
                intent = new Intent("launch_from_notice");
                intent.putExtra("url", item.getActionUrl());
                intent.putExtra("msg_id", item.getMsgId());
                intent.putExtra("action_id", item.getActionId());
                intent.putExtra("extra_back_key_event", true);
                intent.putExtra("title", title);
            }
            else if(item.getType() == NoticeType.HOTWORD || item.getCategory() == 1017)
            {
                // Hotword items and category 1017 open the settings view 1873 with the hotword
                // voice-input action.
                intent = createSettingIntent(1873);
                intent.setAction(String.valueOf(InputIntentKeys.KEY_CONTROL_TOBE_HOTWORD_VOICE_INPUT));
                intent.putExtra(InputIntentKeys.KEY_TOBE_INTENT_KEYS, InputIntentKeys.KEY_CONTROL_TOBE_HOTWORD_VOICE_INPUT);
            }
            else if(item.getType() == NoticeType.NOTIFY
                    && (item.getCategory() == 1009
                    || item.getCategory() == 1002))
            {
                if (item.getActionId() == 3002)
                {
                    intent = createSettingIntent(1810);

                    HashMap<String, String> auxParam = new HashMap<String, String>();
                    auxParam.put("opcode", "FT13001");
                    auxParam.put("d_recommend", "act");
                    logger.recordMap(1, auxParam);
                }
                else if (item.getActionId() == 3019)
                {
                    // Long.parseLong throws NumberFormatException for both a null and a
                    // non-numeric param, so either case falls back to view 1810. Both paths switch
                    // to view 768 when config values 110043 and 110089 are both 1.
                    try {
                        int viewId = 8192;
                        if(BlcConfig.getIntValue("110043") == 1 && BlcConfig.getIntValue("110089") == 1)
                        {
                            viewId = 768;
                        }

                        long classifyThemeId = Long.parseLong(item.getParam());
                        intent = SettingLauncher.buildIntent(context, null, viewId);
                        intent.putExtra("ClassiflyThemeId",classifyThemeId);
                        intent.putExtra("launch_view_from_type", 8192);
                    }
                    catch (NumberFormatException e)
                    {
                        //若找不到精选主题id号，则跳入本地列表
                        int viewId = 1810;
                        if(BlcConfig.getIntValue("110043") == 1 && BlcConfig.getIntValue("110089") == 1)
                        {
                            viewId = 768;
                        }

                        intent = SettingLauncher.buildIntent(context, null, viewId);
                        intent.putExtra("launch_view_from_type", 1810);
                    }

                    intent.putExtra("back_view", 12288);
                }
                else if (item.getActionId() == 3024)
                {
                    intent = createSettingIntent(1809);
                }
                else if (item.getActionId() == 3023)
                {
                    intent = createSettingIntentWithExtra(7424, item, "ThemeId");
                }

                if (intent != null)
                {
                    intent.setAction(String.valueOf(InputIntentKeys.KEY_CONTROL_TOBE_NOTIFY_POPUP));
                    intent.putExtra(InputIntentKeys.KEY_TOBE_INTENT_KEYS, InputIntentKeys.KEY_CONTROL_TOBE_NOTIFY_POPUP);
                }
            }
            else if (item.getType() == NoticeType.NOTIFY && item.getCategory() == 1023)
            {
                if (item.getActionId() == 3026)
                {
                    // Actions 3026 to 3028 differ only in the low flag value passed to
                    // applyVersionFlags, which ORs in a config-dependent mask.
                    intent = createSettingIntent(applyVersionFlags(1));
                    intent.setAction(String.valueOf(InputIntentKeys.KEY_TOBE_NOTIFY_RECOMMEND_APP_POPUP));
                }
                else if (item.getActionId() == 3027)
                {
                    intent = createSettingIntent(applyVersionFlags(2));
                    intent.setAction(String.valueOf(InputIntentKeys.KEY_TOBE_NOTIFY_RECOMMEND_APP_POPUP));
                }
                else if (item.getActionId() == 3028)
                {
                    intent = createSettingIntent(applyVersionFlags(3));
                    intent.setAction(String.valueOf(InputIntentKeys.KEY_TOBE_NOTIFY_RECOMMEND_APP_POPUP));
                }
                else if (item.getActionId() == 3029)
                {
                    intent = createSettingIntentWithExtra(7936, item, "App_Recommend_State_Url");
                    intent.putExtra("App_Recommend_From", "home_page");
                    intent.setAction(String.valueOf(InputIntentKeys.KEY_TOBE_NOTIFY_RECOMMEND_APP_POPUP));
                }
                else if (item.getActionId() == 3005)
                {
                    intent = new Intent("launch_from_notice");
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("msg_id", item.getMsgId());
                    intent.putExtra("action_id", item.getActionId());
                }
            }
            else if (item.getType() == NoticeType.NOTIFY && item.getCategory() == 1021)
            {
                if(item.getActionId() == 3020){
                    intent = createSettingIntent(6656);
                }else if (item.getActionId() == 3021){
                    intent = createSettingIntentWithExtra(13056, item, "banner_action_param");
                    intent.putExtra("banner_title", context.getResources().getString(R.string.app_name));
                }else if (item.getActionId() == 3022){
                    intent = createSettingIntentWithExtra(6912, item, "Expression_ItemId");
                }
                if(intent != null){
                    intent.setAction(String.valueOf(InputIntentKeys.KEY_TOBE_CONTROL_COMMON_STARTUP));
                }

            }
            else if (item.getCategory() == 1004 && item.getMsgKind() != 2000)
            {
                if (item.getActionId() == 3031)
                {
                    intent = new Intent(context, PluginActivity.class);
                }
                else if(item.getActionId() == 3035)
                {
                    intent = new Intent(context, PluginDetailActivity.class);
                    intent.putExtra("ID", item.getParam());
                    intent.putExtra("download_origin", "from_notice_plugin");
                }
                if(intent != null)
                {
                    intent.setAction(String.valueOf(InputIntentKeys.KEY_TOBE_NOTIFY_PLUGIN_POPUP));
                }
            }

            else if(item.getCategory() == 1025){
                intent = SettingLauncher.buildIntent(context, null, 768);
                intent.putExtra("launch_view_from_type", 768);
            }

            // These extras let the launched screen tell it came from a notice and which msg id and
            // kind it was.
            if(intent != null)
            {
                intent.putExtra(InputIntentKeys.KEY_TOBE_FROM_NOTICE_POPUP, true);
                intent.putExtra(InputIntentKeys.KEY_TOBE_NOTIFY_MSG_ID, item.getMsgId());
                intent.putExtra(InputIntentKeys.KEY_TOBE_NOTIFY_MSG_KIND, item.getMsgKind());
            }

            HashMap<String, String> params = NoticeRequestBuilder.buildMsgPosRequest(item.getMsgId(), item.getMsgKind());
            logger.recordMap(11, params);

            NotificationHelper nm = NotificationHelper.getInstance(context);

            // With neither picture nor icon URL the notification is posted at once with the app
            // icon and, when the title is null, the app name; otherwise the icon URL is preferred
            // for loading and NoticeIconCallback is given the item, intent and texts.
            if(TextUtils.isEmpty(bigPicUrl) && TextUtils.isEmpty(icon))
            {
                if (DebugLog.isDebugging())
                {
                    DebugLog.d(TAG, "updateNotification picUrl is null");
                }

                postNotification(nm, item, R.drawable.app_icon, null, intent, title != null ? title : context.getString(R.string.app_name), content, null);
            }
            else
            {
                if (DebugLog.isDebugging())
                {
                    DebugLog.d(TAG, "updateNotification picUrl = " + bigPicUrl + ", iconUrl = " + icon);
                }

                String url = icon != null ? icon : bigPicUrl;
                ImageLoader.loadBitmap(context, url, new NoticeIconCallback(this, icon, nm, item, intent, title, content));
            }
        }

        //处理完成后，直接删除列表0中的2001类型通知
        removeTypeFromGroup(0, 2001);
        cleanupExpired();
    }

    private static int applyVersionFlags(int flags) {
        // Example: flags 2 gives 0x742 when config 110026 is 1 and 0x2802 otherwise.
        int detail;
        if(BlcConfig.getIntValue("110026") == 1){
            detail = 0x740;
        }else{
            detail = 0x2800;
        }

        flags = flags | detail;
        return flags;
    }

    private Intent createSettingIntent(int viewType)
    {
        // When config values 110043 and 110089 are both 1 the settings screen opens on view 768,
        // but launch_view_from_type keeps the requested view so the target can still tell which
        // was asked for.
        int mainViewType = viewType;
        if(BlcConfig.getIntValue("110043") == 1
                && BlcConfig.getIntValue("110089") == 1)
        {
            mainViewType = 768;
        }

        Intent intent = SettingLauncher.buildIntent(context, null, mainViewType);
        intent.putExtra("launch_view_from_type", viewType);
        intent.putExtra("back_view", 12288);
        return intent;
    }

    private Intent createSettingIntentWithExtra(int viewType, NoticeItem item, String key)
    {
        // Same view override as createSettingIntent, plus the item's param stored under the given
        // extra key.
        int mainViewType = viewType;
        if(BlcConfig.getIntValue("110043") == 1
                && BlcConfig.getIntValue("110089") == 1)
        {
            mainViewType = 768;
        }

        Intent intent = SettingLauncher.buildIntent(context, null, mainViewType);
        intent.putExtra(key, item.getParam());
        intent.putExtra("launch_view_from_type", viewType);
        intent.putExtra("back_view", 12288);
        return intent;
    }

    /**
     * 从系统消息栏移除原有消息，发送新的消息。
     */
    final void postNotification(NotificationHelper nm, NoticeItem item, int smallIcon, Bitmap largeIcon, Intent intent, String title, String content, Bitmap picture)
    {
        // Every notice shares the class-name tag, so cancelling the previous msg id first leaves
        // one notice from this path at a time.
        nm.cancelNotification(NoticeManager.class.getSimpleName(), lastNoticeId);
        lastNoticeId = item.getMsgId();

        // Items with an action URL (actions 3001 or 3004) or with a non-empty URL (action 3005)
        // always use the bitmap variant, even without bitmaps; otherwise the bitmap variant is
        // used only when a bitmap was loaded.
        if (item.getType() == NoticeType.NOTIFY && content != null &&
                (item.getActionId() == 3001
                        || item.getActionId() == 3004)
                && item.getActionUrl() != null)
        {
            nm.postBitmapNotification(NoticeManager.class.getSimpleName(), lastNoticeId, context, smallIcon, largeIcon, intent, title, content, picture);
        }
        else if(item.getType() == NoticeType.NOTIFY && content != null
                && item.getActionId() == 3005 && !TextUtils.isEmpty(item.getUrl()))
        {
            nm.postBitmapNotification(NoticeManager.class.getSimpleName(), lastNoticeId, context, smallIcon, largeIcon, intent, title, content, picture);
        }
        else if(largeIcon != null || picture != null)
        {
            nm.postNotification(NoticeManager.class.getSimpleName(), lastNoticeId, context, smallIcon, largeIcon, intent, title, content, picture);
        }
        else
        {
            nm.postNotification(NoticeManager.class.getSimpleName(), lastNoticeId, context, smallIcon, intent, title, content);
        }

        nm.forgetId(NoticeManager.class.getSimpleName(), lastNoticeId);
    }

    public final void postNotificationDefault(long id, Intent intent, Intent backIntent, String title, String message, boolean ongoing)
    {
        // Same as postNotificationWithSubtitle with a null subtitle.
        doPostNotification(id, intent, backIntent, title, message, null, ongoing);
    }

    public final void postNotificationWithSubtitle(long id, Intent intent, Intent backIntent, String title, String message, String subtitle, boolean ongoing){
        doPostNotification(id, intent, backIntent, title, message, subtitle, ongoing);
    }

    private static void cancelNotification(long id){
        // Uses the class-name tag shared by every notification this class posts, so ids must match
        // the ones used when posting, such as 1 for the update notice in loadNotices.
        NotificationHelper.getInstance().cancelNotification(NoticeManager.class.getSimpleName(), id);
    }

    private void doPostNotification(long id, Intent intent, Intent backIntent, String title, String message, String subtitle, boolean ongoing) {
        // A null title falls back to the app name, as in dispatchItem.
        NotificationHelper.getInstance().postNotification(NoticeManager.class.getSimpleName(), id, context,
                intent, backIntent, title != null ? title : context.getString(R.string.app_name), message, subtitle, ongoing);
    }

    public static void cancelNotificationById(long id){
        // Public entry point to the private cancel with the shared tag.
        cancelNotification(id);
    }

    /**
     * 设置刷新监听。
     */
    public final void setListener(NoticeCallback pListener)
    {
        // One listener at a time; a later call replaces it, and null stops the callbacks.
        this.listener = pListener;
    }

    public static boolean isSwitchOn(){
        // State 2 is written by updateShownState when any recorded notice should be shown; 1
        // otherwise and after clearShownStates.
        return AssistSettings.getKeyNoticeState() == 2;
    }

    /**
     * 清空所有显示状态。
     */
    public final void clearShownStates()
    {
        // Clearing the map and resetting the state happen under one lock, so no updateShownState
        // can run between them.
        synchronized(LOCK)
        {
            if(shownStates != null){
                shownStates.clear();
            }
            AssistSettings.setKeyNoticeState(1);
        }
    }

    public final void refreshAsync()
    {
        // Queues a RefreshTask bound to this manager through the same executeSerial call as the
        // constructor's NoticeTask.
        TaskRunner.executeSerial(new RefreshTask(this), ResourceType.eDefault);
    }

    public final List<NoticeItem> getGroupFourItems(){
        // Returns what group 4's getItems gives, or null when there are no groups or no group 4;
        // the lock is released on return, and the next dispatchNotices clears and refills this
        // group.
        synchronized(LOCK)
        {
            List<NoticeItem> items;
            if(noticeGroups == null)
            {
                items = null;
            }
            else
            {
                NoticeList groupFour = noticeGroups.get(4);
                if( groupFour == null)
                {
                    items = null;
                }
                else
                {
                    items = groupFour.getItems();
                }
            }

            return items;
        }
    }
}
