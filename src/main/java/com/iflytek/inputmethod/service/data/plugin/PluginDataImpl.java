/*
 * Manages the input method's plugins: installing archives or APKs, enabling them into live IPlugin
 * instances, disabling, uninstalling and rescanning the install directory. load stores the
 * repository and posts message 1 once external storage is mounted. processInit rebuilds the
 * id-to-PluginWrapper map from the summary cache, the registry backup or a directory scan, adds
 * plugins bundled in assets, and enables those flagged for it. The public request methods wrap
 * their arguments in ModuleRequest, ServiceRequest or PluginConfig messages for the
 * PluginMessageHandler. The process* methods do the work and post results back, and handleMessage
 * turns those results into listener and status callbacks. pluginMap is guarded by this object's
 * monitor, while loaded instances live in a per-instance SparseArray and a static shared one, both
 * guarded by PLUGIN_LOCK.
 */
package com.iflytek.inputmethod.service.data.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.common.thread.callback.MessageCallback;
import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.AssistActionDispatcher;
import com.iflytek.inputmethod.plugin.bootstrap.PluginEnvironment;
import com.iflytek.inputmethod.plugin.bootstrap.PluginServices;
import com.iflytek.inputmethod.plugin.entity.constants.PluginType;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.ICallBackPlugin;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.interfaces.IPluginV2;
import com.iflytek.inputmethod.plugin.interfaces.PluginLoadListener;
import com.iflytek.inputmethod.plugin.registry.PluginInfo;
import com.iflytek.inputmethod.plugin.registry.PluginRegistry;
import com.iflytek.inputmethod.plugin.type.customphrase.CustomPhrasePlugin;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.ErrorLogFactory;
import com.iflytek.inputmethod.service.data.DataComponent;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.NoticeRequestBuilder;
import com.iflytek.inputmethod.service.data.adapter.AsyncResult;
import com.iflytek.inputmethod.service.data.adapter.BaseDataHandler;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;
import com.iflytek.inputmethod.service.data.adapter.ModeConstants;
import com.iflytek.inputmethod.service.data.adapter.ModuleRequest;
import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;
import com.iflytek.inputmethod.service.data.cache.PluginSummaryCache;
import com.iflytek.inputmethod.service.data.ipc.CustomCandService;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginBrief;
import com.iflytek.inputmethod.service.data.module.plugin.PluginListener;
import com.iflytek.inputmethod.service.data.module.plugin.PluginOperationListener;
import com.iflytek.inputmethod.service.data.module.plugin.PluginRepository;
import com.iflytek.inputmethod.service.data.module.plugin.PluginStatusCallback;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginUtils;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.signature.SignatureVerifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as PluginService, PluginListener and message callback at once; get and getPluginManager
 * both return this same object.
 */
public final class PluginDataImpl extends BaseDataHandler implements PluginService, PluginListener, MessageCallback, PluginMessageListener
{
    
    /**
     * Repository holder set by load. Its value parses archives through findPlugin and supplies the
     * bundled plugin configs, so processInit, loadPluginEntity and the directory scan all need
     * load to have stored a holder with a non-null value first.
     */
    private ValueHolder<PluginRepository> dataSource;
    /**
     * Bundled plugin configs read during processInit; processUninstall searches them to decide
     * whether a removal must be recorded in pluginStore.
     */
    private ArrayList<com.iflytek.inputmethod.service.data.module.plugin.PluginInfo> pluginConfigs;
    /**
     * Installed plugins by id. It is created lazily on first insert and stays null until then,
     * which is why every reader checks for null; the helpers that touch it are synchronized on
     * this object, as is processInit.
     */
    private HashMap<String, PluginWrapper> pluginMap;
    /**
     * Listeners grouped by plugin key. Enable events use the extra's version as the key and
     * disable events use IPlugin.getType, and each event reaches only the list stored under its
     * key.
     */
    private SparseArray<ArrayList<PluginOperationListener>> callbacksByType;
    /**
     * Loaded instances of unlocked plugins, keyed like callbacksByType and read or written only
     * while holding PLUGIN_LOCK.
     */
    private SparseArray<IPlugin> plugins;
    /**
     * Loaded instances of locked plugins. The array is static, so it outlives this object and lets
     * later enables reuse an instance while the version in its name still matches.
     */
    private static SparseArray<IPlugin> sharedPlugins;
    
    /**
     * Registry holding a backup of plugin records. processInit falls back to it when the summary
     * cache returns nothing, and every store or delete below is mirrored into it.
     */
    private PluginRegistry pluginCache;
    
    /**
     * Checks an archive before install and again before each enable; a failed check yields code 9.
     */
    private SignatureVerifier fileManager;
    /**
     * Records built-in plugins the user uninstalled, keyed by id for virtual configs and by id
     * plus version otherwise; in processInit, id "p" with config version 5 gives the key "p5".
     */
    private InnerPreferences pluginStore;
    /**
     * Summary cache; it may be null, and every use checks for that.
     */
    private PluginSummaryCache summaryProvider;
    /**
     * Queue for request and result messages, built with this object as both its listener and its
     * callback.
     */
    private PluginMessageHandler messageHandler;
    private PluginEnvironment assetLoader;
    private PluginServices resourceLoader;
    private LogCallback statisticsReporter;
    private ArrayList<PluginStatusCallback> listeners;
    /**
     * Becomes true only when message 1 has been posted with storage mounted, so load and refresh
     * post the init at most once while it stays true.
     */
    private volatile boolean entityInitialized; 
    /**
     * Zero-length static array used only as a monitor. Being static, it guards the static
     * sharedPlugins across every instance as well as each instance's plugins.
     */
    private static final byte[] PLUGIN_LOCK = new byte[0];
    
    
    @Override
    public final Object get(){
        return this;
    }
    
    /**
     * The context and settings fields are inherited from BaseDataHandler. No plugin work happens
     * here; the repository arrives later through load.
     */
    public PluginDataImpl(Context pluginContext, DataProvider dataProvider, DataComponent dataComponent, PluginSummaryCache source){
        this.context = pluginContext;
        this.settings = dataProvider;
        this.callbacksByType = new SparseArray<ArrayList<PluginOperationListener>>();
        this.pluginStore = dataProvider.getInnerPreferences();
        this.fileManager = new SignatureVerifier(pluginContext);
        this.summaryProvider = source;
        this.messageHandler = new PluginMessageHandler(this, this);
        this.listeners = new ArrayList<PluginStatusCallback>();
        this.pluginCache = new PluginRegistry(context);
        this.assetLoader = new PluginEnvironment(context);
        this.statisticsReporter = dataComponent.getDataListener();
        this.resourceLoader = new PluginServices(dataComponent);
        this.entityInitialized = false;
    }
    
    /**
     * Stores the holder even when it is null, but posts message 1 only when the holder has a
     * value, init has not been posted yet and external storage is mounted. With storage unmounted
     * the flag stays false, so refresh can retry later.
     */
    @Override
    public final void load(ValueHolder source){
        this.dataSource = source;
        if ((dataSource != null) && (dataSource.getValue() != null)) {
            if (!entityInitialized){
                if (DebugLog.isDebugLogging()) {
                    writeDebugLog("-----initEntity-----");
                }
                if (StorageUtils.isExternalStorageMounted()){
                    entityInitialized = true;
                    messageHandler.sendEmptyMessage(1);
                }else {
                    entityInitialized = false;
                }
            }
        }
    }

    @Override
    public final void release(){
        
    }

