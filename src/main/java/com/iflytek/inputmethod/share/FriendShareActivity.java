/*
 * Dialog-sized activity that lets the user pick an app to share content with. onCreate reads the
 * share parameters from the launching intent and asks ShareTargetManager for all and preferred
 * targets, closing with a toast if either list is empty. It then picks a layout mode and window
 * size and shows the preferred targets; a QR image comes from a resource id or from a file decoded
 * by BitmapLoadTask and delivered through ShareActivityHandler. onItemSelected either expands the
 * list or logs, shares and finishes; onStop also finishes.
 */
package com.iflytek.inputmethod.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.setting.view.LayoutMode;
import com.iflytek.inputmethod.setting.view.ShareLayoutView;
import com.iflytek.inputmethod.share.qq.QqShareHelper;
import com.iflytek.inputmethod.share.qq.QqWebShareParams;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * 分享好友
 */
public class FriendShareActivity extends Activity implements ShareItemCallback {
    private String[] shareDestinations;

    /**
     * 0 means no resource; together with an empty imagePath it selects a layout without an image.
     */
    private int qrCodeImageId;

    private String shareContent;

    private String shareUrl;

    private List<ShareItem> allItems;

    private List<ShareItem> recommendItems;

    private String wxShareContent;

    private String wxShareTitle;

    /**
     * Read by ShareActivityHandler to reach the QR image view.
     */
    ShareLayoutView shareView;

    /**
     * Set in onDestroy and read by ShareActivityHandler, so a bitmap message that arrives late is
     * ignored.
     */
    boolean destroyed;

    private Uri themeImageUri;

    private CharSequence topTitle;

    private CharSequence bottomTitle;

    private CharSequence shareCase;

    private String[] intentTypes;

    private String imagePath;

    private Bitmap bitmap;

    private ShareActivityHandler shareHandler;

    private ExternalAssistManager pluginService;

    private ImageView qrImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareView = new ShareLayoutView(this);
        shareView.setBackgroundResource(R.drawable.setting_share_bg);
        setContentView(shareView);
        qrImageView = (ImageView) shareView.getQrImageView();
        shareView.setItemSelectedListener(this);
        shareHandler = new ShareActivityHandler(this);
        Intent intent = getIntent();
        shareDestinations = intent.getStringArrayExtra("share_destination");
        qrCodeImageId = intent.getIntExtra("qr_code_image_id", 0);
        shareContent = intent.getStringExtra("friend_share_content");
        shareUrl = intent.getStringExtra("friend_share_url");
        wxShareContent = intent.getStringExtra("wx_friend_share_content");
        wxShareTitle = intent.getStringExtra("wx_friend_share_title");
        themeImageUri = (Uri) intent.getParcelableExtra("theme_share_image_path_uri");
        intentTypes = intent.getStringArrayExtra("share_intent_types");
        imagePath = intent.getStringExtra("share_image_path");
        topTitle = intent.getStringExtra("share_top_title");
        bottomTitle = intent.getStringExtra("share_bottom_title");
        shareCase = intent.getStringExtra("share_case");
        ShareTargetManager manager = new ShareTargetManager(this);
        manager.loadShareTargets(intentTypes, shareDestinations, themeImageUri != null, false);
        allItems = manager.getShareTargets();
        // Both lists must be non-empty; a null or empty list shows the error toast and finishes
        // before any layout work.
        if (allItems == null || allItems.size() <= 0) {
            ToastUtils.showToastResId(this, R.string.setting_recommend_error_toast, true);
            finish();
            return;
        }
        recommendItems = manager.getPreferredTargets();
        if (recommendItems == null || recommendItems.size() <= 0) {
            ToastUtils.showToastResId(this, R.string.setting_recommend_error_toast, true);
            finish();
            return;
        }
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int windowHeight = 0;
        int windowWidth = 0;
        // Layout choice: with no QR resource and no image path, the layout is CASE when shareCase
        // is non-empty and TEXT otherwise; any QR source gives IMAGE.
        if ((qrCodeImageId == 0) && TextUtils.isEmpty(imagePath)) {
            // 根据自定义view内容设置窗口大小
            if (!TextUtils.isEmpty(shareCase)) {
                shareView.setLayoutMode(LayoutMode.CASE);
                shareView.setTopTitle(topTitle);
                shareView.setBottomTitle(bottomTitle);
                shareView.setShareCase(shareCase);
                // The +0.5 rounds to the nearest pixel: a 1080x1920 screen gives 1440 high and 994
                // wide here, while TEXT mode gets 883 high.
                windowHeight = (int) (screenHeight * 0.75 + 0.5);
                windowWidth = (int) (screenWidth * 0.92 + 0.5);
            } else {
                shareView.setLayoutMode(LayoutMode.TEXT);
                shareView.setTopTitle(topTitle);
                shareView.setBottomTitle(bottomTitle);
                windowHeight = (int) (screenHeight * 0.46 + 0.5);
                windowWidth = (int) (screenWidth * 0.92 + 0.5);
            }
        } else {
            // 加载二维码
            shareView.setLayoutMode(LayoutMode.IMAGE);
            shareView.setTopTitle(topTitle);
            shareView.setBottomTitle(bottomTitle);
            if (qrCodeImageId != 0) {
                qrImageView.setImageResource(qrCodeImageId);
            } else {
                int height = -1;
                if (qrImageView != null) {
                    // The product of height and width is passed as the decode limit; -1 without a
                    // view and 0 before the view is laid out both make BitmapLoadTask decode at
                    // full size.
                    height = qrImageView.getHeight() * qrImageView.getWidth();
                }
                BitmapLoadTask task = new BitmapLoadTask(imagePath, shareHandler, height);
                // Decoding runs off the main thread; the bitmap comes back to shareHandler as
                // message 1.
                TaskRunner.execute(task);
            }
            windowHeight = (int) (screenHeight * 0.75 + 0.5);
            windowWidth = (int) (screenWidth * 0.92 + 0.5);
        }
        if (recommendItems.size() > 0) {
            shareView.setItems(recommendItems);
        } else {
            shareView.setItems(allItems);
        }
        WindowManager.LayoutParams windowParam = getWindow().getAttributes();
        windowParam.height = windowHeight;

