/*
 * Keeps the settings screen's view of installed, recommended and downloadable skins, backed by a
 * SettingSkinItemPool and the main service client. Work arriving from other threads, such as zip
 * parsing, download results and theme-state callbacks, is funneled as messages into handleMessage
 * through a WeakHandler. Each message code packs a category in the 0xff0 bits and an event in the
 * 0xf bits. Loading moves state from NONE to LOADING in startLoading or reload, and to READY only
 * when onStatusChanged reports status 0 or 1. onStart must run before anything else, since it
 * creates the handler and the store and registers the receiver that onDestroy unregisters.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.AppService;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.ProgressListener;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataListener;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataSource;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinNameCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.BaseSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingThemeData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.loader.BaseSkinLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.loader.BasicInfoListener;
import com.iflytek.inputmethod.setting.view.tab.skin.data.loader.LayoutSkinLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.loader.RecommendSkinLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.loader.ThemeSkinLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.pool.SettingSkinItemPool;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinTypes;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Skin data scan handler
 */
public final class SkinDataManager extends AppService implements SkinDataListener, SkinDataSource, BasicInfoListener
{
    // Starting status
    private static final int STATE_NONE = 0;

    // Loading
    private static final int STATE_LOADING = 1;

    // Loading finished
    private static final int STATE_READY = 2;

    // Sub-version limit checked by findSkinIndex
    private static final float THRESHOLD_CHECK_UPGRADE = 1.0f;

    // Version limit checked by findSkinIndex
    private static final float THRESHOLD_MAJOR_VERSION = 7.0f;

    // Convert level-1 type to message what
    static int toMessageType(int type)
    {
        // Maps category 256 to 16 and 512 to 256, both inside the 0xff0 mask that handleMessage
        // reads. Any other category gives -1, and -1 OR'd with an event code stays -1, so its low
        // bits read as 15 and the message matches no event.
        int msg;
        switch (type)
        {
            case 256:
                msg = 16;
                break;
            case 512:
                msg = 256;
                break;
            default:
                msg = -1;
                break;
        }
        return msg;
    }

    /**
     * Created in onStart; every message code sent through it is either a plain event code from 1
     * to 7 or toMessageType(...) OR'd with one.
     */
    WeakHandler handler;
    /**
     * Shared with SkinActionReceiver and SkinDownloadObserver, which change it directly as well as
     * through handleMessage.
     */
    SettingSkinItemPool localSkinStore;
    Context context;
    private SparseArray<ArrayList<SkinNameCallback>> listenersByType;
    private SparseArray<BaseSkinLoader> loadersByType;
    MainServiceClient coreService;
    private ExternalAssistManager externalService;
    private RecommendSkinLoader downloadTask;
    /**
     * Maps the key returned by the recommend loader's query to the timestamp supplied with that
     * request; onBasicInfoResult translates back through it.
     */
    private TreeMap<Long, Long> downloadIdMap;
    private StatusCallback themeListener;
    private ArrayList<ProgressListener> skinChangeListeners;
    /**
     * NONE until loading starts, LOADING while a loader runs, READY after onStatusChanged reports
     * 0 or 1; onDestroy resets it to NONE.
     */
    int state = STATE_NONE;
    private DownloadController downloader;

    private DownloadObserver downloadObserver = new SkinDownloadObserver(this);
    /**
     * Maps a download URL to a flag that onDownloadFinished sets true; SkinDownloadObserver
     * auto-enables a finished download only while its flag is false or absent.
     */
    HashMap<String, Boolean> pendingSkinIds;