    /**
     * Rebuilds pluginMap in three phases. First come installed plugins from the summary cache or,
     * when that is empty, from the registry backup or a directory scan. Next come plugins bundled
     * in assets that are missing or newer than the installed copy. Last, a pass enables every
     * entry whose needs-update flag is set and parses install resources for the rest. The method
     * is synchronized on this object and assumes load stored a non-null repository.
     */
    @Override
    public final synchronized void processInit(){
        PluginWrapper data;
        String pluginDir, pluginId, pathFile;
        PluginWrapper pluginEntity;
        int pluginType;
        boolean typeZero;
        if (DebugLog.isDebugLogging()) {
            writeDebugLog("---processInit begin---");
        }
        List<PluginSummary> summaryList = null;
        if (this.summaryProvider != null){
            summaryList = this.summaryProvider.getAll();
        }
        // The backup is loaded first and then given the cache summaries; the fallback branch below
        // reads the registry map only after both calls.
        this.pluginCache.loadBackup();
        this.pluginCache.syncPlugins(summaryList);
        if ((summaryList != null) && (!summaryList.isEmpty())) {
            Iterator<PluginSummary> iterator = summaryList.iterator();
            while (iterator.hasNext()) {
                PluginSummary item = iterator.next();
                if (item != null){
                    pluginDir = item.getPluginPath();
                    pluginId = item.getPluginId();
                    pluginType = item.getPluginType();
                    // Type 0 marks an APK plugin (handleInstallPlugin stores 0 when
                    // PluginType.isApkPlugin holds), which loadPluginEntity resolves by installed
                    // package rather than by archive.
                    if (pluginType == 0) {
                        typeZero = true;
                    }
                    else{
                        typeZero = false;
                    }
                    pluginEntity = this.loadPluginEntity(pluginDir, pluginId, typeZero);
                    // The cached summary's type, path, enable state and special-enabled flag
                    // overwrite what parsing produced. That flag becomes the needs-update mark the
                    // final pass uses to decide whether to enable the plugin.
                    if (pluginEntity != null){
                        if (this.pluginMap == null){
                            this.pluginMap = new HashMap<String, PluginWrapper>();
                        }
                        pluginEntity.getSummary().setPluginType(pluginType);
                        pluginEntity.setPluginPath(pluginDir);
                        pluginEntity.setEnableState(item.getEnableState());
                        pluginEntity.setNeedsUpdate(item.isSpecialEnabled());
                        this.pluginMap.put(pluginId, pluginEntity);
                        continue;
                    }
                    // Only archive plugins that fail to load produce an error log here; APK
                    // plugins that fail are skipped quietly.
                    if (!typeZero){
                        statisticsReporter.onLog(ErrorLogFactory.create(this.context, "plugin", "initInstalledPluginData1 err:" + pluginId));
                    }
                }
            }
        }
        else {
            // The cache was empty, so the same rebuild runs from the registry backup, taking state
            // and enabled flag from each PluginInfo.
            HashMap<String, PluginInfo> backupMap = pluginCache.getPluginMap();
            if ((backupMap != null) && (backupMap.size() > 0)){
                statisticsReporter.onLog(ErrorLogFactory.create(this.context, "plugin", "getCacheData err, and getBackup suc"));
                for (Map.Entry<String, PluginInfo> entry : backupMap.entrySet()){
                    PluginInfo pluginInfo = entry.getValue();
                    if (pluginInfo != null){
                        pluginDir = pluginInfo.getPath();
                        pluginId = pluginInfo.getPluginId();
                        pluginType = pluginInfo.getType();
                        if (pluginType == 0) {
                            typeZero = true;
                        }
                        else{
                            typeZero = false;
                        }
                        pluginEntity = loadPluginEntity(pluginDir, pluginId, typeZero);
                        if (pluginEntity != null){
                            if (pluginMap == null){
                                pluginMap = new HashMap<String, PluginWrapper>();
                            }
                            pluginEntity.getSummary().setPluginType(pluginType);
                            pluginEntity.setPluginPath(pluginDir);
                            pluginEntity.setEnableState(pluginInfo.getState());
                            pluginEntity.setNeedsUpdate(pluginInfo.isEnabled());
                            pluginMap.put(pluginId, pluginEntity);
                            continue;
                        }
                        if (!typeZero){
                            statisticsReporter.onLog((ErrorLogFactory.create(this.context, "plugin", "initInstalledPluginData2 err:" + pluginId)));
                        }
                    }
                }
            }
            else {
                // Neither source has data, so the install directory is scanned instead. A null
                // config means the scan neither updates the stores nor posts a result message.
                onConfigChanged((PluginConfig)null);
            }
        }
        this.pluginConfigs = this.dataSource.getValue().getPluginInfoList();
        boolean useful;
        if ((this.pluginConfigs != null) && (!this.pluginConfigs.isEmpty())){
            for (com.iflytek.inputmethod.service.data.module.plugin.PluginInfo config : this.pluginConfigs) {
                pluginId = config.getPluginId();
                int pluginVersion = config.getVersion();
                int reqMinVerion = config.getMinSdkVersion();
                int sdkVersion = DeviceUtils.getSdkVersion();
                // A minimum SDK of zero means no limit. For example, a minimum of 26 on a device
                // at level 24 skips the config.
                if ((reqMinVerion != 0 && reqMinVerion > sdkVersion)){
                    // continue loop
                }
                else {
                    if (config.isVirtual()){
                        useful = this.pluginStore.isPluginUninstalled(pluginId);
                    }
                    else{
                        useful = this.pluginStore.isPluginUninstalled(pluginId + pluginVersion);
                    }
                    // The config is skipped when pluginStore marks it uninstalled, using the same
                    // key shape processUninstall writes.
                    if (useful){
                        // continue loop
                    }
                    else {
                        useful = false;
                        if (!TextUtils.isEmpty(pluginId)){
                            if (this.pluginMap != null && !this.pluginMap.isEmpty()){
                                if (this.pluginMap.get(pluginId) != null){
                                    useful = true;
                                }
                            }
                        }
                        // The bundled copy is used when no installed entry exists or the installed
                        // version is lower. With installed 3 and asset 4 the asset is installed;
                        // equal versions keep the installed entry.
                        if ((!useful) || (this.pluginMap.get(pluginId).getPluginVersion() < pluginVersion)){
                            data = null;
                            // A virtual config becomes a fake wrapper holding only display fields,
                            // with its icons resolved under plugin/icon/; it is never copied or
                            // installed.
                            if (config.isVirtual()){
                                data = new PluginWrapper();
                                data.markFake();
                                PluginSummary sm = new PluginSummary();
                                sm.setPluginId(config.getPluginId());
                                sm.setPluginName(config.getPluginName());
                                sm.setBackupUrl("plugin/icon/" + config.getIconName());
                                sm.setMenuIconPath("plugin/icon/" + config.getMenuIconName());
                                sm.setDescription(config.getDescription());
                                data.setSummary(sm);
                            }else{
                                // A real config copies assets plugin/<fileName> over the install
                                // zip path, parses it as type 1 and runs the normal install, which
                                // also puts it into pluginMap and both stores.
                                pathFile = PluginUtils.getInstallZipPath(config.getPluginId());
                                String copyResult = "plugin/" + config.getFileName();
                                if (!FileHelper.copyAssets(this.context, copyResult, pathFile, true)){
                                    if (DebugLog.isDebugLogging()){
                                        writeDebugLog("copyFileFromAssets err : " + pathFile);
                                    }
                                }else{
                                    data = this.dataSource.getValue().findPlugin(pathFile);
                                    if (data == null) {
                                        if (DebugLog.isDebugLogging()){
                                            writeDebugLog("getPluginDataFromZip err : " + pathFile);
                                        }
                                        data = null;
                                    }else{
                                        data.setPluginPath(pathFile);
                                        data.getSummary().setPluginType(1);
                                    }
                                }
                                if (data != null){
                                    if (!installPluginFile(data, data.getPluginPath(), null)){
                                        this.statisticsReporter.onLog((ErrorLogFactory.create(this.context, "plugin", "processInstallPlugin err:" + data.getPluginPath())));
                                        if (DebugLog.isDebugLogging()){
                                            writeDebugLog("processInstallPlugin err:" + data.getPluginPath());
                                        }
                                    }
                                }else{
                                    statisticsReporter.onLog((ErrorLogFactory.create(this.context, "plugin", "copyAssertPlugin err:" + config.getPluginId())));
                                    if (DebugLog.isDebugLogging()){
                                        writeDebugLog("copyAssertPlugin err:" + config.getPluginId());
                                    }
                                }
                            }
                            // The needs-update flag keeps an existing entry's value and otherwise
                            // uses the config default, so an upgraded bundled plugin inherits the
                            // previous entry's flag.
                            if (data != null){
                                if (this.pluginMap == null){
                                    this.pluginMap = new HashMap<String, PluginWrapper>();
                                }
                                PluginWrapper existing = this.pluginMap.get(pluginId);
                                if (existing == null){
                                    data.setNeedsUpdate(config.isDefaultEnabled());
                                }else{
                                    data.setNeedsUpdate(existing.isNeedsUpdate());
                                }
                                this.pluginMap.put(config.getPluginId(), data);
                            }
                        }
                    }
                }
            }
            
        }
        else {
            this.statisticsReporter.onLog((ErrorLogFactory.create(this.context, "plugin", "getAssertPluginConfig err")));
            if (DebugLog.isDebugLogging()) {
                writeDebugLog("getAssertPluginConfig err");
            }
        }
        // Final pass. Flagged entries get their install resources parsed and are enabled, and a
        // non-zero enablePlugin code is logged. Unflagged real entries only get resources parsed,
        // and fake entries are left as they are.
        if ((this.pluginMap != null) && (!this.pluginMap.isEmpty())){
            for (Map.Entry<String, PluginWrapper> entry : this.pluginMap.entrySet()){
                PluginWrapper plugin = entry.getValue();
                if (plugin.isNeedsUpdate()){
                    plugin.getResource().parserPluginResInstall(this.context, plugin);
                    int enableResult = this.enablePlugin(plugin);
                    if (enableResult != 0) {
                        this.statisticsReporter.onLog((ErrorLogFactory.create(this.context, "plugin", "enableDexPlugin" + plugin.getPluginId() + " err:" + enableResult)));
                    }
                    if (DebugLog.isDebugLogging()) {
                        writeDebugLog("---scan hashmap: plugindata: " + plugin.toString() + " result: " + enableResult + " ---");
                    }
                }else{
                    if (!plugin.isFake()){
                        plugin.getResource().parserPluginResInstall(this.context, plugin);
                    }
                }
            }
        }
    }
    
