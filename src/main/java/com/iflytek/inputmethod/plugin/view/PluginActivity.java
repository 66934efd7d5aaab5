package com.iflytek.inputmethod.plugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.plugin.interfaces.PluginLoadListener;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginRes;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginSummary;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugin manager: the installed plugins (newest first) followed by the catalogue's, each row
 * offering install, update, enable or open, and in edit mode delete.
 */
public class PluginActivity extends Activity implements ConnectionListener, PluginActionListener,
        PluginLoadListener, BasicInfoCallback, AdapterView.OnItemClickListener, View.OnClickListener {
    /** Request code of the storage permission asked before the catalogue and downloads. */
    private static final int GRANT_EXTERNAL_STORAGE = 7;

    PluginHandler handler;
    List<PluginItem> pluginItems = new ArrayList<PluginItem>();
    List<NetPluginSummary> netSummaries = new ArrayList<NetPluginSummary>();
    PluginManagerAdapter pluginAdapter;
    PluginService pluginManager;
    DownloadController downloadService;
    NetPluginSummary pendingDownload;

    private DataManager dataManager;
    private ExternalAssistManager externalService;
    private OperationService netRequester;
    private long requestId = -1;
    private HashMap<String, PluginWrapper> localPlugins;
    private PluginDownloadObserver downloadObserver;
    private PluginPackageReceiver packageReceiver;
    private Dialog progressDialog;
    private Button editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_plugin);
        handler = new PluginHandler(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        editButton = new Button(this);
        editButton.setText(R.string.expression_edit);
        editButton.setOnClickListener(this);
        root.addView(editButton);
        ListView listView = new ListView(this);
        pluginAdapter = new PluginManagerAdapter(this);
        pluginAdapter.setListener(this);
        listView.setAdapter(pluginAdapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        dataManager = (DataManager) ServiceManager.acquire(this, 19);
        pluginManager = dataManager.getPluginService();
        externalService = (ExternalAssistManager) ServiceManager.acquire(this, 48);
        externalService.addListener(this);
        downloadObserver = new PluginDownloadObserver(this);
        packageReceiver = new PluginPackageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        updateEnableButton();
        loadCachedPlugins();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
        dismissProgressDialog();
        handler.removeCallbacksAndMessages(null);
        externalService.removeListener(this);
        ServiceManager.release(this, 19);
        ServiceManager.release(this, 48);
    }

    @Override
    public final void onConnected() {
        netRequester = externalService.getUploadConfig();
        if (netRequester != null) {
            netRequester.registerListener(this);
        }
        downloadService = externalService.getDownloadController();
        if (downloadService != null) {
            downloadService.bindTask(14, downloadObserver);
        }
        PermissionHelper.requestWritePermission(this,
                getString(R.string.request_external_storage_permission_title),
                getString(R.string.request_external_storage_permission_content_handle_plugin),
                getString(R.string.request_permission_button_text),
                getString(R.string.request_external_storage_permission_again_content_handle_plugin),
                GRANT_EXTERNAL_STORAGE,
                dataManager.getInnerPreferences().getExternalStoragePermissionDeniedTimes(),
                new PluginPermissionCallback(this));
    }

    @Override
    public final void onDisconnected() {
        netRequester = null;
        downloadService = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == GRANT_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingDownload != null) {
                new PluginDownloadPermissionCallback(this).onGranted();
            } else {
                requestNetPlugins();
            }
        }
    }

    /** Asks the catalogue for its plugin list; the answer arrives in onBasicInfo. */
    final void requestNetPlugins() {
        if (netRequester != null) {
            requestId = netRequester.queryCountDetail(12, "0", null, null, null);
        }
    }

    @Override
    public final void onBasicInfo(int resultCode, BasicInfo info, long resId, int requestType) {
        if (resId == requestId) {
            handler.obtainMessage(9, info).sendToTarget();
        }
    }

    final void handlePluginInfoConfirm(BasicInfo info) {
        if (info != null && info.isSuccess()) {
            List<NetPluginSummary> list = ((NetPluginRes) info).getPluginSummaries();
            netSummaries = list != null ? list : new ArrayList<NetPluginSummary>();
            resetView();
        } else {
            ToastUtils.showToastResId(this, R.string.setting_no_data, false);
        }
    }

    /** Reads the installed plugins; they arrive in onPluginsLoaded. */
    final void loadCachedPlugins() {
        if (pluginManager != null) {
            pluginManager.loadPlugins(null, this);
        }
    }

    @Override
    public final void onPluginsLoaded(HashMap<String, PluginWrapper> plugins) {
        localPlugins = plugins;
        handler.sendEmptyMessage(0);
    }

    /** Rebuilds the rows: installed plugins newest first, then catalogue plugins not installed. */
    final void resetView() {
        List<PluginItem> items = new ArrayList<PluginItem>();
        if (localPlugins != null) {
            List<Map.Entry<String, PluginWrapper>> entries =
                    new ArrayList<Map.Entry<String, PluginWrapper>>(localPlugins.entrySet());
            Collections.sort(entries, new PluginSizeComparator(this));
            for (Map.Entry<String, PluginWrapper> entry : entries) {
                if (entry.getValue() != null && entry.getValue().getSummary() != null) {
                    items.add(PluginItem.fromLocalPlugin(entry.getValue()));
                }
            }
        }
        for (NetPluginSummary summary : netSummaries) {
            int index = indexOfPlugin(items, summary.getPluginId());
            if (index < 0) {
                items.add(PluginItem.fromNetPlugin(summary));
            } else if (items.get(index).getSummary().getPluginVersion() < summary.getVersion()) {
                items.get(index).updateNetSummary(summary);
            }
        }
        pluginItems = items;
        pluginAdapter.setPlugins(pluginItems);
        updateEnableButton();
    }

    /** A summary must be there before its install time is compared. */
    final void checkPluginSummary(PluginSummary summary) {
        if (summary == null) {
            throw new IllegalArgumentException("plugin summary can not be null");
        }
    }

    static int indexOfPlugin(List<PluginItem> items, String pluginId) {
        if (items != null && pluginId != null) {
            for (int i = 0; i < items.size(); i++) {
                if (pluginId.equals(items.get(i).getSummary().getPluginId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PluginItem item = (PluginItem) pluginAdapter.getItem(position);
        Intent intent = new Intent(this, PluginDetailActivity.class);
        intent.putExtra("ID", item.getSummary().getPluginId());
        startActivity(intent);
    }

    /** The edit button switches delete mode on and off. */
    @Override
    public final void onClick(View v) {
        pluginAdapter.setEditMode(!pluginAdapter.editMode);
        pluginAdapter.notifyDataSetChanged();
    }

    /** Edit mode is only offered while some plugin is installed. */
    final void updateEnableButton() {
        boolean hasLocal = false;
        for (PluginItem item : pluginItems) {
            hasLocal |= item.isLocal();
        }
        editButton.setEnabled(hasLocal);
    }

    @Override
    public final void onAction(PluginItem item, boolean editMode) {
        String pluginId = item.getSummary().getPluginId();
        int status = item.getStatus();
        if (editMode) {
            if (item.isLocal()) {
                pluginManager.removePlugin(pluginId);
                pluginItems.remove(item);
                pluginAdapter.notifyDataSetChanged();
                updateEnableButton();
            }
        } else if (status == 1 || status == 5 || status == 8) {
            return;
        } else if (!item.isLocal() || item.isUpdated() || status == 4) {
            if (item.getNetSummary() != null) {
                pendingDownload = item.getNetSummary();
                PermissionHelper.requestWritePermission(this,
                        getString(R.string.request_external_storage_permission_title),
                        getString(R.string.request_external_storage_permission_content_handle_plugin),
                        getString(R.string.request_permission_button_text),
                        getString(R.string.request_external_storage_permission_again_content_handle_plugin),
                        GRANT_EXTERNAL_STORAGE,
                        dataManager.getInnerPreferences().getExternalStoragePermissionDeniedTimes(),
                        new PluginDownloadPermissionCallback(this));
            }
        } else if (status == 10) {
            onItemClick(null, null, pluginItems.indexOf(item), 0);
        } else {
            Dialog dialog = DialogUtils.createConfirmDialog(this, item.getSummary().getPluginName(),
                    getString(R.string.plugin_enable), getString(R.string.plugin_enable),
                    new PluginConfirmClickListener(this, item), getString(R.string.button_text_cancel),
                    new PluginDismissClickListener(this));
            dialog.setOnCancelListener(new PluginDismissCancelListener(this));
            dialog.show();
        }
    }

    @Override
    public final void onLoadMore() {
    }

    /** Enables an installed plugin; the result comes back to PluginStateCallback. */
    final void setupPlugin(PluginItem item) {
        item.setStatus(8);
        pluginAdapter.notifyDataSetChanged();
        pluginManager.callPluginSimple(item.getSummary().getPluginId(), new PluginStateCallback(this));
    }

    final void handlePluginEnabled(String pluginId) {
        int index = indexOfPlugin(pluginItems, pluginId);
        if (index >= 0) {
            pluginItems.get(index).setStatus(10);
            pluginAdapter.notifyDataSetChanged();
        }
    }

    final void onDownloadStarted() {
        int index = indexOfPlugin(pluginItems, pendingDownload.getPluginId());
        if (index >= 0) {
            pluginItems.get(index).setStatus(1);
            pluginAdapter.notifyDataSetChanged();
        }
        pendingDownload = null;
    }

    /**
     * A download ends after the keyboard process has installed its file; the installed plugin is
     * then enabled, as the detail page does, and PluginDataCallback reports back.
     */
    final void handlePluginDownloadSuccess(String pluginId) {
        progressDialog = DialogUtils.createProgressDialog(this, null, getString(R.string.download_item_action_installing),
                null, null);
        progressDialog.show();
        pluginManager.callPluginSimple(pluginId, new PluginDataCallback(this));
    }

    final void handlePluginDownloadFail(String pluginId) {
        int index = indexOfPlugin(pluginItems, pluginId);
        if (index >= 0) {
            pluginItems.get(index).setStatus(3);
            pluginAdapter.notifyDataSetChanged();
        }
        handler.sendEmptyMessage(10);
    }

    final void handlePluginInfoUpdated(String pluginId) {
        handler.sendEmptyMessage(1);
    }

    final void handleDownloadSuccess() {
        dismissProgressDialog();
        loadCachedPlugins();
    }

    final void handleDownloadFail() {
        dismissProgressDialog();
        ToastUtils.showToastResId(this, R.string.message_download_failed, false);
    }

    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    final void updateLocalPluginItem(PluginItem item) {
        int index = indexOfPlugin(pluginItems, item.getSummary().getPluginId());
        if (index >= 0) {
            pluginItems.set(index, item);
        } else {
            pluginItems.add(0, item);
        }
        pluginAdapter.notifyDataSetChanged();
        updateEnableButton();
    }

    /** An installed plugin package is read into the plugin store. */
    final void handlePluginPackageAdded(String pluginId) {
        if (indexOfPlugin(pluginItems, pluginId) >= 0 && pluginManager != null) {
            pluginManager.loadPlugins(Collections.singletonList(pluginId), this);
        }
    }

    final void handlePluginPackageRemoved(String pluginId) {
        int index = indexOfPlugin(pluginItems, pluginId);
        if (index >= 0 && pluginItems.get(index).isLocal()) {
            pluginManager.removePlugin(pluginId);
            loadCachedPlugins();
        }
    }
}
