/*
 * Hosts a web page in the MMP browser core, under a title bar with a share button, and lets the
 * page call back into the app through ExtendComponents, registered as "imeExtendComponents".
 * onCreate acquires the two services, configures the web view, builds the views, registers the
 * components and then calls loadIntent, which reads the intent extras and loads the URL.
 * onNewIntent repeats the last two steps when the instance is reused. Page calls reach exec, which
 * either answers with package lists or acts on the activity's shared fields (mmpContext, helper,
 * shareManager, updater, browserContainer). onDestroy releases the services, broadcasts any stored
 * result that holds a user id and then ends the process.
 */
package com.iflytek.viafly.mmp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.DialogToastHost;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.AppPaths;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.share.ShareHelper;
import com.iflytek.inputmethod.share.ShareUtils;
import com.iflytek.inputmethod.share.wechat.WeChatShare;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.update.MainPluginUpgradeManager;
import com.iflytek.inputmethod.update.UpdateDialogHandler;
import com.iflytek.mmp.IFlyCoreActivity;
import com.iflytek.mmp.components.database.SharedPreferencesComponents;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.mmp.core.webcore.BrowserCoreListener;
import com.iflytek.mmp.core.webcore.Settings;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <strong>通用MMP页面</strong><br>
 * <br>开放MMP页面的容器
 */

