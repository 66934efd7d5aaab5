/*
 * Coordinates search-term suggestions for the input method. scheduleSuggestion posts a request to
 * the background SugWorkHandler with a 100 ms delay, and that handler's message 0 calls
 * handleSuggestionRequest. That method checks the network setting, reloads and decrypts per-app
 * config entries when the stored config timestamp changes, and matches the current editor's
 * package or app label plus a keyword against those entries. On a match it sends one request
 * through PbRequestManager, guarded by a 3 second timeout message. onResult forwards a matching
 * response to the work handler as message 1, which stores the items and asks SugMainHandler to
 * notify the candidate UI. Both handlers read and write fields such as appList, sugItems,
 * matchedApp and partnerId directly, and cancelRequests clears every message code from 0 through
 * 5.
 */
package com.iflytek.inputmethod.input.searchsug;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.impl.pb.OnPbResultListener;
import com.iflytek.business.operation.impl.pb.PbRequestManager;
import com.iflytek.business.operation.impl.pb.search.SearchSugConfigProtos.QuerySugConfigResponse;
import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.business.operation.impl.pb.search.SearchSugProtos.QuerySugResponse;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.engine.search.callback.IndexListener;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.callback.CandidateController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.ipc.PhraseGroupManager;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:用于管理搜索词联想控制
 */
public class SearchSugController  implements OnPbResultListener {
    static final String logTag = SearchSugController.class.getSimpleName();
    /** 输入状态管理器 */
    ImeCallback inputConnection;
    /** 扩展栏接口 */
    CandidateController sugView;
    /** PB请求接口 */
    private PbRequestManager requestManager;
    /** 操作响应 */
    IndexListener inputActions;
    /** 搜索词联想的APP配置缓存列表 */
    volatile List<SearchDataEntry> appList;
    /* 搜索词联想 */
    List<SearchSugProtos.Item> sugItems = null;
    /** 联想BizType */
    private String matchedId;
    /** 目标应用名称 */
    private String targetAppName;
    /** 联想请求ID */
    private int requestId;
    /** 联想partnerId */
    String partnerId;
    /** 输入上下文环境  */
    private InputContext inputEnv;
    /** 搜索词联想的特殊包名 */
    private String targetPackage;
    /** 上一次搜索词请求 */
    private String lastSearchText;
    /** 搜索词请求参数 */
    private SugRequestParams requestParams;
    /** 后台任务的Handler */
    SugWorkHandler workHandler;
    /** 界面响应的Handler */
    SugMainHandler mainHandler;
    /** 搜索配置处理类 */
    SearchSuggestionConfigDataProcessor adapter;
    /** 依赖服务 */
    ExternalAssistManager switchService;
    /** 词联想配置 */
    InnerPreferences searchConfig;
    /** 上一次配置更新的时间 */
    private String lastConfigTime;
    /** 是否初始化 */
    private boolean initialized;
    /** 加载配置的次数 */
    private int updateCount = 0;
    /** 匹配到的项目 */
    SearchDataEntry matchedApp;
    /** 匹配项的planId */
    private String matchedSource;
    /** 匹配的字符串 */
    private String matchedWord;
    /** Application上下文 */
    private Context context;
    /** 数据服务接口 */
    DataManager dataManager;
    /**
     * Reused buffer for the comma-joined request text; it is emptied before each build so one
     * instance serves every request.
     */
    private StringBuilder searchBuilder;

    /**
     * @param controller  输入控制器 
     * @param externalServices 依赖服务
     * @param inputActions 操作接口
     * @param inputEnv 输入上下文环境
     * @param view 悬浮窗口接口
     */
    public SearchSugController(ImeCallback controller,
            ExternalAssistManager externalServices,
            IndexListener inputActions,
            InputContext inputEnv,
            CandidateController view) {
        this.inputConnection = controller;
        // The controller's context is kept for resource strings, network queries and app-label
        // lookup.
        this.context = controller.getContext();
        this.searchConfig = inputEnv.getAppearance();
        this.switchService = externalServices;
        // Both handlers hold this controller only through a weak reference, so they ignore
        // messages once it has been collected.
        this.workHandler = new SugWorkHandler(this);
        this.inputActions = inputActions;
        this.inputEnv = inputEnv;
        this.sugView = view;
        // Starts with triggerType 0, which handleSuggestionRequest treats as "no request".
        this.requestParams = new SugRequestParams(this); 
        this.mainHandler = new SugMainHandler(this);
    }
    /**
     * 设置词联想配置
     * @param resp 搜索词配置响应
     * @param dataManager 数据服务接口
     */
    public final void setSearchConfig(QuerySugConfigResponse resp, DataManager dataManager) {
        if (DebugLog.isDebugging()) {
            DebugLog.d(logTag, "handleSearchConfigData()");
        }
        // Removing a queued code-4 message first means only the latest config response is
        // processed when several arrive before the work thread runs.
        workHandler.removeMessages(4);
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = resp;
        workHandler.sendMessage(msg);
        // The code-5 branch of SugWorkHandler reads this field to reach the phrase group manager
        // when storing config entries.
        this.dataManager = dataManager;
    }
    