    /**
     * Parses one installed plugin and returns it only if it is usable. The summary must exist and
     * the app version must meet its minimum. In addition, either its install file exists (that
     * path is then stored in the summary) or it is an APK whose package is installed; otherwise
     * the result is null. A path that is not a plugin file name is replaced by the install path
     * derived from the id and the flag.
     */
    private PluginWrapper loadPluginEntity(String pluginDir, String pluginId, boolean pluginType) {
        PluginWrapper info;
        String str;
        if (!PluginUtils.isPluginFileName(pluginDir)){
            pluginDir = PluginUtils.getInstallPathByFlag(pluginId, pluginType);
        }
        if (pluginType){
            info = PluginUtils.parsePluginByPackage(this.context, pluginId, this.dataSource.getValue());
        }else{
            info = this.dataSource.getValue().findPlugin(pluginDir);
            // An archive that is present but cannot be parsed is only logged. A missing archive is
            // restored from the local zip copy when that copy exists, and is then parsed again.
            if ((info == null) && (FileHelper.fileExists(pluginDir))){
                this.statisticsReporter.onLog((ErrorLogFactory.create(this.context, "plugin", "getPluginDataFromZip1 err:" + pluginId)));
            } else if ((info == null) && (!FileHelper.fileExists(pluginDir))){
                this.statisticsReporter.onLog((ErrorLogFactory.create(this.context, "plugin", "getPluginDataFromZip2 err:" + pluginId)));
                str = PluginUtils.getLocalZipPath(pluginId);
                if (DebugLog.isDebugLogging()){
                    writeDebugLog("---scan cache: hidepath: " + str + " exist:" + FileHelper.fileExists(str) + " ---");
                }
                if (!FileHelper.fileExists(str)){
                    return null;
                }
                if (!FileHelper.copyPath(str, pluginDir, true)){
                    if (DebugLog.isDebugLogging()){
                        writeDebugLog("---scan cache: hidepath: " + str + " copyFile:false ---");
                    }
                    return null;
                }
                info = this.dataSource.getValue().findPlugin(pluginDir);
            }
        }
        if (DebugLog.isDebugLogging()){
            writeDebugLog("---scan cache: pluginid: " + pluginId + " path:" + pluginDir + " info: " + info + " ---");
        }
        if (info == null){
            info = null;
        }
        else{
            boolean valid = true;
            // For example, app version 120 against a summary minimum of 130 rejects the plugin
            // even though its files are present.
            int appVersion = AppUtils.getAppVersionCode(this.context.getPackageName(), this.context);
            PluginSummary summary = info.getSummary();
            if ((summary != null) && (appVersion >= summary.getMinAppVersion())){
                str = summary.getPluginId();
                boolean typeZero = summary.isPluginTypeZero();
                String installPath = PluginUtils.getInstallPathByFlag(str, typeZero);
                if (FileHelper.fileExists(installPath)){
                    summary.setPluginPath(installPath);
                }else if ((!typeZero) || (!AppUtils.isPackageInstalled(this.context, str))){
                    valid = false;
                }
            }else{
                valid = false;
            }
            if (!valid){
                info = null;
            }
        }
        return info;
    }
    
