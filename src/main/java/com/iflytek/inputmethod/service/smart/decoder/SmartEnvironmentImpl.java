/*
 * Supplies the engine with its settings and resources. Preference getters pass values straight
 * through, and dictionary streams come from raw resources, assets or a file, each opened with
 * retries. Storage type ids map to file paths, and cloud pinyin and handwriting tasks are built on
 * request. getPendingResults compares contact names against the last synced list at most once a
 * day. It returns the differences as flagged pairs and saves the new list. Proxy fields such as
 * context, dataManager, inputView, assistService and listener are read at each call, so later
 * changes made through the proxy's setters show up here.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.lib.contact.text.TextCodec;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.smart.candidate2.DictType;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.candidate2.ModelType;
import com.iflytek.inputmethod.service.smart.candidate2.StorageType;
import com.iflytek.inputmethod.service.smart.cloud.request.CloudPinyinHandler;
import com.iflytek.inputmethod.service.smart.local.keystroke.base.BaseEngineTask;
import com.iflytek.inputmethod.service.smart.handwriting.remote.HcrRecognizer;
import com.iflytek.inputmethod.smartisan.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

final class SmartEnvironmentImpl implements EngineSettings {

    /**
     * Kept as a live reference instead of copied fields, so assist service and input view changes
     * made after construction are seen.
     */
    final SmartEngineProxy proxy;
    private PreferenceSettings settings;
    private InnerPreferences userSettings;

    public SmartEnvironmentImpl(SmartEngineProxy ctx,
            PreferenceSettings settings, InnerPreferences userSettings) {
        super();
        this.proxy = ctx;
        this.settings = settings;
        this.userSettings = userSettings;
    }

    @Override
    public Queue<Pair<String, Boolean>> getPendingResults() {
        // Returns null whenever the manager is missing, the daily check fails, there are no names,
        // or nothing differs from the stored list.
        ContactSyncManager manager = proxy.dataManager.getContactSyncManager();
        Queue<Pair<String, Boolean>> suggestions = null;
        if (manager != null) {
            long curTime = System.currentTimeMillis();
            long lastTime = userSettings.getLastLocalSyncContactTime();
            // The check below runs only when more than 86,400,000 ms have passed since the last
            // sync. Contacts must also have changed since then, or no sync has ever happened
            // (lastTime 0). It is also skipped if the last import was a deletion.
            long lastChange = manager.getLastChangeTime();
            // 每天同步到词库一次
            if (((curTime - lastTime > 24 * 3600 * 1000)
                    && ((lastChange > lastTime) || lastTime == 0))
                && !userSettings.isLastContactsImportDel()) {
                // The sync time is saved before names are read, so even an empty name list resets
                // the one-day wait.
                userSettings.setLastLocalSyncContactTime(System
                        .currentTimeMillis());
                // 上次同步后联系人的名字
                String lastName[] = manager.getContactNames();
                if (lastName != null && lastName.length != 0) {
                    // 上次同步的联系人，最后剩下的是已被删除的
                    List<String> addList = new ArrayList<String>();
                    // 新增的联系人
                    List<String> delList = new ArrayList<String>();
                    // 这些是有效中文联系人
                    ArrayList<String> tempList = new ArrayList<String>();
                    // 获取上次同步到词库后的联系人列表
                    addList.addAll(manager.queryContacts(true));
                    // Reused as scratch space by extractChinese across all iterations.
                    StringBuilder stub = new StringBuilder();
                    // At most 16000 names are examined. Names past that are neither compared nor
                    // saved.
                    for (int i = 0, len = lastName.length; i < len
                            && i < 16000; i++) {
                        String temp = TextCodec.extractChinese(stub,
                                lastName[i], 2);
                        if (!TextUtils.isEmpty(temp)) {
                            // 上次已同步过且仍然存在的联系人
                            if (addList.contains(temp)) {
                                // remove drops one occurrence. If a name repeats, the second copy
                                // no longer matches and is added to delList.
                                addList.remove(temp);
                            } else {
                                // 否则，说明这是新加入的联系人
                                delList.add(temp);
                            }
                            tempList.add(temp);
                        }
                    }
                    // Example: the stored list is [A, B] and the extracted names are [B, C].
                    // addList ends as [A] and delList as [C], giving queue (A,false), (C,true),
                    // and [B, C] is saved.
                    if (!addList.isEmpty() || !delList.isEmpty()) {
                        suggestions = new LinkedList<Pair<String, Boolean>>();
                        for (String name : addList) {
                            suggestions.add(new Pair<String, Boolean>(name,
                                    false));
                        }
                        for (String name : delList) {
                            suggestions.add(new Pair<String, Boolean>(name,
                                    true));
                        }
                        // The list is saved only when something differs, so an unchanged set
                        // leaves the stored list untouched.
                        manager.saveContactList(tempList, true);
                    }
                }
            }
        }
        return suggestions;
    }

    private static InputStream openStMapStream(Context context) {
        // getIdentifier returns 0 when no raw resource of that name exists, which selects the file
        // fallback.
        int res = context.getResources().getIdentifier("st_map", "raw",
                context.getPackageName());
        InputStream stream = null;
        if (res != 0) {
            stream = context.getResources().openRawResource(res);
        } else {
            // 资源中没有st_map时，读取files目录下的st_map.jet
            File file = new File(context.getFilesDir().getParent()
                    + "/files/st_map.jet");
            // An unreadable or missing file leaves stream null. The caller then retries or returns
            // null.
            if (file.canRead()) {
                try {
                    stream = new BufferedInputStream(
                            new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    stream = null;
                }
            }
        }
        return stream;
    }

    private InputStream openBuiltinStream(DictType type) {
        InputStream stream = null;
        try {
            // Types without a case return null, and so does a raw resource that cannot be found.
            switch (type) {
                case eSymbols:
                    stream = proxy.context.getResources().openRawResource(
                            R.raw.key_sym);
                    break;
                case ePinyinMap:
                    stream = proxy.context.getResources().openRawResource(
                            R.raw.py_map);
                    break;
                case eStrokeMap:
                    stream = openStMapStream(proxy.context);
                    break;
                case eInternalCustomPhrase:
                    stream = proxy.context.getResources().openRawResource(
                            R.raw.cphrase_default);
                    break;
                case eEnglishMap:
                    stream = proxy.context.getResources().openRawResource(
                            R.raw.py_map);
                    break;
                default:
                    break;
            }
        } catch (Resources.NotFoundException ex) {
            stream = null;
        }
        return stream;
    }

    @Override
    public InputStream openDict(DictType type) {
        InputStream stream = null;
        int i = 0;
        // Up to three attempts are made. The result is the first non-null stream, or null after
        // the third failure.
        while (true) {
            stream = openBuiltinStream(type);
            if(stream != null)
            	break;
            i++;
            if(i >= 3)
            	break;
        }
        return stream;
    }

    @Override
    public InputStream openDictStream(String path) {
        InputStream stream = null;
        int i = 0;
        while (true) {
	        try {
	            // The path is relative to the APK assets. An IOException counts as a failed
	            // attempt, and the loop stops after three.
	            stream = proxy.context.getAssets().open(path);
	        } catch (IOException ex) {
	            stream = null;
	        }
	        if(stream != null)
	        	break;
	        i++;
	        if(i >= 3)
	        	break;
        }
        return stream;
    }

    @Override
    public String getSymbol(int type) {
        String path = null;
        // Unknown type ids return null. Debug and crash paths are on external storage, dictionary
        // and phrase files are in the app's private files directory, and contact info comes from a
        // string resource.
        switch (type) {
        // 调试信息保存目录
        case StorageType.DEBUG_DIR:
            path = Environment.getExternalStorageDirectory()
                    + File.separator
                    + "SampleKeyboard"
                    + File.separator + "Smart";
            break;
        // 崩溃日志的文件名
        case StorageType.CRASH_LOG:
            path = Environment.getExternalStorageDirectory() + File.separator
                    + "smart_crash.log";
            break;
        // 保存用户词库的文件名
        case StorageType.USER_DICT:
            path = proxy.context.getFilesDir() + File.separator + "user_dict.dic";
            break;
        // 保存热词词库的文件名
        case StorageType.HOT_DICT:
            path = proxy.context.getFilesDir() + File.separator + "hot_dict.dic";
            break;
        // 保存自定义短语的文件名
        case StorageType.CUSTOM_PHRASE:
            path = proxy.context.getFilesDir() + File.separator + "cphrase";
            break;
        // 保存联想词库的文件名
        case StorageType.USER_ASSOCIATE:
            path = proxy.context.getFilesDir() + File.separator + "userAss.bin";
            break;
        // 保存联系人的文件名
        case StorageType.CONTACT_INFO:
            path = proxy.context.getString(R.string.word_predict_contact_info);
            break;
        default:
            break;
        }
        return path;
    }

    @Override
    public void setAlternateLanguage(boolean value) {
        // The monitor runs only for true, but the ready flag is set either way, so any call marks
        // the engine ready.
        if (value) {
            (new StorageMonitor(SmartEngineProxy.engine, proxy.context)).start();
        }
        SmartEngineProxy.engineReady = true;
    }

    @Override
    public int getMaxCandidates() {
        return settings.getFuzzyRule();
    }

    @Override
    public boolean isReady() {
        return settings.isGestureSetting();
    }

    @Override
    public boolean isEnabled() {
        return settings.isSpaceSelectCandidate();
    }

    @Override
    public boolean isSymbolMode() {
        return settings.isShowAssociativeWord();
    }

    @Override
    public String getLanguage() {
        // Null when no input view was set, when the view has been garbage collected, or when the
        // callback itself returns null.
        if (proxy.inputView == null) {
            return null;
        }
        ImeCallback callback = proxy.inputView.get();
        return callback == null ? null : callback.getTextAt(8);
    }

    @Override
    public boolean isRealtime() {
        // The only getter here that checks settings for null. The others need a non-null settings
        // from the constructor.
        return settings != null ? settings.isCorrection() : false;
    }

    @Override
    public boolean isPrediction() {
        return settings.isSwype();
    }

    @Override
    public int getMode() {
        return settings.getWriteDelayed();
    }

    @Override
    public int getRecogMode() {
        // Assist setting "030003" must equal 1 before the network rules are checked.
        boolean enable = proxy.assistService != null
                && proxy.assistService.getIntSetting("030003") == 1;
        if (enable) {
            // Since && binds tighter than ||, cloud key 1 needs Wi-Fi and cloud key 2 accepts any
            // network. For example, key 2 on mobile data gives 3, and key 1 on mobile data gives
            // 1.
            enable = settings.getHandwriteCloudKey() == 1 && NetworkUtils.isWifiConnected(proxy.context)
                    || settings.getHandwriteCloudKey() == 2 && NetworkUtils.isAnyNetworkConnected(proxy.context);
        }
        return enable ? 3 : 1;
    }

    @Override
    public boolean isInitialized() {
        return settings.isTraditionalChinese();
    }

    @Override
    public boolean isCopying() {
        return settings.isHandwritePronunciationTips();
    }

    @Override
    public DeviceInfoProvider getAssistant() {
        return proxy.assistService != null ? proxy.assistService.getCallback() : null;
    }

    @Override
    public int getEngineType() {
        return settings.getPinyinCloudKey();
    }

    @Override
    public int getIndexOf(String key) {
        return proxy.assistService != null ? proxy.assistService.getIntSetting(key) : 0;
    }

    @Override
    public int getVersion() {
        // Returns the network connection type code, not a version number.
        return NetworkUtils.getConnectionType(proxy.context);
    }

    @Override
    public String getName() {
        return proxy.assistService != null
                ? proxy.assistService.getStringSetting("pinyincloud") : null;
    }

    @Override
    public BaseEngineTask getCandidateAt(int type) {
        switch (type) {
            case ModelType.CLOUD_PINYIN: {
                // A new task is built on each call, and each one reads its settings from this
                // object.
                CloudPinyinHandler handler = new CloudPinyinHandler();
                handler.setSettings(this);
                return handler;
            }
            case ModelType.HCR: {
                return new HcrRecognizer(proxy.context, this);
            }
            default:
                break;
        }
        // Model types other than cloud pinyin and handwriting produce no task.
        return null;
    }

    @Override
    public int getLastError() {
        return settings.getShuangpin();
    }

    @Override
    public boolean isCorrectKind() {
        return settings.isCorrection();
    }

    @Override
    public boolean isAutoCommit() {
        return settings.isMemorySingleWord();
    }

    @Override
    public LazyLogForwarder getInputMonitor() {
        return proxy.listener;
    }

    @Override
    public boolean isCompact() {
        // False without an assist service. Otherwise true for any non-zero value of that setting.
        return proxy.assistService != null
                && proxy.assistService.getIntSetting("110053") != 0;
    }

    @Override
    public List<String> getDictNames() {
        List<String> res = null;
        // Ids are stored as one string joined with '|' and escapes. Null is returned when the
        // setting is empty.
        String temp = userSettings.getClassdictIdsSetting();
        if (!TextUtils.isEmpty(temp)) {
            String[] array = StringUtils.splitWithEscape(temp, '|');
            // The list is backed by the array and has a fixed size, so callers cannot add or
            // remove entries.
            res = Arrays.asList(array);
        }
        return res;
    }

    @Override
    public void setDictNames(String ids) {
        // Stored as given. The caller must supply the same '|'-joined, escaped form that
        // getDictNames splits.
        userSettings.setClassdictIdsSetting(ids);
    }
}