    // Handles messages posted to the handler: the bits 0xff0 select the skin category, the bits 0xf the event
    void handleMessage(Message msg)
    {
        ArrayList<SkinNameCallback> listeners;
        // Example: onSkinDataLoaded for category 256 sends 16|1 = 17. 17 & 0xff0 = 16 selects the
        // 256 listeners, and 17 & 0xf = 1 selects the add event. Plain codes such as 7 give 0
        // here, so no listener list is picked.
        switch (msg.what & 0xff0)
        {
            case 16:
                listeners = getListeners(256);
                break;
            case 256:
                listeners = getListeners(512);
                break;
            default:
                listeners = null;
                break;
        }
        switch (msg.what & 0xf)
        {
            case 1:
            {
                SettingThemeData skin = (SettingThemeData) msg.obj;
                // Listeners hear only the codes 1 and 4 from addLocalSkinData; other results are
                // stored silently.
                int code = localSkinStore.addLocalSkinData(skin);
                if ((code == 1 || code == 4) && listeners != null && !listeners.isEmpty())
                {
                    for (int i = 0; i < listeners.size(); i++)
                    {
                        listeners.get(i).onCode(code);
                    }
                }
                break;
            }
            case 2:
                // Sent after SkinDownloadObserver has already put the skin in the store, so only
                // the notification is left to do.
                if (listeners != null && !listeners.isEmpty())
                {
                    for (int i = 0; i < listeners.size(); i++)
                    {
                        listeners.get(i).onCode(1);
                    }
                }
                break;
            case 3:
                notifySkinEnabled((String) msg.obj);
                break;
            case 4:
                if ((Boolean) msg.obj)
                {
                }
                break;
            case 5:
                deleteLocalSkin((LocalSkinData) msg.obj);
                break;
            case 6:
                // The only place state becomes READY; onStatusChanged sends this event with
                // category 16 for statuses 0 and 1.
                state = STATE_READY;
                if (listeners != null && !listeners.isEmpty())
                {
                    for (int i = 0; i < listeners.size(); i++)
                    {
                        listeners.get(i).onCode(16);
                    }
                }
                break;
            case 7:
            {
                LocalSkinData skin = (LocalSkinData) msg.obj;
                // Reached only through sendLocalSkinUpdate. The skin is stored and its id written
                // to setting 20502. The theme listener is attached before updateRecord, so the
                // resulting state change is heard.
                if (skin != null && localSkinStore != null)
                {
                    localSkinStore.addLocalSkinData(skin);
                    coreService.setStringSetting(20502, skin.getId());
                    registerThemeListener();
                    coreService.updateRecord(skin.getId(), skin.getPath(), SkinTypes.isAssetArchive(skin.getType()),
                            SkinTypes.isZipPackage(skin.getType()));
                }
                break;
            }
            default:
                break;
        }
    }

    void registerThemeListener()
    {
        // Attaches at most one listener per client; registerMainListener and onDestroy null it, so
        // a later call attaches a new one.
        if (themeListener == null)
        {
            themeListener = new SkinThemeListener(this);
            coreService.addStateListener(themeListener);
        }
    }

    @Override
    public void onStop()
    {

    }

