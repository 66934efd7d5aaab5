/*
 * Manages the user's phrase groups and the phrases inside them, all held in remote objects
 * obtained from a main service. The screen has two modes kept in manageType: 1 lists the groups, 0
 * lists the phrases of the group at groupIndex, and refreshView redraws the title, list and empty
 * state from those two fields. Data arrives asynchronously: onConnected registers a phrase
 * listener, and results from other threads are wrapped as Messages with "what" codes 1 to 7 and
 * sent to a ManagerMessageHandler; callbacks such as onGroupDataLoaded, onImportFinished and
 * onExportFinished check the destroyed flag before they touch views. Adding or editing happens in
 * separate edit activities started with request code 100 (phrases) or 300 (groups), whose results
 * come back through onActivityResult. A popup menu for import, export, the show-all switch and
 * quick phrases is animated by hand, and isAnimating blocks re-entry until an animation-end method
 * resets it.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.FileDialog;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.data.ipc.PhraseOperater;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhrase;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseListener;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * Passes itself to PhraseExpandListAdapter both as the source of list data (getEntryCount,
 * getPhraseContent, isAvailable) and as the receiver of row actions (onGroupClick, onChildModify,
 * onChildDelete, onChildSetTop), so every answer depends on the current manageType and groupIndex.
 */
public class UserPhraseManagerActivity extends Activity implements View.OnClickListener, ConnectionListener, PhraseItemActionListener, PhraseDataSource {

    /**
     * TAG
     */
    private static final String TAG = UserPhraseManagerActivity.class.getSimpleName();

    /**
     * 导出文件路径
     */
    static final String PHRASE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iFlyIME/Phrase.csv";

    /**
     * 快捷短语入口目录
     */
    static final String QUICK_PHRASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iFlyIMEQuickPhrase/";

    /**
     * 短语导入导出目录
     */
    static final String IFLY_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iFlyIME/";

    /**
     * 菜单动画执行中
     */
    boolean isAnimating;

    /**
     * 进度条
     */
    private Dialog progressDialog;

    /**
     * 文件选择对话框
     */
    Dialog fileDialog;

    /**
     * Cleared whenever the import menu item is chosen, before the choice dialog is built.
     */
    boolean pendingQuickImport;

    /**
     * Cleared together with pendingQuickImport each time the import menu item is chosen.
     */
    boolean pendingFileImport;

    /**
     * 最近一次修改的快捷短语文件路径
     */
    String latestQuickFile;

    /**
     * One-shot flag set when the screen is started with manage_type 2; onGroupDataLoaded consumes
     * it to schedule one extra refresh after 400 ms.
     */
    boolean needRefresh;

    /**
     * 显示完整/精简切换按钮
     */
    ImageView showAllSwitch;
    /**
     * Acquired in onCreate with service id 48 and set to null on disconnect; once null, logEvent
     * silently drops events.
     */
    private ExternalAssistManager assistManager;
    /**
     * 服务端
     */
    MainServiceClient mainService;
    /**
     * Fetched in onConnected; the phrase listener is registered only when both this and
     * remotePhrase are non-null.
     */
    private SettingsStore settingsStore;
    /**
     * Obtained from mainService.getRemoteConfig in onConnected; used for listener registration,
     * import, export and group deletion, so those paths need a completed connection.
     */
    RemoteUserPhrase remotePhrase;

    /**
     * Null until onGroupDataLoaded or a successful import supplies it; most readers test for null,
     * and the add buttons stay disabled from registerPhraseListener until it arrives.
     */
    RemoteUserPhraseGroupData groupData;

    /**
     * Created lazily by whichever post method runs first, then reused for every message this
     * activity sends.
     */
    ManagerMessageHandler handler;

    /**
     * true表示已经销毁
     */
    boolean destroyed;

    /**
     * 短语管理类型 0:一级短语列表(内容列表) 1:二级短语列表(分组管理)
     */
    private int manageType;
    /**
     * 内容分组下标
     */
    int groupIndex;
    /**
     * 编辑的输入短语下标
     */
    int contentIndex;

    /**
     * 暂存的编辑内容
     */
    String pendingEditContent;

    /**
     * 标题栏
     */
    private RelativeLayout titleContainer;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 菜单按钮
     */
    ImageView menuButton;
    /**
     * 标题显示
     */
    private TextView titleView;
    /**
     * listView和[添加]按钮的容器
     */
    private LinearLayout bottomContainer;
    /**
     * 内容列表
     */
    ExpandableListView listView;
    /**
     * 列表适配器
     */
    private PhraseExpandListAdapter adapter;
    /**
     * 添加短语按钮
     */
    Button actionButton;
    /**
     * 空布局时的添加按钮
     */
    Button addNullButton;
    /**
     * 提示无用户短语
     */
    private TextView noPhraseTip;
    /**
     * 功能菜单弹窗
     */
    private PopupWindow menuPopup;
    /**
     * 菜单布局
     */
    View menuView;
    /**
     * 进入动画
     */
    private Animation menuInAnim;
    /**
     * 退出动画
     */
    private Animation menuOutAnim;
    /**
     * 左侧渐变动画
     */
    private Animation menuFadeInAnim;
    /**
     * 左侧渐变动画
     */
    private Animation menuFadeOutAnim;
    /**
     * 半透明背景
     */
    View menuLeftView;
    /**
     * 菜单内容
     */
    private View menuRightView;

    /**
     * 短语分组状态监听器
     */
    private RemoteUserPhraseListener phraseListener = new PhraseChangeCallback(this);

    /**
     * Schedules a refresh 300 ms later through postRefresh, which skips it while the popup menu is
     * on screen.
     */
    final void postDefaultRefresh() {
        postRefresh(300L);
    }

    /**
     * 导出完成
     */
    final void onExportFinished(int result) {
        // Export finishes asynchronously and may report after onDestroy, so nothing is shown once
        // the activity is destroyed.
        if (!destroyed) {
            dismissProgress();
            // Result 0 means success; any other code shows the generic export failure dialog.
            if (result == 0) {
                showMessageDialog(R.string.user_phrase_menu_export_success_tip, R.string.button_text_confirm);
            } else {
                showExportFailed();
            }
        }
    }

    /**
     * A RemoteException is swallowed, so the view is refreshed either way and shows whatever the
     * remote data now holds.
     */
    final void updatePhrase(int group, int index, String content) {
        try {
            groupData.setPhrase(group, index, content);
        } catch (RemoteException ignore) {
        }
        refreshView();
    }