        windowParam.width = windowWidth;
        getWindow().setAttributes(windowParam);
        // Held for its logger in onItemSelected and force-released in onDestroy.
        pluginService = (ExternalAssistManager) ServiceManager.acquire(this, 48);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that leaving for a share target or the home screen closes this
        // picker.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting destroyed and removing pending bitmap messages means a decode that finishes
        // later is dropped by ShareActivityHandler instead of touching this activity.
        destroyed = true;
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (shareHandler != null) {
            shareHandler.removeMessages(1);
        }
        ServiceManager.forceRelease(this, 48);
        pluginService = null;
    }

    @Override
    public void onItemSelected(ShareItem item) {
        // An item labelled with the "more" string only swaps the list to all targets and keeps the
        // activity open; every other item is logged and shared, and the activity then finishes.
        if (item.getLabel().equals(getString(R.string.share_more_button_text))) {
            shareView.setItems(allItems);
            return;
        }
        LogSink clogger = pluginService.getLogger();
        if (clogger != null) {
            String key = item.getPackageName();
            // Each selection records an event keyed by the target's package name.
            clogger.recordTimedEvent(3, key, 1L);
        }
        String tencentPackage = getString(R.string.setting_tencent_mm_package);
        // Three routes: the package from setting_tencent_mm_package, matched ignoring case, gets
        // the wx title and content, with shareContent as fallback; items that QqShareHelper
        // accepts, when it also accepts the app, go through its web share; everything else gets a
        // plain share intent.
        if (item.getPackageName().equalsIgnoreCase(tencentPackage)) {
            wxShareContent = (wxShareContent == null) ? shareContent : wxShareContent;
            String uriString = null;
            if (themeImageUri != null) {
                uriString = themeImageUri.getPath();
            }
            ShareUtils.sendShareIntent(this, item.getPackageName(), item.getClassName(), item.getType(), wxShareTitle,
                    wxShareContent, shareUrl, uriString);

        } else if (QqShareHelper.isQqPackage(getApplicationContext(), item)
                && QqShareHelper.isInputMethodApp(getApplicationContext())) {
            String shareImageUrl = null;
            if (themeImageUri != null) {
                shareImageUrl = themeImageUri.getPath();
            }
            if (TextUtils.isEmpty(shareImageUrl)) {
                // 如果qq分享没有参数图片且url包含多级目录,则使用默认分享链接.
                boolean shouldUseDefaultUrl = false;
                if (shareUrl != null) {
                    final String URL_TOKEN = "//";
                    int pos_1 = shareUrl.indexOf("//");
                    String pureUrl = shareUrl;
                    if (pos_1 >= 0) {
                        pureUrl = shareUrl.substring(pos_1 + URL_TOKEN.length());
                    }
                    String catalogs[] = pureUrl.split("/");
                    if (catalogs.length > 2) {
                        shouldUseDefaultUrl = true;
                    }
                }
                if (shouldUseDefaultUrl) {
                    shareUrl = getString(R.string.setting_default_share_url);
                }
            }
            QqWebShareParams params = QqShareHelper.buildShareParams(getApplicationContext(), wxShareTitle,
                    shareContent, shareUrl, shareImageUrl);
            // A null params object returns before finish, so the picker stays open.
            if (params == null) {
                return;
            }
            QqShareHelper.shareToQq(this, params);
        } else {
            String uriString = null;
            if (themeImageUri != null) {
                uriString = themeImageUri.getPath();
            }
            ShareUtils.sendShareIntent(this, item.getPackageName(), item.getClassName(), item.getType(), wxShareTitle,
                    shareContent, shareUrl, uriString);

        }
        finish();
    }
}