    /**
     * Turns an installed wrapper into a running IPlugin and returns 0 on success. It returns 255
     * without a summary or extra, 9 when the signature check fails, 18 when init fails and 19 when
     * no instance can be loaded. Instances are keyed by the extra's version, the same key that
     * listeners and getPlugin use. Success sets enable state 2 and queues a ready event.
     */
    private int enablePlugin(PluginWrapper pluginData) {
        int ret = 255;
        if ((pluginData.getSummary() == null) || (pluginData.getExtra() == null)){
            // continue
        }else{
            PluginBrief pluginInfo = pluginData.getExtra();
            String apkPath = pluginData.getPluginPath();
            if (!fileManager.verify(apkPath)) {
                ret = 9;
            }else{
                int enable = pluginData.getEnableState(); 
                String pluginId = pluginData.getPluginId();
                String componentDirPath = PluginUtils.getEnablePath(pluginId);
                // Enable state 0 means the archive has not been unpacked since install, because
                // installPluginFile resets the state to 0. In that case the enable directory is
                // wiped and refilled and the files are copied into the plugin directory; later
                // enables reuse them.
                boolean isfirst = enable == 0;
                if (isfirst){
                    PluginUtils.deletePathQuietly(componentDirPath);
                    if (ByteCodec.unZip(apkPath, componentDirPath) == null && DebugLog.isDebugLogging()){
                        writeDebugLog("ZipUtils.unZip path err : " + apkPath);
                    }
                }
                String pluginDirPath = PluginUtils.getPluginDirOf(context, pluginId);
                if ((isfirst) && (!PluginUtils.copyPluginFiles(pluginData, componentDirPath, pluginDirPath) && DebugLog.isDebugLogging())){
                    writeDebugLog("PluginUtils.copyPlugin path err : " + componentDirPath);
                }
                
                PluginResource resource = pluginData.getResource();
                if (resource != null){
                    resource.parserPluginResEnable(this.context, pluginDirPath, pluginData);
                }
                int pluginType = pluginInfo.getVersion();
                PluginSummary summary = pluginData.getSummary();
                // Locked plugins try the static cache first. The instance name is split on '|' and
                // its second part must equal the summary version. "x|12" with version 12 is
                // reused, while "x|11" or a bare "x" is evicted and a fresh instance is loaded.
                if (summary.isLocked()){
                    IPlugin pluginEntity;
                    String pluginName;
                    synchronized (PLUGIN_LOCK){
                        if (sharedPlugins == null){
                            sharedPlugins = new SparseArray<IPlugin>();
                        }
                        pluginEntity = sharedPlugins.get(pluginType);
                        if (pluginEntity != null){
                            pluginName = pluginEntity.getName();
                            String[] arrayName = StringUtils.splitWithEscape(pluginName, '|');
                            if (arrayName.length < 2 || NumberUtils.decodeInt(arrayName[1]) != summary.getPluginVersion()){
                                sharedPlugins.remove(pluginType);
                                pluginEntity = null;
                            }
                        }else{
                            pluginName = null;
                        }
                    }
                    // A reused instance is only re-initialised with the current resources; it is
                    // not reloaded, and advanceFirstEnable is not called on this path.
                    if (pluginEntity != null){
                        if (!pluginEntity.init(context, resource)){
                            if (DebugLog.isDebugLogging()) {
                                writeDebugLog("pluginentity.init err : " + pluginName);
                            }
                            return 18;
                        }
                        summary.setEnableState(2);
                        notifyPluginCallbacks(pluginEntity, pluginType, pluginData.getPluginId(), 1);
                        return 0;
                    }
                }
                IPlugin plugin = PluginUtils.loadPluginInstance(context, pluginData, pluginDirPath);
                if (plugin == null){
                    if (DebugLog.isDebugLogging()){
                        writeDebugLog("loadPlugin err : " + pluginDirPath);
                    }
                    ret = 19;
                } else {
                    // V2 plugins shown with display type 2 receive the summary's plugin info and
                    // start their background service before the common init.
                    if ((summary.getDisplayType() == 2) && (plugin instanceof IPluginV2)){
                        ((IPluginV2)plugin).init(summary.getPluginInfo());
                        ((IPluginV2)plugin).getBackgroundService();
                    }
                        
                    if (!plugin.init(context, resource)){
                        if (DebugLog.isDebugLogging()) {
                            writeDebugLog("pluginentity.init err : " + pluginDirPath);
                        }
                        ret = 18;
                    }else{
                        // Type 33 plugins that accept callbacks get a CustomPhrasePlugin bound
                        // before they are published.
                        if ((plugin.getType()) == 33 && (plugin instanceof ICallBackPlugin)){
                            ((ICallBackPlugin)plugin).setPluginCallBack(new CustomPhrasePlugin(context));
                        }
                        // Instances are published under PLUGIN_LOCK only after a successful init,
                        // so getPlugin never returns one whose init failed.
                        synchronized (PLUGIN_LOCK){
                            if (summary.isLocked()){
                                if (sharedPlugins == null){
                                    sharedPlugins = new SparseArray<IPlugin>();
                                }
                                sharedPlugins.put(pluginType, plugin);
                            }else{
                                if (plugins == null){
                                    plugins = new SparseArray<IPlugin>();
                                }
                                plugins.put(pluginType, plugin);
                            }
                        }
                        summary.advanceFirstEnable(); 
                        summary.setEnableState(2);
                        notifyPluginCallbacks(plugin, pluginType, pluginData.getPluginId(), 1);
                        ret = 0;
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Wraps a plugin event as message 3. In handleMessage, event 1 maps to onPluginReady, 2 to
     * onPluginUpdated, 3 to onPluginDeleted and 4 to onPluginFailed; version is the key that
     * selects the listener list.
     */
    private void notifyPluginCallbacks(IPlugin plugin, int version, String pluginId, int event){
        PluginHolder holder = new PluginHolder(this);
        holder.plugin = plugin;
        holder.state = event;
        holder.packageName = pluginId;
        holder.version = version;
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = holder;
        postToHandler(msg);
    }

    /**
     * Every internally produced result and event leaves through this single call to the handler's
     * onBack.
     */
    private void postToHandler(Message msg){
        messageHandler.onBack(msg);
    }
    
    /**
     * Delivers queued results. Code 2 runs an AsyncResult callback, 3 fans a plugin event out to
     * listeners, and 4 reports install results. Codes 5, 6, 7 and 9 pass enable, uninstall,
     * disable and APK-installed results to the request's listener, and 8 hands the scan map to the
     * load listener.
     */
    @Override
    protected final void handleMessage(int event, Message msg){
        switch (event){
            case 2:
                AsyncResult result = (AsyncResult)msg.obj;
                if (result.callback != null){
                    result.callback.onResult(result.message, result.success, result.data);
                }
                break;
            case 3:
                PluginHolder event_holder = (PluginHolder)msg.obj;
                IPlugin plugin = event_holder.plugin;
                int version = event_holder.version;
                String pluginId = event_holder.packageName;
                int plugin_event = event_holder.state;
                // Listeners are chosen by key; with none registered under it, the event is
                // dropped.
                ArrayList<PluginOperationListener> callbacks = callbacksByType.get(version);
                if ((callbacks == null) || (callbacks.isEmpty())){
                    // continue
                }
                else{
                    Iterator<PluginOperationListener> iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        PluginOperationListener cb = iterator.next();
                        if (DebugLog.isDebugLogging()){
                            DebugLog.info("PluginDataImpl", "connection: " + pluginId + " " + cb.toString());
                        }
                        // a missing plugin stops delivery to the remaining listeners
                        switch (plugin_event){
                            case 1:
                                if (plugin != null){
                                    cb.onPluginReady(plugin);
                                    continue;
                                }
                                return;
                            case 2:
                                if (plugin != null){
                                    cb.onPluginUpdated(plugin);
                                    continue;
                                }
                                return;
                            case 3:
                                if (plugin != null){
                                    cb.onPluginDeleted(plugin);
                                    continue;
                                }
                                return;
                            case 4:
                                cb.onPluginFailed(pluginId);
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                break;
            case 4:
                // For install results, title holds the plugin id and priority the code. The
                // listener gets code 14 with the request's subtitle and category before status
                // callbacks see status 1.
                ServiceRequest install_request = (ServiceRequest)msg.obj;
                if (install_request.action != null){
                    install_request.action.onFileEvent(14, install_request.subtitle, install_request.category, install_request.priority);
                }
                notifyPluginAdded(install_request.title, install_request.priority);
                break;
            case 5:
                ModuleRequest enable_request = (ModuleRequest)msg.obj;
                if (enable_request.listener != null) {
                    enable_request.listener.onEvent(enable_request.pluginId, enable_request.resultCode);
                }
                // Enable results also reach every PluginStatusCallback with status 2.
                notifyPluginRemoved(enable_request.pluginId, enable_request.resultCode);
                break;
            case 6:
                ModuleRequest uninstall_request = (ModuleRequest)msg.obj;
                if (uninstall_request.listener != null) {
                    uninstall_request.listener.onEvent(uninstall_request.pluginId, uninstall_request.resultCode);
                }
                break;
            case 7:
                ModuleRequest disable_request = (ModuleRequest)msg.obj;
                if (disable_request.listener != null) {
                    disable_request.listener.onEvent(disable_request.pluginId, disable_request.resultCode);
                }
                break;
            case 8:
                PluginConfig plugin_config = (PluginConfig)msg.obj;
                if (plugin_config.pluginInterface != null) {
                    plugin_config.pluginInterface.onPluginsLoaded(plugin_config.pluginsByName);
                }
                break;
            case 9:
                ModuleRequest update_request = (ModuleRequest)msg.obj;
                if (update_request.listener != null) {
                    update_request.listener.onEvent(update_request.pluginId, update_request.resultCode);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Builds menu entries for plugins that are selected and available, with fake entries passing
     * both tests. A plugin must also be an archive plugin or an APK whose package is installed,
     * and it must not be claimed by the custom candidate service. Each entry carries the wrapper
     * plus view and icon creators bound to it. The result is null when the map is missing or
     * empty.
     */
    @Override
    public final synchronized ArrayList<StyleItem> getRecentList(){
        ArrayList<StyleItem> plugins;
        if ((pluginMap == null) || (pluginMap.isEmpty())) {
            plugins = null;
        }else{
            plugins = new ArrayList<StyleItem>();
            for (Map.Entry<String, PluginWrapper> entry : pluginMap.entrySet()){
                PluginWrapper data = entry.getValue();
                if (data != null){
                    boolean flag = false;
                    if (((data.getSummary().isSelected()) || (data.isFake())) &&
                            ((data.getSummary().isAvailable()) || (data.isFake()))){
                        if (!data.getSummary().isPluginTypeZero()){
                            flag = true;
                        }else{
                            flag = AppUtils.isPackageInstalled(context, data.getPluginId());
                        }
                    }
                    if (flag){
                        String pluginId = data.getPluginId();
                        boolean isSupported = false;
                        // With no settings or no candidate service, every plugin counts as
                        // unsupported and is listed.
                        if (settings == null){
                            isSupported = false;
                        }else{
                            CustomCandService service = settings.getCustomCandService();
                            if (service == null){
                                isSupported = false;
                            }else{
                                isSupported = service.isSupported(pluginId);
                            }
                        }
                        if (!isSupported){
                            StyleItem info = new StyleItem();
                            info.setItem(new MessageHolder(ModeConstants.MODE_SINGLE, data));
                            info.setPadding(-45);
                            info.setLayout(9999);
                            info.setStyle(new PluginViewCreator(this, data));
                            info.setPressedIcon(new PluginIconLoader(this, data));
                            plugins.add(info);
                        }
                    }
                }
            }
            
        }
        return plugins;
    }
    
    @Override
    public final PluginListener getPluginManager(){
        return this;
    }
    
    /**
     * Registers a listener under a plugin key, ignoring null and duplicates. If an instance is
     * already loaded for that key, the new listener is told at once, since that instance's ready
     * event has already gone out.
     */
    @Override
    public final void onPluginAdded(int pluginType, PluginOperationListener callback){
        if (callback != null){
            ArrayList<PluginOperationListener> callbacks = callbacksByType.get(pluginType);
            if (callbacks == null) {
                callbacks = new ArrayList<PluginOperationListener>();
                callbacksByType.put(pluginType, callbacks);
            }
            if (!callbacks.contains(callback)){
                callbacks.add(callback);
                IPlugin plugin = getPlugin(pluginType);
                if (plugin != null){
                    callback.onPluginReady(plugin);
                }
            }
        }
    }
    
    @Override
    public final void onPluginRemoved(int pluginType, PluginOperationListener callback){
        if (callback != null){
            ArrayList<PluginOperationListener> callbacks = callbacksByType.get(pluginType);
            if (callbacks != null){
                if (callbacks.contains(callback)){
                    callbacks.remove(callback);
                }   
            }
        }
    }
    
    /**
     * Looks in this object's instances first and then in the static shared ones, so an unlocked
     * instance hides a locked one with the same key; the result is null when neither has it.
     */
    @Override
    public final IPlugin getPlugin(int pluginType){
        synchronized (PLUGIN_LOCK){
            IPlugin pluginEntity = null;
            if (this.plugins != null){
                pluginEntity = this.plugins.get(pluginType);
            }
            if (pluginEntity == null && PluginDataImpl.sharedPlugins != null){
                pluginEntity = PluginDataImpl.sharedPlugins.get(pluginType);
            }
            return pluginEntity;
        } 
    }

    /**
     * Queues an install request as message 4. The category field carries action, which
     * processInstall reads as the archive path; data becomes the extras read for auto-enable and
     * statistics.
     */
    @Override
    public final void sendMessage(String pluginId, String action, Bundle data, SyncListener callback){
        ServiceRequest request = new ServiceRequest();
        request.subtitle = pluginId;
        request.category = action;
        request.action = callback;
        request.active = true;
        request.extras = data;
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = request;
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Validates an archive and copies it into place, returning 0 or a code. Codes: 1 for an
     * incomplete wrapper, 16 without external storage, 9 for a failed signature check on non-APK
     * plugins, 17 when the plugin's level exceeds the device SDK. Also 4 when the app is older
     * than the plugin needs, 7 when the cached copy is newer but also needs a newer app, and 254
     * when the copy fails.
     */
    private int handleInstallPlugin(PluginWrapper pluginEntity, String pluginPath) {
        int ret = 0;
        if ((pluginEntity == null) || (pluginEntity.getSummary() == null) || (TextUtils.isEmpty(pluginEntity.getPluginId())) || (pluginEntity.getExtra() == null)) {
            ret = 1;
            return ret;
        }
        if (!StorageUtils.isExternalStorageMounted()){
            ret = 16;
            return ret;
        }
        int version = pluginEntity.getExtra().getVersion();
        // A path not already in archive form is renamed to the extension for its type:
        // "/d/foo.tmp" becomes "/d/foo" plus that extension. If the rename fails, the old path is
        // kept.
        if (!PluginUtils.isPluginArchive(pluginPath)) {
            int pos = pluginPath.lastIndexOf("/");
            int dotIndex = pluginPath.lastIndexOf(".");
            String parent = pluginPath.substring(0, pos);
            String base = pluginPath.substring(pos + 1, dotIndex);
            String path = parent + File.separator + base + PluginUtils.getPluginFileExtension(PluginType.isApkPlugin(version));
            File file = new File(path);
            File temp = new File(pluginPath);
            if (temp.renameTo(file)) { pluginPath = path; }
        }
        boolean isDex = PluginType.isApkPlugin(version);
        if (!isDex && (!this.fileManager.verify(pluginPath))) {
            ret = 9;
        }else {
            PluginSummary summary = pluginEntity.getSummary();
            String pluginId = summary.getPluginId();
            // fileSize holds the plugin's APILEVEL, as SummaryInfoParser reads it.
            if (summary.getFileSize() > DeviceUtils.getSdkVersion()){
                ret = 17;
            }else{
                PluginSummary ps = null;
                if (this.summaryProvider != null) {
                    ps = this.summaryProvider.getSummary(pluginId);
                }
                // A cached record that was never enabled and whose file is gone is deleted before
                // the version checks, so it no longer counts as installed.
                if ((ps != null) && (ps.getEnableState() == 0) && (!FileHelper.fileExists(ps.getPluginPath()))){
                    deleteCachedPlugin(pluginId);
                    removeFromMap(pluginId);
                }
                int curVersion = AppUtils.getAppVersionCode(this.context.getPackageName(), this.context);
                if (summary.getMinAppVersion() > curVersion){
                    ret = 4;
                }else if ((ps != null) && (ps.getMinAppVersion() > curVersion) && (ps.getPluginVersion() > summary.getPluginVersion())){
                    ret = 7;
                }else{
                    ret = 0;
                }
                String destPath;
                if (ret == 0){
                    int ff = version;
                    destPath = PluginUtils.getInstallPathByType(pluginId, ff);
                    // The archive goes to the install path for its type, and a second copy goes to
                    // the plugin file path; failure of the second copy is only logged.
                    if (!FileHelper.copyPath(pluginPath, destPath, true)){
                        if (DebugLog.isDebugLogging()) {
                            writeDebugLog("handleInstallPlugin copyFile err:" + pluginId);
                        }
                        ret = 254;
                    }else{
                        String path = PluginUtils.getPluginFilePath(pluginId, ff);
                        if (!FileHelper.copyPath(pluginPath, path, true)){
                            if (DebugLog.isDebugLogging()){
                                writeDebugLog("getPluginHideInstallPath copyFile err:" + pluginId);
                            }
                        }
                        File pfile = new File(pluginPath);
                        File sfile = new File(destPath);
                        // The source is deleted only when it sits in the same directory as the
                        // destination under a different name; sources in any other directory are
                        // kept.
                        if ((!destPath.equals(pluginPath)) && (pfile.getParent().equalsIgnoreCase(sfile.getParent()))){
                            FileHelper.deletePath(pluginPath);
                        }
                        summary.setPluginPath(destPath);
                        // Type 0 is recorded for APK plugins and 1 for archives, the same flag
                        // loadPluginEntity and the scan read back.
                        summary.setPluginType(isDex ? 0 : 1);
                        PluginResource newResLoader = pluginEntity.getResource();
                        if (newResLoader != null){
                            newResLoader.parserPluginResInstall(this.context, pluginEntity);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reports an install result as message 4, with the code carried in priority; callers set title
     * to the plugin id first.
     */
    private void sendInstallMessage(ServiceRequest req, int errorCode){
        req.priority = errorCode;
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = req;
        postToHandler(msg);
    }
    
    @Override
    public final void callPluginSimple(String pluginId, RemoteEventListener listener){
        // Queues message 5 for the id with no extras; 5 is also the code used for enable results.
        ModuleRequest req = new ModuleRequest();
        req.pluginId = pluginId;
        req.listener = listener;
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = req;
        messageHandler.sendMessage(msg);
    }
    
    /**
     * Persists the wrapper to the summary cache through storeIfNotOlder and mirrors its summary
     * into the registry; the body matches addPluginToStore.
     */
    private void removePluginFromStore(PluginWrapper data){
        if (summaryProvider != null){
            summaryProvider.storeIfNotOlder(data);
        }
        if (data != null){
            pluginCache.updatePlugin(data.getSummary());
        }
    }
    
    /**
     * Posts a ModuleRequest result. The third argument is the message code, not a plugin type: 5
     * enable, 6 uninstall, 7 disable, 9 APK installed, 10 delete.
     */
    private void sendResultMessage(ModuleRequest req, int errorCode, int pluginType){
        req.resultCode = errorCode;
        Message msg = Message.obtain();
        msg.what = pluginType;
        msg.obj = req;
        postToHandler(msg);
    }

    private void addPluginToStore(PluginWrapper data){
        if (summaryProvider != null){
            summaryProvider.storeIfNotOlder(data);
        }
        if (data != null){
            pluginCache.updatePlugin(data.getSummary());
        }
    }

    /**
     * Removes the id from both the summary cache and the registry; pluginMap is cleared separately
     * by removeFromMap.
     */
    private void deleteCachedPlugin(String pluginId){
        if (summaryProvider != null){
            summaryProvider.removeSummary(pluginId);
        }
        pluginCache.removePlugin(pluginId);
    }

    /**
     * Returns null for a missing or empty map rather than creating one.
     */
    private synchronized PluginWrapper findInMap(String pluginId){
        return (pluginMap != null) && (!pluginMap.isEmpty()) ? pluginMap.get(pluginId) : null;
    }

    private synchronized void removeFromMap(String pluginId){
        if ((pluginMap != null) && (!pluginMap.isEmpty()) && (pluginMap.containsKey(pluginId))){
            pluginMap.remove(pluginId);
        }
    }

    /**
     * Ignores an empty id or a null wrapper and replaces any existing entry for the id.
     */
    private synchronized void putPluginEntity(String pluginId, PluginWrapper data){
        if ((!TextUtils.isEmpty(pluginId)) && (data != null)){
            if (pluginMap == null){
                pluginMap = new HashMap<String, PluginWrapper>();
            }
            pluginMap.put(pluginId, data);
        }
    }
    
    /**
     * Routes every callback message to handleMessage by its what code.
     */
    @Override
    public final void onMessage(Message msg){
        handleMessage(msg.what, msg);
    }

    /**
     * Parses the archive at req.category and installs it; an archive that cannot be parsed is
     * reported with code 1 and no title.
     */
    @Override
    public final void processInstall(ServiceRequest req){
        String path = req.category;
        PluginWrapper pluginEntity = dataSource.getValue().findPlugin(path);
        if (pluginEntity == null){
            if (DebugLog.isDebugLogging()){
                writeDebugLog("processInstall getPluginDataFromZip err:" + path);
            }
            sendInstallMessage(req, 1);
        }else{
            installPluginFile(pluginEntity, path, req);
        }
    }
    
    /**
     * Installs one parsed wrapper and returns whether handleInstallPlugin succeeded. req is null
     * for bundled installs from processInit, which then get no result message and no statistics.
     */
    private boolean installPluginFile(PluginWrapper pluginEntity, String pluginPath, ServiceRequest req) {
        boolean enable = false;
        boolean ip = true;
        int ret = handleInstallPlugin(pluginEntity, pluginPath);
        if (ret != 0) {
            if (DebugLog.isDebugLogging()){
                writeDebugLog("processInstallPlugin err path = " + pluginPath);
            }
            if (req != null){
                req.title = pluginEntity.getPluginId();
                sendInstallMessage(req, ret);
            }
            if ((req != null) && (pluginEntity != null)){
                reportStatistics(1, NoticeRequestBuilder.buildPluginDownloadParams(false, "FT38002", pluginEntity.getPluginId(), req.extras));
            }
            ip = false;
        }else{
            if ((req != null) && (pluginEntity != null)){
                reportStatistics(1, NoticeRequestBuilder.buildPluginDownloadParams(true, "FT38002", pluginEntity.getPluginId(), req.extras));
            }
            if ((req != null) && (req.extras != null)){
                enable = req.extras.getBoolean("need_auto_enable");
            }
            // The plugin is disabled before the new files take over. This always happens when
            // auto-enable was requested; otherwise it happens only when the plugin is currently
            // enabled (state 2), and the plugin is then re-enabled afterwards so the running
            // instance is replaced by the new version.
            if ((req != null) && enable){
                ModuleRequest disableRequest = new ModuleRequest();
                disableRequest.pluginId = pluginEntity.getPluginId();
                processDisable(disableRequest);
            }else{
                PluginWrapper data = findInMap(pluginEntity.getPluginId());
                if ((data != null) && (data.getEnableState() == 2)){
                    ModuleRequest disableRequest = new ModuleRequest();
                    disableRequest.pluginId = pluginEntity.getPluginId();
                    processDisable(disableRequest);
                    enable = true;
                }
            }
            // State 0 makes the next enablePlugin unpack the new archive instead of reusing the
            // previously unpacked files.
            pluginEntity.setEnableState(0);
            putPluginEntity(pluginEntity.getPluginId(), pluginEntity);
            addPluginToStore(pluginEntity);
            if (req != null){
                req.title = pluginEntity.getPluginId();
                sendInstallMessage(req, 0);
            }
            if (enable){
                ModuleRequest enableRequest = new ModuleRequest();
                enableRequest.pluginId = pluginEntity.getPluginId();
                if ((req != null) && (req.extras != null)){
                    enableRequest.extras = req.extras;
                }
                processEnable(enableRequest);
            }
        }
        return ip;
    }
    
    /**
     * Skips null or empty parameter maps and skips reporting when there is no reporter; this class
     * reports only actions 1 and 11.
     */
    private void reportStatistics(int action, HashMap<String, String> params){
        if ((params != null) && (!params.isEmpty())){
            if (statisticsReporter != null){
                statisticsReporter.onEvent(action, params);
            }
        }
    }

    /**
     * Enables an installed plugin and posts the result as message 5. It sends 255 when the plugin
     * is missing or incomplete and 0 at once for special-enabled plugins. APK plugins handed to
     * the system installer get -2; all others get enablePlugin's code. Only archive enables
     * persist the summary, and their failures return early after reporting statistics.
     */
    @Override
    public final void processEnable(ModuleRequest req){
        String pluginId = req.pluginId;
        PluginWrapper data = findInMap(pluginId);
        if ((data == null) || (data.getSummary() == null) || (data.getExtra() == null)){
            sendResultMessage(req, 255, 5);
        }else{
            if (data.getSummary().isSpecialEnabled()){
                sendResultMessage(req, 0, 5);
            }else{
                int version = data.getExtra().getVersion();
                int result = 0;
                if (PluginType.isApkPlugin(version)){
                    // APK plugins are copied to the external storage root under a name made of id,
                    // version and ".apk", then passed to the installer. Enable state stays
                    // unchanged here; processApkInstalled is what sets it to 2.
                    String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + data.getPluginId() + data.getPluginVersion() + ".apk";
                    FileHelper.copyPath(data.getPluginPath(), destPath, false);
                    AssistActionDispatcher.installApkFile(context, destPath);
                    result = -2;
                }else{
                    result = enablePlugin(data);
                    if (result != 0){
                        if (DebugLog.isDebugLogging()) {
                            writeDebugLog("processEnable enableDexPlugin err:");
                        }
                        reportStatistics(1, NoticeRequestBuilder.buildPluginDownloadParams(false, "FT38003", data.getPluginId(), req.extras));
                        sendResultMessage(req, result, 5);
                        return;
                    }
                    removePluginFromStore(data);
                }
                // On the archive path a failure has already returned, so a non-zero result here is
                // always -2 from the APK branch, which is reported as not successful.
                if (result == 0){
                    reportStatistics(11, NoticeRequestBuilder.buildPluginDownloadParams(true, "FD03003", data.getPluginId(), req.extras));
                    reportStatistics(1, NoticeRequestBuilder.buildPluginDownloadParams(true, "FT38003", data.getPluginId(), req.extras));
                }else{
                    reportStatistics(1, NoticeRequestBuilder.buildPluginDownloadParams(false, "FT38003", data.getPluginId(), req.extras));
                }
                sendResultMessage(req, result, 5);
            }
             
        }
    }
    
    @Override
    public final PluginWrapper findPlugin(String pluginId){
        return findInMap(pluginId);
    }

    /**
     * Queues message 8 with the requested package names in a PluginConfig; the load listener reads
     * its result from the same config's pluginsByName.
     */
    @Override
    public final void loadPlugins(List<String> pluginNames, PluginLoadListener listener){
        Message msg = Message.obtain();
        msg.what = 8;
        PluginConfig config = new PluginConfig(this);
        config.pluginInterface = listener;
        config.pluginNames = pluginNames;
        msg.obj = config;
        messageHandler.sendMessage(msg);
    }
    
    /**
     * Queues message 10 without a listener, the same code processDeleteFile uses for its failures.
     */
    @Override
    public final void removePlugin(String pluginId){
        ModuleRequest req = new ModuleRequest();
        req.pluginId = pluginId;
        req.listener = null;
        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = req;
        this.messageHandler.sendMessage(msg);
    }
    
    /**
     * Queues message 6 with extras, the uninstall result code; processUninstall reads these extras
     * for notice statistics.
     */
    @Override
    public final void callPlugin(String pluginId, Bundle params, RemoteEventListener listener){
        ModuleRequest req = new ModuleRequest();
        req.pluginId = pluginId;
        req.listener = listener;
        req.extras = params;
        Message msg = Message.obtain();
        msg.what = 6;
        msg.obj = req;
        messageHandler.sendMessage(msg);
    }

    /**
     * Deletes files and records for an installed plugin. A missing plugin or summary yields code
     * 10 with 255, and success sends no result message.
     */
    @Override
    public final void processDeleteFile(ModuleRequest req){
        if (DebugLog.isDebugLogging()){
            DebugLog.debug("PluginDataImpl", "processDeleteFile()");
        }
        if (req != null){
            String pluginId = req.pluginId;
            PluginWrapper pluginEntity = findInMap(pluginId);
            if (pluginEntity == null){
                sendResultMessage(req, 255, 10);
            }else{
                PluginSummary summary = pluginEntity.getSummary();
                if (summary == null){
                    sendResultMessage(req, 255, 10);
                }else{
                    deletePluginFiles(pluginId, summary.isPluginTypeZero());
                    deleteCachedPlugin(pluginId);
                    removeFromMap(pluginId);
                }
            }
        }
    }

    /**
     * Uninstalls by type and posts message 6. Archive plugins have files and records deleted, and
     * their listeners get a failed event. APKs still installed as packages go to the system
     * uninstaller with -2, and APKs without a package only lose local files and records.
     * Special-enabled plugins are disabled first.
     */
    @Override
    public final void processUninstall(ModuleRequest req){
        if (DebugLog.isDebugLogging()){
            DebugLog.debug("PluginDataImpl", "processUninstall()");
        }
        if (req != null){
            String pluginId = req.pluginId;
            PluginWrapper pluginEntity = findInMap(pluginId);
            if (pluginEntity == null){
                sendResultMessage(req, 255, 6);
            }else{
                PluginSummary summary = pluginEntity.getSummary();
                if (summary == null){
                    sendResultMessage(req, 255, 6);
                }else{
                    if (summary.isSpecialEnabled()){
                        processDisable(req);
                    }
                    com.iflytek.inputmethod.service.data.module.plugin.PluginInfo config = null;
                    if ((pluginConfigs != null) && (!pluginConfigs.isEmpty())){
                        for (com.iflytek.inputmethod.service.data.module.plugin.PluginInfo item : pluginConfigs){
                            if ((item != null) && (item.getPluginId().equals(pluginId))){
                                config = item;
                                break;
                            }
                        }
                    }
                    // remember built-in plugins the user removed so init does not restore them
                    if (config != null){
                        if (config.isVirtual()){
                            pluginStore.setPluginUninstalled(pluginId);
                        }else{
                            pluginStore.setPluginUninstalled(pluginId + summary.getPluginVersion());
                        }
                    }
                    int result;
                    if (!summary.isPluginTypeZero()){
                        result = uninstallPlugin(pluginId, false);
                        if (pluginEntity.getExtra() != null){
                            // Event 4 reaches listeners as onPluginFailed, which is delivered even
                            // though the plugin is null.
                            notifyPluginCallbacks(null, pluginEntity.getExtra().getVersion(), pluginId, 4);
                        }
                    }else if (AppUtils.isPackageInstalled(context, pluginId)){
                        IntentUtil.uninstallPackage(context, pluginId);
                        result = -2;
                    }else{
                        result = uninstallPlugin(pluginId, true);
                    }
                    // Notice statistics are sent only when both notice ids are present; message id
                    // 7 with show id -1 sends nothing.
                    if ((result == 0) && (req.extras != null)){
                        Bundle extras = req.extras;
                        int msgId = extras.getInt("plugin_download_from_notice_msg_id", -1);
                        int showId = extras.getInt("plugin_download_from_notice_show_id", -1);
                        if ((msgId != -1) && (showId != -1)){
                            HashMap<String, String> params = NoticeRequestBuilder.buildNoticeRequest(msgId);
                            if (!params.isEmpty()){
                                reportStatistics(11, params);
                            }
                        }
                    }
                    sendResultMessage(req, result, 6);
                }
            }
        }
    }
    
    /**
     * Deletes files, then cache and registry records, then the map entry, and always returns 0.
     */
    private int uninstallPlugin(String pluginId, boolean pluginType){
        deletePluginFiles(pluginId, pluginType);
        deleteCachedPlugin(pluginId);
        removeFromMap(pluginId);
        return 0;
    }

    @Override
    public final void disablePlugin(String pluginId){
        invokePlugin(pluginId, null);
    }

    /**
     * Queues message 7, the disable result code, with an optional listener.
     */
    @Override
    public final void invokePlugin(String pluginId, RemoteEventListener listener){
        ModuleRequest req = new ModuleRequest();
        req.pluginId = pluginId;
        req.listener = listener;
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = req;
        messageHandler.sendMessage(msg);
    }

    /**
     * Disables a loaded archive plugin and posts message 7. It returns 255 when the plugin, its
     * summary or its loaded instance is missing, or when the plugin is an APK. Success sets enable
     * state 1, persists the wrapper, sends an updated event keyed by the instance's getType and
     * posts result 0.
     */
    @Override
    public final void processDisable(ModuleRequest req){ 
        if (DebugLog.isDebugLogging()){
            DebugLog.debug("PluginDataImpl", "processDisable()");
        }
        String component = req.pluginId;
        PluginWrapper pluginEntity = findInMap(component);
        if (pluginEntity == null){
            sendResultMessage(req, 255, 7);
        }else{
            PluginSummary summary = pluginEntity.getSummary();
            if (summary == null){
                sendResultMessage(req, 255, 7);
            }else{
                if (summary.isPluginTypeZero()){
                    sendResultMessage(req, 255, 7);
                }else{
                    IPlugin entity = getPlugin(pluginEntity.getExtra().getVersion());
                    if (entity == null){
                        sendResultMessage(req, 255, 7);
                    }else{
                        req.plugin = pluginEntity;
                        if (DebugLog.isDebugLogging()){
                            DebugLog.debug("PluginDataImpl", "disableMemPlugin()");
                        }
                        PluginWrapper pluginEntity2 = req.plugin;
                        PluginSummary sum = pluginEntity2.getSummary();
                        PluginBrief mpi = pluginEntity2.getExtra();
                        pluginEntity2.setEnableState(1);
                        IPlugin plugin = getPlugin(mpi.getVersion());
                        // Unlocked instances are removed from this object's array and recycled,
                        // except for one plugin id at version 12 or lower, which is removed
                        // without being recycled.
                        if (!sum.isLocked()){
                            int pluginType = mpi.getVersion();
                            String id = sum.getPluginId();
                            float ver = sum.getPluginVersion();
                            boolean recycle;
                            if ((id != null) && (id.equals("e381d800-00cd-11e3-b778-0800200c9a66")) && (ver <= 12.0f)){
                                recycle = false;
                            }else {
                                recycle = true;
                            }
                            IPlugin removed_plugin = null;
                            synchronized (PLUGIN_LOCK){
                                if (plugins != null){
                                    removed_plugin = plugins.get(pluginType);
                                    plugins.remove(pluginType);
                                }
                            }
                            if (DebugLog.isDebugLogging()){
                                DebugLog.debug("PluginDataImpl", "removePluginEntity(), plugin is " + removed_plugin + ", isrecycle is " + recycle);
                            }
                            if (removed_plugin != null && recycle){
                                if (DebugLog.isDebugLogging()){
                                    DebugLog.debug("PluginDataImpl", "removePluginEntity(), recycle()");
                                }
                                removed_plugin.recycle();
                            }
                        }else{
                            if (DebugLog.isDebugLogging()){
                                DebugLog.debug("PluginDataImpl", "disableMemPlugin(), recycle()");
                            }
                            plugin.recycle();
                        }
                        removePluginFromStore(pluginEntity);
                        notifyPluginCallbacks(entity, entity.getType(), component, 2);
                        sendResultMessage(req, 0, 7);
                    }
                }
            }
        }
    }
    
    /**
     * Removes the plugin directory, the <id>.dex file in the app's private dex directory, and the
     * installed APK or zip chosen by the flag; archive plugins also lose their unpacked enable
     * directory.
     */
    private void deletePluginFiles(String pluginId, boolean pluginType){
        String pluginDirPath = PluginUtils.getPluginDirOf(context, pluginId);
        FileHelper.deletePath(pluginDirPath);
        pluginDirPath = context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
        FileHelper.deletePath(pluginDirPath + File.separator + pluginId + ".dex");
        pluginDirPath = pluginType ? PluginUtils.getInstallApkPath(pluginId) : PluginUtils.getInstallZipPath(pluginId);
        FileHelper.deletePath(pluginDirPath);
        if (!pluginType){
            PluginUtils.deletePathQuietly(PluginUtils.getEnablePath(pluginId));
        }
    }

    /**
     * Rescans the install directory and merges what it finds into pluginMap. Packages requested in
     * config are parsed first. Each file then keeps the installed entry when that is at least as
     * new, uses the installed APK package when compatible, or is installed from the file. With a
     * null config, as from processInit, the stores are not updated and no result is sent;
     * otherwise the collected map goes back as message 8.
     */
    @Override
    public final void onConfigChanged(PluginConfig config){
        HashMap<String, PluginWrapper> plugins = new HashMap<String, PluginWrapper>();
        loadRequestedPlugins(config, plugins);
        String path = PluginUtils.getInstallDir();
        File dir = new File(path);
        File[] files = dir.listFiles();
        // An empty or unreadable directory skips the file loop; dispatchScanResult still returns
        // whatever remains valid in pluginMap.
        if ((files == null) || (files.length == 0)){
            dispatchScanResult(config, plugins);
        }else{
            removeInvalidPlugins(plugins);
            // Only a caller that supplied a config gets the plugins found here persisted to the
            // stores.
            boolean needUpdateCache = config != null;
            int len = files.length;
            for (int i = 0; i < len; i++) {
                File file = files[i];
                String filePath = file.getPath();
                if (!TextUtils.isEmpty(filePath)){
                    String ext = FileHelper.getExtension(filePath);
                    if (PluginUtils.isPluginFileName(ext)) {
                        PluginWrapper data = dataSource.getValue().findPlugin(filePath);
                        if (data != null) {
                            PluginSummary summary = data.getSummary();
                            if (summary != null) {
                                String pluginId = summary.getPluginId();
                                if (PluginType.isApkPlugin(data.getExtra().getVersion())) {
                                    summary.setPluginType(0);
                                    PluginWrapper localAndroidPluginData = PluginUtils.parsePluginByPackage(context, pluginId, dataSource.getValue());
                                    PluginWrapper installedAndroidPluginData = findInMap(pluginId);
                                    // An APK whose package is installed and meets the app's
                                    // minimum version takes precedence over the file; a package
                                    // requiring app 100 with the app at 120 is used directly.
                                    if ((localAndroidPluginData != null) && (localAndroidPluginData.getSummary() != null) && (localAndroidPluginData.getSummary().getMinAppVersion() <= AppUtils.getAppVersionCode(context.getPackageName(), context))){
                                        putPluginEntity(pluginId, localAndroidPluginData);
                                        if (needUpdateCache) {
                                            removePluginFromStore(localAndroidPluginData);
                                        }
                                        plugins.put(pluginId, localAndroidPluginData);
                                        continue;
                                    }
                                    // Otherwise an installed APK entry at least as new as the file
                                    // is kept; installed 3 against file 2 keeps the installed
                                    // entry.
                                    if ((installedAndroidPluginData != null) && (installedAndroidPluginData.getPluginVersion() >= data.getPluginVersion())) {
                                        plugins.put(pluginId, installedAndroidPluginData);
                                        continue;
                                    }
                                }else{
                                    summary.setPluginType(1);
                                    PluginWrapper installedPluginData = findInMap(pluginId);
                                    // An archive entry is kept only when it is at least as new,
                                    // available and real, so a fake bundled entry is always
                                    // replaced by the file.
                                    if ((installedPluginData != null) && (installedPluginData.getSummary() != null) && (installedPluginData.getPluginVersion() >= data.getPluginVersion()) && (installedPluginData.getSummary().isAvailable()) && (!installedPluginData.isFake())) {
                                        plugins.put(pluginId, installedPluginData);
                                        continue;
                                    }
                                }
                                // Falling through installs the file, and it joins the result map
                                // only if its summary is available.
                                if (handleInstallPlugin(data, filePath) == 0) {
                                    putPluginEntity(pluginId, data);
                                    if (needUpdateCache){
                                        removePluginFromStore(data);
                                    }
                                    if (data.getSummary().isAvailable()) {
                                        plugins.put(pluginId, data);
                                    }
                                }
                            }
                        }
                    } 
                }
            }
            sendScanResult(config, plugins);
        }
    }
    
    /**
     * Parses each requested package, parses its enable resources, marks it type 0, and adds it to
     * pluginMap, both stores and the output map; packages that fail to parse are skipped.
     */
    private void loadRequestedPlugins(PluginConfig config, HashMap<String, PluginWrapper> outMap){
        if (config != null){
            List<String> request = config.pluginNames;
            if ((request != null) && (!request.isEmpty())){
                for (String pluginId : request){
                    PluginWrapper data = PluginUtils.parsePluginByPackage(context, pluginId, dataSource.getValue());
                    if (data != null){
                        String dirPath = PluginUtils.getPluginDirOf(context, pluginId);
                        data.getResource().parserPluginResEnable(context, dirPath, data);
                        data.getSummary().setPluginTypeZero();
                        putPluginEntity(pluginId, data);
                        addPluginToStore(data);
                        outMap.put(pluginId, data);
                    }
                }
            }
        }
    }
    
    /**
     * With an empty map the listener receives null rather than an empty map.
     */
    private synchronized void dispatchScanResult(PluginConfig config, HashMap<String, PluginWrapper> plugins){
        if ((pluginMap == null) || (pluginMap.isEmpty())){
            sendScanResult(config, null);
        }else{
            removeInvalidPlugins(plugins);
            sendScanResult(config, plugins);
        }
    }
    
    /**
     * Collects valid, available entries into out and drops stale ones. Stale means archive plugins
     * never enabled whose install file is gone, or APK plugins whose package is no longer
     * installed. Fake entries are neither kept nor dropped.
     */
    private synchronized void removeInvalidPlugins(HashMap<String, PluginWrapper> out) {
        if ((this.pluginMap != null) && (!this.pluginMap.isEmpty())) {
            ArrayList<String> pluginsToRemove = new ArrayList<String>();
            Iterator<PluginWrapper> iterator = this.pluginMap.values().iterator();
            while (iterator.hasNext()) {
                PluginWrapper pluginEntity = iterator.next();
                PluginSummary summary = pluginEntity.getSummary();
                String pluginId = summary.getPluginId();
                if (pluginEntity.isFake()){
                    // continue
                }
                else{
                    if ((!summary.isPluginTypeZero()) && (summary.getEnableState() == 0) &&
                            (!FileHelper.fileExists(PluginUtils.getInstallPathByFlag(pluginId, summary.isPluginTypeZero())))){
                        pluginsToRemove.add(pluginId);
                    }else if ((!summary.isPluginTypeZero()) || (AppUtils.isPackageInstalled(this.context, pluginId))){
                        if (summary.isAvailable()){
                            if (out == null){
                                out = new HashMap<String, PluginWrapper>();
                            }
                            out.put(pluginId, pluginEntity);
                        }
                    }
                    else{
                        pluginsToRemove.add(pluginId);
                    }
                }
            }
            // Removal runs only after iterating pluginMap.values(), because removeFromMap changes
            // the map and would break the live iterator.
            if (!pluginsToRemove.isEmpty()){
                for(String pluginId : pluginsToRemove) {
                    deleteCachedPlugin(pluginId);
                    removeFromMap(pluginId);
                }
            }
        }
    }
    
    /**
     * Does nothing without a config; otherwise attaches the map and posts message 8.
     */
    private void sendScanResult(PluginConfig config, HashMap<String, PluginWrapper> plugins){
        if (config != null){
            Message msg = Message.obtain();
            config.pluginsByName = plugins;
            msg.what = 8;
            msg.obj = config;
            postToHandler(msg);
        }
    }

    /**
     * Queues message 9 for the id without a listener.
     */
    public final void onApkInstalled(String pluginId){
        ModuleRequest req = new ModuleRequest();
        req.pluginId = pluginId;
        req.listener = null;
        Message msg = Message.obtain();
        msg.what = 9;
        msg.obj = req;
        messageHandler.sendMessage(msg);
    }

    /**
     * Marks an APK plugin enabled once the system has installed it. When the source path is known,
     * the plugin's path is pointed at the installed APK. The wrapper is then persisted and 0 is
     * posted; an unknown id gets 1.
     */
    @Override
    public final void processApkInstalled(ModuleRequest req){
        String pluginId = req.pluginId;
        PluginWrapper pluginEntity = findInMap(pluginId);
        if (pluginEntity == null){
            sendResultMessage(req, 1, 9);
        }else{
            pluginEntity.setEnableState(2);
            String apkPath = AppUtils.getApkSourcePath(context, pluginId);
            if (apkPath != null){
                pluginEntity.setPluginPath(apkPath);
            }
            removePluginFromStore(pluginEntity);
            sendResultMessage(req, 0, 9);
        }
    }
    
    /**
     * True for any mapped entry, fake bundled ones included.
     */
    @Override
    public final boolean isInstalled(String pluginId){
        return findInMap(pluginId) != null;
    }
    
    /**
     * Reports status 1 to every status callback, and is skipped when the id is empty.
     */
    private void notifyPluginAdded(String pluginId, int errCode){
        if ((!listeners.isEmpty()) && (!TextUtils.isEmpty(pluginId))) {
            Iterator<PluginStatusCallback> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PluginStatusCallback cb = iterator.next();
                cb.onStatusChanged(1, pluginId, errCode);
            }
        }
    }
    
    /**
     * Reports status 2 to every status callback; unlike the install path, an empty id is not
     * filtered out.
     */
    private void notifyPluginRemoved(String pluginId, int errCode){
        if (!listeners.isEmpty()){
            Iterator<PluginStatusCallback> localListIterator = listeners.iterator();
            while (localListIterator.hasNext()) {
                PluginStatusCallback cb = localListIterator.next();
                cb.onStatusChanged(2, pluginId, errCode);
            }
        }
    }

    /**
     * A callback already registered is not added again.
     */
    @Override
    public final void registerPlugin(PluginStatusCallback callback){
        if (!this.listeners.contains(callback)){
            listeners.add(callback);
        }
    }
    
    @Override
    public final void unregisterPlugin(PluginStatusCallback callback){
        this.listeners.remove(callback);
    }

    /**
     * True only for a mapped plugin whose summary reports isFirstEnable, a state that enablePlugin
     * advances on fresh loads.
     */
    @Override
    public final boolean isLoaded(String pluginId){
        boolean flag = false;
        PluginWrapper data = findInMap(pluginId);
        if (data == null){
            flag = false;
        }else{
            flag = data.getSummary().isFirstEnable();
        }
        return flag;
    }
    
    /**
     * Retries the init post when load found storage unmounted; removeMessages(1) runs first so
     * that at most one init message is queued.
     */
    @Override
    public final void refresh(){
        if (!this.entityInitialized){
            if (DebugLog.isDebugLogging()){
                writeDebugLog("----startinput checkSDCardStatus----");
            }
            if (StorageUtils.isExternalStorageMounted()){
                entityInitialized = true;
                messageHandler.removeMessages(1);
                messageHandler.sendEmptyMessage(1);
            }else {
                entityInitialized = false;
            }
        }
    }
    
    /**
     * Appends the message and a newline to plugin_log.log at the external storage root, but only
     * while debug logging is on.
     */
    private static void writeDebugLog(String message){
        if (DebugLog.isDebugLogging()){
            String hideFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "plugin_log.log";
            FileHelper.writeText(message + "\n", hideFile);
        }
    }
}
