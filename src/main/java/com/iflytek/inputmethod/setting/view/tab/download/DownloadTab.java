/*
 * Builds and drives the download-management page: an expandable list of download tasks, plus an
 * empty-state layout with a button that leads to another page. The constructor acquires the
 * service; onInit inflates the views and registers for connection callbacks, and onConnected, if
 * the page is active, takes the download controller and logger, binds DownloadStateListener to the
 * task types and fills items through refreshList. Touches on row buttons are dispatched by button
 * id and a status tag to controller calls, navigator results, installs or a delete dialog, with
 * statistics reported along the way. release dismisses dialogs, drops the icon cache and releases
 * the service.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.plugin.view.PluginActivity;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadReporter;
import com.iflytek.inputmethod.service.assist.download.handle.TaskFlags;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.input.controller2.AssistActionDispatcher;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 下载管理应用
 */
public final class DownloadTab extends BaseExpressionView implements
        View.OnClickListener, ConnectionListener, OnDownloadItemTouchListener {

    /**
     * Entries shown by the list, rebuilt by refreshList and edited in place by
     * DownloadStateListener; null until the first refreshList, so the listener classes check for
     * null before reading it.
     */
    ArrayList<DownloadObserverInfo> items;
    ExpandableListView listView;
    DownloadListAdapter adapter;
    /**
     * Assigned in onConnected; onShown and release check it for null, but the touch handlers and
     * refreshList call it directly and so rely on onConnected having run.
     */
    DownloadController downloadManager;
    RelativeLayout emptyLayout;
    /**
     * Entry whose delete dialog was last opened; cleared by DismissListener and compared by URL in
     * dismissDialogIfStateChanged.
     */
    DownloadObserverInfo selectedInfo;
    /**
     * Group position last handled by GroupClickListener, or -1 before any group has been clicked.
     */
    int selectedGroup = -1;
    /**
     * The delete dialog; showDeleteDialog builds a new one only when this is null or not showing.
     */
    AlertDialog dialog = null;

    LogSink statLogger;

    private ActivityResultHandler navigator;
    private View contentView;
    private Button seeButton;
    private ExternalAssistManager pluginService = null;
    /**
     * Apk icons keyed by file path, held by soft references so memory pressure can drop them and
     * they are then rebuilt from the file; created lazily and cleared in release.
     */
    HashMap<String, SoftReference<Drawable>> iconCache;
    /**
     * Gates onConnected: set by onInit and loadPage, cleared by onShown.
     */
    private boolean active;

    private AlertDialog statusDialog;
    /**
     * Sorts tasks newest first before refreshList filters them.
     */
    private Comparator<DownloadObserverInfo> sorter = new OrderComparator(this);
    /**
     * One observer instance, bound to every listed task type in onConnected.
     */
    private DownloadObserver downloadListener = new DownloadStateListener(this);


    /**
     * 构造函数
     *
     * @param c
     */
    public DownloadTab(final Context c, final ActivityResultHandler handler) {
        super(c);
        navigator = handler;
        // Service 48 is acquired here and released in release; the other methods use pluginService
        // without a null check.
        pluginService = (ExternalAssistManager) ServiceManager.acquire(context, 48);
    }

    /**
     * Icon for a list entry: a fixed icon per download type, otherwise the
     * icon of the downloaded apk (cached) or a fallback.
     */
    /** Status 4 is a completed download. */
    static boolean isFinishedStatus(int status) {
        return status == 4;
    }

    /**
     * Picks an icon by task type: 1, 7 and 9 share one drawable, and 2, 13 and 15 each have their
     * own. Other types in an error status try the apk icon at the entry's file path, cached per
     * path; failing that, types 8 and 14 get fixed icons and every other type the default logo.
     * Null info gives null.
     */
    Drawable getIconDrawable(DownloadObserverInfo info) {
        if (info == null) {
            return null;
        }
        switch (info.getType()) {
            case 1:
            case 7:
            case 9:
                return context.getResources().getDrawable(R.drawable.download_skin_ic);
            case 2:
                return context.getResources().getDrawable(R.drawable.download_lexicon_ic);
            case 13:
                return context.getResources().getDrawable(R.drawable.ic_offline_speech);
            case 15:
                return context.getResources().getDrawable(R.drawable.face_ic);
            default:
                if (TaskStatus.isError(info.getStatus())) {
                    String filePath = info.getFilePath();
                    Drawable drawable = null;
                    if (iconCache != null) {
                        // A cached soft reference may already be cleared, in which case get
                        // returns null and the icon is loaded from the file below.
                        SoftReference<Drawable> reference = iconCache.get(filePath);
                        if (reference != null) {
                            drawable = reference.get();
                        }
                    }
                    if (drawable != null) {
                        return drawable;
                    }
                    drawable = AppUtils.getApkIcon(context, info.getFilePath());
                    // Only a found icon is cached, so a missing or unreadable file is retried on
                    // every call before falling through to the type-based icons.
                    if (drawable != null) {
                        if (iconCache == null) {
                            iconCache = new HashMap<String, SoftReference<Drawable>>();
                        }
                        iconCache.put(filePath, new SoftReference<Drawable>(drawable));
                        return drawable;
                    }
                }
                if (info.getType() == 8) {
                    return context.getResources().getDrawable(R.drawable.download_recommend_ic);
                }
                if (info.getType() == 14) {
                    return context.getResources().getDrawable(R.drawable.plugin_unit_ic);
                }
                return context.getResources().getDrawable(R.drawable.def_logo);
        }
    }

    @Override
    public int getPageType() {
        return 7680;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onInit(final Intent intent) {
        // active is set here because onConnected returns early while the page is inactive.
        active = true;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.browser_download_activity, null);
        listView = (ExpandableListView) contentView.findViewById(R.id.browser_download_listview);
        listView.setGroupIndicator(null);
        adapter = new DownloadListAdapter(this);
        adapter.setListener(this);
        emptyLayout = (RelativeLayout) contentView
                .findViewById(R.id.download_nothing_layout);
        emptyLayout.setVisibility(View.GONE);
        seeButton = (Button) emptyLayout
                .findViewById(R.id.download_tosee_button);
        seeButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new GroupClickListener(this));
        // Registering last lets onConnected rely on listView, adapter and emptyLayout already
        // existing, since refreshList uses all three.
        pluginService.addListener(this);
    }

    /**
     * Collapses the group at a position only when it is open; before onInit the null list view
     * makes this a no-op.
     */
    void collapseGroupAt(int position) {
        if (listView != null && listView.isGroupExpanded(position)) {
            listView.collapseGroup(position);
        }
    }

    /**
     * Calls resumeTask for the entry's URL unless its status is 3, then scrolls to the top and
     * reports statistic type 5 for the entry.
     */
    private void pauseDownload(DownloadObserverInfo info) {
        if (info.getStatus() != 3) {
            downloadManager.resumeTask(info.getUrl());
        }
        listView.setSelection(0);
        listView.invalidate();
        sendStat(5, info.getType(), info.getUrl(), info.getExtra());
    }

    /**
     * Calls removeTask for the entry's URL, scrolls to the top and reports statistic type 4.
     */
    private void startDownload(DownloadObserverInfo info) {
        downloadManager.removeTask(info.getUrl());
        listView.setSelection(0);
        listView.invalidate();
        sendStat(4, info.getType(), info.getUrl(), info.getExtra());
    }

    /**
     * selectedInfo is replaced even when a dialog is already showing; in that case no new dialog
     * is built and the shown one keeps the confirm listener made for its own entry and position.
     */
    private void showDeleteDialog(DownloadObserverInfo info, int pos) {
        selectedInfo = info;
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(R.string.download_delete_title);
            dialogBuilder.setMessage(R.string.download_delete_content);

            dialogBuilder.setPositiveButton(R.string.button_text_confirm,
                    new TaskDeleteConfirmListener(this, info, pos));
            dialogBuilder.setNegativeButton(R.string.button_text_cancel,
                    new DeleteCancelListener(this));

            dialog = dialogBuilder.create();
            dialog.show();
            // DismissListener clears selectedInfo however the dialog closes, whether by either
            // button or by cancelling.
            dialog.setOnDismissListener(new DismissListener(this));
        }
    }

    @Override
    public void loadPage(final Intent intent) {
        // Only marks the page active again; the views are built in onInit.
        active = true;
    }

    @Override
    public void onShown() {
        // Clearing active means a connection reported after this point neither binds listeners nor
        // reloads the list; onConnected sets the opposite Wi-Fi-only value.
        active = false;
        if (downloadManager != null) {
            downloadManager.setWifiOnly(true);
        }
    }

    /**
     * Dismisses both dialogs so none outlives the page, drops the icon cache, then unregisters and
     * releases service 48 to match the acquire in the constructor.
     */
    @Override
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }

        if (iconCache != null) {
            iconCache.clear();
            iconCache = null;
        }
        if (downloadManager != null) {
            downloadManager.setTaskListener(downloadListener);
        }

        pluginService.removeListener(this);
        ServiceManager.release(context, 48);
    }

    /**
     * Closes the delete dialog once the list no longer matches the selected entry.
     */
    void dismissDialogIfStateChanged() {
        // With an entry selected, the dialog closes only when items is non-empty and holds no
        // entry with the selected URL; a null or empty list leaves it open. With nothing selected,
        // a showing dialog closes whenever items is non-empty.
        if (selectedInfo != null) {
            DownloadObserverInfo downloadState = null;
            if (items != null && !items.isEmpty()) {
                for (DownloadObserverInfo observerInfo : items) {
                    if (observerInfo.getUrl().equals(selectedInfo.getUrl())) {
                        downloadState = observerInfo;
                        break;
                    }
                }
            }
            boolean isStateChanged = false;
            if (items != null && !items.isEmpty()) {
                if (downloadState == null) {
                    isStateChanged = true;
                } else {
                    boolean stopped = TaskStatus.isStopped(downloadState.getStatus());
                    isStateChanged = TaskStatus.isStopped(downloadState.getStatus()) ^ stopped;
                }
            }
            // The field is nulled so the next showDeleteDialog builds a fresh dialog.
            if (isStateChanged && dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else if (dialog != null && dialog.isShowing() && items != null && !items.isEmpty()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 统计相关
     *
     * @param type   统计类型
     * @param status 任务类型
     * @param tag    任务id
     * @param o      其他
     */
    public void sendStat(int type, int status, String tag, Bundle o) {
        // The device ID comes from the service callback and stays null when there is no callback;
        // the builders receive it either way.
        String mDeviceId = null;
        DeviceInfoProvider deviceinfo = pluginService.getCallback();
        if (deviceinfo != null) {
            mDeviceId = deviceinfo.getDeviceId();
        }
        HashMap<String, String> map = null;
        // Each of types 3 to 7 maps to one DownloadReporter builder; any other type returns
        // without sending anything.
        switch (type) {
            case 4:
                map = DownloadReporter.buildRetryStat(status, tag, mDeviceId, o);
                break;
            case 6:
                map = DownloadReporter.buildCancelStat(status, tag, mDeviceId, o);
                break;
            case 7:
                map = DownloadReporter.buildInstallStat(status, tag, mDeviceId, o);
                break;
            case 3:
                map = DownloadReporter.buildPauseStat(status, tag, mDeviceId, o);
                break;
            case 5:
                map = DownloadReporter.buildResumeStat(status, tag, mDeviceId, o);
                break;
            default:
                return;
        }
        sendStatMap(map);
    }

    /**
     * Sends a map through the service logger with the argument 1; a null or empty map, or a
     * missing logger, is silently dropped.
     */
    private void sendStatMap(HashMap<String, String> map) {
        if (map != null && !map.isEmpty() && pluginService.getLogger() != null) {
            pluginService.getLogger().recordMap(1, map);
        }
    }


    /**
     * Serves as both pressed highlight and click handler: down tints the view, cancel clears the
     * tint, and up clears it and then acts by the view's id. Returning true for every event
     * consumes the whole touch sequence.
     */
    @Override
    public boolean onItemTouch(View v, MotionEvent event, DownloadObserverInfo info,
                           int position) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(context.getResources().getColor(
                        R.color.setting_download_pressed_color));
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(0);
                switch ((int) v.getId()) {
                    case R.id.setting_redownload_btn: {
                        // The tag is a status string; STATUS_FINISHED, STATUS_STOPPED,
                        // STATUS_ERROR and STATUS_RUNNING are handled and any other tag does
                        // nothing.
                        String tag = (String) v.getTag();
                        if ("STATUS_FINISHED".equals(tag)) {
                            // Finished entries are dispatched by type: 1, 7 and 9 log a statistic
                            // and send result 1809, 2 sends 1875, 13 sends 7168 with an extra, and
                            // 15 logs and sends 6656; types 3, 6, 8, 16 and 17 install the file at
                            // the entry's path.
                            switch (info.getType()) {
                                case 1:
                                case 7:
                                case 9: {
                                    HashMap<String, String> dataDownloadMap = new HashMap<String, String>();
                                    dataDownloadMap.put("opcode", "FT13001");
                                    dataDownloadMap.put("d_local", "download");
                                    sendStatMap(dataDownloadMap);
                                    navigator.onActivityResult(1809, 2, null);
                                    break;
                                }
                                case 2:
                                    navigator.onActivityResult(1875, 2, null);
                                    break;
                                case 3:
                                case 6:
                                case 8:
                                case 16:
                                case 17: {
                                    String filePath = info.getFilePath();
                                    // The file is checked first, so a deleted package shows a
                                    // toast instead of starting an install.
                                    if (filePath != null && new File(filePath).exists()) {
                                        IntentLauncher.installApk(context, filePath);
                                    } else {
                                        ToastUtils
                                                .showToastResId(context,
                                                        R.string.install_package_not_found,
                                                        true);
                                    }
                                    break;
                                }

                                case 13: {
                                    Intent intent = new Intent();
                                    intent.putExtra("enter_aitalk", true);
                                    navigator.onActivityResult(7168, 2, intent);
                                    break;
                                }
                                case 14:
                                    // A type 14 entry whose path does not end in .apk opens
                                    // PluginActivity with a statistic; an .apk path is installed
                                    // through AssistActionDispatcher, or a toast is shown if the
                                    // file is missing.
                                    if (info.getFilePath() != null && !info.getFilePath().endsWith(".apk")) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("opcode", "FT13003");
                                        map.put("d_plus", "download");
                                        sendStatMap(map);
                                        Intent intent = new Intent(context,
                                                PluginActivity.class);
                                        intent.setFlags(
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    } else {
                                        String filePath2 = info.getFilePath();
                                        if (filePath2 != null && new File(filePath2).exists()) {
                                            AssistActionDispatcher.installApkFile(context, filePath2);
                                        } else {
                                            ToastUtils
                                                    .showToastResId(context,
                                                            R.string.install_package_not_found,
                                                            true);
                                        }
                                    }
                                    break;

                                case 15: {
                                    HashMap<String, String> dataDownloadMap = new HashMap<String, String>();
                                    dataDownloadMap.put("opcode", "FT13005");
                                    dataDownloadMap.put("d_emoji", "download");
                                    sendStatMap(dataDownloadMap);
                                    navigator.onActivityResult(6656, 2, null);
                                    break;
                                }

                                // Finished entries of any other type only offer deletion.
                                default:
                                    showDeleteDialog(info, position);
                                    break;
                            }
                        } else if ("STATUS_STOPPED".equals(tag)) {
                            // Stopped and error entries are handled alike: needsRetry selects
                            // startDownload, otherwise pauseDownload runs.
                            if (info.needsRetry()) {
                                startDownload(info);
                            } else {
                                pauseDownload(info);
                            }
                        } else if ("STATUS_ERROR".equals(tag)) {
                            if (info.needsRetry()) {
                                startDownload(info);
                            } else {
                                pauseDownload(info);
                            }
                        } else if ("STATUS_RUNNING".equals(tag)) {
                            // A running entry calls deleteTask and reports statistic type 3.
                            downloadManager.deleteTask(info.getUrl());
                            sendStat(3, info.getType(),
                                    info.getUrl(), info.getExtra());
                        }
                        break;
                    }
                    case R.id.setting_deldownload_btn: {
                        showDeleteDialog(info, position);
                        break;
                    }
                    // Tapping the action row inside an expanded group calls pauseDownload and then
                    // folds that group.
                    case R.id.setting_downloading_btn_linearLayout:
                        pauseDownload(info);
                        collapseGroupAt(position);
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(0);
                break;
        }
        // Consuming every action keeps later events of the same gesture coming to this view.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the empty-state button is handled: it logs two statistics and asks the navigator
        // for another page, tagging the intent with where it came from.
        if (v == seeButton) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("opcode", "FT13002");
            map.put("d_app_main", "download");
            sendStatMap(map);
            if (statLogger != null) {
                statLogger.recordTimedEvent(3, "1209", 1L);
            }
            Intent i = new Intent();
            i.putExtra("bundle_come_from", "from_download_activity");
            int resultCode = 10241;
            int resultType = 1;

            // Setting 110026 equal to 1 switches the request from code 10241 with type 1 to code
            // 1857 with type 2.
            boolean isApkMode = pluginService
                    .getIntSetting("110026") == 1;
            if (isApkMode) {
                resultType = 2;
                resultCode = 1857;
            }
            navigator.onActivityResult(resultCode, resultType, i);
        }
    }

    @Override
    public void onConnected() {
        // Ignored while inactive, that is after onShown and before the next onInit or loadPage.
        if (!active) {
            return;
        }
        downloadManager = pluginService.getDownloadController();
        statLogger = pluginService.getLogger();
        downloadManager.setWifiOnly(false);
        // Every listed type is bound to the same listener; 18 and 20 are absent from the array,
        // and refreshList also hides types 6 and 20.
        int[] types = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 21};
        for (int type : types) {
            if (downloadManager != null) {
                downloadManager.bindTask(type, downloadListener);
            }
        }
        // The list is loaded after binding, so changes reported from here on patch an items list
        // that already exists.
        refreshList();
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Rebuilds items from all controller tasks, skips tasks for which TaskFlags.hasOnlyFlag32
     * holds and tasks of type 6 or 20, then shows either the list or the empty layout. It needs
     * downloadManager from onConnected and the views from onInit.
     */
    void refreshList() {
        List<DownloadObserverInfo> lli = downloadManager.getAllTasks();
        items = new ArrayList<DownloadObserverInfo>();
        if (lli != null && !lli.isEmpty()) {
            // The returned list is sorted in place before filtering, so the kept entries stay
            // newest first.
            Collections.sort(lli, sorter);
            for (DownloadObserverInfo downloadObserverInfo : lli) {
                if (TaskFlags.hasOnlyFlag32(downloadObserverInfo.getFlags())) {
                    continue;
                }
                if (downloadObserverInfo.getType() != 6 &&
                        downloadObserverInfo.getType() != 20) {
                    items.add(downloadObserverInfo);
                }
            }
        }
        // An empty result shows the empty layout and logs timed event 1208, the same path
        // DownloadStateListener takes when it removes the last entry.
        if (items == null || items.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if (statLogger != null) {
                statLogger.recordTimedEvent(3, "1208", 1L);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

}