    /**
     * 是否可显示词联想的特别处理
     * @param info 当前输入框信息
     * @return 可显示时返回true
     */
    public final boolean shouldShowSug(EditorInfo info) {
        // Hidden by default: the editor needs a package name and a non-zero 110078 setting before
        // the hint filter is even checked.
        boolean canShow = false;
        if (info != null && info.packageName != null
                && switchService.getIntSetting("110078") != 0) {
            canShow = true;
            // If the editor's hint contains any of three resource strings, suggestions are
            // suppressed; a null hint leaves canShow true.
            if (info.hintText != null) { // 增加输入框的预置文本作为过滤条件
                String hintText = info.hintText.toString();
                if (hintText.contains(context.getString(R.string.search_suggestion_hint_text1))
                        || hintText.contains(context.getString(R.string.search_suggestion_hint_text2)) 
                        || hintText.contains(context.getString(R.string.search_suggestion_hint_text3))) {
                    canShow = false;
                    }
            }
        }
        return canShow;
    }

    /**
     * 请求搜索词联想
     * @param triggerType 触发类型（1：关键词与聚焦匹配的词相同时触发；2：输入内容包含关键词时触发）
     * @param text 当前输入字符串  
     * @param firstWord 第1个聚焦匹配的词
     */
    public final void scheduleSuggestion(int triggerType, String text, String firstWord) {
        // Cancelling first drops any in-flight request and queued messages, so a burst of calls
        // within 100 ms collapses into the last one.
        cancelRequests();
        workHandler.removeMessages(0);
        Message msg = Message.obtain();
        msg.what = 0;

        // One SugRequestParams instance is reused and overwritten on every call; the queued
        // message that pointed to it earlier was removed just above.
        if (requestParams == null) {
            requestParams = new SugRequestParams(this);
        }
        requestParams.triggerType = triggerType;
        requestParams.text = text;
        requestParams.firstWord = firstWord;
        // secondWord is cleared on each schedule, so handleSuggestionRequest sees it as empty for
        // requests made here.
        requestParams.secondWord = null;
        msg.obj = requestParams;
        // 延时100毫秒发送
        workHandler.sendMessageDelayed(msg, 100);
    }


    /**
     * 字符串匹配比较
     * @param appPkgArray
     * @param appNameArray
     * @param packageName
     * @param appName
     */
    private static boolean matchesAny(String[] appPkgArray, String[] appNameArray, String packageName, String appName) {
        // packageName不为空，则检查packageName
        if (!TextUtils.isEmpty(packageName) 
                && appPkgArray != null && appPkgArray.length > 0) {
            // Exact, case-sensitive comparison of the package against each configured package; the
            // first hit returns true.
            for (String appPkg : appPkgArray) {
                if (packageName.equals(appPkg)) {
                    return true;
                }
            }
        }

        // appName不为空，则检查appName
        if (!TextUtils.isEmpty(appName) 
                && appNameArray != null && appNameArray.length > 0) {
            // The label is tried only when no package matched, so either identifier alone is
            // enough. For example, package com.a with configured packages {com.b} still matches if
            // its label appears in appNameArray.
            for (String name : appNameArray) {
                if (appName.equals(name)) {
                    return true;
                }
            }
        }

        // Empty package and label, or null or empty arrays on both sides, give false.
        return false;
    }