    @Override
    protected void onStart(Context context)
    {
        this.context = context;
        // The handler and store must exist before the receiver is registered, because several
        // broadcasts end in handler messages or store changes.
        handler = new WeakHandler(this);
        localSkinStore = new SettingSkinItemPool();

        IntentFilter filter = new IntentFilter();
        // Add skin for the local tab
        filter.addAction("com.iflytek.inputmethod.addskin.local");
        // Delete a local skin
        filter.addAction("com.iflytek.inputmethod.deleteskin.local");
        // Enable a skin from the local tab
        filter.addAction("com.iflytek.inputmethod.enableskin.local");
        filter.addAction("com.iflytek.inputmethod.enable.theme.click");
        filter.addAction("com.iflytek.inputmethod.enable.theme.start");
        // User-defined skin added
        filter.addAction("com.iflytek.inputmethod.add.userdefine.skin");
        // Not exported, so broadcasts from other apps are not delivered to this receiver.
        context.registerReceiver(skinReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    // Broadcast receiver
    protected BroadcastReceiver skinReceiver = new SkinActionReceiver(this);

    // Load skins asynchronously, and the callback depends on Handler
    protected void loadSkinsInBackground(ArrayList<String> packages, int type)
    {
        // Parsing runs on a TaskRunner worker, and results come back through onSkinDataLoaded one
        // skin at a time.
        TaskRunner.execute(new SkinLoadTask(this, packages, type));
    }

    /*
     * Retrieve the skin loader according to the skin type, creating it on first use
     */
    private BaseSkinLoader getLoader(int type)
    {
        BaseSkinLoader bsl = null;
        // Loaders are cached per category, so startLoading and reload get the same instance until
        // onDestroy drops the cache.
        type = SkinTypes.getCategoryBits(type);
        if (loadersByType != null && loadersByType.size() != 0)
        {
            bsl = loadersByType.get(type);
        }
        if (bsl == null)
        {
            if (loadersByType == null)
            {
                loadersByType = new SparseArray<BaseSkinLoader>();
            }
            switch (type)
            {
                case 256:
                    // The theme loader receives coreService as it is at creation; a client
                    // replaced later by registerMainListener is not passed to an already cached
                    // loader.
                    bsl = new ThemeSkinLoader(context, this);
                    ((ThemeSkinLoader) bsl).setInputService(coreService);
                    break;
                case 512:
                    bsl = new LayoutSkinLoader(context, this);
                    break;
                // Other categories get no loader, so callers must handle null.
                default:
                    break;
            }
            if (bsl != null)
            {
                loadersByType.put(type, bsl);
            }
        }
        return bsl;
    }

    private ArrayList<SkinNameCallback> getListeners(int type)
    {
        // Returns null when nothing was ever registered, which every notify path checks before
        // looping.
        return (listenersByType == null || listenersByType.size() == 0) ? null : listenersByType.get(type);
    }

    // Add listener
    @Override
    public void addSkinNameCallback(SkinNameCallback listener)
    {
        if (listenersByType == null)
        {
            listenersByType = new SparseArray<ArrayList<SkinNameCallback>>();
        }
        // Callbacks are filed under getCategoryBits(256), while notifySkinEnabled reads key 256
        // directly, so both must name the same key for callbacks to be reached. The list allows
        // duplicates, and a callback added twice is notified twice.
        int type = SkinTypes.getCategoryBits(256);
        ArrayList<SkinNameCallback> listeners = listenersByType.get(type);
        if (listeners == null)
        {
            listeners = new ArrayList<SkinNameCallback>();
            listenersByType.put(type, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public void removeSkinNameCallback(SkinNameCallback listener)
    {
        if (listenersByType != null)
        {
            int type = SkinTypes.getCategoryBits(256);
            ArrayList<SkinNameCallback> listeners = listenersByType.get(type);
            if (listeners != null && !listeners.isEmpty())
            {
                // Removes one occurrence only.
                listeners.remove(listener);
            }
        }
    }

    // Asynchronously load skin classes
    public void startLoading()
    {
        // When already READY nothing reloads; listeners simply get onCode(16) again.
        if (state == STATE_READY)
        {
            notifyListenersUpdated();
        }
        else
        {
            BaseSkinLoader loader = getLoader(256);
            // While LOADING this does nothing, so repeated calls never start the loader twice.
            if (loader != null && state == STATE_NONE)
            {
                loader.start();
                state = STATE_LOADING;
            }
        }
    }

    @Override
    public void reload()
    {
        int type = SkinTypes.getCategoryBits(256);
        BaseSkinLoader loader = getLoader(type);
        if (loader != null)
        {
            // A reload during loading cancels the running pass and clears that category from the
            // store first. A reload after READY starts the loader again without clearing the
            // store.
            if (state != STATE_READY)
            {
                loader.cancel();
                localSkinStore.clearByType(type);
            }
            loader.start();
            // State stays LOADING until onStatusChanged reports completion.
            state = STATE_LOADING;
        }
    }

    void notifyListenersUpdated()
    {
        ArrayList<SkinNameCallback> listeners = getListeners(256);
        if (listeners != null && !listeners.isEmpty())
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                listeners.get(i).onCode(16);
            }
        }
    }

    /**
     * Determine the status of a skin from its local data, its remote data and the skin currently enabled.
     * 
     * @param type
     *            Skin type
     * @param name
     *            Skin package name
     * @return Skin status code
     */
    @Override
    public int findSkinIndex(int type, String name)
    {
        // Result codes traced below: -1 means unknown locally and remotely, and 4 means known only
        // remotely. 5 is an old user-defined skin, and 3 is a theme whose remote score exceeds its
        // local version. 1 is installed but not enabled, and 2 is installed and enabled with
        // nothing newer.
        int result = 2;
        LocalSkinData local = localSkinStore.getLocalSkinData(type, name);
        SkinBanner remote = localSkinStore.getNetSkinData(name);
        if (local == null)
        {
            // Not installed locally; downloadable only when known remotely
            result = remote == null ? -1 : 4;
        }
        else if (local.getSubVersion() < THRESHOLD_CHECK_UPGRADE && local.getVersion() < THRESHOLD_MAJOR_VERSION
                && local.isUserDefined())
        {
            // Example: a user-defined skin with sub-version 0.5 and version 6.0 gives 5; version
            // 7.0 or sub-version 1.0 falls through to the checks below.
            result = 5;
        }
        else
        {
            // Layout skins compare against getCurrentSkinName (setting 20496), other types against
            // setting 4118.
            String enabledName = SkinTypes.isLayoutCategory(type) ?
                    getCurrentSkinName() :
                    coreService.getStringSetting(4118);
            boolean enabled = enabledName != null && enabledName.equals(name);
            // With no remote entry an enabled skin keeps 2. Only type 256 is compared against the
            // remote score, and a newer score wins even for the enabled skin: local version 6.0
            // with remote score 7 gives 3.
            if (remote == null)
            {
                if (!enabled)
                {
                    result = 1;
                }
            }
            else if (type == 256 && remote.getScore() > local.getVersion())
            {
                // There is a newer version online
                result = 3;
            }
            else if (!enabled)
            {
                result = 1;
            }
        }
        return result;
    }

    /*
     * Try to enable an installed skin by its name
     */
    @Override
    public boolean checkSkin(String name, int type)
    {
        // Look in local list
        boolean result = false;
        // Returns false without notice when no local entry matches name and type; true means only
        // that the enable request was sent, not that it succeeded.
        LocalSkinData local = localSkinStore.getLocalSkinData(type, name);
        if (local != null)
        {
            // Asset archives skip the file existence check; other types need their file at
            // getPath().
            if (SkinTypes.isAssetArchive(local.getType())
                    || FileHelper.fileExists(local.getPath()))
            {
                // The listener is attached before the request, so the resulting state change
                // arrives as event 3 and reaches the name callbacks.
                registerThemeListener();
                coreService.updateRecord(name, local.getPath(), SkinTypes.isAssetArchive(local.getType()),
                        SkinTypes.isZipPackage(local.getType()));
                result = true;
            }
            else
            {
                // Package file not found
                ToastUtils.showToastResId(context,
                        R.string.skin_enable_failed_pkg_not_found, true);
            }
        }
        return result;
    }

    @Override
    public void deleteLocalSkin(LocalSkinData local)
    {
        if (local != null)
        {
            // Asset archive skins are not removed through the service; their id is appended to the
            // comma-separated list in setting 20498 instead. For example, list "a,b" with id "c"
            // becomes "a,b,c", while an id already present leaves the setting unchanged.
            if (SkinTypes.isAssetArchive(local.getType()))
            {
                // Default skin, does not need to install
                String name = local.getId();
                String nameList = coreService.getStringSetting(20498);
                if (name != null && !TextUtils.isEmpty(name))
                {
                    String[] names = StringUtils.splitWithEscape(nameList, ',');
                    // A null split result skips the append entirely.
                    if (names != null)
                    {
                        boolean found = false;
                        for (int i = 0; i < names.length; i++)
                        {
                            if (names[i].equals(name))
                            {
                                found = true;
                                break;
                            }
                        }
                        if (!found)
                        {
                            String value = nameList + "," + name;
                            coreService.setStringSetting(20498, value);
                        }
                    }
                }
            }
            else
            {
                registerThemeListener();
                // Other skins are removed through triggerAction with their path, with the theme
                // listener attached first to receive the outcome.
                coreService.triggerAction(local.getPath());
            }
            // In both branches the store entry is removed and listeners get onCode(2) at once,
            // before any asynchronous result from the service.
            localSkinStore.removeLocalSkinData(local);
            ArrayList<SkinNameCallback> listeners = getListeners(256);
            if (listeners != null && !listeners.isEmpty())
            {
                for (int i = 0; i < listeners.size(); i++)
                {
                    listeners.get(i).onCode(2);
                }
            }
        }
    }

    public void sendLocalSkinUpdate(LocalSkinData local)
    {
        // Uses the plain code 7, whose category bits are zero, so handleMessage picks no listener
        // list and only runs the store-and-enable steps.
        handler.sendMessage(handler.obtainMessage(7, local));
    }

    // Callback after skin data loads
    @Override
    public void onSkinDataLoaded(BaseSkinData skin)
    {
        // Called from SkinLoadTask's worker thread; posting moves the store update into
        // handleMessage. A category other than 256 or 512 gives -1|1 = -1, which handleMessage
        // ignores.
        int msg = toMessageType(SkinTypes.getCategoryBits(skin.getType()));
        msg = msg | 1;
        handler.sendMessage(handler.obtainMessage(msg, skin));
    }

    // Skin status changed callback
    @Override
    public void onStatusChanged(int current)
    {
        // Statuses 0 and 1 send 16|6 = 22, which sets READY and sends onCode(16) to theme
        // listeners. Any other status sends -1, which matches no event, so state is left as it is.
        int result = 16;
        switch (current)
        {
            case 0:
            case 1:
                break;
            default:
                result = -1;
                break;
        }
        // Guards against a callback arriving before onStart has created the handler.
        if (handler != null)
        {
            handler.sendMessage(handler.obtainMessage(result | 6, null));
        }
    }

    @Override
    public void registerMainListener(MainServiceClient client)
    {
        // A new client is taken only while none is set or the current one is unavailable. The old
        // client's theme listener is removed and cleared, so registerThemeListener attaches a
        // fresh one to the new client.
        if (coreService == null || !coreService.isAvailable())
        {
            if (themeListener != null)
            {
                if (coreService != null)
                {
                    coreService.removeStateListener(themeListener);
                }
                themeListener = null;
            }
            coreService = client;
        }
    }

    // Start downloading a skin
    public void startDownload(SkinBanner banner, Context context)
    {
        // Only category 256 starts anything. The controller comes from externalService, which
        // registerExternalListener must have set first, and it is bound once to task type 7 with
        // downloadObserver.
        int type = SkinTypes.getCategoryBits(256);
        switch (type)
        {
            case 256:
                if (downloader == null)
                {
                    downloader = externalService.getDownloadController();
                    if (downloader != null)
                    {
                        downloader.bindTask(7, downloadObserver);
                    }
                }
                if (downloader != null)
                {
                    String id = banner.getBannerId();
                    String pushSite = banner.getThumbUrl();
                    // The thumb URL is both the download address and the key in pendingSkinIds;
                    // false means the finished file should be enabled automatically.
                    if (pushSite != null)
                    {
                        if (pendingSkinIds == null)
                        {
                            pendingSkinIds = new HashMap<String, Boolean>();
                        }
                        pendingSkinIds.put(pushSite, false);
                        Bundle bundle = new Bundle();
                        // SkinDownloadObserver reads this id back from the extras and passes it to
                        // checkSkin as the skin name.
                        bundle.putString("SettingSKinDataService.download.id",
                                banner.getResId());
                        bundle.putInt("SettingSKinDataService.download.type",
                                banner.getCount());
                        // A new DownloadDialogHelper is added to the controller on every call.
                        downloader.addObserver(new DownloadDialogHelper(
                                context, downloader));
                        // Without a banner id the task title falls back to a string resource.
                        downloader.addTaskWithExtras(
                                7,
                                id == null ? this.context.getString(R.string.downloadType_layout_package)
                                        : id, null, pushSite,
                                DownloadUtils.getDownloadPath(), bundle, 2490378);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onDownloadFinished(String pushSite)
    {
        if (pendingSkinIds == null)
        {
            pendingSkinIds = new HashMap<String, Boolean>();
        }
        // Marking the URL true stops SkinDownloadObserver from auto-enabling it. The map is
        // created here too, so the flag holds even if startDownload never ran.
        pendingSkinIds.put(pushSite, true);
        if (downloader != null)
        {
            downloader.clearTasks();
        }
    }

    @Override
    public void registerExternalListener(ExternalAssistManager assist)
    {
        // Replaces the service only when none is set or it is disconnected, and drops downloadTask
        // so ensureDownloadTask builds a new loader on the new service.
        if (externalService == null || !externalService.isConnected())
        {
            externalService = assist;
            downloadTask = null;
        }
    }

    @Override
    public String getCurrentSkinName()
    {
        // Requires coreService to have been set by registerMainListener.
        return coreService.getStringSetting(20496);
    }

    // Enable a theme
    void notifySkinEnabled(String theme)
    {
        // Runs on the handler for event 3 and directly from the enable-local broadcast; every
        // non-null callback under key 256 gets onName with the id.
        if (listenersByType != null && listenersByType.size() != 0)
        {
            ArrayList<SkinNameCallback> cbs = listenersByType
                    .get(256);
            if (cbs != null && cbs.size() != 0)
            {
                for (SkinNameCallback cb : cbs)
                {
                    if (cb != null)
                    {
                        cb.onName(theme);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The controller gets downloadObserver set as its task listener and is then forgotten, so
        // the next startDownload fetches and binds a new one.
        if (downloader != null)
        {
            downloader.setTaskListener(downloadObserver);
            downloader = null;
        }
        if (themeListener != null)
        {
            if (coreService != null)
            {
                coreService.removeStateListener(themeListener);
            }
            themeListener = null;
        }
        // Every cached loader is cancelled and the cache dropped, so getLoader creates new loaders
        // after a restart.
        if (loadersByType != null && loadersByType.size() != 0)
        {
            for (int i = 0; i < loadersByType.size(); i++)
            {
                BaseSkinLoader l = loadersByType.valueAt(i);
                if (l != null)
                {
                    l.cancel();
                }
            }
        }
        loadersByType = null;
        if (downloadIdMap != null)
        {
            Iterator<Map.Entry<Long, Long>> it = downloadIdMap.entrySet()
                    .iterator();
            // Every outstanding recommend query is dropped from downloadTask by its key before the
            // map is discarded, so onBasicInfoResult later finds nothing to translate.
            while (it.hasNext())
            {
                Map.Entry<Long, Long> entry = it.next();
                long key = entry.getKey().longValue();
                if (downloadTask != null)
                {
                    downloadTask.dropEntry(key);
                }
            }
            downloadIdMap.clear();
            downloadIdMap = null;
        }

        handler.clearMessages();
        if (downloadTask != null)
        {
            downloadTask.release();
            downloadTask = null;
        }
        if (listenersByType != null)
        {
            listenersByType.clear();
            listenersByType = null;
        }
        if (skinChangeListeners != null)
        {
            skinChangeListeners.clear();
            skinChangeListeners = null;
        }
        // Back to NONE so startLoading after a restart begins a new loading pass; localSkinStore
        // keeps its entries.
        state = STATE_NONE;
        if (pendingSkinIds != null)
        {
            pendingSkinIds.clear();
            pendingSkinIds = null;
        }
        // Requires onStart to have run, since both the context and the registration come from
        // there.
        context.unregisterReceiver(skinReceiver);
    }

    @Override
    public ArrayList<LocalSkinData> getLocalSkins()
    {
        // Null before onStart has created the store.
        return localSkinStore != null ? localSkinStore.getLocalSkinList()
                : null;
    }

    @Override
    public ArrayList<SkinBanner> getRecommendSkins(long id)
    {
        return (localSkinStore != null) ? localSkinStore
                .getRecommendNetSkins(id) : null;
    }

    @Override
    public void markUsed(long id, long timestamp)
    {
        // Makes sure local loading has begun, then asks the recommend loader for a query key and
        // remembers which timestamp it belongs to.
        if (state == STATE_NONE)
        {
            startLoading();
        }
        ensureDownloadTask();
        // Example: markUsed(5, 1000) where queryCount returns 42 stores 42 -> 1000, and a later
        // onBasicInfoResult with id 42 reports progress under 1000.
        long count = downloadTask.queryCount(id, timestamp);
        recordDownloadId(count, timestamp);
    }

    @Override
    public void reportStat(int type, long id, long timestamp)
    {
        if (state == STATE_NONE)
        {
            startLoading();
        }
        ensureDownloadTask();
        long count = downloadTask.queryCountByType(type, id, timestamp);
        recordDownloadId(count, timestamp);
    }

    private void ensureDownloadTask()
    {
        if (downloadTask == null)
        {
            downloadTask = new RecommendSkinLoader(externalService);
            downloadTask.setListener(this);
        }
    }

    private void recordDownloadId(long count, long timestamp)
    {
        if (downloadIdMap == null)
        {
            downloadIdMap = new TreeMap<Long, Long>();
        }
        // The first timestamp recorded for a key is kept; a repeated query with the same key
        // leaves it unchanged.
        if (downloadIdMap.get(count) == null)
        {
            downloadIdMap.put(count, timestamp);
        }
    }

    @Override
    public void removeRecommend(long id)
    {
        long count;
        // Finds the first key whose stored timestamp equals id and drops that entry from
        // downloadTask. With no match the key stays 0, and with no map at all it is -1. The map
        // entry itself is not removed here.
        if (downloadIdMap != null)
        {
            count = 0;
            Iterator<Map.Entry<Long, Long>> it = downloadIdMap.entrySet()
                    .iterator();
            while (it.hasNext())
            {
                Map.Entry<Long, Long> entry = it.next();
                if (entry.getValue().longValue() == id)
                {
                    count = entry.getKey().longValue();
                    break;
                }
            }
        }
        else
        {
            count = -1;
        }
        if (downloadTask != null)
        {
            downloadTask.dropEntry(count);
        }
    }

    @Override
    public void onBasicInfoResult(int type, BasicInfo result, long id,
            int version)
    {
        Long origin = null;
        long downloadId = 0;
        // id is the query key from downloadIdMap; a known key is consumed and replaced by its
        // timestamp, and an unknown one reports under 0.
        if (downloadIdMap != null && (origin = downloadIdMap.get(id)) != null)
        {
            downloadIdMap.remove(id);
            downloadId = origin.longValue();
        }
        // A non-zero type is passed straight on as the status, while type 0 with no result is
        // reported as 801706.
        if (type != 0)
        {
            notifyDownloadStatus(type, downloadId);
        }
        else
        {
            if (type == 0 && result == null)
            {
                notifyDownloadStatus(801706, downloadId);
            }
            else
            {
                switch (version)
                {
                    // Only version 34 results are stored, under the translated id, and then
                    // reported with status 0; other versions produce no callback.
                    case 34:
                        localSkinStore.addRecommendSkin(downloadId,
                                (NetworkRecommendSkin) result);
                        notifyDownloadStatus(type, downloadId);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void addProgressListener(ProgressListener callback)
    {
        if (skinChangeListeners == null)
        {
            skinChangeListeners = new ArrayList<ProgressListener>();
        }
        // Duplicates are ignored, so each listener is called once per status.
        if (!skinChangeListeners.contains(callback))
        {
            skinChangeListeners.add(callback);
        }
    }

    @Override
    public void removeProgressListener(ProgressListener callback)
    {
        if (skinChangeListeners != null)
        {
            skinChangeListeners.remove(callback);
        }
    }

    private void notifyDownloadStatus(int type, long id)
    {
        if (skinChangeListeners != null)
        {
            // Listeners must not add or remove themselves from inside onProgressUpdate, since the
            // ArrayList iterator would then throw ConcurrentModificationException.
            Iterator<ProgressListener> listeners = skinChangeListeners
                    .iterator();
            while (listeners.hasNext())
            {
                ProgressListener callback = listeners.next();
                callback.onProgressUpdate(type, id);
            }
        }
    }
    
    @Override
    public NetworkRecommendSkin getRecommendSkin(long id)
    {
        return localSkinStore.getRecommendSkin(id);
    }

    public LocalSkinData findLocalSkin(String name) {
        // Looks up by name within type 256, whereas getLocalSkin below looks up by id.
        return localSkinStore.getLocalSkinData(256, name);
    }

    @Override
    public LocalSkinData getLocalSkin(String name) {
        return localSkinStore.findLocalSkinById(name);
    }
}