    /**
     * Posts message code 6 with the export result in arg1 and the group data in obj, so the result
     * can be handed to the handler from a non-UI thread.
     */
    final void postExportResult(int result, RemoteUserPhraseGroupData data) {
        if (handler == null) {
            Looper.getMainLooper();
            handler = new ManagerMessageHandler(this);
        }
        // Message.obtain reuses a pooled Message instead of allocating one per result.
        Message msg = Message.obtain();
        msg.obj = data;
        msg.arg1 = result;
        msg.what = 6;
        handler.sendMessage(msg);
    }

    /**
     * Appends content to the given group; like updatePhrase, a remote failure is ignored and the
     * list is redrawn anyway.
     */
    final void addPhrase(int group, String content) {
        try {
            groupData.addPhrase(group, content);
        } catch (RemoteException ignore) {
        }
        refreshView();
    }

    /**
     * 短语数据就绪
     */
    final void onGroupDataLoaded(RemoteUserPhraseGroupData data) {
        // Runs only while the activity is alive; it re-enables the add buttons that
        // registerPhraseListener disabled and adopts the new group data.
        if (!destroyed) {
            addNullButton.setEnabled(true);
            actionButton.setEnabled(true);
            groupData = data;
            // 处理启动时带入的编辑内容
            if (!TextUtils.isEmpty(pendingEditContent) && groupIndex >= 0) {
                logEvent("FT19008", "d_save", "renew");
                logEvent("FT19008", "d_count", Integer.toString(currentCount()));
                try {
                    if (contentIndex >= 0) {
                        groupData.setPhrase(groupIndex, contentIndex, pendingEditContent);
                    } else {
                        groupData.addPhrase(groupIndex, pendingEditContent);
                    }
                } catch (RemoteException ignore) {
                }
                showLongTextTip(pendingEditContent);
                // Cleared after use so a later data reload does not apply the same launch edit a
                // second time.
                pendingEditContent = null;
            }
            refreshView();
            // Reset before posting so the extra 400 ms refresh happens once per launch with
            // manage_type 2.
            if (needRefresh) {
                needRefresh = false;
                postRefresh(400L);
            }
        }
    }

    /**
     * Only the group's name is forwarded to the remote data; any other field of the PhraseGroup is
     * not used here.
     */
    final void addGroup(PhraseGroup group) {
        try {
            groupData.addGroup(group.name);
        } catch (RemoteException ignore) {
        }
        refreshView();
    }

    /**
     * Same pattern as postExportResult but with message code 7, carrying the import result in arg1
     * and the resulting data in obj.
     */
    final void postImportResult(int result, RemoteUserPhraseGroupData data) {
        if (handler == null) {
            Looper.getMainLooper();
            handler = new ManagerMessageHandler(this);
        }
        Message msg = Message.obtain();
        msg.obj = data;
        msg.arg1 = result;
        msg.what = 7;
        handler.sendMessage(msg);
    }

    final void renameGroup(int index, String name) {
        try {
            groupData.renameGroup(index, name);
        } catch (RemoteException ignore) {
        }
        refreshView();
    }

    /**
     * Posts message code 5 with the freshly loaded data in obj; arg1 is left unset because there
     * is no result code.
     */
    final void postGroupDataLoaded(RemoteUserPhraseGroupData data) {
        if (handler == null) {
            Looper.getMainLooper();
            handler = new ManagerMessageHandler(this);
        }
        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = 5;
        handler.sendMessage(msg);
    }

    /**
     * 导入完成
     */
    final void onImportFinished(int result, RemoteUserPhraseGroupData data) {
        // Import may also finish after onDestroy, so the progress dialog and the result are
        // handled only while the activity is alive.
        if (!destroyed) {
            dismissProgress();
            // Codes 0 (full success) and 1006 (partial success) both adopt the returned data and
            // redraw; any other code keeps the old groupData and reports failure.
            if (result == 0) {
                groupData = data;
                refreshView();
                showMessageDialog(R.string.user_phrase_menu_import_success, R.string.button_text_confirm);
            } else if (result == 1006) {
                // 部分导入成功
                groupData = data;
                refreshView();
                showMessageDialog(R.string.user_phrase_menu_import_part_success, R.string.button_text_confirm);
            } else {
                showImportFailed();
            }
        }
    }

    /**
     * 菜单展开动画结束
     */
    final void onMenuShown() {
        // Leaves the translucent left area visible and clears the view's animation; resetting
        // isAnimating here is what lets toggleMenu and hideMenu act again.
        if (menuLeftView != null) {
            menuLeftView.setVisibility(View.VISIBLE);
        }
        if (menuView != null) {
            menuView.clearAnimation();
        }
        isAnimating = false;
    }

    /**
     * 菜单[导入]点击
     */
    final void onImportMenuClicked() {
        // Ignored while a menu animation runs so a hide animation never overlaps a running show or
        // hide.
        if (!isAnimating) {
            hideMenu();
            pendingQuickImport = false;
            pendingFileImport = false;
            // When that package is installed the user picks between two import sources, with the
            // second item (index 1) preselected; otherwise it goes straight to the file-import
            // overwrite dialog with no path and flag 0.
            if (AppUtils.isPackageInstalled(this, "com.iflytek.inputmethod.quickphrases")) {
                String[] items = {getResources().getString(R.string.user_phrase_menu_import_choice_item1),
                        getResources().getString(R.string.user_phrase_menu_import_choice_item2)};
                String title = getResources().getString(R.string.user_phrase_menu_import_choice_tip);
                ConfirmChoiceListener choiceListener = new ConfirmChoiceListener(this);
                ConfirmActionListener confirmListener = new ConfirmActionListener(this);
                ImportCancelClickListener cancelListener = new ImportCancelClickListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setSingleChoiceItems(items, 1, choiceListener);
                builder.setPositiveButton(getString(R.string.button_text_confirm), confirmListener);
                builder.setNegativeButton(getString(R.string.button_text_cancel), cancelListener);
                builder.create().show();
            } else {
                showOverwriteDialog(false, null, 0);
            }
        }
    }

    /**
     * 菜单[导出]点击
     */
    final void onExportMenuClicked() {
        // Export needs mounted external storage; an existing PHRASE_FILE_PATH asks before
        // overwriting, otherwise the parent folder and an empty file are created and the export
        // starts. Every failed step falls through to showExportFailed.
        if (!isAnimating) {
            hideMenu();
            if (StorageUtils.isExternalStorageMounted()) {
                File file = new File(PHRASE_FILE_PATH);
                if (file.exists()) {
                    DialogUtils.createConfirmDialog(this,
                            getResources().getString(R.string.user_phrase_menu_export_dialog_title),
                            getResources().getString(R.string.user_phrase_menu_export_cover_tip),
                            getResources().getString(R.string.button_text_confirm),
                            new ExportConfirmListener(this),
                            getResources().getString(R.string.button_text_cancel),
                            null
                    ).show();
                    return;
                }
                File parentFile = file.getParentFile();
                // Short-circuit: mkdirs runs only when the folder is missing, and a failed mkdirs
                // skips creating the file.
                if (parentFile.exists() || parentFile.mkdirs()) {
                    try {
                        // createNewFile returns false if the file already exists, which here also
                        // leads to the failure dialog.
                        if (file.createNewFile()) {
                            exportPhrases(PHRASE_FILE_PATH);
                            return;
                        }
                    } catch (IOException ignore) {
                    }
                }
            }
            showExportFailed();
        }
    }

