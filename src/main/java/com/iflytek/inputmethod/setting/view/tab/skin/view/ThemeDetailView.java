/*
 * Shows the details of one downloadable keyboard skin on a settings page and lets the user
 * download, enable, try or share it. The constructor acquires three services through
 * ServiceManager, and onDestroy releases each of them. Loading waits until the external assist
 * service is connected, either at once or through onConnected. It then finds the theme in one of
 * three places: the intent, the data manager's recommended list, or a network query. A network
 * answer arrives in onBasicInfo, passes through the message handler and ends in
 * handleResultSuccess or handleResultFailure. showThemeDetails fills the views and may attach a
 * banner, and updateActionButton turns the data manager's status code into the action button's
 * label.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.codescan.model.CodeScanInfo;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetAdInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerItem;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.base.gallery.CustomGallery;
import com.iflytek.inputmethod.setting.base.gallery.banner.BannerPagerAdapter;
import com.iflytek.inputmethod.setting.base.gallery.banner.IndicatedImageBanner;
import com.iflytek.inputmethod.setting.view.BaseSettingView;
import com.iflytek.inputmethod.setting.view.operation.OperationUtils;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinNameCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.data.handler.SkinDataManager;
import com.iflytek.inputmethod.share.ShareHelper;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every callback interface it implements reads or changes the same shared state: themeInfo, the
 * try flags, adController and the ad views.
 */
