/*
 * Hosts a plugin's own setup window inside a plain activity. onCreate acquires the data service
 * and the external assist manager and registers for its connection. When onConnected fires, the
 * plugin id and view type from the "plugin_default_bundle" extra select the plugin, its setup
 * window builds the content view, and the title gains the plugin name. A lost connection, or
 * anything missing along the way, finishes the activity. The setup window is told when the
 * activity shows or hides, and onStop finishes the activity so it does not stay in the background.
 */
package com.iflytek.inputmethod.plugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.plugin.entity.constants.PluginType;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.plugin.type.handwrite.HandWriteShareCallBack;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.smartisan.R;

public class PluginDefaultActivity extends Activity implements ConnectionListener, PluginDisplay {

    /**
     * Assigned only in onConnected. It stays null until then, and also when the plugin or its
     * setup window cannot be found, so every use checks for null.
     */
    protected PluginSetup pluginSetup;

    private Toast toast;

    private String pluginId;

    /**
     * Read from the bundle in onConnected and passed unchanged to the setup window's initView.
     */
    private int viewType;// 当前setupwindow的类型
    // 数据的服务
    private DataManager dataManager;// DATA

    private PluginService pluginService;

    private OperationService operationService;

    private ExternalAssistManager h_Asister;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set; the content view is
        // only set later, in onConnected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Ids 19 and 48 are given back in onDestroy under the same ids, so each acquire and its
        // release must stay paired.
        dataManager = (DataManager) ServiceManager.acquire(this, 19);
        pluginService = dataManager.getPluginService();

        h_Asister = (ExternalAssistManager) ServiceManager.acquire(this,
                48);

            // Results of the connection arrive later through onConnected or onDisconnected;
            // nothing plugin-specific happens before then.
            h_Asister.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // Releases both services, resets the operation service, lets the setup window exit, and
        // dismisses any dialog kept by showDialog so it does not outlive the window.
        super.onDestroy();
        ServiceManager.release(this, 19);
        dataManager = null;
        pluginService = null;
        if (operationService != null) {
            operationService.reset();
        }
        h_Asister.removeListener(this);

        ServiceManager.forceRelease(this, 48);

        h_Asister = null;
        operationService = null;
        if (pluginSetup != null) {
            pluginSetup.exit();
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground ends this activity; the landscape subclass overrides exitActivity
        // so that it only notifies the setup window.
        exitActivity();
    }

    protected void exitActivity() {
        if (pluginSetup != null) {
            // Tells the setup window it is no longer shown before finishing; onResume sends the
            // matching true.
            pluginSetup.setWindowStatus(false);
        }
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pluginSetup != null) {
            pluginSetup.setWindowStatus(true);
        }
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Only a dialog that is not already showing is stored and shown, so onDestroy can dismiss
        // the last one.
        if (dialog != null && !dialog.isShowing()) {
            this.dialog = dialog;
            this.dialog.show();
        }

    }

    @Override
    public void closeWindow() {
        finish();

    }

    @Override
    public void updateContentView(View view) {
        if (view != null) {
            setContentView(view);
        }

    }

    @Override
    public void showContentView(int extraId, int height, Bundle bundle) {

    }

    @Override
    public void startActivity(Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && action.equals("com.iflytek.inputmethod.loaclskin")) {
            SettingLauncher.launch(this, null, 1809);
        }else{
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            super.startActivity(intent);
        }
    }
    
    
    @Override
    public final void onConnected() {
        // Fetched here rather than in onCreate; the same getter also feeds the handwriting share
        // callback below.
        operationService = h_Asister.getUploadConfig();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("plugin_default_bundle");

        viewType = bundle.getInt("plugin_view_type");
        pluginId = bundle.getString("ID");
        PluginWrapper plugin = pluginService.findPlugin(pluginId);
        if (plugin != null) {
            // The plugin's extra id selects the plugin object that supplies the setup window.
            int setupWindowExtraId = plugin.getPluginExtra().getExtraId();
            CustomPlugin params = (CustomPlugin) pluginService.getPlugin(setupWindowExtraId);
            if (params != null) {
                switch (params.getType()) {
                    // Handwriting brush plugins also get a share callback, built from the plugin's
                    // share content, when their setup window accepts callbacks. Every other type
                    // uses the setup window as it is.
                    case PluginType.HANDWRITING_BRUSH:
                        pluginSetup = params.getSetupWindow();
                        if (pluginSetup instanceof CallBackPluginSetup) {
                            CallBackPluginSetup callBack = (CallBackPluginSetup) pluginSetup;
                            callBack
                                    .setPluginCallBack(new HandWriteShareCallBack(plugin.getSummary().getShareContent(), h_Asister.getUploadConfig()));
                        }
                        break;
                    default:
                        pluginSetup = params.getSetupWindow();
                        break;
                }
            }
        }
        // Both the id and the setup window are needed; without either there is nothing to show, so
        // the activity closes.
        if (pluginId != null && pluginSetup != null) {
            Bundle extra = null;
            if (intent.getExtras() == null) {
                extra = null;
            } else {
                extra = intent.getExtras();
            }
            // A null view from the setup window means it has nothing to display, and the activity
            // finishes.
            View view = pluginSetup.initView(this, this, extra, viewType);
            if (view != null) {
                PluginWrapper wrapper = pluginService.findPlugin(pluginId);
                StringBuilder sb = new StringBuilder();
                // Example: a current title "Settings" and plugin name "Brush" give the title
                // "Settings-Brush".
                sb.append(getTitle().toString()).append("-")
                        .append(wrapper.getSummary().getPluginName());
                setTitle(sb.toString());
                this.setContentView(view);
            } else {
                finish();
            }
        } else {
            finish();
        }
    
    }

    @Override
    public final void onDisconnected() {
        // Shows the bind-failed message, reusing the toast held in the field, then closes because
        // no plugin can be loaded.
        toast = ToastUtils.updateToastResId(this, toast,
                R.string.setting_plugin_bind_faild);
        finish();
    }



}
