/*
 * Acts as a relay for payment requests. It acquires the plugin data service and the external
 * assist service, then for each incoming intent looks up plugin 37 and either calls its pay method
 * or, when that plugin is absent, reopens the intent's URI over https in a viewer. Each outcome
 * posts a log message to the log handler: 1 for the web fallback and 2 for the plugin. The handler
 * waits for the logger that the connection listener delivers. The activity finishes itself when no
 * plugin handled the intent and stays open otherwise.
 */
package com.iflytek.inputmethod.plugin.type.paymentplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

/**
 * 支付插件中转Activity：调起已安装的支付插件，未安装时用浏览器打开对应网页
 */
public class PaymentPluginActivity extends Activity {
    private PluginService dataService = null;
    
    ExternalAssistManager assistService = null;
    
    PaymentLogHandler logHandler = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The handler must exist before handlePayIntent runs, since both paths post to it and the
        // connection listener writes into it.
        logHandler = new PaymentLogHandler();
        
        DebugLog.debug("PaymentPluginActivity", "onCreate");
        
        DataManager dataManager = (DataManager)ServiceManager.acquire(this, 19);
        dataService = dataManager.getPluginService();
        
        assistService = (ExternalAssistManager)ServiceManager.acquire(this, 48);
        // The listener is added before the intent is handled, so a logger obtained on connect can
        // serve messages queued by this first intent.
        assistService.addListener(new PaymentLogConnectionListener(this));
        if (!handlePayIntent(getIntent())) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        DebugLog.debug("PaymentPluginActivity", "onNewIntent");
        
        // A relaunch with a new intent goes through the same path, so one instance may handle
        // several payments.
        if (!handlePayIntent(intent)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Both services are released with the same ids used to acquire them in onCreate.
        ServiceManager.release(this, 19);
        dataService = null;
        
        ServiceManager.release(this, 48);
        assistService = null;
    }

    private boolean handlePayIntent(Intent intent) {
        boolean invokeSuccess = false;
        // The do-while(false) exists only so break can leave the missing-plugin branch and reach
        // the single return.
        do {
            IPlugin plugin;
            if (dataService == null) {
                plugin = null;
            } else {
                plugin = dataService.getPlugin(37);
            }
            
            if (plugin == null) {
                DebugLog.debug("PaymentPluginActivity", "插件未安装");

                // 尝试打开浏览器
                DebugLog.debug("PaymentPluginActivity", "onError");

                try {
                    String localPlayApiUrl = intent.getDataString();
                    Uri uriLocalPlayApiUrl = Uri.parse(localPlayApiUrl);

                    DebugLog.debug("PaymentPluginActivity", "localApiUrl:" + uriLocalPlayApiUrl.toString());

                    Uri.Builder builder = uriLocalPlayApiUrl == null ? null : new Uri.Builder()
                            .scheme(uriLocalPlayApiUrl.getScheme())
                            .encodedAuthority(uriLocalPlayApiUrl.getEncodedAuthority())
                            .encodedPath(uriLocalPlayApiUrl.getEncodedPath())
                            .encodedQuery(uriLocalPlayApiUrl.getEncodedQuery())
                            .encodedFragment(uriLocalPlayApiUrl.getEncodedFragment());
                    builder.scheme("https");
                    
                    String webPlayApiUrl = builder.build().toString();
                    DebugLog.debug("PaymentPluginActivity", "webApiUrl:" + webPlayApiUrl);
                    
                    Intent webPlayApiIntent = IntentUtil.buildViewIntent(this, webPlayApiUrl);
                    this.startActivity(webPlayApiIntent);
                    
                    Message msg = logHandler.obtainMessage(1);
                    msg.obj = intent;
                    logHandler.sendMessage(msg);
                } catch (Exception e) {
                    // Any failure while parsing or starting the viewer is only logged, and
                    // invokeSuccess stays false.
                    DebugLog.error("PaymentPluginActivity", "打开浏览器异常:" + e);
                }
                
                // Even after a successful web fallback the method returns false, so the activity
                // finishes in this branch.
                break;
            }

            DebugLog.debug("PaymentPluginActivity", "插件版本:" + getPluginVersion(plugin));

            // A plugin implementing neither interface is not called, yet the code below still logs
            // message 2 and reports success.
            if (plugin instanceof IPaymentPlugin) {
                ((IPaymentPlugin)plugin).pay(intent, this);
            } else if (plugin instanceof IPaymentPluginV2) {
                ((IPaymentPluginV2)plugin).pay(intent, this);
            }

            Message msg = logHandler.obtainMessage(2);
            msg.obj = intent;
            logHandler.sendMessage(msg);
            
            invokeSuccess = true;
        } while (false);
        
        return invokeSuccess;
    }
    
    private int getPluginVersion(IPlugin plugin) {
        int pluginVersion = -1;

        try {
            // A null anywhere in the lookup chain leaves the result at -1.
            pluginVersion = dataService.findPlugin(plugin.getId()).getSummary().getPluginVersion();
        } catch (NullPointerException e) {
            // do nothing
        }
        
        return pluginVersion;
    }
    
    /**
     * Returns the out_trade_no query value, or "error" when the data string is missing or
     * unparsable, or the parameter is absent or empty; for example ?out_trade_no=42 gives "42".
     */
    static String getOrderId(Intent intent) {
        String orderId = "error";
        try {
            Uri uriLocalPlayApiUrl = Uri.parse(intent.getDataString());
            orderId = uriLocalPlayApiUrl.getQueryParameter("out_trade_no");
            if (TextUtils.isEmpty(orderId)) {
                orderId = "error";
            }
        } catch (Exception e) {
            // do nothing
        }

        return orderId;
    }
}