public class MmpActivity extends IFlyCoreActivity
        implements DialogToastHost, BrowserCoreListener
{
    /** 当有下载任务提交时，延时多久关闭Activity */
    private static long finishDelayMillis = 2500;
    
    /** 分享管理 */
    ShareHelper shareManager;
    
    /**
     * Receives the page's calls through the browser core. Each call arrives as a sub-function name
     * plus a string parameter, usually a JSON array, and acts on the owning activity.
     */
    public static class ExtendComponents implements Components
    {
        /**
         * Owning activity; the handlers read and write its package-visible fields directly.
         */
        final MmpActivity activity;
        
        public ExtendComponents(MmpActivity activity)
        {
            this.activity = activity;
        }
        
        @Override
        public void onDestroy()
        {
            // 目前没有资源需要释放
        }
        
        @Override
        public void init(Context context, Object option)
        {
            // 不需要初始化
        }
        
        /**
         * Only "getInstalledAppInfo" and "getShareAppInfo" return data, as ComponentsResult("OK",
         * JSONArray of package names). A null package list, every action sub-function and any
         * unknown name all yield an empty ComponentsResult. The boolean returned by shareContent
         * and openClientTab is not passed back to the page.
         */
        @Override
        public ComponentsResult exec(String subFunc, String param)
        {
            ComponentsResult result;
            if ("getInstalledAppInfo".equals(subFunc))
            {
                final ArrayList<String> list = AppUtils.getInstalledPackageNames(activity);
                if (list == null)
                {
                    result = new ComponentsResult();
                }
                else
                {
                    // The JSONArray is built from the list, so packages [a, b] reach the page as
                    // ["a","b"].
                    JSONArray array = new JSONArray(list);
                    result = new ComponentsResult("OK", array);
                }
            }
            else if ("getShareAppInfo".equals(subFunc))
            {
                final String qzonePkg = activity.getString(R.string.setting_qzone_package);
                final String qqPkg = activity.getString(R.string.setting_qq_package);
                final ArrayList<String> list = AppUtils.getShareAppPackageNames(activity);
                if (list == null)
                {
                    result = new ComponentsResult();
                }
                else
                {
                    // 如果存在QQ而不存在QQ空间，强制加入QQ空间
                    if (list.contains(qqPkg) && !list.contains(qzonePkg))
                    {
                        // Example: a list holding only the QQ package ends as [QQ package, Qzone
                        // package], in that order, before it is turned into JSON.
                        list.add(qzonePkg);
                    }
                    JSONArray array = new JSONArray(list);
                    result = new ComponentsResult("OK", array);
                }
            }
            else
            {
                // All five share names route to shareContent, which picks the channel again from
                // subFunc.
                if ("share_weibo".equals(subFunc))
                {
                    shareContent(param, subFunc);
                }
                else if ("share_mm".equals(subFunc))
                {
                    shareContent(param, subFunc);
                }
                else if ("share_qq".equals(subFunc))
                {
                    shareContent(param, subFunc);
                }
                else if ("share_qzone".equals(subFunc))
                {
                    shareContent(param, subFunc);
                }
                else if ("shareAction".equals(subFunc))
                {
                    shareContent(param, subFunc);
                }
                else if ("openClientTabPage".equals(subFunc))
                {
                    openClientTab(param);
                }
                else if ("open_qq_group".equals(subFunc))
                {
                    // joinQQGroup returns false when starting its intent throws; the toast then
                    // shows the feedback QQ title string instead.
                    if (!activity.joinQQGroup())
                    {
                        ToastUtils.showToastResId(activity,
                                R.string.setting_suggestion_feedback_qq_title, true);
                    }
                }
                else if ("open_mm_group".equals(subFunc))
                {
                    handleOpenMMGroup();
                }
                else if ("click_update".equals(subFunc))
                {
                    handleClickUpdate();
                }
                else if ("click_feedback".equals(subFunc))
                {
                    handleClickFeedback();
                }
                else if ("go_back".equals(subFunc))
                {
                    handleGoBack();
                }
                else if ("click_clear_ad".equals(subFunc))
                {
                    handleClickClearAd();
                }
                else if ("click_support_ad".equals(subFunc))
                {
                    handleClickSupportAd();
                }
                // One empty result serves every action branch, whether or not the action did
                // anything.
                result = new ComponentsResult();
            }
            return result;
        }
        
        /**
         * 分享信息
         * 
         * @param param
         * @param subFunc
         */
        private boolean shareContent(String param, String subFunc)
        {
            // param is read as a JSON array of up to five strings in fixed positions: 0 title, 1
            // desc, 2 description, 3 url, 4 imageUrl. Each position is read in its own try, so a
            // short array such as ["T","D"] leaves description, url and imageUrl null and still
            // shares. Only a param that is not an array at all returns false before anything is
            // shared.
            String title = null;
            String desc = null;
            String description = null;
            String url = null;
            String imageUrl = null;
            JSONArray jsonArray;
            try
            {
                jsonArray = new JSONArray(param);
            }
            catch (JSONException e)
            {
                return false;
            }
            try
            {
                title = jsonArray.getString(0);
            }
            catch (JSONException e)
            {
            }
            try
            {
                desc = jsonArray.getString(1);
            }
            catch (JSONException e)
            {
            }
            try
            {
                description = jsonArray.getString(2);
            }
            catch (JSONException e)
            {
            }
            try
            {
                url = jsonArray.getString(3);
            }
            catch (JSONException e)
            {
            }
            try
            {
                imageUrl = jsonArray.getString(4);
            }
            catch (JSONException e)
            {
            }
            
            // Most channels send desc followed directly by description as the text, so desc "Try
            // it " and description "now" give "Try it now". When description is null, desc is sent
            // alone.
            if ("share_weibo".equals(subFunc))
            {
                ((MmpActivity) activity).shareManager.shareToWeibo(url, description == null ? desc
                        : desc + description);
            }
            else if ("share_mm".equals(subFunc))
            {
                // For the timeline, the fourth argument is the image URL when one is given and
                // otherwise the page URL.
                if (!TextUtils.isEmpty(imageUrl))
                {
                    ((MmpActivity) activity).shareManager.shareToTimeline(title, desc, description,
                            imageUrl);
                }
                else
                {
                    ((MmpActivity) activity).shareManager.shareToTimeline(title, desc, description,
                            url);
                }
            }
            else if ("share_qq".equals(subFunc))
            {
                ((MmpActivity) activity).shareManager.shareImage(activity, title,
                        description == null ? desc : desc + description, description, url);
            }
            else if ("share_qzone".equals(subFunc))
            {
                ((MmpActivity) activity).shareManager.shareToQzone(activity, title,
                        description == null ? desc : desc + description, description, url);
            }
            else if ("shareAction".equals(subFunc))
            {
                // A non-empty desc shares the page's text. With no desc, the website address from
                // mmpContext is recommended instead, and nothing happens if that setting is empty
                // or mmpContext is missing or not connected.
                if (!TextUtils.isEmpty(desc))
                {
                    ((MmpActivity) activity).shareManager.shareText(activity, title,
                            description == null ? desc : desc + description, desc, description, url);
                }
                else if (activity.mmpContext != null && activity.mmpContext.isConnected()
                        && !TextUtils.isEmpty(activity.mmpContext.getStringSetting("websiteaddr")))
                {
                    if (DebugLog.isDebugEnabled())
                    {
                        DebugLog.log("MmpActivity", "mWebsiteAddrUrl : "
                                + activity.mmpContext.getStringSetting("websiteaddr"));
                    }
                    ShareUtils.recommendToFriend(
                            activity.mmpContext.getStringSetting("websiteaddr"), activity);
                }
            }
            return true;
        }
        
        /**
         * 跳转到设置页
         * 
         * @param param
         */
        private boolean openClientTab(String param)
        {
            // param must be a JSON array whose first element can be read as an int tab index, so
            // "[2]" launches settings at index 2. A non-array, or a first element that cannot be
            // read as an int, returns false and launches nothing.
            int index;
            JSONArray jsonArray;
            try
            {
                jsonArray = new JSONArray(param);
                index = jsonArray.getInt(0);
            }
            catch (JSONException e)
            {
                return false;
            }
            SettingLauncher.launch(activity, null, index);
            return true;
        }
        
        /**
         * 点击打开微信公众号
         */
        public void handleOpenMMGroup()
        {
            // Opens the address from the "weixinaddr" setting in a new MMP page. Nothing happens
            // when mmpContext is missing or not connected.
            if (activity.mmpContext != null && activity.mmpContext.isConnected())
            {
                if (DebugLog.isDebugEnabled())
                {
                    DebugLog.log("MmpActivity",
                            "mWeixinAddrUrl : " + activity.mmpContext.getStringSetting("weixinaddr"));
                }
                IntentLauncher.startMmpActivity(activity,
                        activity.mmpContext.getStringSetting("weixinaddr"), true);
            }
        }
        
        /**
         * 点击检测新版本
         */
        public void handleClickUpdate()
        {
            // Acts only when both services are present and usable, and only if
            // UpdateDialogHandler.canUpdate allows it.
            if (activity.mmpContext != null && activity.mmpContext.isConnected()
                    && activity.helper != null && activity.helper.isAvailable())
            {
                MmpActivity context = activity;
                
                final Dialog parentDialog = activity.currentDialog;
                
                if (UpdateDialogHandler.canUpdate(context, activity.mmpContext, activity.helper))
                {
                    // The handler is created once per activity and kept in updater, so repeated
                    // clicks reuse it; onDestroy unregisters it.
                    if (activity.updater == null)
                    {
                        activity.updater = UpdateDialogHandler.create(activity,
                                activity.mmpContext, new MainPluginUpgradeManager(activity.helper),
                                1, false);
                        activity.updater.setInputController(activity);
                    }
                    activity.updater.cancelUpdate();
                }
            }
        }
        
        /**
         * 点击我要反馈
         */
        public void handleClickFeedback()
        {
            // Does nothing when mmpContext or its logger is missing.
            if (activity.mmpContext != null && activity.mmpContext.getLogger() != null)
            {
                activity.mmpContext.getLogger().setSessionId(AppPaths.SMART_DIR);
            }
        }

        /**
         * 点击返回
         */
        public void handleGoBack()
        {
            // When the page has history, this steps back and sets mHasGoBack. The listener is
            // added first so that onPageFinished sees the page that results and clears the
            // remaining history; a later go_back then finds no history and finishes the activity.
            // With no history, the activity closes at once.
            if (activity.browserContainer.getBrowserCore().canGoBack())
            {
                activity.browserContainer.addBrowscoreListener(activity);
                activity.browserContainer.getBrowserCore().goBack();
                DebugLog.log("MmpActivity", "handleGoBack(), browserContainer.getBrowserCore().canGoBack() is "
                        + activity.browserContainer.getBrowserCore().canGoBack());
                activity.mHasGoBack = true;
            }
            else
            {
                activity.finish();
            }
        }
        
        /**
         * 点击清除广告
         */
        public void handleClickClearAd()
        {
            if (activity.mmpContext != null && activity.mmpContext.isConnected())
            {
                // Runs only while mmpContext is present and connected.
                activity.mmpContext.resetOption("110087");
            }
        }
        
        /**
         * 点击支持广告
         */
        public void handleClickSupportAd()
        {
            // Clears the helper flag only when helper is present and available.
            if (activity.helper != null && activity.helper.isAvailable())
            {
                activity.helper.setFlag(8245, false);
            }
        }
    }
    
    /**
     * 联网下载器
     */
    private MmpDownload mDownloader;
    
    /**
     * 标题文字
     */
    private TextView mTitle;
    
    /**
     * 分享按钮
     */
    private Button mShareButton;
    
    /**
     * 微信精细分享的时候，中间用到的一个参数值
     */
    String mWeixinShareText;
    
    /**
     * 分享内容的介绍
     */
    String mShareText;
    
    /**
     * 分享的名字 用于短信时会用到
     */
    String mShareName;
    
    /**
     * 分享的地址 用于短信时会用到
     */
    String mShareUrl;
    
    /**
     * 额外的数据同mwp保持一致
     */
    private String mExtraData;
    
    /**
     * 内容布局
     */
    protected LinearLayout contentLayout;
    
    /**
     * mmp外部字段
     */
    ExternalAssistManager mmpContext;
    
    /**
     * mmp外部字段
     */
    MainServiceClient helper;
    
    /**
     * 当前弹出的dialog
     */
    Dialog currentDialog;
    
    /**
     * 更新控制器
     */
    UpdateDialogHandler updater;
    
    /**
     * 当前Activity是否结束
     */
    private boolean mIsFinish;
    
    /**
     * 返回
     */
    boolean mHasGoBack;
    
    /**
     * A message with what=1, posted by onDownloadStart after a 2500 ms delay, finishes the
     * activity; other codes are ignored. onDestroy removes pending what=1 messages and nulls this
     * field.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    finish();
                    break;
                    
                default:
                    break;
            }
        }
    };
    
    /**
     * 扩展组件
     */
    private ExtendComponents extendComponents;
    
    /**
     * 创建时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature is requested here, before initViews calls setContentView, because
        // Android rejects window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化微信分享
        if (WeChatShare.isAvailable(getApplicationContext()))
        {
            WeChatShare.register(this, "YOUR_WECHAT_APP_ID");
        }
        
        // Storage for the page's shared-preferences component goes to MmpExternalStorage.
        // loadIntent clears its result and onDestroy reads it.
        SharedPreferencesComponents.setExternalSharedPreferences(new MmpExternalStorage());
        // Service ids 48 and 16 are acquired here and released with the same ids in onDestroy. The
        // handlers check both fields for null before use.
        mmpContext = (ExternalAssistManager) ServiceManager.acquire(this, 48);
        helper = (MainServiceClient) ServiceManager.acquire(this, 16);
        Settings.setParseTelNumber(true);
        WebSettings webSettings = browserContainer.getBrowserCore().getSettings();
        // A wide viewport with overview mode lets pages laid out for a wider viewport fit the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        shareManager = new ShareHelper(this);
        // loadIntent below needs mTitle from initViews and mmpContext for the downloader, so the
        // order is services, views, components, then load.
        initViews();
        // 注册扩展组件
        extendComponents = new ExtendComponents(this);
        // The components are registered before loadIntent so the page can reach exec from its
        // first load.
        browserContainer.getBrowserCore().registerComponents(
                "imeExtendComponents", extendComponents);
        loadIntent(getIntent());
    }
    
    /**
     * 初始化布局界面
     */
    protected void initViews()
    {
        // Puts the title bar on top and the browser below, in one vertical layout.
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View title = layoutInflater.inflate(R.layout.mmp_activity_default_title, null);
        mTitle = (TextView) title.findViewById(R.id.mmp_activity_default_title_text);
        mShareButton = (Button) title.findViewById(R.id.mmp_btn_share);
        // The return area finishes the activity directly; it does not step back through the page
        // history.
        title.findViewById(R.id.mmp_return_btn_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Runs after mShareButton is looked up, because updateShareButton touches it.
        updateShareButton(getIntent());
        contentLayout.addView(title);
        contentLayout.addView(browserContainer);
        setContentView(contentLayout);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        // A reused instance refreshes the share button and reloads with the new intent's extras.
        // The existing views, downloader and registered components are kept.
        super.onNewIntent(intent);
        updateShareButton(intent);
        loadIntent(intent);
    }
    
    /**
     * 加载数据或信息
     * 
     * @param intent
     */
    protected void loadIntent(Intent intent)
    {
        // getAction may be null; the constant-first equals sends that case to the loading branch.
        String action = intent.getAction();
        if ("action_finish".equals(action))
        {
            // 如果收到结束Activity的action，则直接关闭
            this.finish();
        }
        else
        {
            // 设置返回键属性。如果为真，返回键不后退，而是执行mmp的onKeyDown回调
            Settings.setListenBackKeyEvent(intent.getBooleanExtra(
                    "extra_back_key_event", false));
            // When this is true, the method installs no MmpDownload and sets no browser core
            // listener.
            boolean isUseSystemDownloadFunc = intent.getBooleanExtra(
                    "use_system_download_function", false);
            // -1, the default, means no background resource.
            int backgroundId = intent.getIntExtra("bgID", -1);
            String url = intent.getStringExtra("url");
            // mExtraData only decides whether the activity listens to the browser core below.
            mExtraData = intent.getStringExtra("extra_data");
            String title = intent.getStringExtra("title");
            if (mTitle != null)
            {
                // A missing title extra shows the app name.
                mTitle.setText(title == null ? getString(R.string.app_name) : title);
            }
            if (!isUseSystemDownloadFunc)
            {
                // One downloader is created per activity and reused by later intents.
                if (mDownloader == null)
                {
                    mDownloader = new MmpDownload(this, mmpContext);
                }
                browserContainer.setExternalDownloader(mDownloader);
                if (mExtraData != null)
                {
                    browserContainer.getBrowserCore().setBrowserCoreListenerListener(this);
                }
            }

            // Cleared before every load, so onDestroy sees only what was stored after the latest
            // intent.
            MmpExternalStorage.clearResult();
            // A background resource shows through a transparent browser; otherwise the browser is
            // painted white.
            if (backgroundId >= 0)
            {
                getWindow().setBackgroundDrawable(getResources().getDrawable(backgroundId));
                browserContainer.setBackgroundColor(Color.TRANSPARENT);
            }
            else
            {
                browserContainer.setBackgroundColor(Color.WHITE);
            }
            // A null or empty url loads the bundled default page.
            if (TextUtils.isEmpty(url))
            {
                super.loadUrl("file:///android_asset/mmpdefault/index0.html");
            }
            else
            {
                super.loadUrl(url);
            }
        }
    }
    
    /**
     * 加群腾讯QQ群
     * 
     * @return
     */
    public boolean joinQQGroup()
    {
        // The URI is the two strings joined, urlAddress then key. Any exception from startActivity
        // makes the method return false.
        String urlAddress = getResources().getString(R.string.setting_suggestion_feedback_qq_urladdress);
        String key = getResources().getString(R.string.setting_suggestion_feedback_qq_key);
        
        Intent intent = new Intent();
        intent.setData(Uri.parse(urlAddress + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            this.startActivity(intent);
            return true;
        }
        catch (Exception e)
        {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
    
    @Override
    public void showToastTip(String loadStr)
    {
        // Toasts are dropped once onDestroy has set mIsFinish.
        if (!mIsFinish)
        {
            ToastUtils.showToastText(this, loadStr, true);
        }
    }
    
    @Override
    public void showToastTip(int resID)
    {
        if (!mIsFinish)
        {
            ToastUtils.showToastResId(this, resID, true);
        }
    }
    
    @Override
    public boolean showDialog(Dialog dialog)
    {
        // At most one dialog is kept showing: the previous one is dismissed and replaced. After
        // onDestroy nothing is shown and the method returns false.
        if (!mIsFinish)
        {
            // 如果已经有Dialog在显示，则关闭之
            if (currentDialog != null && currentDialog.isShowing())
            {
                currentDialog.dismiss();
            }
            currentDialog = dialog;
            currentDialog.show();
            return true;
        }
        return false;
    }
    
    @Override
    public void launchActivity(Intent intent)
    {
        startActivity(intent);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        // Shutdown order: mark the activity finished so toasts and dialogs stop, release the
        // services and shareManager, drop pending finish messages, unregister the updater and the
        // listener, send the result broadcast, and only then end the process.
        super.onDestroy();
        mIsFinish = true;
        ServiceManager.release(this, 48);
        if (shareManager != null)
        {
            shareManager.release();
        }
        mHandler.removeMessages(1);
        mHandler = null;
        ServiceManager.release(this, 16);
        if (updater != null)
        {
            updater.unregister();
        }
        browserContainer.removeBrowscoreListener(this);
        // A web login's user fields, which the page left through its storage component, go to the
        // screen that opened it: the user centre's LoginReceiver, in the settings process. A page
        // that kept no login (no user id) sends nothing.
        HashMap<String, String> result = MmpExternalStorage.getResult();
        if (result.get("userid") != null)
        {
            Intent answer = new Intent("action_mmp");
            // The whole stored map goes out as the "extra_mmp" extra, not just the user id.
            answer.putExtra("extra_mmp", result);
            sendBroadcast(answer);
        }
        // Kills the process that hosts this activity, so everything that must happen on close sits
        // above this line.
        Process.killProcess(Process.myPid());
    }
    
    protected void updateShareButton(Intent intent)
    {
        // Without the extra, the button is made INVISIBLE, so it keeps its space in the title bar
        // instead of collapsing.
        if (intent.getBooleanExtra("extra_has_share", false))
        {
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The click is logged before sharing; collectLog skips logging when there is
                    // no logger.
                    collectLog(3, "1239", 1);
                    Intent i = getIntent();
                    // 如果文本信息为空，则使用默认的
                    if (mShareText == null)
                    {
                        // The default texts are formatted with the "extra_has_name" extra. Once
                        // filled, mShareText stays set, so later clicks take the else branch and
                        // copy it into mWeixinShareText.
                        mShareText = String.format(
                                getString(R.string.setting_hotword_share_def_text),
                                i.getStringExtra("extra_has_name"));
                        mWeixinShareText = String.format(
                                getString(R.string.hotword_weixin_share_def_text),
                                i.getStringExtra("extra_has_name"));
                    }
                    else
                    {
                        mWeixinShareText = mShareText;
                    }
                    mShareName = i.getStringExtra("extra_has_name");
                    mShareUrl = i.getStringExtra("extra_has_shareurl");
                    // Without a share URL extra, one is formatted from the website address
                    // setting. It stays null when mmpContext is missing, disconnected or has no
                    // such address.
                    if (mShareUrl == null)
                    {
                        if (mmpContext != null && mmpContext.isConnected()
                                && !TextUtils.isEmpty(mmpContext.getStringSetting("websiteaddr")))
                        {
                            if(DebugLog.isDebugEnabled())
                            {
                                DebugLog.log("MmpActivity", "mWebsiteAddrUrl : "
                                        + mmpContext.getStringSetting("websiteaddr"));
                            }
                            mShareUrl = String
                                    .format(getString(R.string.setting_theme_share_def_url),
                                            mmpContext.getStringSetting("websiteaddr"));
                        }
                    }
                    String imageUrl = i.getStringExtra("extra_has_imageurl");
                    String id = i.getStringExtra("extra_has_id");
                    String description = i.getStringExtra("extra_has_desc");
                    // The combined text is mShareText followed directly by mShareUrl, with no
                    // separator added: text T and URL U give TU.
                    shareManager.shareContent(MmpActivity.this, mShareName, mShareText
                            + mShareUrl, mWeixinShareText, mShareUrl, imageUrl, description, null);
                }
            });
        }
        else
        {
            mShareButton.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 采集操作日志
     * 
     * @param opType opType
     * @param cmId cmId
     * @param opValue opValue
     */
    public void collectLog(int opType, String cmId, long opValue)
    {
        // Does nothing when mmpContext or its logger is missing.
        if(mmpContext != null && mmpContext.getLogger() != null)
        {
            mmpContext.getLogger().recordTimedEvent(opType, cmId, opValue);
        }
    }

    @Override
    public void onBefortePageStarted(WebView view, String url)
    {
    }

    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength)
    {
        // Hands the URL to mDownloader with no extra bundle, so MmpDownload uses its default title
        // and description. It then schedules finish 2500 ms later; nothing is posted once
        // onDestroy has nulled mHandler.
        mDownloader.startDownload(url, null);
        Message msg = Message.obtain();
        msg.what = 1;
        if (mHandler != null)
        {
            mHandler.sendMessageDelayed(msg, finishDelayMillis);
        }
        return true;
    }
    
    @Override
    public void onLoadResource(WebView view, String url)
    {
        // 不需要做任何事情
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        DebugLog.log("MmpActivity", "onPageFinished(), mHasGoBack is " + mHasGoBack);
        // This acts only after handleGoBack. Once the history is cleared, a later go_back finds
        // nothing to go back to and finishes the activity. The listener is removed until the next
        // go_back adds it again.
        if (mHasGoBack && browserContainer.getBrowserCore().canGoBack())
        {
            browserContainer.getBrowserCore().clearHistory();
            mHasGoBack = false;
            browserContainer.removeBrowscoreListener(this);
        }
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
    
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress)
    {
    
    }
}