    /**
     * 切换显示完整短语开关
     */
    final void toggleShowAll() {
        // Flips flag 8244 on the main service and mirrors the new state in the switch image; does
        // nothing when the service or switch is missing.
        if (mainService != null && showAllSwitch != null) {
            if (isAvailable()) {
                mainService.setFlag(8244, false);
                showAllSwitch.setImageResource(R.drawable.switch_off);
            } else {
                mainService.setFlag(8244, true);
                showAllSwitch.setImageResource(R.drawable.switch_on);
            }
        }
    }

    final void openShowAllSetting() {
        // With the flag on it opens the settings screen with argument 4096; with it off it first
        // shows a dialog whose second button is handled by SettingsClickListener.
        if (isAvailable()) {
            SettingLauncher.launch(getApplicationContext(), null, 4096);
        } else {
            DialogUtils.createConfirmDialog(this, null,
                    getResources().getString(R.string.user_phrase_menu_show_all_dialog_content),
                    getResources().getString(R.string.user_phrase_menu_show_all_dialog_cancel),
                    null,
                    getResources().getString(R.string.user_phrase_menu_show_all_dialog_setting),
                    new SettingsClickListener(this)
            ).show();
        }
    }

    /**
     * 菜单收起动画结束
     */
    final void onMenuHidden() {
        // Clears the out animation before dismissing the popup, then resets isAnimating so the
        // menu can be toggled again.
        if (menuView != null) {
            menuView.clearAnimation();
        }
        dismissMenu();
        isAnimating = false;
    }

    /**
     * 导入最近修改的快捷短语文件
     */
    final void importQuickPhrases() {
        // Looks in QUICK_PHRASE_DIR for files accepted by CsvFilenameFilter, picks the most
        // recently modified one and imports it, asking first when a quick-phrase group already
        // exists. A missing folder or no matching file shows the no-quick-import message.
        File dir = new File(QUICK_PHRASE_DIR);
        if (!dir.exists()) {
            showNoQuickImport();
        } else {
            File[] files = dir.listFiles(new CsvFilenameFilter(this));
            if (files != null && files.length != 0) {
                // The menu is shown only in group mode, so this compares the group count with the
                // 20-group limit; at 20 or more the full-group message is shown instead.
                if (currentCount() < 20) {
                    boolean hasQuickGroup = false;
                    // A group whose id is -2 is treated as an existing quick-phrase group, which
                    // switches to the cover-confirmation dialog; a RemoteException for one index
                    // simply moves on to the next.
                    for (int index = 0; index < currentCount(); index++) {
                        try {
                            if (groupData.getGroupId(index) == -2) {
                                hasQuickGroup = true;
                                break;
                            }
                        } catch (RemoteException ignore) {
                        }
                    }
                    // Keeps the file with the largest lastModified, with ties going to the earlier
                    // file. For example A at 100, B at 300 and C at 200 leave latestQuickFile
                    // pointing at B.
                    long latest = 0L;
                    for (int index = 0; index < files.length; index++) {
                        long lastModified = files[index].lastModified();
                        if (latest < lastModified) {
                            latestQuickFile = files[index].getAbsolutePath();
                            latest = lastModified;
                        }
                    }
                    // The chosen path is kept in a field rather than a local so it is still
                    // available after this method returns while the dialog waits for the user.
                    if (hasQuickGroup) {
                        DialogUtils.createConfirmDialog(this,
                                getResources().getString(R.string.user_phrase_dialog_tip_title),
                                getResources().getString(R.string.user_phrase_menu_import_quick_cover),
                                getResources().getString(R.string.button_text_confirm),
                                new QuickCoverClickListener(this),
                                getResources().getString(R.string.button_text_cancel),
                                null
                        ).show();
                        return;
                    }
                    // With no quick group present, it imports the newest file straight away in
                    // MODE_TWO with override set to true.
                    importPhrases(latestQuickFile, PhraseModeConstants.MODE_TWO, true);
                    return;
                }
                // 分组已满
                DialogUtils.createMessageDialog(this,
                        getResources().getString(R.string.user_phrase_dialog_tip_title),
                        String.format(getResources().getString(R.string.user_phrase_menu_import_full_group),
                                Integer.valueOf(20)),
                        getResources().getString(R.string.button_text_iknown)
                ).show();
            } else {
                showNoQuickImport();
            }
        }
    }