    /**
     * 处理搜索词联想请求：检查网络设置与当前应用，匹配配置后发送联想请求
     */
    synchronized void handleSuggestionRequest(SugRequestParams rp) {
        // Runs on the work thread through message 0. It cancels any outstanding request and queued
        // messages before deciding whether to issue a new one.
        cancelRequests();
        // A triggerType of 0 is the SugRequestParams default and means no trigger was set.
        if (rp == null || rp.triggerType == 0) {
            return;
        }
        int triggerType = rp.triggerType;
        String text = rp.text; // 当前输入字符串
        String firstWord = rp.firstWord; // 第1个聚焦匹配的词
        String lastWord = rp.secondWord; // 第2个聚焦匹配的词
        boolean shouldSearch = false;
        EditorInfo info = inputConnection.getEditorInfo();
        if (info == null) {
            return;
        }
        // 获取用户对当前的网络状态下的词联想开关设置
        int netSetting = switchService.getIntSetting("110079");
        // Setting values are handled as follows: 0 disables suggestions, 1 allows Wi-Fi only, 2
        // allows any connection, and 3 allows only a high-speed subtype. Any other value, or no
        // connection, leaves shouldSearch false.
        if (netSetting != 0) {
            int netType = NetworkUtils.getConnectionType(context);
            if (netType != NetworkTypes.NONE) {
                if (netSetting == 2) {
                    shouldSearch = true;
                } else if (netSetting == 1) {
                    shouldSearch = netType == NetworkTypes.WIFI;
                } else if (netSetting == 3) {
                    shouldSearch = NetworkTypes.isHighSpeedType(NetworkUtils.getNetworkSubtype(context));
                }
            }
        }
        if (shouldSearch) {
            // 每次词联想请求都检查配置是否需要重新加载
            initAdapterData();
            // 首先对当前app进行限制，只有APP配置规则里限定的app才进行相应的匹配和请求处理

            String tempTargetPackage = info.packageName;
            // The display label lets config entries match by app name when the package itself is
            // not listed.
            String appName = (String) AppUtils.getAppLabel(tempTargetPackage, context);
            // Reset so that only an enabled config entry (susMode other than 2) matching this app
            // can turn the search back on.
            shouldSearch = false;
            if (this.appList != null && !this.appList.isEmpty()) {
                for (SearchDataEntry app : this.appList) {
                    if (app != null && app.getSusMode() != null && Integer.valueOf(app.getSusMode()) != 2) {
                        if (SearchSugController.matchesAny(app.getAppPkgArray(), app.getAppNameArray(), tempTargetPackage, appName)) {
                            shouldSearch = true;
                            // 保存包名和应用名称
                            this.targetPackage = tempTargetPackage;
                            this.targetAppName = appName;
                            break;
                        }
                    }
                }
            }
        }
        if (!shouldSearch) {
            return;
        }
        // 检查输入上下文文本长度
        String beforeCursor = inputConnection.getTextAt(20);
        if (beforeCursor == null) {
            beforeCursor = "";
        }

        if (beforeCursor.length() > 30) {
            return;
        }
        String selectText = inputConnection.getCandidateText(20);
        if (selectText == null) {
            selectText = "";
        }
        if (beforeCursor.length() + selectText.length() > 30) {
            return;
        }
        // When all five inputs are empty, main-handler message 1 dismisses the current suggestions
        // and resets the candidate view cursors.
        if (TextUtils.isEmpty(firstWord) && TextUtils.isEmpty(lastWord) && TextUtils.isEmpty(text)
                && TextUtils.isEmpty(beforeCursor) && TextUtils.isEmpty(selectText)) {
            // 重置状态
            mainHandler.sendEmptyMessage(1);
            return;
        }
        if (searchBuilder == null) {
            searchBuilder = new StringBuilder();
        }
        // Builds "beforeCursor,selectText,text,firstWord,lastWord" with nulls replaced by empty
        // strings. For example, "ab", "", "a", null, null gives "ab,,a,,".
        searchBuilder.delete(0, searchBuilder.length());
        if (beforeCursor == null) {
            beforeCursor = "";
        }
        searchBuilder.append(beforeCursor);
        searchBuilder.append(",");
        if (selectText == null) {
            selectText = "";
        }
        searchBuilder.append(selectText);
        searchBuilder.append(",");
        if (text == null) {
            text = "";
        }
        searchBuilder.append(text);
        searchBuilder.append(",");
        if (firstWord == null) {
            firstWord = "";
        }
        searchBuilder.append(firstWord);
        searchBuilder.append(",");
        if (lastWord == null) {
            lastWord = "";
        }
        searchBuilder.append(lastWord);
        String searchWord = searchBuilder.toString();
        if (DebugLog.isDebugging()) {
            DebugLog.d(logTag, "request searchWord = " + searchWord + ", mLastSearchText = "
                    + lastSearchText);
        }
        // 输入框无输入则返回
        if (TextUtils.isEmpty(searchWord)
                // 两次对同一个搜索词请求返回不做处理
                || TextUtils.equals(searchWord, lastSearchText)) {
            return;
        }
        // Recorded before config matching, so an identical follow-up is skipped even if no entry
        // matches this time.
        lastSearchText = searchWord;
        // The low 32 bits of the current time serve as the request id. cancelRequests cancels by
        // this id, and onResult discards replies carrying any other id.
        requestId = (int) System.currentTimeMillis();
        // 重置上次匹配的关键词后重新匹配
        if (this.targetPackage != null && null != this.appList && this.appList.size() > 0) {
            // Only matchedWord is cleared; matchedId, partnerId, matchedSource and matchedApp keep
            // their previous values until a new entry matches.
            this.matchedWord = null;
            try {
                boolean needSearch = false;
                // 检查是否在配置项中，遍历所有开启词联想APP的配置项
                for (SearchDataEntry app : this.appList) {
                    if (app != null && app.getSusMode() != null && Integer.valueOf(app.getSusMode()) != 2) {
                        // 判断是否配置了搜索关键词
                        String[] keyArray = app.getKeywordArray();
                        if (keyArray != null && keyArray.length > 0) {
                            // 是否是需要请求搜索的app，根据配置项的package和appName进行匹配
                            if (SearchSugController.matchesAny(app.getAppPkgArray(), app.getAppNameArray(),
                                    this.targetPackage, this.targetAppName)) {
                                // At this point needSearch only records the app match. It is
                                // cleared again immediately and set back to true only if a keyword
                                // rule fires.
                                needSearch = true;
                            }
                            if (needSearch) {
                                needSearch = false;
                                // 检查词联想规则
                                String contentText = beforeCursor + selectText;
                                for (String key : keyArray) {
                                    // 类型3：关键词与聚焦匹配的词相同时触发联想
                                    if (Integer.valueOf(app.getSusMode()) == 3) {
                                        if (triggerType == 1
                                                && (TextUtils.equals(key, firstWord)
                                                || TextUtils.equals(key, lastWord))) {
                                            needSearch = true;
                                            matchedWord = key;
                                            matchedId = app.getBizType();
                                            partnerId = app.getPartnerId();
                                            matchedSource = app.getPlanId();
                                            matchedApp = app;
                                            break;
                                        }
                                    } else if (Integer.valueOf(app.getSusMode()) == 0
                                            || Integer.valueOf(app.getSusMode()) == 1) {
                                        // 输入框内容包含关键词时才进行联想
                                        if (triggerType == 2 
                                                && contentText.contains(key)) {
                                            needSearch = true;
                                            matchedWord = key;
                                            matchedId = app.getBizType();
                                            partnerId = app.getPartnerId();
                                            matchedSource = app.getPlanId();
                                            matchedApp = app;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Stops at the first entry whose key matched, so the order of appList decides
                    // which entry wins.
                    if (needSearch) {
                        break;
                    }
                }
                // 未匹配到关键词时，检查无关键词配置的项
                if (!needSearch) {
                    // The fallback picks the first enabled entry whose bizType is 2 and that has
                    // no keyword array, matching by app only. In this case matchedWord stays null.
                    for (SearchDataEntry s : appList) {
                        if (s != null && s.getBizType() != null
                                && Integer.valueOf(s.getSusMode()) != 2) {
                            // bizType为2且无关键字限制
                            if (Integer.valueOf(s.getBizType()) == 2
                                    && s.getKeywordArray() == null) {
                                // 检查appPackages
                                if (SearchSugController.matchesAny(
                                        s.getAppPkgArray(),
                                        s.getAppNameArray(), this.targetPackage, this.targetAppName)) {
                                    matchedId = s.getBizType();
                                    partnerId = s.getPartnerId();
                                    matchedSource = s.getPlanId();
                                    matchedApp = s;
                                    needSearch = true;
                                    break;
                                }
                            }
                        }
                        if (needSearch) {
                            break;
                        }
                    }
                }
                // The candidate controller is asked with the entry's plan id, frequency and
                // interval, and the request is sent only when commitSegment returns true.
                if (needSearch
                        && this.sugView.commitSegment(matchedApp.getPlanId(),
                                matchedApp.getSugFreq(), matchedApp.getTimeInterval())) {
                    // Created on first use and then reused, with this controller registered as its
                    // result listener.
                    if (requestManager == null) {
                        requestManager = new PbRequestManager(this.switchService,
                                this.context, this);
                    }
                    lastSearchText = searchWord;
                    // 3秒内无响应则按超时处理
                    workHandler.removeMessages(3);
                    workHandler.sendMessageDelayed(workHandler.obtainMessage(3), 3000L);
                    requestManager.getSearchSug(matchedWord, matchedId, partnerId,
                            searchWord, this.targetPackage, matchedApp.getPlanId(), requestId);
                }
            } catch (Exception e) { }
        }
    }
    
    /**
     * 加载词联想配置数据，并解密加密的配置项
     */
    private void initAdapterData() {
        if (DebugLog.isDebugging()) {
            DebugLog.d(logTag, "initAdapterData()");
        }
        // Nothing is reloaded while setting 110078 is zero or the stored config timestamp is
        // empty.
        int value = switchService.getIntSetting("110078");
        if (value != 0)
        {
            if (TextUtils.isEmpty(searchConfig.getSearchConfigTimestamp())) {
                if (DebugLog.isDebugging()) {
                    DebugLog.d(logTag, "initAdapterData(), search config time stamp is empty!");
                }
            } else {
                // A new timestamp resets the load counter and forces a reload.
                if (!TextUtils.equals(lastConfigTime, searchConfig.getSearchConfigTimestamp())) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d(logTag, "initAdapterData(), search config have update!");
                    }
                    updateCount = 0;
                    initialized = false;
                }
                // An empty list after a load is retried on later calls, up to three loads per
                // timestamp. Once updateCount reaches 3, the empty list stays until the timestamp
                // changes.
                if (initialized && (this.appList == null || this.appList.isEmpty())
                        && updateCount < 3) {
                    // 重新初始化
                    initialized = false;
                }
                // 未初始化时，重新加载配置
                if (!initialized) {
                    // The flag and timestamp are set before loading, so the next call reloads only
                    // on a timestamp change or through the empty-list retry.
                    initialized = true;
                    lastConfigTime = searchConfig.getSearchConfigTimestamp();
                    updateCount++;
                    if (DebugLog.isDebugging()) {
                        DebugLog.d(logTag, "init()");
                    }
                    PhraseGroupManager mPhraseGroupManager = inputEnv.getEngine();
                    // Without an engine the list becomes null, which disables app matching until a
                    // later reload fills it.
                    if (mPhraseGroupManager == null) {
                        this.appList = null;
                    } else {
                        this.appList = mPhraseGroupManager.getPhraseGroups();
                        mPhraseGroupManager.savePhraseGroups();
                    }
                    //将加密数据转换出来，重新赋值给各字段
                    if (null != this.appList) {
                        //解密配置项的加密内容
                        for (SearchDataEntry entry : this.appList) {
                            // Each encrypted entry's plaintext is read line by line. A trimmed
                            // "[name]" line sets the header, and "key=value" lines with a
                            // non-empty key and value go into the map.
                            if (entry.isNeedDecrypt()) {
                                //保存所有解密后的key=value值，然后根据planId选取需要的
                                Map<String,String> map = new HashMap<String,String>();
                                String str = CipherUtil.decrypt(entry.getEncryptStr(), "DECRYPT_KEY_PLACEHOLDER");
                                String[] keys = str.split("\n");
                                String header = null;
                                for (int i = 0; i < keys.length; i++) {
                                    String line = keys[i].trim();
                                    if (!TextUtils.isEmpty(line)) {
                                        if (line.startsWith("[") && line.endsWith("]")) {
                                            // Each section line overwrites header, so only the
                                            // last section name is compared with planId, while
                                            // keys from every section share one map.
                                            header = line.substring(line.indexOf("[")+1, line.indexOf("]"));
                                        }else if (line.contains("=")){
                                            // Splits at the first '=' only, so values may
                                            // themselves contain '='; for example, "KEYWORDS=a=b"
                                            // stores KEYWORDS -> "a=b".
                                            int pos = line.indexOf("=");
                                            String key = line.substring(0, pos);
                                            if (!TextUtils.isEmpty(key)) {
                                                String entryValue = line.substring(pos + 1);
                                                if (!TextUtils.isEmpty(entryValue)) {
                                                    map.put(key, entryValue);
                                                }
                                            }
                                        }
                                    }
                                }
                                //仅当段名与planId一致时取对应的配置
                                if (TextUtils.equals(header,entry.getPlanId())
                                        && map.size() > 0) {
                                    // A key absent from the map passes null to its setter.
                                    entry.setAppPkgs(map.get("PACKAGENAMES"));
                                    entry.setAppNames(map.get("APPNAMES"));    
                                    entry.setKeywords(map.get("KEYWORDS"));   
                                    entry.setAppHomeUrl(map.get("APPHOMEURL"));
                                }
                            }  
                        }
                    }
                }
            }
        }
    }
    /**
     * 获取匹配到的关键词
     * @return
     */
    public final String getMatchedWord() {
        return this.matchedWord;
    }
    
    /**
     * 获取该app的bizType
     * @return
     */
    public final String getMatchedId() {
        return this.matchedId;
    }

    /**
     * @Description: 获取该app的PartnerId
     * @return
     */
    public final String getPartnerId() {
        return this.partnerId;
    }
    
    /**
     * 获取该app的包名
     * @return
     */
    public final String getTargetPackage() {
        return this.targetPackage;
    }

    /**
     * @Description: 取消当前请求及所有待处理的消息
     */
    public final void cancelRequests() {
        // Cancels the network request for the current requestId. It then clears every work-handler
        // code, including a pending config update (4) and a database store (5), and calls release
        // on the config processor if one exists.
        if (requestManager != null)
        {
            requestManager.cancel(requestId);
        }
        workHandler.removeMessages(0);
        workHandler.removeMessages(2);
        workHandler.removeMessages(1);
        workHandler.removeMessages(3);
        workHandler.removeMessages(4);
        workHandler.removeMessages(5);
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * @Description: 释放搜索词联想服务
     */
    public final void dismiss() {
        this.cancelRequests();
        if (DebugLog.isDebugging()) {
            DebugLog.d(logTag, "dismiss mLastSearchText = " + lastSearchText);
        }
        // Clearing lastSearchText lets the same text be requested again, and a null sugItems makes
        // getSugCount return 0.
        lastSearchText = null;
        sugItems = null;
    }

    /**
     * @Description: 获取联想结果数目
     * @return
     */
    public final int getSugCount() {
        int count = 0;
        if (sugItems != null)
        {
            count = sugItems.size();
        }
        return count;
    }

    /**
     * @Description: 获取对应序列的联想词
     * @return
     */
    public final SearchSugProtos.Item getSugItem(int index) {
        if (sugItems != null && sugItems.size() > 0)
        {
            return sugItems.get(index);
        }
        return null;
    }
    /**
     * 获取最后一次搜索词请求词
     * @return
     */
    public final String getLastSearchText() {
        return this.lastSearchText;
    }
    
    /**
     * 空实现
     */
    public static void reset() {
    }
    /**
     * 设置目标APP包名
     * @param info
     */
    public final void setTargetPackage(EditorInfo info) {
        this.targetPackage = info.packageName;
    }
    
    /**
     * 获取搜索配置
     * @return
     */
    public final List<SearchDataEntry> getAppList() {
        return this.appList;
    }
    /**
     * 获取该联想配置项
     * @return
     */
    public final SearchDataEntry getMatchedApp() {
        return this.matchedApp;
    }
    /**
     * 获取匹配项的planId
     * @return
     */
    public final String getMatchedSource() {
        return this.matchedSource;
    }
    @Override
    public void onResult(int resultCode, Object result, long reqId, int type) {
        // Error codes, null results, and replies whose id differs from the current requestId are
        // dropped; for example, a late reply to a request made before a newer one no longer
        // matches.
        if (resultCode != 0 || result == null || this.requestId != reqId) {
            if (DebugLog.isDebugging()) {
                DebugLog.d(logTag, "onResult mRequestId = " + this.requestId + ", requestId = " + reqId);
            }
            return;
        }
        SearchSugProtos.QuerySugResponse response = (QuerySugResponse) result;
        if (response.getSuglist() == null) {
            if (DebugLog.isDebugging()) {
                DebugLog.d(logTag, "onResult sugList == null");
            }
            return;
        }
        if (DebugLog.isDebugging()) {
            DebugLog.d(logTag, "RequestHandler.sendResult");
        }
        // Cancels the timeout and passes the response to the work thread as message 1, with the id
        // in both argument fields.
        int id = (int) reqId;
        workHandler.removeMessages(3);
        workHandler.sendMessage(workHandler.obtainMessage(1, id, id, response));
    }
    @Override
    public void onResult(String result) {
    }
    @Override
    public void onErrorLog(ErrorLog errorLog) {
    }
}
