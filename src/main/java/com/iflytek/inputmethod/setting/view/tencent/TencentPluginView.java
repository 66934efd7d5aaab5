/*
 * Settings page that shows a plugin's install state and device memory figures and lets the user
 * open or download the plugin. The constructor acquires the external assist service and registers
 * for its connection callback; onConnected then fetches the download controller and binds
 * DownloadStateObserver under the same id 3 that startDownload uses. loadView builds the widgets
 * with the button disabled and posts a delayed message for MemoryInfoHandler, which fills the
 * memory panel and enables the button. refreshStatus sets installState, which decides whether a
 * click launches the app or runs network, storage, RAM and Wi-Fi checks before startDownload
 * queues the task.
 */
package com.iflytek.inputmethod.setting.view.tencent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.MemoryUtil;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.smartisan.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * 腾讯插件页面
 */
public final class TencentPluginView extends BaseExpressionView implements View.OnClickListener, ConnectionListener {
    private TextView titleView;

    private ImageView statusIconView;

    private TextView statusView;

    private TextView descriptionView;

    TextView memoryTextView;

    Button downloadButton;

    private TextView refView;

    ProgressBar progressBar;

    private View contentView;

    /**
     * Null until onConnected runs; startDownload, onPause and onResume skip it while it is null,
     * so a click before the service connects queues no download.
     */
    private DownloadController downloadTask;

    private ExternalAssistManager pluginService;

    /**
     * Set to 1 when the plugin package is installed and to 0 otherwise, by refreshStatus and
     * showInstalledState, and read by onClick; with any other value a click only logs.
     */
    private int installState;

    /**
     * Time of the last accepted click in milliseconds, used by onClick's one-second debounce.
     */
    private long lastClickTime;

    /**
     * Created while this view is constructed, so the handler is bound to the thread that builds
     * the view and receives the delayed message posted by loadView.
     */
    private Handler handler = new MemoryInfoHandler(this);

    private DownloadObserver downloadObserver = new DownloadStateObserver(this);

    public TencentPluginView(Context context) {
        super(context);
        // The registered listener gets onConnected once the service connects; downloadTask stays
        // null until then.
        pluginService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        pluginService.addListener(this);
    }

    @Override
    public final int getViewType() {
        return 8704;
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final void loadView(Intent intent) {
        contentView = LayoutInflater.from(context).inflate(R.layout.plugin_tencent, null);
        int screenWidth = ScreenMetrics.getScreenWidth(context);

        titleView = (TextView) contentView.findViewById(R.id.title);
        statusIconView = (ImageView) contentView.findViewById(R.id.status_icon);

        statusView = (TextView) contentView.findViewById(R.id.status);
        descriptionView = (TextView) contentView.findViewById(R.id.description);
        refView = (TextView) contentView.findViewById(R.id.ref);

        memoryTextView = (TextView) contentView.findViewById(R.id.memtextview);
        downloadButton = (Button) contentView.findViewById(R.id.btn_download_tengxun);
        downloadButton.setOnClickListener(this);
        // Kept disabled until MemoryInfoHandler handles the message posted below.
        downloadButton.setEnabled(false);

        // 进度条外布局设为边长为屏幕宽度一半的正方形
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.tencentBarLinearlayout);
        // A square of half the screen width, so the bar draws in a square: a 1080px-wide screen
        // gives 540x540.
        android.widget.LinearLayout.LayoutParams parms = new android.widget.LinearLayout.LayoutParams(screenWidth / 2,
                screenWidth / 2);
        parms.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(parms);

        progressBar = (ProgressBar) contentView.findViewById(R.id.tencentBar);
        progressBar.setProgress(100);

        int what = 1;
        long delay = 2000L;

        Message msg = Message.obtain();
        msg.what = what;
        // Message 1 is the only one MemoryInfoHandler acts on; it runs 2000 ms after loadView,
        // once the widgets exist.
        handler.sendMessageDelayed(msg, delay);

        titleView.setText(R.string.tenxun_plugin_name);
        descriptionView.setText(R.string.tenxun_plugin_desc);
    }

    /**
     * Called from refreshStatus and from DownloadStateObserver when a task reaches status 8;
     * besides the texts and icon, it sets installState to 1, so the next click launches the app.
     */
    final void showInstalledState() {
        downloadButton.setText(R.string.tenxun_plugin_button_downloaded);

        statusView.setText(R.string.tenxun_plugin_button_installed);
        installState = 1;

        statusView.setTextColor(context.getResources().getColor(R.color.plugin_status_disable_color));
        statusIconView.setImageResource(R.drawable.plugin_on);
        refView.setVisibility(View.GONE);
    }

    @Override
    public final void refreshStatus(Intent intent) {
        String pluginPackage = context.getResources().getString(R.string.tenxun_plugin_package_name);

        if (AppUtils.isPackageInstalled(context, pluginPackage)) {
            showInstalledState();
        } else {
            downloadButton.setText(R.string.tenxun_plugin_download);
            statusView.setText(R.string.not_installed);
            installState = 0;

            statusView.setTextColor(context.getResources().getColor(R.color.plugin_status_disable_color));
            statusIconView.setImageResource(R.drawable.plugin_off);
            refView.setVisibility(View.VISIBLE);
            refView.setText(R.string.tenxun_plugin_ref);
        }
    }

