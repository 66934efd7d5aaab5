/*
 * Drives the local skin tab of a settings panel: a two-column grid of installed skins, long press
 * to delete, tap to try a skin, and a draggable floating banner that opens the skin switch screen.
 * Helper classes in this package read and write its package-private fields. The bound
 * SkinDataSource supplies the skin list and is registered to call back onName and onCode.
 * bindSkinManager must run before startIntent loads the list and before any grid tap or findIndex.
 * Permission requests use code 1 for the initial load and code 2 for taps.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.plugin.entity.constants.PluginPaths;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataSource;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinNameCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.ThemeIndexCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinTypes;
import com.iflytek.inputmethod.setting.view.tab.skin.view.adapter.SkinGridAdapter;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.helper.UserDefineLauncher;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class LocalSkinTabView
        implements View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PanelController, ThemeIndexCallback, SkinNameCallback {

    /**
     * Created on the first startIntent and kept afterwards. While it is null the grid is not set
     * up yet, which also gates the tab-shown report.
     */
    private SkinGridAdapter skinAdapter;
    /**
     * Progress dialog shown while a tapped skin is being checked before trying it; it is built
     * once and reused.
     */
    private Dialog tryDialog;
    /**
     * Grid positions index straight into this list, so onCode replaces it together with the
     * adapter's list to keep positions matching.
     */
    private ArrayList<LocalSkinData> localSkins;
    /**
     * Skin handed to the try screen by startThemeTry; it is set either by a tap or by onName.
     */
    private LocalSkinData currentSkin;
    /**
     * True while the tab waits for a name report. onName then launches the try screen once and
     * clears the flag. Taps, startIntent and onNewIntent set it; onPause clears it.
     */
    boolean awaitingTryResult;
    /**
     * Limits the load-time permission request to one per instance.
     */
    private boolean storagePermissionRequested;
    /**
     * Raw screen coordinates at ACTION_DOWN, used to measure how far the banner was dragged.
     */
    private int touchDownX, touchDownY;
    /**
     * Latest raw pointer position, updated only on ACTION_DOWN and ACTION_MOVE, so ACTION_UP works
     * with the last move position.
     */
    private int touchX, touchY;
    /**
     * Times in milliseconds of the down event and the latest move event; a drag starts only once
     * they differ by more than 100.
     */
    private long touchDownTime, touchTime;
    /**
     * UiMessageHandler fills these each time it shows the banner, and onTouch uses the width to
     * pick the side to snap to.
     */
    int screenWidth, screenHeight;
    /**
     * Cast to Activity for the permission requests and for UserDefineLauncher, so it must be an
     * Activity.
     */
    Context context;
    ActivityResultHandler skinController;
    /**
     * Acquired under key 16 in the constructor and released with the same key in onDestroy.
     */
    MainServiceClient settingsStore;
    ExternalAssistManager assistService;
    UiMessageHandler handler;
    View rootView;
    TextView bannerText;
    OffsetPopupWindow bannerPopup;
    View bannerView;
    /**
     * Last banner position, shared by every instance because the fields are static. A value of -1
     * means the banner has not been placed yet, and UiMessageHandler then uses a default.
     */
    static int popupOffsetX = -1, popupOffsetY = -1;
    /**
     * Created lazily on the first tap on a legacy-type entry; the permission callbacks and
     * AlbumChoiceListener use it afterwards.
     */
    UserDefineLauncher userDefineManager;
    Dialog albumDialog;
    /**
     * Set by bindSkinManager, which must run before grid taps, findIndex or startIntent's list
     * load.
     */
    SkinDataSource skinDataManager;

    /**
     * 构造函数.
     */
    public LocalSkinTabView(Context c, ActivityResultHandler controller, ExternalAssistManager externalAssistService) {
        // The layout is inflated here so that getContentView returns a view even before
        // startIntent runs.
        super();
        this.context = c;
        this.skinController = controller;
        this.settingsStore = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        this.assistService = externalAssistService;
        this.handler = new UiMessageHandler(this);
        if (rootView == null) {
            rootView = LayoutInflater.from(this.context).inflate(R.layout.setting_theme_shop, null);
        }
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final void onCreate(Intent intent) {
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Marks the tab as waiting, so a name report that arrives before the next onPause launches
        // the try screen.
        awaitingTryResult = true;
        if (intent != null) {
            intent.getIntExtra("resume_from", 0);
        }
        // Schedules the banner 500 ms later unless it is already showing; dismissBanner can cancel
        // this pending show.
        if (bannerPopup == null || !bannerPopup.isShowing()) {
            handler.sendEmptyMessageDelayed(UiMessageHandler.MSG_SHOW_BANNER, 500);// 显示横幅
        }
    }

    @Override
    public final void onPause() {
        // Clearing the flag stops a later name report from launching the try screen while the tab
        // is paused. Every dialog and the banner are then closed.
        awaitingTryResult = false;
        if (albumDialog != null) {
            albumDialog.dismiss();
            albumDialog = null; // 主动释放
        }
        dismissTryDialog();
        dismissBanner();
    }

    @Override
    public final void onDestroy() {
        // Pairs with the acquire under the same key in the constructor.
        ServiceManager.release(this.context, 16);
        if (skinDataManager != null) {
            // Unregisters this view so the data source stops calling back into a destroyed tab.
            skinDataManager.removeSkinNameCallback(this);
        }
        dismissBanner();
        dismissTryDialog();
    }

    /**
     * 取消横幅.
     */
    final void dismissBanner() {
        // Queued show messages are removed first, so a delayed show cannot reopen the banner after
        // it is closed here.
        handler.removeMessages(UiMessageHandler.MSG_SHOW_BANNER);
        if (bannerPopup != null && bannerPopup.isShowing()) {
            bannerPopup.dismiss();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public final PanelItem getItem2() {
        // Returns a new header object on each call; the header reads its title through this view's
        // context.
        return new LocalSkinTabInfo(this);
    }

    @Override
    public final void startIntent(Intent intent) {
        // Same waiting flag as in onNewIntent; onPause clears it again.
        awaitingTryResult = true;
        // The tab-shown event is reported only before the grid is built. It also requires the
        // intent to be null, or its switched-from-other extra to be absent or true.
        if (skinAdapter == null) {
            boolean adapterEmpty = true;
            if (intent != null) {
                adapterEmpty = intent.getBooleanExtra("tab_view_be_switched_from_other", true);
            }
            if (adapterEmpty) { // 上报皮肤设置内部新的tab显示页
                Map<String, String> ud = new TreeMap<String, String>();
                ud.put("opcode", "FT13001");
                ud.put("d_local", "other");
                reportEvent(ud);
            }
        }
        if ((assistService != null) && (assistService.getLogger() != null)) {
            assistService.getLogger().recordTimedEvent(3, "1090", 1L);
        }
        // 申请获取主题资源所必须的文件读取写入权限
        if (!storagePermissionRequested) {
            // Request code 1 routes the result to the first branch of onRequestPermissionsResult.
            // The stored failure count from setting 4135 is passed along and no callback is given,
            // so a grant is handled there by reloading the data source.
            PermissionHelper.requestWritePermission((Activity) context,
                    context.getString(R.string.request_external_storage_permission_title),
                    context.getString(R.string.request_external_storage_permission_content_load_local_skin),
                    context.getString(R.string.request_permission_button_text),
                    context.getString(R.string.request_external_storage_permission_again_content_load_local_skin),
                    1,
                    settingsStore.getIntSetting(4135), null);
            storagePermissionRequested = true;
        }

        // The list is read only once here; later changes arrive through onCode.
        if (localSkins == null && skinDataManager != null) {
            localSkins = skinDataManager.getLocalSkins();
        }

        // Grid setup runs once. The adapter receives this view, and this view handles taps and
        // long presses.
        if (skinAdapter == null) {
            GridView gridView = (GridView) rootView.findViewById(R.id.setting_skin_theme_gridview);
            gridView.setNumColumns(2);
            skinAdapter = new SkinGridAdapter(context, this);
            gridView.setAdapter(skinAdapter);
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(this);
            gridView.setNumColumns(2);
            skinAdapter.setColumns(2);

            // If no data source was bound, the grid starts empty until onCode supplies a list.
            if (localSkins != null) {
                skinAdapter.setSkins(localSkins);
                skinAdapter.notifyDataSetChanged();
            }
        }
        if (bannerPopup == null || !bannerPopup.isShowing()) {
            handler.sendEmptyMessageDelayed(UiMessageHandler.MSG_SHOW_BANNER, 500);
        }
    }

    @Override
    public final void refresh() {
        // Refreshing only tears down transient UI: dialogs and the banner close, and any pending
        // try is dropped.
        onPause();
    }

    /**
     * Sends the map as one log record when the logger is available; otherwise the event is
     * dropped.
     */
    private void reportEvent(final Map contentMap) {
        if ((assistService != null) && (assistService.getLogger() != null)) {
            assistService.getLogger().recordMap(1, contentMap);
        }
    }

    @Override
    public final int findIndex(int skinType, String skinId) {
        return skinDataManager.findSkinIndex(skinType, skinId);
    }

    /**
     * 绑定skinManager.
     */
    public final void bindSkinManager(SkinDataSource manager) {
        // Registers this view for name and list-change callbacks; onDestroy removes the
        // registration.
        skinDataManager = manager;
        skinDataManager.addSkinNameCallback(this);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes localSkins directly, which holds because the adapter was given this
        // same list.
        final LocalSkinData data = localSkins.get(position);

        int type = data.getType();

        // Legacy-type entries get no action and no message on long press.
        if (!SkinTypes.isLegacyType(type)) {
            // The skin currently in use and bundled asset zips are refused with a toast; any other
            // skin gets a confirmation dialog.
            if (data.getId().equals(skinDataManager.getCurrentSkinName())) {
                showToast(R.string.enable_theme_not_delete);
            } else if (SkinTypes.isAssetZip(type)) {
                showToast(R.string.default_theme_not_delete);
            } else {
                String tips = "";

                // Type 22 adds an extra note before the skin name in the dialog message.
                if (22 == type) {
                    tips = context.getString(R.string.setting_skin_theme_assert);
                }

                Dialog dialog = DialogUtils.createAlertDialog(
                        context,
                        context.getString(R.string.setting_skin_layout_del_dialog_title),
                        context.getString(R.string.setting_skin_layout_del_dialog_msg)
                                + tips + data.getName(),
                        new DeleteSkinListener(this, data),
                        context.getString(R.string.button_text_confirm),
                        context.getString(R.string.button_text_cancel));
                dialog.show();
            }
        }

        // Returning true consumes the long press, so the grid does not also fire onItemClick.
        return true;
    }

    private void showToast(int toastResId) {
        String tip = context.getString(toastResId);

        ToastUtils.showToastText(context, tip, true);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LocalSkinData data = localSkins.get(position);

        // When a skin has no id, its display name is used for the index lookup and the permission
        // callback.
        String themeId = null;
        if (data.getId() == null) {
            themeId = data.getName();
        } else {
            themeId = data.getId();
        }

        int type = data.getType();
        // Legacy entries open the user-define flow. Each branch asks for storage permission with
        // request code 2 and continues in its callback.
        if (SkinTypes.isLegacyType(type)) { // 用户自定义
            awaitingTryResult = true;
            // Created before the permission request because every callback in this branch calls
            // it.
            if (userDefineManager == null) {
                userDefineManager = new UserDefineLauncher((Activity) context, this.assistService);
            }
            // If the file at the plugin path exists, type 273 leads to the album choice dialog and
            // other types to the plugin screen. Otherwise, UserDefinePermissionCallback launches
            // action 0 for type 273 and action 1 for other types.
            if (FileHelper.fileExists(PluginPaths.getSogouSgaPath())) {
                if (type == 273) {
                    PermissionHelper.requestWritePermission((Activity) context,
                            context.getString(R.string.request_external_storage_permission_title),
                            context.getString(R.string.request_external_storage_permission_content_photo_skin),
                            context.getString(R.string.request_permission_button_text),
                            context.getString(R.string.request_external_storage_permission_again_content_photo_skin),
                            2,
                            settingsStore.getIntSetting(4135),
                            new AlbumPermissionCallback(this));
                } else {
                    PermissionHelper.requestWritePermission((Activity) context,
                            context.getString(R.string.request_external_storage_permission_title),
                            context.getString(R.string.request_external_storage_permission_content_import_skin),
                            context.getString(R.string.request_permission_button_text),
                            context.getString(R.string.request_external_storage_permission_again_content_import_skin),
                            2,
                            settingsStore.getIntSetting(4135),
                            new PluginPermissionCallback(this));
                }
            } else {
                PermissionHelper.requestWritePermission((Activity) context,
                        context.getString(R.string.request_external_storage_permission_title),
                        context.getString(R.string.request_external_storage_permission_content_photo_skin),
                        context.getString(R.string.request_permission_button_text),
                        context.getString(R.string.request_external_storage_permission_again_content_photo_skin),
                        2,
                        settingsStore.getIntSetting(4135),
                        new UserDefinePermissionCallback(this, type));
            }
        } else {

            // An index of 2 goes straight to the try screen. Asset archives are checked, and if
            // the check passes a progress dialog waits for onName. Any other skin needs permission
            // first, and its index is passed on as the callback's type.
            int skinIndex = skinDataManager.findSkinIndex(type, themeId);
            // Set before branching, so startThemeTry and a later check both refer to the tapped
            // skin.
            currentSkin = data;
            if (skinIndex == 2) {
                dismissTryDialog();
                startThemeTry();
            } else if (SkinTypes.isAssetArchive(type)) {
                boolean assertChecked = skinDataManager.checkSkin(data.getId(), data.getType());
                if (assertChecked) {
                    awaitingTryResult = true;
                    showTryDialog();
                }
            } else {
                PermissionHelper.requestWritePermission((Activity) context,
                        context.getString(R.string.request_external_storage_permission_title),
                        context.getString(R.string.request_external_storage_permission_content_load_sdcard_skin),
                        context.getString(R.string.request_permission_button_text),
                        context.getString(R.string.request_external_storage_permission_again_content_load_sdcard_skin),
                        2,
                        settingsStore.getIntSetting(4135),
                        new SkinTryPermissionCallback(this, skinIndex, themeId, data));
            }
        }
    }

    private void startThemeTry() {
        // Wraps the current skin as a parcelable in a nested bundle and launches the settings
        // screen with it; currentSkin must be set before this is called.
        Bundle bundle = new Bundle();
        bundle.putString("try_skin_type", "try_skin_type_theme");
        Bundle themeInfoBundle = new Bundle();
        themeInfoBundle.putParcelable("theme_try_intent_curent_theme_info", currentSkin);
        bundle.putBundle("theme_try_intent_curent_theme_info_bundle", themeInfoBundle);
        SettingLauncher.launch(context, bundle, 8960);
    }

    /**
     * 显示试用Dialog.
     */
    final void showTryDialog() {
        // Dismissing first and then showing again keeps one dialog instance on screen. It is
        // created once, with no cancel listener.
        dismissTryDialog();
        if (tryDialog == null) {
            tryDialog = DialogUtils.createProgressDialog(
                    context,
                    context.getString(R.string.theme_try),
                    context.getString(R.string.setting_themeshop_waiting_text),
                    (DialogInterface.OnCancelListener) null,
                    context.getString(R.string.button_text_cancel));
        }
        if (!this.tryDialog.isShowing()) {
            this.tryDialog.show();
        }
    }

    public final void dismissTryDialog() {
        if (tryDialog != null && tryDialog.isShowing()) {
            tryDialog.dismiss();
        }
    }

    final void launchActivity(Intent intent) {
        // NEW_TASK lets startActivity work from a non-Activity context. CLEAR_TOP together with
        // SINGLE_TOP reuses an existing instance of the target instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void onName(String name) {
        // Any name report closes the waiting dialog; a null name changes nothing else.
        dismissTryDialog();
        if (name != null) {
            // Looks up the skin by the reported name rather than the tapped entry. It then
            // launches the try screen and clears the flag, so the next report does not launch
            // again.
            if (awaitingTryResult) {
                currentSkin = skinDataManager.getLocalSkin(name);
                startThemeTry();
                awaitingTryResult = false;
            }
            // Redraws the grid without reloading the list; list changes come through onCode.
            if (skinAdapter != null) {
                skinAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCode(int id) {
        // Reloads the whole list and hands it to the adapter, so grid positions keep matching
        // localSkins.
        localSkins = skinDataManager.getLocalSkins();
        if (skinAdapter != null) {
            skinAdapter.setSkins(localSkins);
            skinAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏横幅.
     */
    final void hideBanner() {
        // Collapses the banner by clearing its background and hiding its text; UiMessageHandler
        // must have inflated bannerView and bannerText first.
        bannerView.setBackgroundResource(R.drawable.transparent);
        bannerText.setVisibility(View.GONE);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the load-time request from startIntent. A denial shows a toast and increments
        // the failure count under setting 4135, so 2 becomes 3, and later requests receive that
        // count. A grant reloads the data source.
        if (requestCode == 1) {
            // Only the first permission and its result are checked.
            if (permissions != null && permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 授权失败：
                    int permissionErrorCount = settingsStore.getIntSetting(4135);
                    Toast.makeText(context, R.string.request_external_storage_permission_failed_toast_tip, Toast.LENGTH_SHORT).show();
                    settingsStore.setIntSetting(4135, permissionErrorCount + 1);
                } else {
                    if (skinDataManager != null) {
                        skinDataManager.reload();
                    }
                }
            }
        } else if (requestCode == 2) {
            // Code 2 covers the tap requests, and a denial shows the same toast.
            if (permissions != null && permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                int permissionErrorCount = settingsStore.getIntSetting(4135);
                Toast.makeText(context, R.string.request_external_storage_permission_failed_toast_tip, Toast.LENGTH_SHORT).show();
                settingsStore.setIntSetting(4135, permissionErrorCount);
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Always consumes the event, which keeps the banner receiving the move and up events that
        // follow a down.
        boolean result = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) motionEvent.getRawX();
                touchDownY = (int) motionEvent.getRawY();
                touchX = (int) motionEvent.getRawX();
                touchY = (int) motionEvent.getRawY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // If no move came, touchX and touchY still hold the down position, so a tap
                // without moving gives offsets of 0.
                float offsetX = Math.abs(touchDownX - touchX);
                float offsetY = Math.abs(touchDownY - touchY);
                // Under 10 px on both axes counts as a tap. It logs the tap along with whether
                // flag 8225 is set, flushes the logger, then opens the skin switch screen.
                if (offsetX < 10 && offsetY < 10) {
                    Map<String, String> ud = new HashMap<String, String>();
                    ud.put("opcode", "FT23001");
                    ud.put("d_from", "local");
                    if (settingsStore.getFlag(8225)) {
                        ud.put("d_state", "enable");
                    } else {
                        ud.put("d_state", "disable");
                    }
                    reportEvent(ud);
                    if ((assistService != null) && (assistService.getLogger() != null)) {
                        assistService.getLogger().flush();
                    }
                    // 跳转到皮肤切换界面
                    launchActivity(new Intent(context, SettingSkinChangeActivity.class));
                } else {
                    // 松手后横幅贴靠到屏幕左侧或右侧
                    if (touchX >= screenWidth / 2) {
                        // Snaps by the last x position. On a 1080 px wide screen, x 600 is at
                        // least 540, so the banner moves to x 1080; x 300 moves it to 0. The y
                        // position stays where the finger left it.
                        popupOffsetX = screenWidth;
                        bannerPopup.update(screenWidth, touchY, -1, -1, true);
                    } else {
                        popupOffsetX = 0;
                        bannerPopup.update(0, touchY, -1, -1, true);
                    }
                    // Saving the position in the static fields makes the next show reopen the
                    // banner there.
                    popupOffsetY = touchY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = (int) motionEvent.getRawX();
                touchY = (int) motionEvent.getRawY();
                offsetX = Math.abs(touchDownX - touchX);
                offsetY = Math.abs(touchDownY - touchY);
                touchTime = System.currentTimeMillis();
                // Dragging starts only after 100 ms and more than 10 px on either axis; a 15 px
                // move 50 ms after the down is ignored. While dragging, the popup follows the
                // finger in its collapsed look, as in hideBanner.
                if ((touchTime - touchDownTime) > 100
                        && (offsetX > 10 || offsetY > 10)) {
                    bannerPopup.update(touchX, touchY, -1, -1, true);
                    this.bannerView.setBackgroundResource(R.drawable.transparent);
                    this.bannerText.setVisibility(View.GONE);
                }
                break;
        }
        return result;
    }
}
