/*
 * Keeps the input method's catalogue of emoji and expression packs: it reads pack descriptions
 * from assets, from stored records and from downloaded archives, unpacks archives into per-id
 * folders, and hands entries and their layout content to registered listeners. Tasks and callers
 * post numbered messages that handleMessage applies, and the item lists, content cache and load
 * states are changed there or in synchronized methods. loadEmojiGroup starts a round: it picks a
 * listener by mode, replays known entries and schedules a local or remote load task. fetchEmojis
 * resolves one pack's content through the cache or a load task. The pack chosen for each target
 * package is kept in a map saved as a string in preferences. load and bindRecords must run first,
 * because loading reads the entity holder and the two providers.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.device.MainThreadUtil;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.PermissionUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.AssistActionDispatcher;
import com.iflytek.inputmethod.input.callback.StringCallback;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.cache.EmojiConfigCache;
import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.ipc.EmojiManager;
import com.iflytek.inputmethod.service.data.ipc.EmojiRecordSource;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiDataSource;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiShareUtils;
import com.iflytek.inputmethod.service.data.module.emoji.ExpressionPaths;
import com.iflytek.inputmethod.setting.view.convert.ConvertorType;
import com.iflytek.inputmethod.setting.view.convert.ExpressionConvertManager;
import com.iflytek.inputmethod.setting.view.convert.ExpressionConvertor;
import com.iflytek.inputmethod.status.ImeStatus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class EmojiDataImpl extends BaseDataHandler implements EmojiManager {
    private static final String TAG = "EmojiDataImpl";

    /**
     * Holder for the data source that parses config, list and group files; set by load, and
     * loadEmojiGroup throws when it or its value is null.
     */
    ValueHolder<EmojiDataSource> emojiEntity;

    /**
     * Downloaded-side progress: 0 lets scheduleRemoteLoad queue a task, and 3 is set by loadItems,
     * which makes later mode 1 and 2 rounds finish at once.
     */
    volatile int remoteState;
    /**
     * Bundled-side progress: 0 lets scheduleLocalLoad queue a task, and 2 is set once loadItem or
     * loadItems has run.
     */
    volatile int localState;
    EmojiConfigCache emojiStore;
    /**
     * Downloaded packs; inserts limited by a cap put pinned packs at the front.
     */
    private ArrayList<EmojiConfigItem> remoteItems;
    /**
     * One entry per name from an asset pack description, filled through addItem with isAsset true.
     */
    private ArrayList<EmojiConfigItem> localItems;
    /**
     * Built-in records from loadItems and storage entries from loadItem, both filled through
     * addItem with isAsset false.
     */
    private ArrayList<EmojiConfigItem> cachedItems;
    /**
     * Built once by ensurePreviewItems and sent first when a mode 0 or mode 1 round passes flag
     * true.
     */
    private EmojiConfigItem localPreviewItem;
    private EmojiConfigItem remotePreviewItem;
    /**
     * registerListener hears built-in entries and mode 0 load-done; secondaryListener hears
     * everything else, and every entry while loadMode is 2.
     */
    private EmojiConfigCallback registerListener;
    private EmojiConfigCallback secondaryListener;
    /**
     * Receives plain-text error messages from loading; while null they are dropped.
     */
    StringCallback errorCallback;
    /**
     * Content by pack id, then by target-package key; message 2 fills it, and removeContent or
     * removeItem drop a whole pack's variants.
     */
    private HashMap<String, HashMap<String, EmojiExpressionSet>> contentCache;
    /**
     * Maps a target package to the pack id chosen for it; read in the constructor and written back
     * through serializeDefaults after every change.
     */
    private HashMap<String, String> defaultPackageIds;
    private InnerPreferences appSettings;
    private EmojiRecordSource primaryProvider;
    private EmojiRecordSource secondaryProvider;
    /**
     * Mode of the latest loadEmojiGroup call; decides which listener gets load-done and which
     * entry notices are passed on.
     */
    private int loadMode;

    /**
     * Used by loadEmojiFromPath: smallGridSize as inner bounds and largeGridSize as outer bounds.
     */
    private static final int[] smallGridSize = {3, 11};
    private static final int[] largeGridSize = {4, 7};
    /**
     * Used by loadExpressionContent when layouts give no readable size: fallbackGridSize as inner
     * bounds when neither orientation has one, defaultGridSize as outer bounds when portrait has
     * none.
     */
    static final int[] fallbackGridSize = {4, 5};
    static final int[] defaultGridSize = {4, 4};

    public EmojiDataImpl(Context context, DataProvider provider, EmojiConfigCache store) {
        super(context, provider);
        this.appSettings = provider.getInnerPreferences();
        // Rebuild the selection map from preferences. Example: "a,x|b,y|" gives {a→x, b→y}; empty
        // pieces are skipped, and a piece such as "a,b,c" that does not split into exactly two
        // parts is ignored.
        String selectIds = this.appSettings.getEmojiSelectId();
        if (!TextUtils.isEmpty(selectIds)) {
            // stored as "package,id|package,id|..."
            String[] pairs = StringUtils.splitLiteral(selectIds, "|");
            if (pairs != null && pairs.length != 0) {
                for (String pair : pairs) {
                    if (!TextUtils.isEmpty(pair)) {
                        String[] keyValue = StringUtils.splitLiteral(pair, ",");
                        if (keyValue != null && keyValue.length == 2) {
                            // Created lazily, so the map stays null when nothing valid was stored;
                            // loadItemList treats null like an empty map.
                            if (defaultPackageIds == null) {
                                defaultPackageIds = new HashMap<>();
                            }
                            defaultPackageIds.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }
        }
        // Both sides start at 0, so the first loadEmojiGroup call is allowed to queue its tasks.
        remoteState = 0;
        localState = 0;
        emojiStore = store;
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public void load(ValueHolder entity) {
        this.emojiEntity = entity;
    }

    /**
     * Empties the lists and the content cache, drops both listeners and resets both states to 0,
     * so the next loadEmojiGroup queues loading again.
     */
    @Override
    public void release() {
        if (localItems != null) {
            localItems.clear();
        }
        if (remoteItems != null) {
            remoteItems.clear();
        }
        if (contentCache != null) {
            contentCache.clear();
        }
        if (registerListener != null) {
            registerListener = null;
        }
        if (secondaryListener != null) {
            secondaryListener = null;
        }
        localState = 0;
        remoteState = 0;
    }

    /**
     * Applies the messages posted by this class and its tasks. The code picks the action and
     * msg.obj carries the payload, which for codes 1, 8 and 9 is itself a Message wrapping the
     * item.
     */
    @Override
    protected void handleMessage(int code, Message msg) {
        switch (code) {
            // Code 1 adds one downloaded pack, with arg1 of the inner message as the cap for
            // addOrReplaceItem (-1 means no limit); built-in items are refused and only logged.
            case 1: {
                Message itemMessage = (Message) msg.obj;
                EmojiConfigItem item = (EmojiConfigItem) itemMessage.obj;
                if (item.isBuiltIn()) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.error(TAG, "emoji load error!!");
                    }
                    return;
                }
                // Only an insert (1) or a newer version (2) is reported, and only to rounds that
                // show downloaded packs.
                int temp = addRemoteItem(item, itemMessage.arg1);
                if ((temp != 0) && (loadMode == 2 || loadMode == 1)) {
                    notifyListener(item, temp);
                }
                break;
            }
            // Code 2 caches loaded content under the pack id, keyed once by its content key and
            // again by the second key when one is given, then answers the caller and reports the
            // pack as updated.
            case 2: {
                EmojiLoadParams params = (EmojiLoadParams)msg.obj;
                KeyedCallback<EmojiExpressionSet> callback = params.callback;
                String versionKey = params.version;
                String urlKey = params.url;
                String iDK = params.packageName;
                EmojiExpressionSet value = params.emojiItem;
                if (contentCache == null) {
                    contentCache = new HashMap<>();
                }
                // The pack's existing inner map is reused, so content already cached for other
                // target packages stays.
                HashMap<String, EmojiExpressionSet> item = contentCache.get(iDK);
                if (item == null) {
                    item = new HashMap<>();
                }
                item.put(versionKey, value);
                if (!TextUtils.isEmpty(urlKey)) {
                    item.put(urlKey, value);
                }
                contentCache.put(iDK, item);
                callback.onResult(params.packageName, params.needUpdate, params.emojiItem);
                // findItem returns null for an id in neither list, and notifyListener ignores
                // null.
                EmojiConfigItem item2 = findItem(params.packageName);
                notifyListener(item2, 2);
                break;
            }
            // Code 3 hands an import result to the caller's SyncListener; priority carries the
            // result code set in notifyImportResult.
            case 3: {
                ServiceRequest request = (ServiceRequest)msg.obj;
                request.action.onFileEvent(15, request.subtitle, request.category, request.priority);
                break;
            }
            case 4:
                notifyLoadDone();
                break;
            // Code 5 is the loadByMode call that loadEmojiGroup posts when it is not on the main
            // thread; arg2 carries the flag as 0 or 1.
            case 5:
                loadByMode((String)msg.obj, msg.arg1, (msg.arg2 == 0) ? false : true);
                break;
            // Code 6 reports an install or delete outcome; status 0 also removes the pack from the
            // lists, the selections and the cache.
            case 6: {
                TaskInfo taskInfo = (TaskInfo)msg.obj;
                int status = taskInfo.status;
                if (status == 0) {
                    this.removeItem(taskInfo.name);
                }

                if (this.secondaryListener != null) {
                    this.secondaryListener.onInstallResult(taskInfo.name, status);
                }
                break;
            }
            // Code 7 keeps only packs whose id already appears in localItems or remoteItems and
            // makes the rest the downloaded list; walking backwards lets remove(i) run without
            // shifting entries not yet visited.
            case 7: {
                ArrayList<EmojiConfigItem> items = (ArrayList<EmojiConfigItem>) msg.obj;
                for (int i = items.size() - 1; i >= 0; i--) {
                    EmojiConfigItem item = items.get(i);
                    if (!containsItem(item)) {
                        items.remove(i);
                    }
                }
                setRemoteItems(items);
                break;
            }
            // Codes 8 and 9 expand a pack description from assets or from storage, as posted by
            // postAddOrRemove.
            case 8:
                loadItem((EmojiConfigItem) ((Message) msg.obj).obj, true);
                break;
            case 9:
                loadItem((EmojiConfigItem) ((Message) msg.obj).obj, false);
                break;
            // Code 10 sets localState when arg1 is 1 and remoteState for any other value.
            case 10: {
                if (msg.arg1 == 1) {
                    localState = (Integer) msg.obj;
                } else {
                    remoteState = (Integer) msg.obj;
                }
                break;
            }
            // Code 12 imports the records posted by postItemList, with the mode in arg1.
            case 12:
                loadItems((List<EmojiConfigItem>) msg.obj, msg.arg1);
                break;
            // Code 13 carries the type posted by notifyState.
            case 13:
                // mode 2 takes both lists, which end with the installed packs' type 1
                if (loadMode == (Integer) msg.obj || (loadMode == 2 && (Integer) msg.obj == 1)) {
                    notifyLoadDone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Splits one pack description into an entry per name from getItemNames, with preview icons
     * taken from the matching getItemIcons string in the form "normal:pressed". Asset packs use
     * fixed asset dirs and go to localItems; storage packs use the pack's root dir and go through
     * addItem with isAsset false. A description without names is sent to reportError with method 0
     * or 1. localState becomes 2 in every case where item is non-null.
     */
    private void loadItem(EmojiConfigItem item, boolean isAssets) {
        if (item != null) {
            if (isAssets) {
                if (!hasResources(item)) {
                    reportError(0, "assert emoji data load error");
                } else {
                    // The list is rebuilt from this one description, so earlier asset entries are
                    // dropped first.
                    if (localItems != null) {
                        localItems.clear();
                    }
                    String[] name = item.getItemNames();
                    String[] icons = item.getItemIcons();
                    int len = name.length;
                    for (int i = 0; i < len; i++) {
                        EmojiConfigItem local = item.copy();
                        // Example: a 36-character pack id P with names {"a","b"} gives entries
                        // "Pa" and "Pb"; loadEmojiFromPath later reads everything after the first
                        // 36 characters to find "a.ini".
                        String itemid = local.getEmojiId() + name[i];
                        local.setEmojiId(itemid);
                        // Icons may be fewer than names; an entry without a "normal:pressed" pair
                        // keeps the preview fields copied from the pack.
                        if(icons.length > i){
                            String[] icon = icons[i].split(":");
                            if(icon != null && icon.length > 1){
                                local.setPreviewName(icon[0]);
                                local.setPressedPreviewName(icon[1]);
                                local.setPreviewDir("emoji/res/");
                                local.setPressedPreviewDir("emoji/res/");
                            }
                        }
                        local.setEmoji(true);
                        removeContent(local.getEmojiId());// remove the memory cache content
                        int temp = addItem(local, true);
                        // Added and updated entries are reported only in modes 0 and 2, the rounds
                        // that show bundled packs.
                        if ((temp != 0) && (loadMode == 2 || loadMode == 0)) {
                            notifyListener(local, temp);
                        }
                    }
                }
            } else {
                if (!hasResources(item)) {
                    reportError(1, "sdcard emoji data load error");
                } else {
                    if (localItems != null) {
                        localItems.clear();
                    }
                    String[] name = item.getItemNames();
                    String[] icons = item.getItemIcons();
                    int len = name.length;
                    String part = item.getRootDir();
                    for (int i = 0; i < len; i++) {
                        EmojiConfigItem local = item.copy();
                        // Entries from storage are never built-in, so notifyListener sends them to
                        // secondaryListener.
                        local.setBuiltIn(false);
                        local.setEmojiId(local.getEmojiId() + name[i]);
                        if(icons.length > i){
                            String[] icon = icons[i].split(":");
                            if(icon != null && icon.length > 1){
                                local.setPreviewName(icon[0]);
                                local.setPreviewDir(part);
                                local.setPressedPreviewName(icon[1]);
                                local.setPressedPreviewDir(part);
                            }
                        }
                        removeContent(local.getEmojiId());
                        int temp = addItem(local, false);
                        if ((temp != 0) && (loadMode == 2 || loadMode == 0)) {
                            notifyListener(local, temp);
                        }
                    }
                }
            }
            localState = 2;
        }
    }

    /**
     * Imports records read from the store: built-in ones go to cachedItems and the others to
     * remoteItems with no cap. When at least one record belongs to the side named by mode
     * (built-in for 0, non-built-in for 1 and 2), the lists are replayed through loadByMode with
     * the first record's package name. Both states are then marked done, whatever the list held.
     */
    private void loadItems(List<EmojiConfigItem> items, int mode) {
        boolean isenable = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                EmojiConfigItem item = items.get(i);
                if (item.isBuiltIn()) {
                    if (mode == 0) {
                        isenable = true;
                    }
                    addItem(item, false);
                } else {
                    if (mode != 0) {
                        isenable = true;
                    }
                    addRemoteItem(item, -1);
                }
            }
            if (isenable) {
                loadByMode(items.get(0).getPackageName(), mode, false);
            }
        }
        localState = 2;
        remoteState = 3;
    }

    synchronized void setRemoteItems(ArrayList<EmojiConfigItem> items) {
        this.remoteItems = items;
    }

    synchronized void clearLocalItems() {
        this.localItems = null;
    }

    /**
     * Matches by id only, searching localItems then remoteItems; cachedItems is not searched.
     */
    private synchronized boolean containsItem(EmojiConfigItem nItem) {
        if (localItems != null && !localItems.isEmpty()) {
            for (EmojiConfigItem item : localItems) {
                if (item.getEmojiId().equals(nItem.getEmojiId())) {
                    return true;
                }
            }
        }
        if (remoteItems != null && !remoteItems.isEmpty()) {
            for (EmojiConfigItem item : remoteItems) {
                if (item.getEmojiId().equals(nItem.getEmojiId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inserts nItem or replaces the entry with the same id, returning 0 for no change, 1 for an
     * insert and 2 for a replacement. Cap -1 means no limit; otherwise, once the list already
     * holds cap entries (cap others for a replacement), the item is pinned and moved to the front.
     * Example: cap 0 with three entries and a new id gives 3 >= 0, so it is pinned at index 0;
     * with cap -1 it is appended at index 3.
     */
    private int addOrReplaceItem(ArrayList<EmojiConfigItem> items, EmojiConfigItem nItem, int cap) {
        if (nItem != null && nItem.getEmojiId() != null) {
            final int len = items.size();
            for (int i = 0; i < len; i++) {
                EmojiConfigItem item = items.get(i);
                if (item.getEmojiId().equals(nItem.getEmojiId())) {
                    // Equal or older versions are refused, so importing the same version again
                    // notifies nobody.
                    if (item.getVersion() >= nItem.getVersion()) {
                        return 0;
                    }

                    // This fixed id is always replaced where it stands, whatever the cap, and is
                    // never pinned.
                    if (nItem.getEmojiId().equals("ae298850-5704-11e3-949a-0800200c9a66")) {
                        items.set(i, nItem);
                        removeContent(nItem.getEmojiId());
                        return 2;
                    }

                    if (len - 1 >= cap && cap != -1) {
                        items.remove(i);
                        nItem.setPinned(true);
                        items.add(0, nItem);
                    } else {
                        items.set(i, nItem);
                    }
                    // Content cached for the old version must not be served for the new one.
                    removeContent(nItem.getEmojiId());
                    return 2;
                }
            }
            if (len >= cap && cap != -1) {
                nItem.setPinned(true);
                items.add(0, nItem);
            } else {
                items.add(nItem);
            }
            return 1;
        }
        return 0;
    }

    /**
     * isAsset picks localItems and otherwise cachedItems, with no cap; ensurePreviewItems runs
     * first so both lists exist.
     */
    private synchronized int addItem(EmojiConfigItem nItem, boolean isAsset) {
        int result = 0;
        if (nItem != null && nItem.getEmojiId() != null) {
            ensurePreviewItems(nItem.getPackageName());
            if (isAsset) {
                result = addOrReplaceItem(localItems, nItem, -1);
            } else {
                result = addOrReplaceItem(cachedItems, nItem, -1);
            }
        }
        return result;
    }

    /**
     * Same as addItem for remoteItems, passing the caller's cap through.
     */
    private synchronized int addRemoteItem(EmojiConfigItem nItem, int cap) {
        int result = 0;
        if (nItem != null && nItem.getEmojiId() != null) {
            ensurePreviewItems(nItem.getPackageName());
            result = addOrReplaceItem(remoteItems, nItem, cap);
        }
        return result;
    }

    /**
     * Creates the lists and the two preview entries on first use. The previews take the package
     * name of the first call and use the provider names as ids, so bindRecords must have supplied
     * both providers before any item is added, or getName is called on null.
     */
    private void ensurePreviewItems(String packageName) {
        if (localItems == null) {
            localItems = new ArrayList<EmojiConfigItem>();
        }
        if (cachedItems == null) {
            cachedItems = new ArrayList<EmojiConfigItem>();
        }
        if (localPreviewItem == null) {
            localPreviewItem = new EmojiConfigItem();
            localPreviewItem.setPackageName(packageName);
            localPreviewItem.setBuiltIn(true);
            localPreviewItem.setEmojiId(primaryProvider.getName());
            localPreviewItem.setPreviewName("preview" + 0 + ".png");
            localPreviewItem.setPressedPreviewName("preview" + 0 + "_pressed.png");
            localPreviewItem.setPreviewDir("emoji/res/");
            localPreviewItem.setPressedPreviewDir("emoji/res/");
            localPreviewItem.setEmoji(true);
        }
        if (remoteItems == null) {
            remoteItems = new ArrayList<EmojiConfigItem>();
        }
        if (remotePreviewItem == null) {
            remotePreviewItem = new EmojiConfigItem();
            remotePreviewItem.setPackageName(packageName);
            remotePreviewItem.setBuiltIn(true);
            remotePreviewItem.setEmojiId(secondaryProvider.getName());
            remotePreviewItem.setPreviewName("preview" + 0 + ".png");
            remotePreviewItem.setPressedPreviewName("preview" + 0 + "_pressed.png");
            remotePreviewItem.setPreviewDir("emoji/res/");
            remotePreviewItem.setPressedPreviewDir("emoji/res/");
            remotePreviewItem.setEmoji(false);
        }
    }

    /**
     * Drops every cached variant of one pack.
     */
    private void removeContent(String iDK) {
        if (contentCache != null && !contentCache.isEmpty()) {
            contentCache.remove(iDK);
        }
    }

    /**
     * Looks up cached content for pack iDK shown in target package packageName. The fixed id
     * always resolves to the default key. Otherwise an exact match wins; failing that, null is
     * returned when a listed entry with this id declares support for packageName, so the matching
     * layout gets loaded; else the smsemoji key and then the default key are tried. Example: cache
     * {smsemoji→A} and support declared for Q gives null for Q and A for any other package.
     */
    private synchronized EmojiExpressionSet getContent(String iDK, String packageName) {
        if (contentCache != null && !contentCache.isEmpty()) {
            HashMap<String, EmojiExpressionSet> content = contentCache.get(iDK);
            if (content != null) {
                if (iDK.equals("ae298850-5704-11e3-949a-0800200c9a66")) {
                    return content.get("com.iflytek.default");
                }
                EmojiExpressionSet subContent = content.get(packageName);
                if (subContent == null) {
                    if (localItems != null && !localItems.isEmpty()) {
                        for (EmojiConfigItem item : localItems) {
                            if (item.getEmojiId().equals(iDK)) {
                                ArrayList<EmojiConfigItem.EmojiSupportItem> supportItems = item
                                        .getSupportItems();
                                if (supportItems != null && !supportItems.isEmpty()) {
                                    for (EmojiConfigItem.EmojiSupportItem supportItem : supportItems) {
                                        if (supportItem.getPackageName() != null && packageName != null
                                                && supportItem.getPackageName().equals(packageName)) {
                                            return null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (remoteItems != null && !remoteItems.isEmpty()) {
                        for (EmojiConfigItem item : remoteItems) {
                            if (item.getEmojiId().equals(iDK)) {
                                ArrayList<EmojiConfigItem.EmojiSupportItem> supportItems = item
                                        .getSupportItems();
                                if (supportItems != null && !supportItems.isEmpty()) {
                                    for (EmojiConfigItem.EmojiSupportItem supportItem : supportItems) {
                                        if (supportItem.getPackageName() != null && packageName != null
                                                && supportItem.getPackageName().equals(packageName)) {
                                            return null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    subContent = content.get("com.iflytek.smsemoji");
                    if (subContent == null) {
                        subContent = content.get("com.iflytek.default");
                    }
                }
                return subContent;
            }
            return null;
        }
        return null;
    }

    /**
     * Starts a load round: mode 0 sets registerListener, any other mode sets secondaryListener,
     * and loadMode changes for all later notices. Known entries are replayed first, directly on
     * the main thread or through message 5 otherwise. The round then reports load-done at once or
     * queues a local or remote task. Remote loading needs mounted external storage and the write
     * permission; without them mode 0 falls back to a local load and other modes finish at once.
     */
    @Override
    public void loadEmojiGroup(String packageName, EmojiConfigCallback rListener, int mode, boolean flag) {
        if (rListener == null) {
            throw new NullPointerException("regester EmojiRegesterListener is null");
        }
        if (emojiEntity == null || emojiEntity.getValue() == null) {
            throw new NullPointerException("Emoji entity is null");
        }
        if (mode == 0) {
            registerListener = rListener;
        } else {
            secondaryListener = rListener;
        }
        loadMode = mode;
        boolean sdcard = StorageUtils.isExternalStorageMounted();
        boolean write2sdcard = PermissionUtils.isPermissionGranted(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        boolean mainThread = MainThreadUtil.isMainThread();
        if (mainThread) {
            loadByMode(packageName, mode, flag);
        } else {
            postMessageWithArgs(5, mode, flag ? 1 : 0, packageName);
        }
        if (mode == 0) {
            // Bundled side already loaded: finish now, and still queue the remote task when it has
            // never run.
            if ((hasLoadedItems() || (localItems != null && localItems.size() > 0))
                    && localState == 2) {
                notifyLoaded(mainThread);
                if (remoteState == 0 && sdcard && write2sdcard) {
                    scheduleRemoteLoad(packageName, mode);
                }
                return;
            } else if (localState != 0 && (localItems == null || localItems.size() == 0)) {
                localState = 0;
                scheduleLocalLoad(packageName);
                return;
            }
        } else {
            // The remote load is finished or cannot run, so these modes have nothing more to load.
            if (remoteState == 3 || !sdcard || !write2sdcard) {
                notifyLoaded(mainThread);
                return;
            }
        }
        // Reached when nothing finished above, e.g. mode 0 with localState 0 and no entries.
        if (sdcard && write2sdcard) {
            scheduleRemoteLoad(packageName, mode);
        } else {
            if (mode == 0) {
                scheduleLocalLoad(packageName);
            } else {
                notifyLoaded(mainThread);
            }
        }
    }

    /**
     * Queues a task only while the state is 0; this method does not change the state.
     */
    private void scheduleLocalLoad(String packageName) {
        if (localState == 0) {
            TaskRunner.executeSerial(new LocalReloadTask(this, packageName), ResourceType.eEmoji);
        }
    }

    private void scheduleRemoteLoad(String packageName,  int mode ) {
        if (remoteState == 0) {
            TaskRunner.executeSerial(new ExpressionLoadTask(this, packageName, mode),
                    ResourceType.eEmoji);
        }
    }

    /**
     * Checks that the pack's info file exists. For built-in entries the id is cut before its first
     * "emoji", e.g. "Xemoji1" checks X; an id that starts with "emoji" (position 0) is used whole.
     */
    static boolean isFileAvailable(EmojiConfigItem item) {
        String id = item.getEmojiId();
        if (item.isBuiltIn()) {
            int pos = id.indexOf("emoji");
            if (pos > 0) {
                id = id.substring(0, pos);
            }
        }
        return FileHelper.fileExists(ExpressionPaths.getInfoPath(id));
    }

    /**
     * true calls the listener at once; false posts message 4, so the notice comes after messages
     * already queued.
     */
    protected void notifyLoaded(boolean synchronous) {
        if (synchronous) {
            notifyLoadDone();
        } else {
            postMessage(4, (Object) null);
        }
    }

    /**
     * Posts message 13, which handleMessage turns into load-done when type equals loadMode, or
     * when type is 1 and loadMode is 2.
     */
    protected void notifyState(int type) {
        postMessage(13, Integer.valueOf(type));
    }
    // Installs the downloaded classic emoji package (version between 2 and 3) if present.
    boolean tryLoadBundled() {
        String path = ExpressionPaths.expressionDownloadPath + "ae298850-5704-11e3-949a-0800200c9a66" + ".exp";
        if (FileHelper.fileExists(path)) {
            EmojiConfigItem item = emojiEntity.getValue().loadEmojiConfig(path, false);
            // Both version bounds are strict here, so exactly 2.0 or 3.0 is refused, while
            // doImportPackage accepts both bounds.
            if (item != null && (item.getVersion() > 2.0f && item.getVersion() < 3.0f)) {
                String dir = installToDir(path, item.getEmojiId());
                if (TextUtils.isEmpty(dir)) {
                    return false;
                }
                item.setRootDir(dir);
                item.setPreviewDir(dir);
                item.setBuiltIn(false);
                item.setEmoji(true);
                // Records are saved before message 9 expands the pack in memory.
                persistItem(item);
                postAddOrRemove(item, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Installs every downloaded file accepted by LegacyExpFileFilter, saves its records and posts
     * each pack as message 1 with cap -1, so none is pinned. Files that fail to parse or unpack
     * are skipped; returns true when at least one pack was installed.
     */
    boolean scanInstalledEmoji(String packageName, int cap) {
        File downloadDir = new File(ExpressionPaths.expressionDownloadPath);
        if (downloadDir.exists() && downloadDir.isDirectory()) {
            File[] files = downloadDir.listFiles(new LegacyExpFileFilter(this));
            if (files != null && files.length > 0) {
                boolean found = false;
                int iPosition = 0;
                for (File file : files) {
                    String path = file.getAbsolutePath();
                    EmojiConfigItem nItem = emojiEntity.getValue().loadEmojiConfig(path, false);
                    if (nItem != null) {
                        String directory = installToDir(path, nItem.getEmojiId());
                        if (!TextUtils.isEmpty(directory)) {
                            nItem.setRootDir(directory);
                            nItem.setEmoji(false);
                            nItem.setBuiltIn(false);
                            nItem.setRootDir(directory);
                            nItem.setPreviewDir(directory);
                            nItem.setPinned(false);
                            nItem.setPackageName(packageName);
                            // Install times 0, -1, -2, … follow the listing order, so earlier
                            // files get later times.
                            nItem.setInstallTime(-iPosition);
                            iPosition++;
                            persistItem(nItem);
                            postItemMessage(nItem, -1, cap);
                            found = true;
                        }
                    }
                }
                return found;
            }
        }
        return false;
    }

    /**
     * Reads the asset pack description. Below version 2 it sends state 0 for type 1 and returns
     * false; otherwise message 8 expands it into localItems.
     */
    protected boolean loadInfoIni() {
        EmojiConfigItem item = emojiEntity.getValue().loadEmojiConfig(
                "emoji/info.ini", true);
        if (item == null || item.getVersion() < 2.0f) {
            sendState(1, 0);
            return false;
        }
        postAddOrRemove(item, true);
        return true;
    }
    private static boolean hasResources(EmojiConfigItem item) {
        return item != null && item.getItemNames() != null && item.getItemNames().length > 0;
    }

    /**
     * A description with names is split into one record per name, shaped like loadItem's entries,
     * and each record is passed back in; one without names is saved through saveIfNewer.
     */
    private void persistItem(EmojiConfigItem item) {
        if (hasResources(item)) {
            String[] name = item.getItemNames();
            String[] icons = item.getItemIcons();
            int len = name.length;
            String dir = item.getRootDir();
            for (int i = 0; i < len; i++) {
                EmojiConfigItem local = item.copy();
                local.setBuiltIn(false);
                local.setEmojiId(local.getEmojiId() + name[i]);
                if (icons.length > i) {
                    String[] icon = icons[i].split(":");
                    if (icon != null && icon.length > 1) {
                        local.setPreviewName(icon[0]);
                        local.setPreviewDir(dir);
                        local.setPressedPreviewName(icon[1]);
                        local.setPressedPreviewDir(dir);
                    }
                }
                persistItem(local);
            }
        } else {
            emojiStore.saveIfNewer(item);
        }
    }

    protected void persistItems(ArrayList<EmojiConfigItem> items) {
        emojiStore.updateAll(items);
    }

    /**
     * Unpacks srcPath into expressionDir/targetId/ and returns that folder with a trailing
     * separator, or null when extraction failed or gave no folder name.
     */
    private static String installToDir(String srcPath, String targetId) {
        long start = System.currentTimeMillis();
        String target = ExpressionPaths.getExpressionDir() + File.separator + targetId + File.separator;
        String unzipPath = extractZip(srcPath, target);
        if (TextUtils.isEmpty(unzipPath)) {
            return null;
        }
        String unzip = ExpressionPaths.getExpressionDir() + File.separator + unzipPath + File.separator;
        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "install expression id|time:  " + targetId + "    " + (System.currentTimeMillis() - start));
        }
        return target;
    }

    /**
     * Detaches both listeners and the error callback so later notices reach nobody, then calls
     * cancelPending.
     */
    @Override
    public void clearCache() {
        DebugLog.debug(TAG, "unregester");
        registerListener = null;
        secondaryListener = null;
        errorCallback = null;
        cancelPending();
    }


    /**
     * The item is wrapped in its own Message; case 1 reads arg1 as the cap.
     */
    private void postItemMessage(EmojiConfigItem item, int cap, int mode) {
        Message message = Message.obtain();
        message.obj = item;
        message.arg1 = cap;
        message.arg2 = mode;
        postMessage(1, (Object) message);
    }

    /**
     * true posts code 8, the asset expansion, and false posts code 9, the storage expansion.
     */
    private void postAddOrRemove(EmojiConfigItem item, boolean isAdding) {
        Message msg = Message.obtain();
        msg.obj = item;
        postMessage(isAdding ? 8 : 9, (Object) msg);
    }

    /**
     * Resolves content for pack packageName shown in target package type. Names matching a
     * provider go straight to that provider. Otherwise cached content is reused only when its
     * selected flag equals forceOffline, and a mismatch evicts it. Missing content is loaded by
     * EmojiLoadRunnable through TaskRunner, or the callback gets null at once when no data source
     * is loaded.
     */
    @Override
    public void fetchEmojis(String packageName, String type, boolean forceOffline, boolean forceDownload, KeyedCallback<EmojiExpressionSet> callback) {
        if (!TextUtils.isEmpty(packageName)) {
            if (primaryProvider != null && packageName.equals(primaryProvider.getName())) {
                primaryProvider.loadList(type, forceDownload, callback);
                return;
            } else if (secondaryProvider != null && packageName.equals(secondaryProvider.getName())) {
                secondaryProvider.loadList(type, forceDownload, callback);
                return;
            }
        }
        EmojiExpressionSet content = getContent(packageName, type);
        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "loadContent: " + packageName + " ,packagename: " + type + " memcontent: " + content);
        }
        if (content != null) {
            if (content.isSelected() == forceOffline) {
                callback.onResult(packageName, forceDownload, content);
                return;
            } else {
                removeContent(packageName);
            }
        }
        if (emojiEntity == null || emojiEntity.getValue() == null) {
            callback.onResult(packageName, forceDownload, (EmojiExpressionSet) null);
        } else {
            EmojiLoadRunnable cTask = new EmojiLoadRunnable(this, packageName, type, forceDownload, callback);
            TaskRunner.execute(cTask);
        }
    }

    @Override
    public void setInputListener(StringCallback callback) {
        errorCallback = callback;
    }

    @Override
    public void bindRecords(EmojiRecordSource primaryDb, EmojiRecordSource secondaryDb) {
        primaryProvider = primaryDb;
        secondaryProvider = secondaryDb;
    }

    /**
     * Passes items to the primary or the secondary provider; one fixed id is never passed to the
     * secondary one, and a missing provider makes the call do nothing.
     */
    @Override
    public void applyConfig(boolean primary, String packageName, EmojiItem eItem, List<EmojiConfigItem.EmojiSupportItem> supportPackages, int mode) {
        if (primary) {
            if (primaryProvider != null) {
                primaryProvider.addItems(packageName, eItem, supportPackages, mode);
            }
        } else if (!"175e11a0-948c-11e3-baa8-0800200c9a66".equals(packageName)) {
            if (secondaryProvider != null) {
                secondaryProvider.addItems(packageName, eItem, supportPackages, mode);
            }
        }
    }

    /**
     * Builds content from an emoji list file and posts it through postLoadTask under the default
     * key. Built-in lists are read from assets and others from rootDir. An empty or unreadable
     * list posts null content instead and tells errorCallback.
     */
    void loadEmojiFromPath(String packageName, String type, boolean isLoading, KeyedCallback<EmojiExpressionSet> callback, boolean isBuiltIn, String rootDir) {
        EmojiExpressionSet expressionSet = new EmojiExpressionSet();

        String config = "emoji/emoji.ini";
        String configpath = null;
        // ids longer than a plain UUID carry a sub-package suffix
        if (packageName.length() > 36) {
            // Example: a 36-character id followed by "2" reads "emoji/2.ini" when built-in, or
            // rootDir + "2.ini" otherwise; a bare 36-character id keeps "emoji/emoji.ini".
            String newid = packageName.substring(36);
            if (isBuiltIn) {
                configpath = "emoji/" + newid+".ini";
            } else {
                configpath = rootDir + newid +".ini";
            }
            config = configpath;
        }
        ArrayList<EmojiItem> emojiPackages = getEmojiPackages(config, isBuiltIn);

        if (emojiPackages == null || emojiPackages.isEmpty()) {
            // Null content is cached and reported under the fixed id, not the requested one.
            packageName = "ae298850-5704-11e3-949a-0800200c9a66";
            postLoadTask("com.iflytek.default", (String) null, packageName, type, (EmojiExpressionSet) null, isLoading, callback);
            if (errorCallback != null) {
                errorCallback.accept("can not find emoji data from asset");
            }
        } else {
            expressionSet.setType(3);
            expressionSet.setFolder(packageName);
            expressionSet.setItems(emojiPackages);
            // The selected flag records isBuiltIn, and fetchEmojis compares it with forceOffline
            // before reusing a cached copy.
            expressionSet.setSelected(isBuiltIn);
            if (isBuiltIn) {
                expressionSet.setFileName("emoji/res/");
            } else {
                expressionSet.setFileName(buildResPath(rootDir));
            }

            expressionSet.setInnerBounds(smallGridSize);
            expressionSet.setOuterBounds(largeGridSize);
            expressionSet.setEnabled(true);
            postLoadTask("com.iflytek.default", (String) null, packageName, type, expressionSet, isLoading, callback);
        }
    }

    /**
     * Reads "WxH" as two ints, e.g. "4x7" gives {4,7}; a null set, a null size, or anything other
     * than exactly two numbers gives null.
     */
    private static int[] parseGridSize(EmojiExpressionSet expression) {
        if (expression != null) {
            String size = expression.getSize();
            if (size != null) {
                int[] widthHeight = StringUtils.splitToInts(size, 'x');
                if (widthHeight.length == 2) {
                    return widthHeight;
                }
                return null;
            }
        }
        return null;
    }
    /**
     * True only when cachedItems has entries and the default info file exists; otherwise
     * cachedItems is emptied as a side effect, so later calls see it empty too.
     */
    private boolean hasLoadedItems() {
        if (cachedItems != null && cachedItems.size() > 0) {
            String path = ExpressionPaths.getDefaultInfoPath();
            if (FileHelper.fileExists(path)) {
                return true;
            }
        }
        if (cachedItems != null) {
            cachedItems.clear();
        }
        return false;
    }

    /**
     * Replays one side's known entries to the listener for this mode. Mode 0 sends cachedItems
     * when hasLoadedItems accepts them, else localItems; mode 1 sends remoteItems; mode 2 first
     * sends one bundled entry, or reports an error when there is none, then remoteItems. flag asks
     * for the preview entry first in modes 0 and 1.
     */
    private synchronized void loadByMode(String packageName, int mode, boolean flag) {
        ensurePreviewItems(packageName);
        if (mode == 0) {
            if (flag) {
                notifyListener(localPreviewItem, 1);
            }
            if (hasLoadedItems()) {
                loadItemList(packageName, cachedItems);
            } else {
                loadItemList(packageName, localItems);
            }
        } else if (mode == 1) {
            if (flag) {
                notifyListener(remotePreviewItem, 1);
            }
            loadItemList(packageName, remoteItems);
        } else if (mode == 2) {
            if (hasLoadedItems()) {
                EmojiConfigItem item = cachedItems.get(0);
                notifyListener(item, 1);
            } else if (localItems != null && localItems.size() > 0) {
                EmojiConfigItem item = localItems.get(0);
                notifyListener(item, 1);
            } else if (errorCallback != null) {
                errorCallback.accept("must load emoji first");
            }
            loadItemList(packageName, remoteItems);
        }
    }

    /**
     * Sends each entry that is remote or whose info file still exists, after stamping it with
     * packageName and its selected flag; the other entries are deleted. Deletions wait until the
     * loop ends because removeItem edits these same lists.
     */
    private void loadItemList(String packageName, ArrayList<EmojiConfigItem> items) {
        if (items != null && !items.isEmpty()) {
            ArrayList<String> delIds = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                EmojiConfigItem item = items.get(i);
                String id = item.getEmojiId();
                if (item.isRemote() || isFileAvailable(item)) {
                    item.setPackageName(packageName);
                    String iid = item.getEmojiId();
                    // With no stored selections only the fixed id is selected. Otherwise an entry
                    // is selected only when the map names it for packageName, e.g. {Q→P} selects P
                    // under Q and nothing under any other package.
                    if (defaultPackageIds == null || defaultPackageIds.isEmpty()) {
                        if (iid.equals("ae298850-5704-11e3-949a-0800200c9a66")) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }
                    } else {
                        String sid = null;
                        if (packageName != null) {
                            sid = defaultPackageIds.get(packageName);
                        }
                        if (sid == null) {
                            item.setSelected(false);
                        } else if (sid.equals(iid)) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }
                    }
                    notifyListener(item, 1);
                } else {
                    delIds.add(id);
                }
            }
            for (int i = 0; i < delIds.size(); i++) {
                String delid = delIds.get(i);
                removeItem(delid);
                // The stored record and files are handled by EmojiDeleteRunnable after the entry
                // has left memory.
                TaskRunner.executeSerial(new EmojiDeleteRunnable(this, delid), ResourceType.eEmoji);
            }
        }
    }

    /**
     * Code 1 means added and any other code updated. Built-in entries go to registerListener
     * unless loadMode is 2; everything else goes to secondaryListener, and a missing listener
     * drops the notice.
     */
    private void notifyListener(EmojiConfigItem add, int code) {
        if (add != null) {
            EmojiConfigCallback listener;
            if (add.isBuiltIn() && loadMode != 2) {
                listener = registerListener;
            } else {
                listener = secondaryListener;
            }
            if (listener != null) {
                if (code == 1) {
                    listener.onItemAdded(add);
                } else {
                    listener.onItemUpdated(add);
                }
            }
        }
    }

    /**
     * Mode 0 finishes on registerListener; every other mode finishes on secondaryListener.
     */
    private void notifyLoadDone() {
        EmojiConfigCallback listener;
        if (loadMode == 0) {
            listener = registerListener;
        } else {
            listener = secondaryListener;
        }
        if (listener != null) {
            listener.onLoadDone();
        }
    }

    /**
     * Searches localItems then remoteItems, not cachedItems; itemid must not be null because
     * equals is called on it.
     */
    synchronized final EmojiConfigItem findItem(String itemid) {
        if (localItems != null) {
            for (EmojiConfigItem item : localItems) {
                if (itemid.equals(item.getEmojiId())) {
                    return item;
                }
            }
        }
        if (remoteItems != null) {
            for (EmojiConfigItem item : remoteItems) {
                if (itemid.equals(item.getEmojiId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Packs a load result into EmojiLoadParams for message 2: iDK becomes the cache key, infoPath
     * the optional second key, and packageName the pack id the content is cached under.
     */
    final void postLoadTask(String iDK, String infoPath, String packageName, String type, EmojiExpressionSet emojiItem, boolean needUpdate, KeyedCallback<EmojiExpressionSet> callback) {
        EmojiLoadParams clTask = new EmojiLoadParams(this, (byte) 0);
        clTask.emojiItem = emojiItem;
        clTask.localPath = type;
        clTask.packageName = packageName;
        clTask.needUpdate = needUpdate;
        clTask.version = iDK;
        clTask.url = infoPath;
        clTask.callback = callback;
        postMessage(2, clTask);
    }

    /**
     * Passes the state to postUpdate as an Integer.
     */
    void sendState(int type, int state) {
        postUpdate(type, Integer.valueOf(state));
    }
    /**
     * Appends "layout" or "layout_land" between separators, e.g. "/r/L" gives "/r/L/layout/".
     */
    private static String buildLayoutPath(String root, boolean isLandscape) {
        StringBuilder pathBuilder = new StringBuilder(root);
        pathBuilder.append(File.separator);
        if (isLandscape) {
            pathBuilder.append("layout_land");
        } else {
            pathBuilder.append("layout");
        }
        pathBuilder.append(File.separator);
        return pathBuilder.toString();
    }
    /**
     * Example: "/r" gives "/r/res/".
     */
    static String buildResPath(String root) {
        return root + File.separator + "res" + File.separator;
    }

    /**
     * Records a user-defined pack as the selection: under its own package name when the pack is
     * already listed, otherwise under the smsemoji key, replacing any earlier choice for that key.
     * The map is then saved to preferences. Packs that are not user-defined are ignored.
     */
    @Override
    public void addEmoji(EmojiConfigItem item) {
        if (!item.isUserDefined()) {
            return;
        }
        if (defaultPackageIds == null) {
            defaultPackageIds = new HashMap<>();
        }
        EmojiConfigItem find = findItem(item.getEmojiId());
        if (find != null) {
            defaultPackageIds.put(item.getPackageName(), item.getEmojiId());
        } else {
            defaultPackageIds.put("com.iflytek.smsemoji", item.getEmojiId());
        }
        String idString = serializeDefaults();
        settings.getInnerPreferences().setEmojiSelectId(idString);
    }
    /**
     * Inverse of the constructor's parsing: {a→x} gives "a,x|", and the constructor skips the
     * empty piece after the trailing "|". An empty or null map gives null. Pair order follows
     * HashMap iteration.
     */
    private String serializeDefaults() {
        if (defaultPackageIds != null && !defaultPackageIds.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : defaultPackageIds.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.append(key);
                builder.append(",");
                builder.append(value);
                builder.append("|");
            }
            return builder.toString();
        }
        return null;
    }
    /**
     * Extracts srcZip into desDir with the archive's top folder cut from the paths, and returns
     * that folder's name, or null for missing arguments or any I/O failure. Image files are
     * written without their extension. Entries whose canonical target falls outside desDir are
     * skipped.
     */
    private static String extractZip(String srcZip, String desDir) {
        if (srcZip == null || desDir == null) {
            return null;
        }
        if (!desDir.endsWith(File.separator)) {
            desDir = desDir + File.separator;
        }

        // One buffer is reused for every entry.
        byte[] buf = new byte[8192];
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(srcZip));

            Enumeration<?> e = zipFile.entries();
            ZipEntry entry = null;
            String infolderName = null;
            boolean isflag = true;

            while (e.hasMoreElements()) {
                entry = (ZipEntry) e.nextElement();

                String ename = entry.getName();
                int tagIndex = ename.indexOf(File.separator);
                // the first entry names the top folder of the archive
                if (isflag) {
                    // Example: a first entry "pack/" gives folder "pack"; a first entry with no
                    // separator gives its whole name.
                    if (tagIndex >= 0) {
                        infolderName = ename.substring(0, tagIndex);
                    } else {
                        infolderName = ename;
                    }
                    isflag = false;
                    // Only when the first name has an extension is its top folder cut, e.g.
                    // "pack/info.ini" becomes "info.ini".
                    if (FileHelper.hasExtension(ename)) {
                        ename = ename.substring(tagIndex + 1, ename.length());
                    }
                } else {
                    // Every later entry loses its first segment: "pack/res/a.png" becomes
                    // "res/a.png"; a name with no separator (index -1) stays whole.
                    ename = ename.substring(tagIndex + 1, ename.length());
                }

                if (entry.isDirectory()) {
                    File destDirFile = new File(desDir + ename);
                    if (!isWithinDir(destDirFile, desDir)) {
                        continue;
                    }
                    if (!destDirFile.exists()) {
                        destDirFile.mkdirs();
                    }
                } else {
                    InputStream is = null;
                    OutputStream os = null;
                    BufferedOutputStream bos = null;

                    File desFile = null;
                    // Example: "res/a.png" is written to desDir + "res/a" when FileHelper treats
                    // it as an image.
                    if (FileHelper.hasExtension(ename) && FileHelper.isImageFile(ename)) {
                        desFile = new File(desDir + FileHelper.removeExtension(ename));
                    } else {
                        desFile = new File(desDir + ename);
                    }

                    if (!isWithinDir(desFile, desDir)) {
                        continue;
                    }

                    // Nested entries can come before their directory entries, so parents are
                    // created here.
                    if (!desFile.getParentFile().exists()) {
                        desFile.getParentFile().mkdirs();
                    }

                    try {
                        os = new FileOutputStream(desFile);
                        bos = new BufferedOutputStream(os, 8192);

                        is = zipFile.getInputStream(entry);

                        int readLen = 0;
                        while ((readLen = is.read(buf)) > 0) {
                            bos.write(buf, 0, readLen);
                        }
                        bos.flush();
                    } catch (IOException ex) {
                        // A failure on one entry ends the whole extraction with null; files
                        // already written stay on disk.
                        return null;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ex) {
                            }
                        }
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException ex) {
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException ex) {
                            }
                        }
                    }
                }
            }
            return infolderName;
        } catch (IOException ex) {
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                }
            }
        }
    }
    /**
     * Compares canonical paths, so ".." and links are resolved first. Example: base "/d/x" accepts
     * "/d/x/a" but not "/d/x/../y", which is "/d/y", and not "/d/xy", because of the added
     * separator.
     */
    private static boolean isWithinDir(File file, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * Same search as findItem, returning only whether the id is listed.
     */
    @Override
    public synchronized boolean hasEmoji(String id) {
        if (localItems != null) {
            for (EmojiConfigItem item : localItems) {
                if (item.getEmojiId().equals(id)) {
                    return true;
                }
            }
        }
        if (remoteItems != null) {
            for (EmojiConfigItem item : remoteItems) {
                if (item.getEmojiId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The list reaches ListNotifyRunnable through the serial emoji queue, like the other
     * list-changing tasks.
     */
    @Override
    public void replaceEmojis(ArrayList<EmojiConfigItem> items) {
        ListNotifyRunnable runnable = new ListNotifyRunnable(this, items);
        TaskRunner.executeSerial(runnable, ResourceType.eEmoji);
    }

    /**
     * Calls the data source directly, so load must have supplied a non-null holder value.
     */
    synchronized final EmojiExpressionSet getEmojiContent(String packageName, String fileName) {
        return emojiEntity.getValue().loadExpressionGroup(packageName, fileName);
    }

    private synchronized ArrayList<EmojiItem> getEmojiPackages(String path, boolean is2Asset) {
        return emojiEntity.getValue().loadEmojiList(path, is2Asset);
    }

    /**
     * Runs the whole import on the calling thread with id passed as the path and no listener, so
     * no result message is posted and only the boolean comes back.
     */
    @Override
    public boolean isDownloaded(String id) {
        return doImportPackage(null, id, null, null);
    }

    @Override
    public void sendData(String action, String path, Bundle bundle, SyncListener actionListener) {
        TaskRunner.executeSerial(new RequestRunnable(this, action, path, bundle, actionListener),
                ResourceType.eEmoji);
    }

    /**
     * Imports one package file. A .zip is first converted into the pack format; then the
     * description is read, copied to the download folder as <id>.exp and unpacked. The listener
     * gets code 0 for success, 5 for a fixed-id version out of range, 254 for a failed copy and
     * 255 for a failed parse or unpack. The fixed id is expanded as a storage pack through message
     * 9, and other packs go in as downloaded packs through message 1.
     */
    final boolean doImportPackage(String action, String path, Bundle bundle, SyncListener actionListener) {
        boolean result = false;
        if (path.endsWith(".zip")) {
            String src = path;
            NetExpressionInfoItem expressionInfoItem = null;
            if (bundle != null) {
                bundle.setClassLoader(AssistActionDispatcher.class.getClassLoader());
                expressionInfoItem = (NetExpressionInfoItem) bundle
                        .getParcelable("Expression_Summary");
            }
            // Intermediate output goes into a "migu" path inside the source's own folder.
            String outputFolder = src.substring(0, src.lastIndexOf("/")) + File.separator;
            ByteCodec.convertFile(src, outputFolder + File.separator + "migu");
            ExpressionConvertManager expressionConvertManager = new ExpressionConvertManager(
                    context, null);
            final ExpressionConvertor convertor = (ExpressionConvertor) expressionConvertManager
                    .getConverter(ConvertorType.Mg2iFlyek_ExpressionConvertor);
            convertor.setNetInfoItem(expressionInfoItem);
            String outname = expressionConvertManager.importExpression(convertor.createItem(outputFolder
                    + File.separator + "migu"), outputFolder, outputFolder);
            // The source zip is deleted only when conversion produced a package; the intermediate
            // is removed either way.
            if (outname != null) {
                FileHelper.deletePath(src);
            }
            FileHelper.deletePath(outputFolder + File.separator + "migu");
            if (outname != null) {
                path = outname;
            }
        }
        EmojiConfigItem item = emojiEntity.getValue().loadEmojiConfig(
                path, false);
        if (item != null) {
            String targetPath = ExpressionPaths.expressionDownloadPath
                    + item.getEmojiId() + ".exp";
            if (!FileHelper.copyPath(path, targetPath, true)) {
                notifyImportResult(action, path, actionListener, 254);
                return false;
            }

            String dir = installToDir(path, item.getEmojiId());
            if (TextUtils.isEmpty(dir)) {
                notifyImportResult(action, path, actionListener, 255);
            } else {
                item.setRootDir(dir);
                item.setPreviewDir(dir);
                item.setBuiltIn(false);
                item.setInstallTime(System.currentTimeMillis());

                if ("ae298850-5704-11e3-949a-0800200c9a66".equals(item.getEmojiId())) {
                    // For the fixed id, versions 2.0 through 3.0 inclusive are accepted.
                    if (item.getVersion() < 2.0f || item.getVersion() > 3.0f) {
                        notifyImportResult(action, ExpressionPaths.expressionDownloadPath + item.getEmojiId() + ".exp", actionListener, 5);
                    } else {
                        notifyImportResult(action, ExpressionPaths.expressionDownloadPath + item.getEmojiId() + ".exp", actionListener, 0);
                        item.setEmoji(true);
                        persistItem(item);
                        postAddOrRemove(item, false);
                        result = true;
                    }
                } else {
                    item.setEmoji(false);
                    persistItem(item);
                    notifyImportResult(action, ExpressionPaths.expressionDownloadPath + item.getEmojiId() + ".exp", actionListener, 0);
                    // Cap 0 pins the new pack at the front of remoteItems; arg2 is 1 here because
                    // the item was just marked as not built-in.
                    postItemMessage(item, 0, item.isBuiltIn() ? 0 : 1);
                    result = true;
                }
            }
        } else {
            notifyImportResult(action, path, actionListener, 255);
        }
        return result;
    }

    /**
     * Posts the result as message 3, so the listener is called from handleMessage; a null listener
     * means no notice.
     */
    private void notifyImportResult(String action, String category, SyncListener listener, int type) {
        if (listener != null) {
            ServiceRequest request = new ServiceRequest();
            request.subtitle = action;
            request.category = category;
            request.action = listener;
            request.priority = type;
            postMessage(3, request);
        }
    }

    @Override
    public void deleteEmoji(String id) {
        TaskRunner.executeSerial(new EmojiDeleteWithResultRunnable(this, id), ResourceType.eEmoji);
    }

    @Override
    public void setEmojiNames(List<String> ids) {
        ExpressionDeleteTask mTask = new ExpressionDeleteTask(this, ids);
        TaskRunner.executeSerial(mTask, ResourceType.eEmoji);
    }

    /**
     * Posts message 6, where status 0 removes the pack and secondaryListener always gets the
     * status.
     */
    protected void notifyInstalled(String id, int status) {
        TaskInfo res = new TaskInfo(this, (byte) 0);
        res.name = id;
        res.status = status;
        postMessage(6, res);
    }

    /**
     * Removes a pack from memory: selections that point at it (saved again at once), its first
     * entry in localItems or else in remoteItems, and its cached content. cachedItems is not
     * touched.
     */
    private synchronized void removeItem(String emojiId) {
        if (defaultPackageIds != null && !defaultPackageIds.isEmpty()) {
            // A new map is built instead of removing entries while iterating over entrySet.
            HashMap<String, String> kept = new HashMap<>();
            for (Map.Entry<String, String> entry : defaultPackageIds.entrySet()) {
                String value = entry.getValue();
                if (!value.equals(emojiId)) {
                    kept.put(entry.getKey(), value);
                }
            }
            defaultPackageIds = kept;
            settings.getInnerPreferences().setEmojiSelectId(serializeDefaults());
        }
        boolean removed = false;
        if (localItems != null) {
            int size = localItems.size();
            for (int i = 0; i < size; i++) {
                if (localItems.get(i).getEmojiId().equals(emojiId)) {
                    localItems.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        if (!removed && remoteItems != null) {
            int size = remoteItems.size();
            for (int i = 0; i < size; i++) {
                if (remoteItems.get(i).getEmojiId().equals(emojiId)) {
                    remoteItems.remove(i);
                    break;
                }
            }
        }
        if (contentCache != null && !contentCache.isEmpty()) {
            contentCache.remove(emojiId);
        }
    }

    // Picks the layout matching the target package (or a default one) and posts the loaded content.
    void loadExpressionContent(EmojiConfigItem item, String packageName, String type, boolean needUpdate,
            KeyedCallback<EmojiExpressionSet> callback) {
        // Layout paths are rootDir + layoutDir; layoutPath, the item's own portrait layout, is the
        // second argument of every getEmojiContent call below.
        ArrayList<EmojiConfigItem.EmojiSupportItem> supportItems = item.getSupportItems();
        String layoutRoot = item.getRootDir() + item.getLayoutDir();
        String layoutPath = buildLayoutPath(layoutRoot, false);
        EmojiConfigItem.EmojiSupportItem matched = null;
        boolean supported = false;
        EmojiExpressionSet expressionSet = null;
        String contentKey;
        String fallbackKey;
        if (supportItems != null && !supportItems.isEmpty()) {
            fallbackKey = null;
            EmojiConfigItem.EmojiSupportItem defaultItem = null;
            // One loop does two jobs: the last support entry with no package, or with the item's
            // own layout dir, becomes the default; among entries for package type that pass the
            // version rule, the highest minVersion wins. Example: entries with minVersion 100 and
            // 200 and installed version 150 pick 100 when EmojiShareUtils lists the package; when
            // it does not, the version check is skipped and 200 wins.
            for (EmojiConfigItem.EmojiSupportItem supportItem : supportItems) {
                String supportPackage = supportItem.getPackageName();
                if (TextUtils.isEmpty(supportPackage) || item.getLayoutDir().equals(supportItem.getLayoutDir())) {
                    fallbackKey = "com.iflytek.default";
                    defaultItem = supportItem;
                }
                if (!TextUtils.isEmpty(supportPackage) && supportPackage.equals(type)) {
                    int minVersion = supportItem.getMinVersion();
                    boolean versionOk = !EmojiShareUtils.isSupportedPackage(type)
                            || AppUtils.getAppVersionCode(type, context) >= minVersion;
                    if (versionOk && (matched == null || supportItem.getMinVersion() > matched.getMinVersion())) {
                        supported = true;
                        matched = supportItem;
                    }
                }
            }
            String layoutDir;
            // A match caches under the matched package name with no second key; otherwise content
            // goes under the smsemoji key, plus the default key when a default entry was seen.
            if (supported) {
                fallbackKey = null;
                contentKey = matched.getPackageName();
                if (!TextUtils.isEmpty(matched.getLayoutDir())) {
                    layoutDir = matched.getLayoutDir();
                } else {
                    layoutDir = defaultItem != null ? defaultItem.getLayoutDir() : item.getLayoutDir();
                }
            } else {
                contentKey = "com.iflytek.smsemoji";
                layoutDir = defaultItem != null ? defaultItem.getLayoutDir() : item.getLayoutDir();
            }
            String portraitPath = buildLayoutPath(item.getRootDir() + layoutDir, false);
            String landscapePath = buildLayoutPath(item.getRootDir() + layoutDir, true);
            expressionSet = getEmojiContent(portraitPath, layoutPath);
            // Unreadable layout content falls back to the built-in emoji list and returns, so
            // nothing below runs.
            if (expressionSet == null) {
                loadEmojiFromPath(packageName, type, needUpdate, callback, true, null);
                return;
            }
            expressionSet.setFileName(buildResPath(layoutRoot));
            expressionSet.setSupportItems(supportItems);
            expressionSet.setEnabled(false);
            expressionSet.setFolder(packageName);
            expressionSet.setSelected(false);
            int[] portraitSize = parseGridSize(expressionSet);
            int[] landscapeSize = parseGridSize(getEmojiContent(landscapePath, layoutPath));
            // Inner bounds prefer the landscape size, then portrait, then fallbackGridSize; outer
            // bounds use the portrait size or defaultGridSize. Example: portrait "3x8" with no
            // landscape size gives inner and outer {3,8}.
            if (portraitSize == null) {
                if (landscapeSize == null) {
                    expressionSet.setInnerBounds(fallbackGridSize);
                } else {
                    expressionSet.setInnerBounds(landscapeSize);
                }
                expressionSet.setOuterBounds(defaultGridSize);
            } else {
                if (landscapeSize == null) {
                    expressionSet.setInnerBounds(portraitSize);
                } else {
                    expressionSet.setInnerBounds(landscapeSize);
                }
                expressionSet.setOuterBounds(portraitSize);
            }
        } else {
            // With no support entries nothing is read: null content is posted with null keys and
            // errorCallback is told.
            fallbackKey = null;
            contentKey = null;
        }
        if (expressionSet == null) {
            postLoadTask(contentKey, fallbackKey, packageName, type, null, needUpdate, callback);
            if (errorCallback != null) {
                errorCallback.accept("can not load expression content!");
            }
        } else {
            postLoadTask(contentKey, fallbackKey, packageName, type, expressionSet, needUpdate, callback);
        }
    }

    /**
     * Message 12 with the mode in arg1, applied by loadItems.
     */
    void postItemList(List<EmojiConfigItem> items, int mode) {
        postMessageWithArgs(12, mode, 0, items);
    }

    // True when there are no downloaded expression files beyond the given count.
    boolean noNewExpressionFiles(int knownCount) {
        // listFiles returns null for a missing or unreadable folder, which also counts as nothing
        // new.
        File[] files = new File(ExpressionPaths.expressionDownloadPath).listFiles(new ExpFileFilter(this));
        return files == null || files.length == 0 || knownCount >= files.length;
    }

    boolean removeStoredItem(String id) {
        return emojiStore.deleteById(id);
    }

    /**
     * Loads the bundled side, then scans downloads; the asset description is read only when the
     * downloaded fixed-id pack did not load. When neither loads, it reports done and state 0 for
     * type 2 and skips the scan. Otherwise notifyState(0) is queued before the scan's item
     * messages and notifyState(1) after them, so each mode hears load-done only after its entries,
     * and type 2 ends in state 3.
     */
    boolean reloadInstalled(String packageName, int mode) {
        boolean result = false;
        if (!tryLoadBundled() && !loadInfoIni()) {
            notifyLoaded(false);
            sendState(2, 0);
        } else {
            notifyState(0);
            result = scanInstalledEmoji(packageName, mode);
            notifyState(1);
            sendState(2, 3);
        }
        return result;
    }

    /**
     * Memory first, then the store.
     */
    private EmojiConfigItem findOrLoadItem(String id) {
        EmojiConfigItem item = findItem(id);
        return item == null ? emojiStore.getById(id) : item;
    }

    List<EmojiConfigItem> getStoredItems() {
        return emojiStore.getAll();
    }

    /**
     * While the IME is not initialized or the settings do not allow showing the error, the message
     * goes to errorCallback; otherwise only the error count in preferences is incremented.
     */
    private void reportError(int method, String message) {
        if (!ImeStatus.isInitialized() || !appSettings.canShowExpressionError()) {
            if (errorCallback != null) {
                errorCallback.accept(message);
            }
            return;
        }
        RuntimeException e = new RuntimeException("type:" + method + ", detail:" + message);
        appSettings.incrementExpressionErrorTimes();
    }

}