    @Override
    public final void onPause() {
        if (downloadTask != null) {
            downloadTask.clearTasks();
        }
    }

    @Override
    public final void onResume() {
        if (downloadTask != null) {
            // Pairs with onPause: the observer is set again so that status changes reach
            // showInstalledState after the page returns.
            downloadTask.setTaskListener(downloadObserver);
        }
        ServiceManager.release(context, 48);
    }

    @Override
    public final void onClick(View v) {
        long lastTime = System.currentTimeMillis();
        // Debounce example: with a click accepted at 5000 ms, a click at 5600 ms is ignored, and
        // because ignored clicks do not update lastClickTime, a click at 6100 ms is accepted.
        if (lastTime - lastClickTime < 1000L) {
            return;
        }
        this.lastClickTime = lastTime;

        int id = v.getId();
        if (id == R.id.btn_download_tengxun) {
            // Every accepted button click is logged with this opcode before the install state is
            // checked, and the logger is closed right after recording.
            Map<String, String> clogMap = new TreeMap<String, String>();
            clogMap.put("opcode", "FT14002");
            if (pluginService.getLogger() != null) {
                pluginService.getLogger().recordMap(1, clogMap);
                pluginService.getLogger().close();
            }
            if (installState == 1) {
                String pluginPackage = context.getResources().getString(R.string.tenxun_plugin_package_name);
                // If AppUtils.launchApp reports failure, a toast is shown and nothing else
                // changes.
                if (!AppUtils.launchApp(context, pluginPackage)) {
                    ToastUtils.showToastResId(context, R.string.setting_app_recommend_open_errer_text, true);
                }
            } else {
                if (installState == 0) {
                    // Each failed precondition shows a one-button dialog and returns, so the
                    // checks run in the order network, external storage, RAM and stop at the first
                    // failure.
                    if (!NetworkUtils.isAnyNetworkConnected(context)) {
                        String title = context.getString(R.string.tenxun_plugin_name);
                        String message = context.getString(R.string.tip_connection_network_fail_dialog);
                        showAlertDialog(title, message);
                        return;
                    }

                    if (!StorageUtils.isExternalStorageMounted()) {
                        String title = context.getString(R.string.tenxun_plugin_name);
                        String message = context.getString(R.string.error_sdcard_invalid);
                        showAlertDialog(title, message);
                        return;
                    }

                    long mem = MemoryUtil.getAvailableRamMb(context);
                    // Below 10 MB of available RAM a confirm dialog appears; confirming goes
                    // through WifiConfirmListener to checkMobileDataAndDownload, so low memory
                    // warns but does not block the download.
                    if (mem < 10) {
                        String title = context.getString(R.string.offline_speech);
                        String message = context.getString(R.string.offline_speech_ram_warning);
                        String ok = context.getString(R.string.button_text_confirm);
                        String cancel = context.getString(R.string.button_text_cancel);
                        AlertDialog dialog = (AlertDialog) DialogUtils.createAlertDialog(context, title, message,
                                new WifiConfirmListener(this), ok, cancel);
                        dialog.show();

                        return;
                    }

                    checkMobileDataAndDownload();
                }
            }
        }
    }

    /**
     * Builds a cancelable dialog whose only button is the negative one with a null listener; the
     * network and storage errors use it.
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.button_text_confirm, null);
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Off Wi-Fi, the download needs an extra confirmation through DownloadConfirmListener; on
     * Wi-Fi it starts at once. The low-RAM dialog also leads here.
     */
    final void checkMobileDataAndDownload() {
        if (!NetworkUtils.isWifiConnected(context)) {
            String cutesyText = context.getString(R.string.coutesy_reminder);

            String warnningAll = String.format(context.getString(R.string.offline_speech_wifi_ref), 10);

            String positiveButtonText = context.getString(R.string.button_text_confirm);
            String negativeButtonText = context.getString(R.string.button_text_cancel);
            DialogInterface.OnClickListener confirmListener = new DownloadConfirmListener(this);
            AlertDialog alertDialog = (AlertDialog) DialogUtils.createAlertDialog(context, cutesyText, warnningAll, confirmListener,
                    positiveButtonText, negativeButtonText);
            alertDialog.show();
        } else {
            startDownload();
        }
    }

    /**
     * Adds a new DownloadDialogHelper as observer on each call, then queues a task with the same
     * first argument 3 as bindTask, the plugin's name, the URL from the service's tencentapkurl
     * setting and the default download path.
     */
    final void startDownload() {
        if (downloadTask != null) {
            DownloadDialogHelper downloadDialogHelper = new DownloadDialogHelper(context, downloadTask);
            downloadTask.addObserver(downloadDialogHelper);
            String name = context.getString(R.string.tenxun_plugin_name);
            downloadTask.addTask(3, name, null, pluginService.getStringSetting("tencentapkurl"),
                    DownloadUtils.getDownloadPath(), 2359306);
        }
    }

    @Override
    public final void onConnected() {
        // The guard keeps repeated connections from fetching a new controller or binding the
        // observer again.
        if (downloadTask == null) {
            downloadTask = pluginService.getDownloadController();
            downloadTask.bindTask(3, downloadObserver);
        }
    }

    @Override
    public final void onDisconnected() {
    }
}
