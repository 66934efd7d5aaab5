/*
 * Drives the skin try page, where the user types to try a skin, layout or symbol set and can share
 * the skin or follow a Panda download link. onCreate inflates the layout and acquires two
 * services. The rest of the setup waits for onConnected with both services up: it creates the
 * SkinTryHandler, reads the try type and skin data from the intent, sets texts and listeners, logs
 * the viewed skin and calls updatePandaLink. A share starts in onClick, which picks a share type,
 * and ends in shareTheme. That call runs either at once or after handler message 3 or 4.
 */
package com.iflytek.inputmethod.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.imageloader.download.ImageUriScheme;
import com.iflytek.inputmethod.codescan.model.CodeScanInfo;
import com.iflytek.inputmethod.input.editor.theme.PandaThemeRedirect;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.skin.data.SkinBitmapLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.BaseSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinTypes;
import com.iflytek.inputmethod.share.ShareHelper;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class SkinTryView extends BaseExpressionView implements View.OnClickListener, ConnectionListener, BasicInfoCallback {
    private TextView detailView;

    private Button shareButton;

    private TextView pandaLinkView;

    /**
     * Package-visible like several fields below, so the listener and handler classes in this
     * package can reach it. It is looked up only once Panda is available.
     */
    LinearLayout pandaDownloadLayout;

    private LinearLayout downloadPanel;

    private EditText inputEdit;

    private TextView titleView;

    private View rootView;

    private MainServiceClient mainService;

    ExternalAssistManager assistService;

    /**
     * Created in the constructor and released in onDestroy. Its activate() result decides whether
     * the Panda link replaces the share panel.
     */
    PandaThemeRedirect pandaManager;

    /**
     * Set by PandaLinkClickListener and dismissed in onPause if it is showing.
     */
    Dialog downloadDialog;

    private Intent intent;

    private BaseSkinData skinData;

    Dialog tryDialog;

    /**
     * Created in onConnected once both services are up. onDestroy removes pending messages 1, 3
     * and 4, then sets it to null.
     */
    Handler handler;

    private OperationService skinDownloader;

    private ShareHelper shareHelper;

    /**
     * The first banner of a successful server reply in onBasicInfo. It stays null if the reply is
     * empty or never arrives, and shareTheme then falls back to skinData.
     */
    private SkinBanner themeInfo;

    Dialog waitingDialog;

    /**
     * Set at the start of onDestroy. Checked by clicks, server callbacks, the handler and the end
     * of onConnected.
     */
    boolean destroyed;

    private ActivityResultHandler callback;

    /**
     * Read from the intent in onConnected. It selects titles and hints, and it rules out the Panda
     * link for some try types.
     */
    String tryType;

    /**
     * Set by each share click: 1 for a zip package, 2 for an asset archive, 3 for user-defined,
     * and 4 for anything else. It is -1 before the first click.
     */
    int shareType = -1;

    /**
     * Set when a type-4 share queries the server. A successful reply with no items clears it,
     * which sends shareTheme to the local branch.
     */
    private boolean shareRequested;

    /**
     * Fetched lazily in updatePandaLink. DownloadConfirmListener does nothing while it is null.
     */
    DownloadController downloadManager;

    public SkinTryView(Context context, SettingViewManager uiManager) {
        super(context);
        // The view manager doubles as the ActivityResultHandler that closePage calls back through.
        callback = uiManager;
        pandaManager = new PandaThemeRedirect(this.context);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public int getViewType() {
        return 8960;
    }

    @Override
    public void onCreate(Intent manageIntent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.setting_skin_theme_try, null);
        intent = manageIntent;
        // Released in onDestroy in reverse order. The remaining setup happens in onConnected once
        // both services report connected.
        assistService = (ExternalAssistManager) ServiceManager.acquire(context, 48);
        assistService.addListener(this);
        mainService = (MainServiceClient) ServiceManager.acquire(context, 16);
        mainService.addListener(this);

    }

    @Override
    public void handleBack(Intent manageIntent) {
        // Re-evaluates the Panda link when the page is returned to. downloadPanel is non-null only
        // after onConnected has run its setup.
        if (null != mainService && mainService.isConnected() && null != downloadPanel) {
            updatePandaLink();
        }
    }

    /**
     * 根据分辨率宽度，判断是否是宽屏手机
     **/
    private boolean isWideScreen() {
        // Only the width, at index 0, is used. Wide means more than 240, so a width of 240 is
        // narrow and 320 is wide.
        int[] size = new int[2];
        DeviceUtils.getScreenSize(context, size);
        return size[0] > 240;
    }

    // 更新“下载熊猫皮肤”链接
    private void updatePandaLink() {
        // These try types, and any narrow screen, never show the Panda link, and the layout is
        // left unchanged.
        if (TextUtils.equals(tryType, "try_skin_custom_symbol")
                || TextUtils.equals(tryType, "try_skin_type_layout")
                || TextUtils.equals(tryType, "try_skin_change")
                || TextUtils.equals(tryType, "try_default_caidan")
                || !isWideScreen()) {
            return;
        }

        // When true, the Panda row replaces the share panel and the link gets a click listener.
        boolean blnPandaAvailable = pandaManager.activate();

        if (blnPandaAvailable) {
            if (null == downloadManager)
                downloadManager = assistService.getDownloadController();

            pandaDownloadLayout = (LinearLayout) rootView.findViewById(R.id.setting_theme_try_panda_download);
            pandaDownloadLayout.setVisibility(View.VISIBLE);
            downloadPanel.setVisibility(View.GONE);

            pandaLinkView = (TextView) rootView.findViewById(R.id.setting_theme_try_panda_link);
            pandaLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            pandaManager.recordUsage();
            pandaLinkView.setOnClickListener(new PandaLinkClickListener(this));
        } else {
            // pandaDownloadLayout is set only after an earlier available result. If Panda was
            // never shown, the share panel keeps the visibility onConnected gave it.
            if (pandaDownloadLayout != null) {
                pandaDownloadLayout.setVisibility(View.GONE);
                downloadPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the page by asking the callback to handle back with no intent. Used by the handler,
     * the back key listener and onPause.
     */
    final void closePage() {
        callback.handleBack(null);
    }

    @Override
    public void onPause() {
        if (null != downloadDialog && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

        SettingViewManager.hideSoftInput(context);
        // Pausing also closes the page, after the download dialog and the soft keyboard are put
        // away.
        closePage();
    }

    @Override
    public void onDestroy() {
        // Set first, so messages, clicks and server replies still in flight see the page as gone.
        destroyed = true;

        pandaManager.release();

        if (mainService != null) {
            mainService.removeListener(this);
        }

        if (skinDownloader != null) {
            skinDownloader.reset();
            skinDownloader = null;
        }

        if (tryDialog != null && tryDialog.isShowing()) {
            tryDialog.dismiss();
        }

        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);

        // Message 2 is not removed here. The handler's destroyed check covers it if it is still
        // queued.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler = null;
        }

        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    private void showWaitingDialog() {
        if (destroyed) {
            return;
        }

        // Built once and reused, so later shares just show it again.
        if (waitingDialog == null) {
            waitingDialog = DialogUtils.createProgressDialog(context, context.getString(R.string.waiting_dialog_title),
                    context.getString(R.string.waiting_dialog_content), null, context.getString(R.string.button_text_cancel));
        }
        waitingDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (destroyed) {
            return;
        }

        int viewId = v.getId();
        switch (viewId) {
            case R.id.setting_theme_try_root:
                SettingViewManager.hideSoftInput(context);
                // Closes the page 200 ms later through message 1, after hiding the keyboard.
                handler.sendMessageDelayed(handler.obtainMessage(1), 200L);
            break;

            case R.id.setting_theme_try_share_button:
                if (skinData == null) {
                    return;
                }

                // built-in and zip skins are shared at once, the others need a preview or server info first
                boolean shareDirectly = false;
                // For example, a user-defined skin gets shareType 3. It logs FT39003, shows the
                // waiting dialog and prepares a preview file before sharing. Zip and asset skins
                // share at once.
                int skinType = skinData.getType();
                if (SkinTypes.isAssetArchive(skinType)) {
                    shareDirectly = true;
                    shareType = 2;
                } else if (SkinTypes.isUserDefined(skinType)) {
                    shareType = 3;
                } else if (SkinTypes.isZipPackage(skinType)) {
                    shareDirectly = true;
                    shareType = 1;
                } else {
                    shareType = 4;
                }
                // Share clicks are logged as FT39003 for user-defined skins and FT39002 for all
                // others.
                Map<String, String> logmap = new TreeMap<String, String>();
                if (shareType == 3) {
                    logmap.put("opcode", "FT39003");
                } else {
                    logmap.put("opcode", "FT39002");
                }
                LogSink logSink = assistService.getLogger();
                if (logSink != null) {
                    logSink.recordMap(1, logmap);
                }

                if (shareDirectly) {
                    shareTheme(shareType);
                } else if (shareType == 3) {
                    showWaitingDialog();
                    // Message 4 after 5 s is a timeout. If the waiting dialog is still showing
                    // then, the share goes ahead without waiting any longer.
                    handler.sendMessageDelayed(handler.obtainMessage(4), 5000L);
                    // Uses the skin id, or the name when there is no id. shareTheme builds the
                    // same key again to find this file.
                    String savePath = buildSavePath(skinData.getSkinId() == null ? skinData.getName() : skinData.getSkinId());
                    // A preview already saved today is shared at once through message 3. Otherwise
                    // the preview bitmap is loaded and handed to ThemeDownloadCallback.
                    if (new File(savePath).exists()) {
                        handler.obtainMessage(3).sendToTarget();
                    } else {
                        String path = SkinBitmapLoader.resolvePreviewPath(skinData);
                        ImageLoader.loadBitmap(context, path, new ThemeDownloadCallback(this, savePath));
                    }
                } else {
                    showWaitingDialog();
                    handler.sendMessageDelayed(handler.obtainMessage(4), 5000L);
                    // The server-info service is fetched and registered on the first type-4 share
                    // only. Its reply reaches onBasicInfo.
                    if (skinDownloader == null) {
                        skinDownloader = assistService.getUploadConfig();
                        if (skinDownloader != null) {
                            skinDownloader.registerListener(this);
                        }
                    }
                    // Tells shareTheme that server info is expected, which selects the online
                    // branch for type 4.
                    shareRequested = true;
                    if (skinDownloader != null) {
                        skinDownloader.queryCountDetail(7,
                                null, skinData.getSkinId(), null, null);
                    }
                }
            break;
        }
    }

    /**
     * Builds the default share text, scan info, share text, link and image path, then passes them
     * to ShareHelper. Every call in this document passes the shareType field as type, and the body
     * reads both.
     */
    void shareTheme(int type) {
        String link = null;
        String defLink = null;
        String siteAddr = assistService.getStringSetting("websiteaddr");
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logD("SkinTryActivity", "mWebsiteAddrUrl : " + assistService.getStringSetting("websiteaddr"));
        }
        // Types 1 and 3 share one default-text template, and type 2 has its own. Type 4 depends on
        // the server banner and the try type. Any other type leaves defLink null.
        switch (type) {
            case 1:
            case 3:
                defLink = String.format(context.getString(R.string.setting_local_user_def_theme_share_text), siteAddr);
            break;

            case 2:
                defLink = String.format(context.getString(R.string.setting_local_def_theme_share_text), siteAddr);
            break;

            case 4:
                if (themeInfo != null) {
                    if (themeInfo.getDownloadUrl() != null) {
                        if (TextUtils.equals(tryType, "try_skin_change")) {
                            defLink = String.format(context.getString(R.string.setting_skin_change_share_def_text));
                        } else {
                            // The download URL is appended after the banner id is substituted.
                            defLink = String.format(context.getString(
                                    R.string.setting_theme_share_def_text), themeInfo.getBannerId()).concat(themeInfo.getDownloadUrl());
                        }
                    } else {
                        // Without a download URL, the error-link text is filled with the banner id
                        // and the site address.
                        if (TextUtils.equals(tryType, "try_skin_change")) {
                            defLink = String.format(context.getString(R.string.setting_skin_change_share_def_text));
                        } else {
                            defLink = String.format(context.getString(R.string.setting_local_theme_share_error_link_text),
                                    themeInfo.getBannerId(), siteAddr);
                        }
                    }
                } else {
                    // With no server info, the skin name takes the place of the banner id.
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logD("SkinTryActivity", "mWebsiteAddrUrl : " + siteAddr);
                    }
                    defLink = String.format(context.getString(R.string.setting_local_theme_share_error_link_text), skinData.getName(), siteAddr);
                }
            break;

            default:
            break;
        }
        CodeScanInfo scanInfo = new CodeScanInfo();
        scanInfo.setType("\u661f\u8fb0\u8f93\u5165\u6cd5\u76ae\u80a4");

        String shareSite = assistService.getStringSetting("websiteaddr");
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logD("SkinTryActivity", "mWebsiteAddrUrl : " + assistService.getStringSetting("websiteaddr"));
        }
        String param;
        String author;
        String description;
        String skinKey;
        String name;
        int shareScene;
        String imagePath;
        // The online branch needs both type 4 and a pending query. A type 4 whose reply came back
        // empty has shareRequested cleared, so it uses the local branch below.
        if (shareType == 4 && shareRequested) {
            if (themeInfo != null) {
                link = themeInfo.getDownloadUrl();
                param = themeInfo.getResId();
                String[] tags = themeInfo.getTags();
                String previewUrl = themeInfo.getPreviewUrl();
                // Prefers the preview URL and uses the first tag only when that URL is null. For
                // example, a null preview URL with tags {a, b} gives a.
                imagePath = previewUrl == null && tags != null && tags.length > 0 ? tags[0] : previewUrl;
                author = themeInfo.getImageUrl();
                name = themeInfo.getBannerId();
            } else {
                param = skinData.getSkinId() == null ? skinData.getName() : skinData.getSkinId();
                author = skinData.getAuthor();
                name = skinData.getName();
                imagePath = null;
            }
            // Covers a banner without a download URL and the no-banner case, where link is still
            // null. Both get the default URL for the site.
            if (TextUtils.isEmpty(link)) {
                link = String.format(context.getString(R.string.setting_theme_share_def_url), shareSite);
            }
            description = context.getString(R.string.setting_theme_share_download_tip).concat(link);
            skinKey = param;
            // The scene code goes into the scan info: 257 in this branch, 1025 in the local one.
            shareScene = 257;
        } else {
            author = type == 3 ? context.getString(R.string.setting_user_def_theme_share_author) : skinData.getAuthor();
            imagePath = skinData.getFilePath();
            name = skinData.getName();
            description = null;
            String siteAddrText = assistService.getStringSetting("websiteaddr");
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logD("SkinTryActivity", "mWebsiteAddrUrl : " + assistService.getStringSetting("websiteaddr"));
            }
            switch (type) {
                case 1:
                case 3:
                    description = String.format(context.getString(R.string.setting_user_def_theme_share_tip_text), siteAddrText);
                break;

                case 2:
                    description = String.format(context.getString(R.string.setting_inside_theme_share_tip_text), siteAddrText);
                break;

                case 4:
                    description = String.format(context.getString(R.string.setting_theme_share_net_no_link_tip_text), siteAddrText);
                break;

                default:
                break;
            }
            // "0101" marks a type-4 share without a pending server query, and "0100" marks every
            // other local share.
            param = shareType == 4 && !shareRequested ? "0101" : "0100";
            link = String.format(context.getString(R.string.setting_theme_share_def_url), shareSite);
            skinKey = skinData.getSkinId() == null ? skinData.getName() : skinData.getSkinId();
            shareScene = 1025;
        }
        scanInfo.setAuthor(author);
        scanInfo.setName(name);
        scanInfo.setDescription(description);
        scanInfo.setCode(shareScene);
        scanInfo.setParam(param);
        String shareText;
        if (TextUtils.equals(tryType, "try_skin_change")) {
            shareText = String.format(context.getString(R.string.setting_skin_change_share_def_text));
        } else {
            // When the theme has an author value, it replaces the default text that names the
            // skin.
            shareText = themeInfo != null && themeInfo.getAuthor() != null ? themeInfo.getAuthor() : String.format(context.getString(R.string.theme_weixin_share_def_text), scanInfo.getName());
        }
        // Every type except 4 uses the preview path resolved from skinData, overriding the file
        // path set above.
        if (shareType != 4) {
            imagePath = SkinBitmapLoader.resolvePreviewPath(skinData);
        }
        // User-defined skins share the saved preview as a file URI with no link. skinKey matches
        // the key onClick used to save that file.
        if (shareType == 3) {
            imagePath = ImageUriScheme.FILE.wrap(buildSavePath(skinKey));
            link = null;
        }
        shareHelper.shareContent(context, scanInfo.getName(), defLink, shareText, link,
                imagePath, scanInfo.toString(), context.getString(R.string.theme_share_interface_title));
    }

    /**
     * Puts the file next to the skin file with a yyyy-MM-dd- date prefix. For example, /a/b/s.zip
     * with title x gives /a/b/ followed by the date prefix and x. A path with no separator gives
     * an empty parent, since lastIndexOf returns -1 and the substring ends at 0.
     */
    private String buildSavePath(String title) {
        String path = skinData.getFilePath();
        String parent = path.substring(0, path.lastIndexOf(File.separator) + 1);
        return parent + DateFormat.format("yyyy-MM-dd-", new Date()).toString() + title;
    }

    @Override
    public void onBasicInfo(int ret, BasicInfo entity, long logid, int opcode) {
        if (destroyed) {
            return;
        }

        // Only opcode 30 is handled. Message 3 is posted whatever the result, so the waiting share
        // goes ahead even after a failed reply.
        switch (opcode) {
            case 30:
                NetworkSkin skin = (NetworkSkin) entity;
                ArrayList<SkinBanner> items = null;
                if (null != skin) {
                    items = skin.getItems();
                }

                // A failed reply (ret not 0) leaves shareRequested and themeInfo as they were. A
                // successful reply without items clears shareRequested.
                if (ret == 0) {
                    if (null != items && !items.isEmpty()) {
                        themeInfo = items.get(0);
                    } else {
                        shareRequested = false;
                    }
                }
                handler.obtainMessage(3).sendToTarget();
            break;

            default:
            break;
        }
    }

    @Override
    public void onConnected() {
        // Called for each service's connection, so setup runs only on a call where both report
        // connected.
        if (mainService.isConnected() && assistService.isConnected()) {
            handler = new SkinTryHandler(this);

            // The try type comes from a string extra, with the extras bundle as a fallback.
            Intent intent = this.intent;
            tryType = intent.getStringExtra("try_skin_type");
            if (tryType == null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    tryType = bundle.getString("try_skin_type");
                }
            }
            // Clears flag 8227 before sending message 2, so the one-tap change dialog is offered
            // once while flag 8225 stays set.
            if (TextUtils.equals(tryType, "try_skin_type_theme")
                    && mainService.getFlag(8225)
                    && mainService.getFlag(8227)) {
                mainService.setFlag(8227, false);
                handler.sendEmptyMessage(2);
            }

            //自定义皮肤不需要读取传过来的数据
            if (TextUtils.equals(tryType, "try_skin_type_layout")
                    || TextUtils.equals(tryType, "try_skin_type_custom")
                    || TextUtils.equals(tryType, "try_skin_custom_symbol")) {
                skinData = null;
            } else {
                Bundle bundle = intent.getBundleExtra("theme_try_intent_curent_theme_info_bundle");
                if (bundle != null) {
                    skinData = bundle.getParcelable("theme_try_intent_curent_theme_info");
                }
            }
            rootView.findViewById(R.id.setting_theme_try_root).setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(R.id.setting_theme_try_textview);
            detailView = (TextView) rootView.findViewById(R.id.detailtext);

            inputEdit = (EditText) rootView.findViewById(R.id.setting_theme_try_edit);
            // A released back key in the text field closes the page.
            inputEdit.setOnKeyListener(new BackKeyListener(this));
            if (TextUtils.equals(tryType, "try_skin_type_layout")) {
                titleView.setText(R.string.layout_detail_try_title);
                inputEdit.setHint(R.string.layout_detail_try_edit_hint);
            } else if (TextUtils.equals(tryType, "try_skin_custom_symbol")) {
                titleView.setText(R.string.setting_custom_symbol_try_title);
                inputEdit.setHint(R.string.setting_custom_symbol_try_edit_hint);
            } else if (TextUtils.equals(tryType, "try_skin_type_custom")) {
                titleView.setText(R.string.setting_custom_try_title);
                inputEdit.setHint(R.string.setting_custom_try_edit_hint);
                detailView.setVisibility(View.GONE);
            } else if (TextUtils.equals(tryType, "try_skin_change")) {
                titleView.setText(R.string.skin_change_try_title);
                inputEdit.setHint(R.string.skin_change_try_desc_text);
                detailView.setText(R.string.skin_change_try_tip_text);
            } else if (TextUtils.equals(tryType, "try_default_caidan")) {
                titleView.setText(R.string.setting_default_caidan_success);
                inputEdit.setHint(R.string.setting_default_caidan_click_keyword);
                detailView.setText(R.string.setting_default_caidan_share_friend);
            }

            downloadPanel = (LinearLayout) rootView.findViewById(R.id.setting_theme_try_share_linear);
            shareButton = (Button) rootView.findViewById(R.id.setting_theme_try_share_button);

            downloadPanel.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            // The share panel and ShareHelper are set up only when there is skin data and the
            // screen is wide.
            if (skinData != null && isWideScreen()) {
                downloadPanel.setVisibility(View.VISIBLE);
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(context);
                }
            } else {
                downloadPanel.setVisibility(View.GONE);
            }

            // Logs FT02001 only when the skin id differs from the one stored under setting 20500,
            // then stores it. Trying the same skin again therefore logs nothing.
            if (skinData != null && !TextUtils.isEmpty(skinData.getSkinId())) {
                if (mainService.getStringSetting(20500) == null
                        || !mainService.getStringSetting(20500).equals(skinData.getSkinId())) {
                    String skinId = skinData.getSkinId();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("opcode", "FT02001");
                    map.put("d_skinID", skinId);
                    if (assistService.getCallback() != null) {
                        // Joins the session id and skin id with an underscore, so sid s1 and skin
                        // k give s1_k.
                        map.put("i_sid", assistService.getCallback().getSid() + "_" + skinId);
                    }
                    if (assistService.getLogger() != null) {
                        assistService.getLogger().recordMap(1, map);
                    }
                }
                mainService.setStringSetting(20500, skinData.getSkinId());
            }

            // Skips the Panda link if the page was destroyed in the meantime.
            if (destroyed) {
                return;
            }

            updatePandaLink();
        }
    }

    @Override
    public void onDisconnected() {

    }
}