public final class ThemeDetailView extends BaseSettingView implements View.OnClickListener,
        ConnectionListener,
        BasicInfoCallback,
        SkinNameCallback,
        ActionCallback
{
    /**
     * Receives back navigation from the two back controls and is handed to each SkinBannerView.
     */
    private ActivityResultHandler listener;

    private View rootView;

    /**
     * Acquired with id 48 in the constructor and released in onDestroy. loadThemeInfo does nothing
     * while this service reports that it is not connected.
     */
    ExternalAssistManager service;
    private MainServiceClient settings;
    /**
     * Acquired with id 33. Both service clients are registered on it before startLoading runs.
     */
    SkinDataManager themeDataManager;
    /**
     * Created only for the "activity" and "ad" resource types when their setting is nonzero.
     * Otherwise it stays null, so every user checks it first.
     */
    private SkinBannerView adView;

    LinearLayout contentLayout;
    private IndicatedImageBanner imageBanner;
    private CustomGallery gallery;
    private BannerPagerAdapter bannerAdapter;

    /**
     * The theme on display. It stays null until it is taken from the intent, from the recommended
     * list or from the network answer.
     */
    SkinBanner themeInfo;
    /**
     * -1 means the intent carried no index. The recommended list is used only when both this and
     * classifyThemeId differ from -1.
     */
    private int selectedIndex;
    private long classifyThemeId;
    /**
     * Comes from the intent, or is overwritten with the resolved theme's resource id. The network
     * detail request uses it.
     */
    private String themeId;

    private TextView titleView;
    private TextView timeView;
    private TextView detailsView;
    private TextView downloadTimesView;
    private TextView authorView;
    private TextView sizeView;
    private Button actionButton;
    private Button shareButton;
    private ImageView backImage;
    private RelativeLayout backLayout;
    /**
     * Serves both as the loading panel and as the retry button. showLoading and showLoadError
     * switch whether it is clickable.
     */
    LinearLayout waitLayout;
    private ImageView loadErrorImage;
    private LinearLayout detailsLayout;
    private LinearLayout sizeLayout;
    private LinearLayout adContainer;

    private TextView waitText;
    private ProgressBar waitProgress;

    private Drawable drawableSelected;
    private Drawable drawableNormal;
    /**
     * 是否处于试用皮肤状态中
     */
    boolean tryingSkin;
    /**
     * 是否有试用皮肤请求
     */
    private boolean pendingTry;

    private String websiteUrl;
    /**
     * Comes from the intent. showThemeDetails falls back to the theme summary when it is null.
     */
    private String logUrl;
    private ShareHelper shareHelper;

    private Dialog progressDialog;
    private String shareTitle;
    private String shareContent;
    private String themeName;
    private boolean sharing;
    /**
     * onBasicInfo posts results here: what 1 for success and what 2 for failure, with the request
     * type in arg1.
     */
    private Handler handler = new SkinChangeMessageHandler(this);
    /**
     * Fetched lazily by ensureAdController, so it can still be null if the service returns none.
     * onDestroy resets it and sets it to null.
     */
    private OperationService adController;
    private Intent intent;

    /**
     * Set just before the ad query. The ad result log reports the current time minus this value as
     * d_cost.
     */
    long adStartTime;

    /**
     * Each service is acquired by a numeric id, and onDestroy releases the same three ids. The
     * listeners are registered before startLoading so that loading can use both clients. This view
     * is added as a skin name callback, and onDestroy removes it.
     */
    public ThemeDetailView(Context context, ActivityResultHandler resultListener) {
        super(context);
        this.listener = resultListener;
        service = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        themeDataManager = (SkinDataManager) ServiceManager.acquire(this.context, 33);
        settings = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        themeDataManager.registerMainListener(settings);
        themeDataManager.registerExternalListener(service);
        themeDataManager.addSkinNameCallback(this);
        themeDataManager.startLoading();
    }

    @Override
    public int getPageId() {
        return 7424;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void createView(Intent intent) {
        // Inflates with no parent. This must run before setIntentData, because initViews looks up
        // every view inside rootView.
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.setting_more_theme, null);
        shareHelper = new ShareHelper(context);
    }

    /**
     * Looks up the views and leaves the action button disabled, showing the wait text, until
     * updateActionButton sets a real state. Both setIntentData and onConnected call it, so a
     * second call replaces the references and creates a new gallery.
     */
    private void initViews() {
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.theme_details_layout);
        sizeLayout = (LinearLayout) rootView.findViewById(R.id.linear_themesize);

        imageBanner = (IndicatedImageBanner) rootView.findViewById(R.id.theme_detail_gallery_container);

        titleView = (TextView) rootView.findViewById(R.id.setting_more_them_top_title);
        timeView = (TextView) rootView.findViewById(R.id.theme_time);
        detailsView = (TextView) rootView.findViewById(R.id.theme_details_textview);
        downloadTimesView = (TextView) rootView.findViewById(R.id.theme_download_times);
        authorView = (TextView) rootView.findViewById(R.id.theme_author);
        sizeView = (TextView) rootView.findViewById(R.id.theme_size);
        actionButton = (Button) rootView.findViewById(R.id.theme_manager_btn);
        actionButton.setText(R.string.theme_btn_wait);
        actionButton.setEnabled(false);
        backImage = (ImageView) rootView.findViewById(R.id.setting_more_them_back_img);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.setting_more_them_back_re);
        shareButton = (Button) rootView.findViewById(R.id.theme_share_btn);
        waitLayout = (LinearLayout) rootView.findViewById(R.id.setting_theme_wait_layout);
        waitText = (TextView) rootView.findViewById(R.id.setting_theme_wait_textview);
        waitProgress = (ProgressBar) rootView.findViewById(R.id.setting_theme_wait_progressbar);
        loadErrorImage = (ImageView) rootView.findViewById(R.id.setting_theme_load_error_imageview);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.setting_more_them_content);
        // A click on the wait panel is a retry. onClick only re-requests the detail when the
        // network is up.
        waitLayout.setOnClickListener(this);

        imageBanner.initialize();
        gallery = new CustomGallery(context);
    }

    @Override
    public void setIntentData(Intent intent) {
        // Launcher intents with ACTION_MAIN carry no theme extras, so the fields keep whatever
        // values they already had.
        if (null != intent && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            themeInfo = (SkinBanner) intent.getSerializableExtra("DetailsThemeInfo");
            selectedIndex = intent.getIntExtra("SelectedThemeIndex", -1);
            classifyThemeId = intent.getLongExtra("ClassiflyThemeId", -1L);
            themeId = intent.getStringExtra("ThemeId");
            logUrl = intent.getStringExtra("ClassiflyThemeLogUrl");
        }
        this.intent = intent;
        initViews();
        // If the service is not yet connected, onConnected runs the load later. Otherwise the load
        // starts now.
        if (!service.isConnected()) {
            service.addListener(this);
        } else {
            loadThemeInfo();
        }
        // If a banner from an earlier display is still visible and its HTML has loaded, it is
        // removed and the container hidden.
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            if (null != adView && adView.isHtmlLoaded()) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sources are tried in order: the serialized theme, then an entry of the recommended list for
     * classifyThemeId, then a network query by themeId. If none of these applies, the views stay
     * as initViews left them.
     */
    private void loadThemeInfo() {
        if (service.isConnected()) {
            if (themeInfo != null) {
                themeId = themeInfo.getResId();
                showThemeDetails();
            } else if (classifyThemeId != -1 && selectedIndex != -1) {
                ArrayList<SkinBanner> tempList = themeDataManager
                        .getRecommendSkins(classifyThemeId);
                // If the index is past the end, for example index 3 in a list of three, themeInfo
                // stays null and showThemeDetails shows the error panel.
                if (tempList != null && !tempList.isEmpty() && selectedIndex < tempList.size()) {
                    themeInfo = tempList.get(selectedIndex);
                    if (themeInfo != null) {
                        themeId = themeInfo.getResId();
                    }
                }
                showThemeDetails();
            } else if (!TextUtils.isEmpty(themeId)) {
                // When offline, the error panel is shown at once so the user can retry by tapping
                // it.
                if (NetworkUtils.isAnyNetworkConnected(context)) {
                    showLoading();
                    requestThemeDetail();
                } else {
                    showLoadError();
                }
            }
        }
    }

    /**
     * Sends the detail query for themeId with the arguments shown. handleResultSuccess reads type
     * 30 answers as a skin list and shows the first one.
     */
    private void requestThemeDetail() {
        ensureAdController();
        adController.queryCountDetail(7, null, themeId, null, null);
    }

    /**
     * Fetches the controller only once. Registering this view sends its answers to onBasicInfo. If
     * the service returns null, the next call tries again.
     */
    private void ensureAdController() {
        if (adController == null) {
            adController = service.getUploadConfig();
            if (adController != null) {
                adController.registerListener(this);
            }
        }
    }

    /**
     * Fills the whole page from themeInfo. It falls back to the error panel when nothing was
     * resolved.
     */
    final void showThemeDetails() {
        if (themeInfo == null) {
            showLoadError();
            return;
        }
        if (DebugLog.isEnabled()) {
            DebugLog.debug("ThemeDetailView", "attached resource type: "
                    + themeInfo.getTitle2());
        }

        // The resource type picks the banner. Empty clears any old banner. "activity" builds a
        // banner from the theme's first item when setting 110069 is nonzero. "ad" builds a banner
        // fed by a controller query when setting 110070 is nonzero.
        if (TextUtils.isEmpty(themeInfo.getTitle2())) {
            if (null != adContainer && adContainer.getChildCount() != 0) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        } else if (themeInfo.getTitle2().equals("activity")) {
            int adEnabled = service.getIntSetting("110069");
            if (adEnabled != 0) {
                adContainer = (LinearLayout) rootView
                        .findViewById(R.id.theme_detail_advertisement_container);
                adContainer.setVisibility(View.VISIBLE);

                // If the item list is empty, the container is still made visible but gets no
                // banner.
                if (themeInfo.getItems() != null && themeInfo.getItems().size() > 0) {
                    adView = new SkinBannerView(context, (NetworkRecommendSkinBannerItem)themeInfo.getItems().get(
                    0),
                    listener);
                    adView.setCloseListener(this);
                    adView.buildView();
                    adContainer.addView(adView);
                }
            }
        } else if (themeInfo.getTitle2().equals("ad")) {
            int adEnabled = service.getIntSetting("110070");
            if (adEnabled != 0) {
                adContainer = (LinearLayout) rootView
                        .findViewById(R.id.theme_detail_advertisement_container);
                adContainer.setVisibility(View.VISIBLE);
                // Taken before the query so that d_cost covers the whole round trip.
                adStartTime = System.currentTimeMillis();
                ensureAdController();
                if (adController != null) {
                    adView = new SkinBannerView(context, adController, listener);
                    adView.setCloseListener(this);
                    adView.buildView();
                    adContainer.addView(adView);
                    // Asks for the banner slot with the OS version, a 302 by 61 dp size converted
                    // to pixels, the new user flag and the user agent. The answer is handled as
                    // type 51 in handleResultSuccess.
                    adController.queryWithParams("p0501", DeviceUtils.getOsVersion(), NumberUtils.dipToPx(context, 302),
                            NumberUtils.dipToPx(context, 61), OperationUtils.getNewUserFlag(service),
                            OperationUtils.getUserAgent(context));
                }
            }
        }
        // The banner and its adapter are rebuilt on every call. Removing the old views first keeps
        // repeated calls from stacking pages.
        imageBanner.removeAllViews();
        bannerAdapter = new BannerPagerAdapter(context, new SkinBannerAdapter(this));
        gallery.setGalleryAdapter(bannerAdapter);
        imageBanner.setGallery(gallery);
        // For a theme loaded from the network, the summary holds the extra field of the answer,
        // which handleResultSuccess copies in.
        if (logUrl == null) {
            logUrl = themeInfo.getSummary();
        }
        // Records a browse event. The share button sends the same log with the share flag set.
        openWebLog(logUrl, String.valueOf(themeInfo.getUpdateTime()),
                String.valueOf(themeInfo.getResId()), false);
        // The time is in epoch milliseconds and is shown as a year-month-day date.
        long timeStamp = themeInfo.getUpTime();
        String time = DateUtil.getDateFormat("yyyy-MM-dd")
                .format(new Date(timeStamp));
        timeView.setText(time);
        titleView.setText(themeInfo.getBannerId());
        String attribute = themeInfo.getDesc();
        if (attribute != null) {
            detailsView.setText(attribute);
            detailsLayout.setVisibility(View.VISIBLE);
        } else {
            detailsLayout.setVisibility(View.GONE);
        }
        String value = null;
        // Turns the download count into a label. Below 1000 it is a fixed string, and from 1000 to
        // 9999 the plain number. From 10000 to 999999 it is thousands divided by ten plus the
        // ten-thousand unit, so 12345 gives 12, then "1.2". From 1000000 to 99999999 it is whole
        // ten-thousands, so 2500000 gives "250". From 100000000 up it is a fixed string.
        long downloadNum = themeInfo.getSize2();
        if (downloadNum >= 1000) {
            if (downloadNum >= 10000) {
                long wantNum = (downloadNum / 1000);
                if (downloadNum >= 1000000) {
                    wantNum = (downloadNum / 10000);
                    if (downloadNum >= 100000000) {
                        value = context
                                .getString(R.string.theme_download_times_hundred_million_more);
                    } else {
                        value = String.valueOf(wantNum)
                                + context
                                        .getString(R.string.theme_download_times_ten_thousand);
                    }
                } else {
                    // A zero remainder drops the ".0" through the int cast, so 30000 gives 30,
                    // then "3" rather than "3.0".
                    long value2 = wantNum % 10;
                    if (value2 == 0) {
                        double result = wantNum / 10.0;
                        value = String.valueOf((int) result)
                                + context
                                        .getString(R.string.theme_download_times_ten_thousand);
                    } else {
                        double result = wantNum / 10.0;
                        value = String.valueOf(result)
                                + context
                                        .getString(R.string.theme_download_times_ten_thousand);
                    }
                }
            } else {
                value = String.valueOf(downloadNum);
            }
        } else {
            value = context.getString(R.string.theme_download_times_less_ten_thousand);
        }
        downloadTimesView.setText(value);
        // The author text is read from getImageUrl and its link target from getPkgName. With a
        // link, the whole text becomes one URLSpan, and LinkMovementMethod makes it clickable.
        String author = themeInfo.getImageUrl();
        String url = themeInfo.getPkgName();
        if (author != null) {
            authorView.setVisibility(View.VISIBLE);
            if (url != null) {
                SpannableString span = new SpannableString(author);
                span.setSpan(new URLSpan(url), 0, author.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                authorView.setText(span);
                authorView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                authorView.setText(author);
            }
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            authorView.setVisibility(View.INVISIBLE);
        }

        String size = themeInfo.getDetailUrl();
        if (size != null) {
            sizeView.setText(size);
            sizeLayout.setVisibility(View.VISIBLE);
        } else {
            sizeLayout.setVisibility(View.INVISIBLE);
        }

        // Listeners are attached only after the details are shown, so the action, back and share
        // controls do nothing while loading or after an error.
        actionButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareButton.setText(R.string.share);

        drawableSelected = context.getResources().getDrawable(R.drawable.menu_sel_hl);
        // Each drawable gets bounds equal to its minimum size.
        drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth(),
                drawableSelected.getMinimumHeight());
        drawableNormal = context.getResources().getDrawable(R.drawable.menu_sel_nor);
        drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(),
                drawableNormal.getMinimumHeight());
        // Runs last because it needs the resolved themeInfo.
        updateActionButton();
    }

    @Override
    public void onDone() {
        if (null != adContainer && adContainer.getVisibility() == View.VISIBLE && null != adView) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null detail shows the banner's default image. adView must already exist, which only the
     * "ad" branch of showThemeDetails ensures before type 51 answers arrive.
     */
    private void showAdItem(AppDetail info) {
        if (info == null) {
            adView.showDefaultImage();
        } else {
            adView.bindBannerInfo(info);
        }
    }

    /**
     * Asks the data manager for the theme's status under type 256. Status 1 means enable, 2 means
     * already enabled (button off), 3 means update, 4 means download and 5 means update and
     * enable. Any other value, including -1, shows download.
     */
    private void updateActionButton() {
        if (themeInfo == null || themeDataManager == null) {
            return;
        }
        int status = themeDataManager.findSkinIndex(256,
                themeInfo.getResId());
        if (status == 1) {
            actionButton.setText(R.string.theme_btn_enable);
            actionButton.setEnabled(true);
        } else if (status == 2) {
            actionButton.setText(R.string.settings_skin_local_enable);
            actionButton.setEnabled(false);
            // If a try or download was in progress when the status turned into 2, the try page is
            // opened with page id 8960. It gets the local skin data in a nested bundle. tryingSkin
            // is then cleared so the page opens once per attempt.
            if (tryingSkin || pendingTry) {
                if (null != themeInfo) {
                    LocalSkinData localTheme = themeDataManager.findLocalSkin(themeInfo.getResId());
                    Bundle extras = new Bundle();
                    extras.putString("try_skin_type",
                            "try_skin_type_theme");
                    Bundle values = new Bundle();
                    values.putParcelable("theme_try_intent_curent_theme_info",
                            localTheme);
                    extras.putBundle("theme_try_intent_curent_theme_info_bundle", values);
                    SettingLauncher.launch(context, extras, 8960);
                }
                tryingSkin = false;
            }
        } else if (status == 3) {
            actionButton.setText(R.string.theme_btn_update);
            actionButton.setEnabled(true);
        } else if (status == 4) {
            actionButton.setText(R.string.theme_btn_download);
            actionButton.setEnabled(true);
        } else if (status == 5) {
            actionButton.setText(R.string.settings_update_and_enable);
            actionButton.setEnabled(true);
        } else {
            actionButton.setText(R.string.theme_btn_download);
            actionButton.setEnabled(true);
        }
    }

    /**
     * Hides the content and shows a spinner. The panel is not clickable while a request runs.
     */
    private void showLoading() {
        contentLayout.setVisibility(View.GONE);
        waitText.setText(R.string.setting_waiting_button_text);
        waitLayout.setClickable(false);
        waitProgress.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.VISIBLE);
        loadErrorImage.setVisibility(View.GONE);
    }

    /**
     * Shows the reload text and the error image and makes the panel clickable, so a tap retries
     * through onClick.
     */
    private void showLoadError() {
        waitLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        waitProgress.setVisibility(View.GONE);
        waitText.setText(R.string.setting_reload_button_text);
        waitLayout.setClickable(true);
        loadErrorImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        tryingSkin = false;
        pendingTry = false;
        if (themeInfo != null) {
            themeDataManager.onDownloadFinished(themeInfo.getThumbUrl());
        }
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        if (null != adView) {
            adView.releaseService();
        }
        if (bannerAdapter != null) {
            bannerAdapter.release();
        }

        if (adController != null) {
            adController.reset();
            adController = null;
        }
        if (themeDataManager != null) {
            themeDataManager.removeSkinNameCallback(this);
        }
        shareHelper.release();
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
        ServiceManager.release(context, 33);
    }

    /**
     * Uses request code 3, which onRequestPermissionsResult checks. The stored request count under
     * setting 4135 is passed along, and SkinPermissionCallback receives this view.
     */
    private void requestStoragePermission() {
        PermissionHelper.requestWritePermission((Activity)context, context.getString(R.string.request_external_storage_permission_title),
                context.getString(R.string.request_external_storage_permission_content_skin), context.getString(R.string.request_permission_button_text),
                context.getString(R.string.request_external_storage_permission_again_content_skin), 3, settings.getIntSetting(4135), new SkinPermissionCallback(this));
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.theme_manager_btn) {
            if (themeDataManager == null || themeInfo == null) {
                return;
            }
            // The status is read again at click time rather than taken from the button label,
            // because it may have changed since.
            int status = themeDataManager.findSkinIndex(256,
                    themeInfo.getResId());
            // Update, download, unknown and update-and-enable statuses all go through the storage
            // permission request first.
            if (status == 3) {
                requestStoragePermission();
            } else if (status == 2) {
            } else if (status == 1) {
                // For an enable status, a successful check marks a try as running and shows a
                // progress dialog. onName, onResume or onDisconnected closes it. The dialog is
                // created once and reused.
                if (themeDataManager.checkSkin(themeInfo.getResId(),
                        256)) {
                    tryingSkin = true;
                    dismissDialog();
                    if (progressDialog == null) {
                        progressDialog = DialogUtils
                                .createProgressDialog(context, context
                                        .getString(R.string.theme_try),
                                        context.getString(R.string.setting_themeshop_waiting_text),
                                        (DialogInterface.OnCancelListener)null,
                                        context.getString(R.string.button_text_cancel));
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    dismissDialog();
                    tryingSkin = false;
                }
            } else if (status == 4
                    || status == -1) {
                requestStoragePermission();
            } else if (status == 5) {
                requestStoragePermission();
            }
        } else if (id == R.id.theme_share_btn) {
            // The share text comes from getAuthor. If it is null, the title and content use the
            // default format strings filled with the banner id.
            if (!sharing && themeInfo != null) {
                String emailString = themeInfo.getAuthor();
                shareTitle = emailString;
                shareContent = emailString;
                if (shareTitle == null) {
                    shareTitle = String
                            .format(context.getString(R.string.setting_theme_share_def_text),
                                    themeInfo.getBannerId());
                    shareContent = String.format(
                            context.getString(R.string.theme_weixin_share_def_text),
                            themeInfo.getBannerId());
                }
                themeName = themeInfo.getBannerId();
                websiteUrl = themeInfo.getDownloadUrl();
                // With no download URL, the share link is built from the "websiteaddr" setting of
                // the service.
                if (websiteUrl == null) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.debug("ThemeDetailView", "mWebsiteAddrUrl : "
                                + service.getStringSetting("websiteaddr"));
                    }
                    websiteUrl = String.format(
                            context.getString(R.string.setting_theme_share_def_url),
                            service.getStringSetting("websiteaddr"));
                }
                String id2 = themeInfo.getBannerId();
                float size2 = themeInfo.getScore();
                String id3 = themeInfo.getResId();
                String[] url = themeInfo.getTags();
                String attribute = themeInfo.getPreviewUrl();
                // The share image falls back to the first tag when no preview URL exists.
                if (attribute == null && url != null && url.length > 0) {
                    attribute = url[0];
                }
                long size1 = 0;
                String keyPrint = null;
                if (themeInfo.getUrl() != null) {
                    if (id3 == null) {
                        keyPrint = new StringBuilder().append(id2).append(
                                size2).append(size1).toString();
                    } else {
                        keyPrint = new StringBuilder().append(id3).append(
                                size2).append(size1).toString();
                    }
                } else {
                    if (id3 == null) {
                        keyPrint = new StringBuilder().append(id2).append(
                                size2).append(size1).toString();
                    } else {
                        keyPrint = new StringBuilder().append(id3).append(
                                size2).append(size1).toString();
                    }
                }

                // The scan payload holds a fixed label, the banner id, the image, the resource id
                // and the download tip followed by the link. Its toString form is what gets
                // shared.
                CodeScanInfo codeScanInfo = new CodeScanInfo("\u793a\u4f8b\u952e\u76d8\u76ae\u80a4",
                        id2, themeInfo.getImageUrl(), themeInfo.getResId(),
                        context.getString(R.string.setting_theme_share_download_tip).concat(websiteUrl));
                // The title gets the link appended, so the receiving app shows both.
                shareHelper.shareContent(context, themeName, shareTitle + websiteUrl,
                        shareContent, websiteUrl, attribute, codeScanInfo.toString(),
                        context.getString(R.string.theme_share_interface_title));
            }
            // FT39001 is recorded on every share click, even when themeInfo is null and nothing is
            // shared.
            Map<String, String> actionData = new TreeMap<String, String>();
            actionData.put("opcode", "FT39001");
            LogSink sink = service.getLogger();
            if (sink != null) {
                sink.recordMap(1, actionData);
            }

            // Sends the share variant of the web log using the logUrl picked in showThemeDetails.
            if (themeInfo != null) {
                openWebLog(logUrl, String.valueOf(themeInfo.getUpdateTime()),
                        String.valueOf(themeInfo.getResId()), true);
            } else {
                if (DebugLog.isEnabled()) {
                    DebugLog.error("ThemeDetailView",
                            "Share Theme Log Failed mThemeInformation is null");
                }
            }
        } else if (id == R.id.setting_more_them_back_img) {
            listener.handleBack(null);
        } else if (id == R.id.setting_more_them_back_re) {
            listener.handleBack(null);
        } else if (id == R.id.setting_theme_wait_layout) {
            if (NetworkUtils.isAnyNetworkConnected(context)) {
                showLoading();
                requestThemeDetail();
            } else {
                showLoadError();
                ToastUtils
                        .showToastText(
                                context,
                                context.getString(R.string.tip_connection_network_fail_dialog),
                                true);
            }
        }
    }

    @Override
    public void onConnected() {
        initViews();
        loadThemeInfo();
        if (service.isConnected() && intent != null) {
            // A page opened from a notification records FD03003 with its notice id and scene
            // position, both defaulting to 0, under log type 11.
            boolean notification = intent.getBooleanExtra(InputIntentKeys.EXTRA_FROM_NOTIFICATION, false);
            if (notification && service != null) {
                Map<String, String> actionData = new HashMap<String, String>();
                int noticeId = intent.getIntExtra(InputIntentKeys.EXTRA_NOTICE_ID, 0);
                int msgScnPos = intent.getIntExtra(InputIntentKeys.EXTRA_MSG_SCENE_POS, 0);
                actionData.put("opcode", "FD03003");
                actionData.put("notice_id", String.valueOf(noticeId));
                actionData.put("msg_scn_pos", String.valueOf(msgScnPos));
                LogSink sink = service.getLogger();
                if (sink != null) {
                    sink.recordMap(11, actionData);
                }
            }
        }
    }

    @Override
    public void onDisconnected() {
        dismissDialog();
    }

    @Override
    public void onCode(int code) {
        if (code == 16) {
            updateActionButton();
        }
    }

    @Override
    public void onName(String name) {
        dismissDialog();
        updateActionButton();
    }

    /**
     * Skipped when the URL is empty or the device is offline. Otherwise it builds
     * base?gid=7&cid=<updateTime>&rid=<resId>&a=browse, or a=share, with no encoding. For example
     * updateTime 5 and resId r1 with isShare true give base?gid=7&cid=5&rid=r1&a=share. The result
     * goes to the controller's removeByName.
     */
    private void openWebLog(String commonUrl, String updateTime, String resId,
            boolean isShare) {
        if (!TextUtils.isEmpty(commonUrl) && NetworkUtils.isAnyNetworkConnected(context)) {
            StringBuilder builder = new StringBuilder();
            builder.append(commonUrl);
            builder.append("?");
            builder.append("gid=");
            builder.append(7);
            builder.append("&");
            builder.append("cid=");
            builder.append(updateTime);
            builder.append("&");
            builder.append("rid=");
            builder.append(resId);
            if (isShare) {
                builder.append("&");
                builder.append("a=");
                builder.append("share");
            } else {
                builder.append("&");
                builder.append("a=");
                builder.append("browse");
            }
            ensureAdController();
            if (adController != null) {
                adController.removeByName(builder.toString());
            }
        }
    }

    @Override
    public void onBasicInfo(int errorCode, BasicInfo info, long id, int type) {
        if(DebugLog.isEnabled()) {
            DebugLog.debug("ThemeDetailView", "enter onResult");
        }
        if (errorCode == 0 && null != info) {
            handler.sendMessage(handler.obtainMessage(1, type, 0, info));
        } else {
            handler.sendMessage(handler.obtainMessage(2, type, errorCode, info));
        }
    }

    // Handles a successful request result delivered through the message handler.
    void handleResultSuccess(int type, BasicInfo info) {
        // Type 30 is the detail query answer with a skin list, and type 51 is the banner answer.
        // Other types are ignored.
        switch (type) {
            case 30: {
                NetworkSkin skin = (NetworkSkin) info;
                ArrayList<SkinBanner> skins;
                if (skin != null) {
                    skins = skin.getSkins();
                } else {
                    skins = null;
                }
                if (skins != null && !skins.isEmpty()) {
                    // Only the first skin is used. Its summary is replaced with the answer's extra
                    // field, which showThemeDetails then uses as the log URL fallback.
                    themeInfo = skins.get(0);
                    if (themeInfo != null) {
                        themeInfo.setSummary(skin.getExtra());
                        // Switches from the loading panel to the content only if the panel is
                        // still showing.
                        if (waitLayout.getVisibility() == View.VISIBLE) {
                            waitLayout.setVisibility(View.GONE);
                            waitLayout.setClickable(false);
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        showThemeDetails();
                        break;
                    }
                    // A null first entry or an empty list goes to the same error path as a failed
                    // request.
                    handleResultFailure(30, 0, null);
                    break;
                }
                handleResultFailure(30, 0, null);
                break;
            }
            case 51: {
                NetAdInfo adInfo = (NetAdInfo) info;
                if (adInfo != null && adInfo.getItems() != null && adInfo.getItems().size() > 0) {
                    Map<String, String> data = new TreeMap<String, String>();
                    data.put("opcode", "FT18001");
                    data.put("d_ret", "suc");
                    data.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
                    data.put("d_scene", "2");
                    AppDetail detail = (AppDetail) adInfo.getItems().get(0);
                    // d_type is native for score 0 and h5 for score 2. Any other score leaves the
                    // key out.
                    if (detail.getScore() == 0) {
                        data.put("d_type", "native");
                    } else if (detail.getScore() == 2) {
                        data.put("d_type", "h5");
                    }
                    data.put("d_cost", String.valueOf(System.currentTimeMillis() - adStartTime));
                    if (service.getLogger() != null) {
                        service.getLogger().recordMap(1, data);
                        // The logger is closed right after this one record.
                        service.getLogger().close();
                    }
                    showAdItem(detail);
                    break;
                }
                handleResultFailure(51, 0, adInfo);
                break;
            }
            default:
                break;
        }
    }

    // Starts downloading the current theme once storage permission is available.
    void downloadTheme() {
        if (themeDataManager != null) {
            // The flag makes updateActionButton open the try page once the download reaches status
            // 2.
            tryingSkin = true;
            themeDataManager.startDownload(themeInfo, context);
        }
    }

    /**
     * The parameter named success carries the request type. Type 30 shows the error panel. Type 51
     * logs the failure and shows the banner's default image.
     */
    void handleResultFailure(int success, int errorCode, BasicInfo info) {
        Map<String, String> data = null;
        switch (success) {
            case 30:
                showLoadError();
                break;
            case 51:
                data = new TreeMap<String, String>();
                data.put("opcode", "FT18001");
                data.put("d_ret", "fail");
                int nwType = NetworkUtils.getNetworkSubtype(context);
                String nwLbl = NetworkTypes.getNetworkTypeLabel(nwType);
                data.put("d_net", nwLbl);
                data.put("d_scene", "2");
                // A nonzero error code is logged as it is. Otherwise the answer's failure message
                // is logged, or "other" when there is no answer.
                if (errorCode != 0) {
                    data.put("d_failure", String.valueOf(errorCode));
                } else {
                    data.put("d_failure", info == null ? "other"
                            : ((NetAdInfo) info).getFailureMessage());
                }
                if (service.getLogger() != null) {
                    service.getLogger()
                            .recordMap(
                                    1, data);
                    service.getLogger().close();
                }
                showAdItem(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled request brings empty arrays and is ignored. A grant re-enters the request
        // path, now with the permission held. A denial shows a toast and stores the request count
        // back.
        if(requestCode == 3 && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                int requestTimes = settings.getIntSetting(4135);
                Toast.makeText(context, R.string.request_external_storage_permission_failed_toast_tip, Toast.LENGTH_SHORT).show();
                settings.setIntSetting(4135,requestTimes);
            }
        }

    }
}