    /**
     * 显示导入文件选择框
     */
    final void showFileChooser() {
        // listFiles returns null when the folder is missing or unreadable, and an empty array when
        // it holds nothing; both cases report import failure.
        File dir = new File(IFLY_DIR);
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            // Lists the folder again rather than reusing the array above, so the dialog sees the
            // folder as it is at this moment.
            ArrayList<File> list = new ArrayList<>(Arrays.asList(dir.listFiles()));
            // The dialog is kept in fileDialog so it stays reachable after it is shown; the chosen
            // file is reported to FileSelectedCallback.
            fileDialog = new FileDialog(this, dir, list, new FileSelectedCallback(this)).create();
            fileDialog.show();
        } else {
            showImportFailed();
        }
    }

    /**
     * Shown when an import file cannot be read in the expected format.
     */
    final void showFormatError() {
        showMessageDialog(R.string.user_phrase_menu_import_file_format_err, R.string.button_text_iknown);
    }

    /**
     * The acknowledge button goes to CounterIncrementClickListener and the settings button to
     * CompleteClickListener.
     */
    final void showLongTextDialog() {
        DialogUtils.createConfirmDialog(this, null,
                getResources().getString(R.string.user_phrase_long_text_dialog_content),
                getResources().getString(R.string.button_text_iknown),
                new CounterIncrementClickListener(this),
                getResources().getString(R.string.user_phrase_long_text_dialog_setting),
                new CompleteClickListener(this)
        ).show();
    }

    /**
     * Intent arguments are read before the adapter is built, because the adapter's group-mode
     * argument comes from manageType; the conversion of manage_type 2 into group mode happens
     * after that, so the adapter receives false in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_phrase_manager_activity_view);
        // 暂存启动参数
        loadIntentArgs(getIntent());

        // Service ids 16 and 48 are released with the same ids in onDestroy; registering this
        // activity as a listener leads to onConnected and onDisconnected.
        mainService = (MainServiceClient) ServiceManager.acquire(this, 16);
        mainService.addListener(this);
        assistManager = (ExternalAssistManager) ServiceManager.acquire(this, 48);
        assistManager.addListener(this);
        // 查找控件引用
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        menuButton = (ImageView) findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_tv);
        addNullButton = (Button) findViewById(R.id.add_button_null);
        addNullButton.setOnClickListener(this);
        noPhraseTip = (TextView) findViewById(R.id.no_user_phrase_tip);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_listview_container);
        actionButton = (Button) findViewById(R.id.add_button);
        actionButton.setOnClickListener(this);
        listView = (ExpandableListView) findViewById(R.id.user_phrase_listview);
        // Removing the group indicator and divider and making the list unclickable leaves row
        // interaction to the adapter, which reports it through the PhraseItemActionListener
        // methods.
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setClickable(false);
        adapter = new PhraseExpandListAdapter(getApplicationContext(), manageType == 1, this, false, this, PhraseListMode.ACTIVITY);
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(new GroupExpandListener(this));
        // 检查是否需要刷新
        if (2 == manageType) {
            needRefresh = true;
            manageType = 1;
        }
        // 菜单按钮仅在分组列表显示
        updateMenuVisibility();
        // Reset here because callbacks test this flag to decide whether views can still be
        // touched.
        destroyed = false;
        SettingViewManager.addResumeCount();
    }

    /**
     * 初始化启动参数
     *
     * @param intent Intent
     */
    private void loadIntentArgs(Intent intent) {
        // Defaults are group mode (1), no group (-1), no phrase (-1) and no pending text (null).
        manageType = intent.getIntExtra("manage_type", 1);
        groupIndex = intent.getIntExtra("current_content_group_index", -1);
        pendingEditContent = intent.getStringExtra("edit_content_key");
        contentIndex = intent.getIntExtra("current_content_index_key", -1);
    }

    /**
     * Disables both add buttons until onGroupDataLoaded re-enables them, so nothing is added
     * before the data exists; does nothing remote when remotePhrase is null.
     */
    void registerPhraseListener() {
        addNullButton.setEnabled(false);
        actionButton.setEnabled(false);
        try {
            if (remotePhrase != null) {
                remotePhrase.registerListener(phraseListener);
            }
        } catch (RemoteException ignore) {
        }
    }

    /**
     * Skipped while the popup menu is shown, and also before the title bar exists; the
     * RefreshRunnable is posted on the title container's message queue.
     */
    private void postRefresh(long delay) {
        if (titleContainer != null && (menuView == null || !menuView.isShown())) {
            titleContainer.postDelayed(new RefreshRunnable(this), delay);
        }
    }

    @Override
    public final void onConnected() {
        // Picks up the statistics store first, then registers for phrase data only when both it
        // and the remote phrase object are present.
        if (assistManager != null) {
            settingsStore = assistManager.getStatistics();
        }
        remotePhrase = mainService.getRemoteConfig();
        if (settingsStore != null && remotePhrase != null) {
            registerPhraseListener();
        }
    }

    @Override
    public final void onDisconnected() {
        // After a disconnect, isAvailable reports false and toggleShowAll does nothing, since both
        // test mainService.
        settingsStore = null;
        // Clearing assistManager also stops event logging until a new connection is made.
        assistManager = null;
        mainService = null;
    }

    /**
     * 更新菜单显示
     */
    private void updateMenuVisibility() {
        // The menu button is shown only in group mode; refreshView calls this on every redraw, so
        // switching modes keeps it in step.
        if (menuButton != null) {
            if (manageType == 1) {
                menuButton.setVisibility(View.VISIBLE);
            } else {
                menuButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The empty-state add button and the list's add button do the same thing.
        final int id = v.getId();
        if (id == R.id.back_btn) {
            handleBack();
        } else if (id == R.id.add_button_null) {
            onAddClicked();
        } else if (id == R.id.add_button) {
            onAddClicked();
        } else if (id == R.id.menu_btn) {
            toggleMenu();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back is handled entirely by handleBack; super.onKeyDown is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 处理退出事件
     */
    final void handleBack() {
        // Back steps out one level at a time: from a group's phrase list to the group list, then
        // closes an open menu, and only then finishes the activity.
        if (manageType == 0) {
            manageType = 1;
            groupIndex = -1;
            refreshView();
        } else if (menuPopup != null && menuPopup.isShowing()) {
            hideMenu();
        } else {
            finish();
        }
    }

    /**
     * 展开或者收起功能菜单
     */
    final void toggleMenu() {
        // Builds the popup once on first use and reuses it; later calls only show or hide it.
        if (isAnimating) {
            return;
        }
        if (menuPopup == null) {
            menuPopup = new PopupWindow(getApplicationContext());
            menuPopup.setWidth(LayoutParams.MATCH_PARENT);
            // The popup fills the content area below the title bar; for example a 1800-pixel
            // content view with a 150-pixel title gives a 1650-pixel popup.
            final int windowHeight = getWindow().getDecorView().findViewById(android.R.id.content).getHeight() - titleContainer.getHeight();
            menuPopup.setHeight(windowHeight);

            // Keeps a second reference to the same popup, used when setting its content view.
            final PopupWindow popupWindow = menuPopup;
            menuView = LayoutInflater.from(this).inflate(R.layout.user_phrase_menu_view, null);
            if (menuView != null) {
                // 半透明背景区域
                menuLeftView = menuView.findViewById(R.id.user_phrase_menu_left);
                if (menuLeftView != null) {
                    menuLeftView.setOnClickListener(new MenuClickListener(this));
                }
                // 功能条目区域
                menuRightView = menuView.findViewById(R.id.user_phrase_menu_right);
                // 导入
                View menuButton = menuView.findViewById(R.id.user_phrase_menu_import);
                // This local View shadows the menuButton field only inside this block; the pressed
                // icon set after the menu is shown goes to the field.
                if (menuButton != null) {
                    TextView textView = (TextView) menuButton.findViewById(R.id.user_phrase_menu_item_title);
                    if (textView != null) {
                        textView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_menu_import_title);
                    }
                    textView = (TextView) menuButton.findViewById(R.id.user_phrase_menu_item_tips);
                    if (textView != null) {
                        textView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_menu_import_tip);
                    }
                    menuButton.setOnClickListener(new ImportMenuClickListener(this));
                }
                // 导出
                menuButton = menuView.findViewById(R.id.user_phrase_menu_export);
                if (menuButton != null) {
                    TextView textView = (TextView) menuButton.findViewById(R.id.user_phrase_menu_item_title);
                    if (textView != null) {
                        textView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_menu_export_title);
                    }
                    textView = (TextView) menuButton.findViewById(R.id.user_phrase_menu_item_tips);
                    if (textView != null) {
                        textView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_menu_export_tip);
                    }
                    menuButton.setOnClickListener(new ExportMenuClickListener(this));
                }
                // 可见设置
                menuButton = menuView.findViewById(R.id.user_phrase_show_setting);
                if (menuButton != null) {
                    TextView textView = (TextView) menuButton.findViewById(R.id.user_phrase_menu_item_title);
                    if (textView != null) {
                        textView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_menu_show_all_title);
                    }
                    textView = (TextView) menuButton.findViewById(R.id.user_phrase_menu_item_tips);
                    if (textView != null) {
                        textView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_menu_show_all_tips);
                    }
                    menuButton.setOnClickListener(new ShowAllClickListener(this));
                    showAllSwitch = (ImageView) menuButton.findViewById(R.id.user_phrase_show_all);
                    // The switch image is set from the flag when the menu is built; after that
                    // toggleShowAll keeps it in step.
                    if (showAllSwitch != null) {
                        if (isAvailable()) {
                            showAllSwitch.setImageResource(com.iflytek.inputmethod.smartisan.R.drawable.switch_on);
                        } else {
                            showAllSwitch.setImageResource(com.iflytek.inputmethod.smartisan.R.drawable.switch_off);
                        }
                    }
                }
                // 快捷短语
                menuButton = menuView.findViewById(R.id.user_phrase_menu_add_quickcut);
                if (menuButton != null) {
                    TextView textView = (TextView) menuButton.findViewById(R.id.user_phrase_menu_item_title);
                    if (textView != null) {
                        textView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_menu_shortcut_title);
                    }
                    textView = (TextView) menuButton.findViewById(R.id.user_phrase_menu_item_tips);
                    if (textView != null) {
                        textView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_menu_shortcut_tips);
                    }
                    menuButton.setOnClickListener(new RefreshClickListener(this));
                }
                // 初始化动画
                menuInAnim = AnimationUtils.loadAnimation(this, R.anim.user_phrase_menu_in);
                menuFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.user_phrase_menu_fade_in);
                // The fade animations use a linear interpolator so opacity changes at a steady
                // rate.
                menuFadeInAnim.setInterpolator(new LinearInterpolator());
                menuFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.user_phrase_menu_fade_out);
                menuFadeOutAnim.setInterpolator(new LinearInterpolator());
                menuOutAnim = AnimationUtils.loadAnimation(this, R.anim.user_phrase_menu_out);
            }
            popupWindow.setContentView(menuView);
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            menuPopup.setOnDismissListener(new PopupDismissListener(this));
            // The popup neither takes focus nor reacts to outside touches, so closing it depends
            // on the back key, the menu button or a tap on the translucent area.
            menuPopup.setFocusable(false);
            menuPopup.setOutsideTouchable(false);
            menuPopup.setClippingEnabled(false);
            // Style 0 turns off the window animation because the views inside are animated by
            // hand.
            menuPopup.setAnimationStyle(0);
        }
        // 菜单展开
        if (menuPopup.isShowing()) {
            hideMenu();
        } else {
            if (menuLeftView != null) {
                menuLeftView.setVisibility(View.VISIBLE);
                menuLeftView.startAnimation(menuFadeInAnim);
            }
            if (menuRightView != null && menuInAnim != null) {
                // isAnimating stays true until onMenuShown or onMenuHidden resets it; a runnable
                // is posted to run when the in-animation's duration has elapsed.
                isAnimating = true;
                menuRightView.startAnimation(menuInAnim);
                menuRightView.postDelayed(new UpdateRunnable(this), menuInAnim.getDuration());
            }
            menuPopup.showAsDropDown(titleContainer);
            menuButton.setImageResource(com.iflytek.inputmethod.smartisan.R.drawable.menu_ic_pressed);
        }
    }

    /**
     * [添加]按钮点击
     */
    private void onAddClicked() {
        // Logs which list the add came from before the limits are checked, so rejected adds are
        // counted too.
        if (manageType == 0) {
            logEvent("FT19007", "d_from", "1");
        } else {
            logEvent("FT19011", "d_addclass", "0");
        }
        final int currentCount = currentCount();
        // Does nothing until group data has loaded.
        if (groupData != null) {
            if (manageType == 0) {
                // A group holds at most 100 phrases; at the limit only a toast is shown.
                if (currentCount >= 100) {
                    // 达到上限
                    ToastUtils.showToastResId(this, R.string.user_phrase_limit_toast, true);
                } else {
                    // 新建内容
                    final Intent intent = new Intent(this, UserPhraseEditActivity.class);
                    // Start-up code 3 and empty text start a new phrase, whose result comes back
                    // with code 201 to request 100.
                    intent.putExtra("edit_start_up_from", 3);
                    intent.putExtra("current_content_group_index", groupIndex);
                    intent.putExtra("edit_content_key", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 100);
                }
            } else if (manageType == 1) {
                // At most 20 groups are allowed, the same limit used by quick-phrase import.
                if (currentCount >= 20) {
                    // 达到上限
                    ToastUtils.showToastResId(this, R.string.user_phrase_group_limit_toast, true);
                } else {
                    // 新建分组
                    final Intent intent = new Intent(this, UserPhraseGroupEditActivity.class);
                    intent.putExtra("current_content_index_key", -1);
                    // Passes index -1 so the group editor's result is treated as a new group in
                    // onActivityResult.
                    intent.putExtra("edit_content_key", generateGroupName(currentCount));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 300);
                }
            }
        }
    }

    /**
     * 统计条目数
     *
     * @param type  0指定的分组中统计 其他表示统计短语分组
     * @param group 分组下标
     * @return 返回统计结果
     */
    int countItems(int type, int group) {
        // Type 0 counts the phrases in the given group; any other type counts the groups. Null
        // data, a missing group or a RemoteException all give 0.
        int ret = 0;
        try {
            if (type == 0) {
                final PhraseOperater remotePhraseData = groupData != null ? groupData.getItem(group) : null;
                if (remotePhraseData != null) {
                    ret = remotePhraseData.getPhraseCount();
                }
            } else {
                if (groupData != null) {
                    ret = groupData.getGroupCount();
                }
            }
        } catch (RemoteException ignore) {
        }
        return ret;
    }

    /**
     * 统计当前条目数
     *
     * @return 返回短语数或者分组数
     */
    final int currentCount() {
        // Counts phrases of the open group in phrase mode and groups in group mode.
        return countItems(manageType, groupIndex);
    }

    /**
     * 取一个尚未被使用的组名
     *
     * @return 返回值
     */
    private String generateGroupName(int currentCount) {
        // Finds the highest number that follows the localized prefix in existing names and adds
        // one. For example with prefix P and names P1, P3, Work and Px, Px fails to parse and
        // counts as 0, so the maximum is 3 and the result is P4.
        String ret;
        final String prefix = getResources().getString(R.string.user_phrase_group_name);
        int maxIndex = 0;
        if (currentCount > 0) {
            String name = null;
            for (int index = 0; index < currentCount; ++index) {
                try {
                    name = groupData.getGroupName(index);
                } catch (RemoteException ignore) {
                }
                if (name != null && name.startsWith(prefix)) {
                    int tmpIndex;
                    try {
                        // Numbers too large for an int also throw NumberFormatException and count
                        // as 0; negative suffixes never exceed the running maximum, which starts
                        // at 0.
                        tmpIndex = Integer.valueOf(name.substring(prefix.length()));
                    } catch (NumberFormatException e) {
                        tmpIndex = 0;
                    }
                    if (tmpIndex > maxIndex) {
                        maxIndex = tmpIndex;
                    }
                }
            }
        }
        // At the 99999999 ceiling it stops numbering and returns the fixed add-group title
        // instead.
        if (maxIndex >= 99999999) {
            ret = getString(R.string.user_phrase_add_group_title);
        } else {
            maxIndex++;
            ret = prefix + maxIndex;
        }
        return ret;
    }

    /**
     * 刷新界面显示
     */
    final void refreshView() {
        // Counts the items for the current mode first, then lays out the title, list and empty
        // state from that count. A RemoteException skips the rest of the layout, but the menu
        // visibility is still updated.
        try {
            int count = 0;
            if (groupData != null) {
                if (manageType == 0) {
                    PhraseOperater remotePhraseData = groupData.getItem(groupIndex);
                    if (remotePhraseData != null) {
                        count = remotePhraseData.getPhraseCount();
                    }
                } else {
                    count = groupData.getGroupCount();
                }
            }
            if (manageType == 0) {
                // The title changes only when the group index points at an existing group;
                // otherwise the previous title stays.
                if (groupIndex >= 0 && groupData != null && groupData.getItem(groupIndex) != null) {
                    titleView.setText(groupData.getGroupName(groupIndex));
                }
                // An empty group hides the list and shows the empty-state tip and its add button.
                if (count == 0) {
                    addNullButton.setVisibility(View.VISIBLE);
                    noPhraseTip.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.GONE);
                } else {
                    adapter.setShowModify(false);
                    adapter.notifyDataSetChanged();
                    addNullButton.setVisibility(View.GONE);
                    noPhraseTip.setVisibility(View.GONE);
                    // Checking first avoids calling setVisibility when the container is already
                    // shown.
                    if (bottomContainer.getVisibility() == View.GONE) {
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                    actionButton.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_add_btn_text);
                    // 统一收起所有分组
                    collapseAllGroups(count);
                }
            } else {
                // The group list is always shown, even with zero groups, and rows show modify
                // actions only in this mode.
                adapter.setShowModify(true);
                adapter.notifyDataSetChanged();
                addNullButton.setVisibility(View.GONE);
                noPhraseTip.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                titleView.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_manage_activity_title);
                actionButton.setText(com.iflytek.inputmethod.smartisan.R.string.user_phrase_add_group_btn_text);
                // 统一收起所有分组
                collapseAllGroups(count);
            }

        } catch (RemoteException ignore) {
        }
        updateMenuVisibility();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity may be reused for a new Intent, so the arguments are read again, the
        // content is hidden until data reloads, and the listener is registered again.
        loadIntentArgs(intent);
        noPhraseTip.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        addNullButton.setVisibility(View.GONE);
        if (manageType == 2) {
            needRefresh = true;
            manageType = 1;
        }
        registerPhraseListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit results are not applied at once: each is sent to the handler with a 200 ms delay as
        // message codes 1 (edited phrase), 2 (new phrase), 3 (renamed group) or 4 (new group).
        switch (requestCode) {
            case 100:
                // Result 200 is an edit of an existing phrase and needs both a group and a phrase
                // index of 0 or more; anything else is dropped.
                if (resultCode == 200) {
                    if (data != null) {
                        final String content = data.getStringExtra("edit_content_key");
                        final int group = data.getIntExtra("current_content_group_index", -1);
                        final int contentIndex = data.getIntExtra("current_content_index_key", -1);
                        if (contentIndex >= 0 && group >= 0) {
                            logEvent("FT19008", "d_save", "renew");
                            logEvent("FT19008", "d_count", Integer.toString(currentCount()));
                            if (handler == null) {
                                Looper.getMainLooper();
                                handler = new ManagerMessageHandler(this);
                            }
                            Message msg = Message.obtain();
                            msg.arg1 = group;
                            msg.arg2 = contentIndex;
                            msg.obj = content;
                            msg.what = 1;
                            handler.sendMessageDelayed(msg, 200);
                            showLongTextTip(content);
                        }
                    }
                } else if (resultCode == 201) {
                    if (data != null) {
                        final String content = data.getStringExtra("edit_content_key");
                        final int group = data.getIntExtra("current_content_group_index", -1);
                        if (group >= 0) {
                            logEvent("FT19008", "d_save", "new");
                            logEvent("FT19008", "d_count", Integer.toString(currentCount()));
                            if (handler == null) {
                                Looper.getMainLooper();
                                handler = new ManagerMessageHandler(this);
                            }
                            Message msg = Message.obtain();
                            msg.arg1 = group;
                            msg.obj = content;
                            msg.what = 2;
                            handler.sendMessageDelayed(msg, 200);
                            showLongTextTip(content);
                        }
                    }
                }
                break;
            case 300:
                // Result 400 comes from the group editor; a missing or negative index marks a new
                // group, otherwise it is a rename of that index.
                if (resultCode == 400) {
                    int contentIndex = data.getIntExtra("current_content_index_key", -1);
                    boolean isNew = contentIndex < 0;
                    final String groupName = data.getStringExtra("edit_content_key");
                    if (isNew) {
                        PhraseGroup group = new PhraseGroup();
                        group.name = groupName;
                        final long current = System.currentTimeMillis();
                        // The new group's innerIndex is a random int drawn from a generator seeded
                        // with the current time.
                        Random random = new Random(current);
                        group.innerIndex = random.nextInt();
                        if (handler == null) {
                            Looper.getMainLooper();
                            handler = new ManagerMessageHandler(this);
                        }
                        Message msg = Message.obtain();
                        msg.obj = group;
                        msg.what = 4;
                        handler.sendMessageDelayed(msg, 200);
                    } else {
                        if (handler == null) {
                            Looper.getMainLooper();
                            handler = new ManagerMessageHandler(this);
                        }
                        Message msg = Message.obtain();
                        msg.arg1 = contentIndex;
                        msg.obj = groupName;
                        msg.what = 3;
                        handler.sendMessageDelayed(msg, 200);
                    }
                    // Group-edit statistics are logged only for a non-empty name and record its
                    // length.
                    if (!TextUtils.isEmpty(groupName)) {
                        logEvent("FT19010", "d_words", Integer.toString(groupName.length()));
                        logEvent("FT19010", "d_count", Integer.toString(currentCount()));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collapses the row first; in phrase mode a click opens the editor for that phrase, in group
     * mode it logs the previous expanded state and opens that group's phrase list.
     */
    @Override
    public final void onGroupClick(int index, boolean isExpanded) {
        // 收起展开的分组
        collapseGroup(index);
        if (manageType == 0) {
            // 进入编辑界面
            openEditPhrase(index);
        } else if (manageType == 1) {
            if (isExpanded) {
                logEvent("FT19011", "d_class", "0");
            } else {
                logEvent("FT19011", "d_class", "1");
            }
            // 进入对应分组的条目管理面
            manageType = 0;
            groupIndex = index;
            refreshView();
        }
    }

    /**
     * In phrase mode it opens the phrase editor; in group mode it opens the group editor with the
     * group's index and current name, so the result comes back as a rename.
     */
    @Override
    public final void onChildModify(int index) {
        // 收起展开的分组
        collapseGroup(index);
        // 进入编辑界面
        if (manageType == 0) {
            logEvent("FT19009", "d_menu", "0");
            openEditPhrase(index);
        } else {
            logEvent("FT19011", "d_menu", "0");
            final Intent intent = new Intent(this, UserPhraseGroupEditActivity.class);
            intent.putExtra("current_content_index_key", index);
            intent.putExtra("edit_content_key", getPhraseContent(index));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 300);
        }
    }

    /**
     * 开启编辑界面
     *
     * @param index
     */
    private void openEditPhrase(int index) {
        // Start-up code 2 together with the phrase index makes the edit come back as result 200,
        // so it replaces the phrase instead of adding one.
        final Intent intent = new Intent(this, UserPhraseEditActivity.class);
        intent.putExtra("edit_start_up_from", 2);
        intent.putExtra("current_content_group_index", groupIndex);
        intent.putExtra("current_content_index_key", index);
        intent.putExtra("edit_content_key", getPhraseContent(index));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 100);
    }

    /**
     * 空列表时显示[添加]按钮
     */
    final void updateEmptyState() {
        // Only switches to the empty layout when nothing is left; it never restores the list,
        // which is left to refreshView.
        if (currentCount() == 0) {
            addNullButton.setVisibility(View.VISIBLE);
            noPhraseTip.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * In group mode the last remaining group needs confirmation through ClearAllClickListener, an
     * empty group is removed at once after registerItem, and a non-empty group needs confirmation
     * through DeleteItemClickListener. In phrase mode it calls registerGroup and then moveGroup on
     * the open group.
     */
    @Override
    public final void onChildDelete(int index) {
        // 收起展开的分组
        collapseGroup(index);
        // 短语分组删除
        if (manageType == 1) {
            logEvent("FT19011", "d_menu", "1");
            if (currentCount() == 1) {
                DialogUtils.createConfirmDialog(this,
                        getResources().getString(R.string.user_phrase_dialog_tip_title),
                        getResources().getString(R.string.user_phrase_delete_last_group_tip),
                        getString(R.string.button_text_confirm),
                        new ClearAllClickListener(this),
                        getString(R.string.button_text_cancel),
                        null
                ).show();
            } else if (countItems(0, index) == 0) {
                try {
                    remotePhrase.registerItem(groupData.getItem(index));
                    groupData.removeGroup(index);
                } catch (RemoteException ignore) {
                }
            } else {
                DialogUtils.createConfirmDialog(this,
                        getResources().getString(R.string.user_phrase_dialog_tip_title),
                        getResources().getString(R.string.user_phrase_delete_group_tip),
                        getString(R.string.button_text_confirm),
                        new DeleteItemClickListener(this, index),
                        getString(R.string.button_text_cancel),
                        null
                ).show();
            }
        } else {
            logEvent("FT19009", "d_menu", "1");
            try {
                remotePhrase.registerGroup(groupData.getGroup(groupIndex, index));
                groupData.moveGroup(groupIndex, index);
            } catch (RemoteException ignore) {
            }
        }
        // Runs after every branch, including those that only opened a dialog, to notify the
        // adapter and show the empty layout if nothing is left.
        updateEmptyState();
    }

    @Override
    public final void onChildSetTop(int index) {
        // 收起展开的分组
        collapseGroup(index);
        // In group mode it takes the group's data, removes the group at that index, then passes
        // the data to setItem at position 0.
        try {
            if (manageType == 0) {
                groupData.getItem(groupIndex).removePhrase(index);
            } else {
                PhraseOperater data = groupData.getItem(index);
                groupData.removeGroup(index);
                groupData.setItem(0, data);
            }
        } catch (RemoteException ignore) {
        }
        // Scrolls to the top so the result of moving an item there is in view.
        listView.smoothScrollToPosition(0);
        if (manageType == 0) {
            logEvent("FT19009", "d_menu", "2");
        } else {
            logEvent("FT19011", "d_menu", "2");
        }
    }

    /**
     * 收起分组
     */
    private void collapseGroup(int group) {
        if (listView != null) {
            listView.collapseGroup(group);
        }
    }

    /**
     * 收起所有的分组
     *
     * @param whose 分组数量
     */
    private void collapseAllGroups(int whose) {
        // Collapses only groups reported as expanded, for indexes below the given count; zero or a
        // negative count does nothing.
        if (listView != null && whose > 0) {
            for (int index = 0; index < whose; ++index) {
                if (listView.isGroupExpanded(index)) {
                    listView.collapseGroup(index);
                }
            }
        }
    }

    /**
     * 收起功能菜单
     */
    final void hideMenu() {
        // With the menu views built, it hides the translucent area at once, animates the item
        // panel out and posts a runnable for when that animation's duration ends; without them it
        // dismisses the popup straight away.
        if (isAnimating) {
            return;
        }
        if (menuLeftView != null) {
            isAnimating = true;
            menuLeftView.setVisibility(View.INVISIBLE);
            if (menuRightView != null && menuOutAnim != null) {
                menuRightView.startAnimation(menuOutAnim);
                menuRightView.postDelayed(new ReloadRunnable(this), menuOutAnim.getDuration());
            }
        } else {
            dismissMenu();
        }
    }

    /**
     * 隐藏功能菜单
     */
    final void dismissMenu() {
        // Safe to call before the popup is first built, since a null popup is skipped.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * 显示一个简单的对话框
     */
    final void showMessageDialog(int msgResId, int buttonResId) {
        // All message dialogs here share the same tip title; only the message and button text
        // vary.
        DialogUtils.createMessageDialog(this,
                getResources().getString(R.string.user_phrase_dialog_tip_title),
                getResources().getString(msgResId),
                getResources().getString(buttonResId)
        ).show();
    }

    /**
     * 显示导出失败对话框
     */
    final void showExportFailed() {
        showMessageDialog(R.string.user_phrase_menu_export_fail_tip,
                R.string.button_text_confirm
        );
    }

    /**
     * 显示导入失败对话框
     */
    final void showImportFailed() {
        showMessageDialog(R.string.user_phrase_menu_import_fail,
                R.string.button_text_iknown
        );
    }

    /**
     * 未找到快捷短语
     */
    final void showNoQuickImport() {
        showMessageDialog(R.string.user_phrase_menu_import_fail_no_quick,
                R.string.button_text_iknown
        );
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog(String title, String content) {
        // The dialog is kept in a field so dismissProgress can close it, and its cancel button is
        // handled by DialogCancelListener.
        progressDialog = DialogUtils.createProgressDialog(this, title, content,
                new DialogCancelListener(this),
                getString(R.string.button_text_cancel));
        progressDialog.show();
    }

    /**
     * 显示导入时是否覆盖操作
     */
    void showOverwriteDialog(boolean isQuick, String filePath, int flag) {
        // Quick import uses the confirm button and the quick-cover text; file import labels the
        // button as choosing a file and uses the general cover text.
        int buttonId;
        int textId;
        if (isQuick) {
            buttonId = R.string.button_text_confirm;
            textId = R.string.user_phrase_menu_import_cover_with_quick;
        } else {
            buttonId = R.string.user_phrase_menu_import_choice_file;
            textId = R.string.user_phrase_menu_import_cover;
        }
        DialogUtils.createConfirmDialog(this,
                getResources().getString(R.string.user_phrase_dialog_tip_title),
                getResources().getString(textId),
                getResources().getString(buttonId),
                new OverwriteClickListener(this, isQuick, filePath, flag),
                getResources().getString(R.string.button_text_cancel),
                null
        ).show();
    }

    /**
     * 显示长文本提示
     *
     * @param content 当前编辑的短语
     */
    private void showLongTextTip(String content) {
        // Shown only while flag 8244 is off, the service is connected and setting 4142 is 0 or
        // less, and only for text longer than 50 characters; 51 characters qualifies, 50 does not.
        if (!isAvailable() && mainService != null && mainService.getIntSetting(4142) <= 0) {
            if (content.length() > 50 && bottomContainer != null) {
                bottomContainer.postDelayed(new DeferredLoadRunnable(this), 300);
            }
        }
    }

    /**
     * Shows the wait dialog first, then starts the remote import with a PhraseDataCallback; a
     * RemoteException is swallowed and leaves the progress dialog open.
     */
    void importPhrases(String filePath, int flag, boolean override) {
        showProgressDialog(
                getResources().getString(R.string.custom_dialog_tip_title),
                getResources().getString(R.string.user_phrase_menu_import_wait_content)
        );
        int errorLevel;
        // INI imports (MODE_ONE) use error level 1, CSV and quick imports 2. The outcome returns through
        // PhraseDataCallback.
        if (flag == PhraseModeConstants.MODE_ONE) {
            errorLevel = 1;
        } else {
            errorLevel = 2;
        }
        try {
            remotePhrase.updatePhrase(filePath, errorLevel, override, new PhraseDataCallback(this));
        } catch (RemoteException ignore) {
        }
    }

    /**
     * Shows the wait dialog, then passes the current group data and a GroupQueryCallback that
     * holds the target path to the remote phrase object.
     */
    void exportPhrases(String filePath) {
        showProgressDialog(
                getResources().getString(R.string.custom_dialog_tip_title),
                getResources().getString(R.string.user_phrase_menu_export_wait_content)
        );
        try {
            remotePhrase.registerGroupData(groupData, new GroupQueryCallback(this, filePath));
        } catch (RemoteException ignore) {
        }
    }

    /**
     * dismiss progress dialog
     */
    final void dismissProgress() {
        // Clearing the reference lets this be called more than once without effect.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onStop() {
        // When stopped it passes the current group data with a null callback to registerGroupData,
        // if the remote object exists.
        super.onStop();
        try {
            if (remotePhrase != null) {
                remotePhrase.registerGroupData(groupData, null);
            }
        } catch (RemoteException ignore) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before anything else is released so late callbacks and posted results leave the
        // views alone.
        destroyed = true;
        if (mainService != null) {
            mainService.stopAll();
        }
        // Releases both services with the same ids used to acquire them in onCreate.
        ServiceManager.release(this, 16);
        ServiceManager.release(this, 48);
        if (handler != null) {
            handler.removeMessages(0);
        }
        SettingViewManager.scheduleKillSelf();
    }

    /**
     * 统计事件
     *
     * @param op    操作码
     * @param key   统计项
     * @param value 统计值
     */
    private void logEvent(String op, String key, String value) {
        // Each event is sent as a map with the opcode and one key and value; it is dropped when
        // the assist manager or its logger is unavailable, for example after a disconnect.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("opcode", op);
        map.put(key, value);
        if (assistManager != null && assistManager.getLogger() != null) {
            assistManager.getLogger().recordMap(1, map);
        }
    }

    @Override
    public final String getPhraseContent(int index) {
        String ret = null;
        try {
            if (manageType == 0) {
                final PhraseOperater remotePhraseData = groupData.getItem(groupIndex);
                if (remotePhraseData != null) {
                    ret = remotePhraseData.getPhraseText(index);
                }
            } else {
                ret = groupData.getGroupName(index);
            }
        } catch (RemoteException ignore) {
        }
        return ret;
    }

    @Override
    public final int getEntryCount() {
        int ret = 0;
        if (groupData != null) {
            try {
                if (manageType == 0) {
                    final PhraseOperater remotePhraseData = groupData.getItem(groupIndex);
                    if (remotePhraseData != null) {
                        ret = remotePhraseData.getPhraseCount();
                    }
                } else {
                    ret = groupData.getGroupCount();
                }
            } catch (RemoteException ignore) {
            }
        }
        return ret;
    }

    @Override
    public final boolean isAvailable() {
        return mainService != null && mainService.getFlag(8244);
    }
}
