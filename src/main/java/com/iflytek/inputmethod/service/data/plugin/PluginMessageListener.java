package com.iflytek.inputmethod.service.data.plugin;

import com.iflytek.inputmethod.service.data.adapter.ModuleRequest;
import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;

/**
 * PluginMessageHandler calls these, one per message code. Updates carry a ServiceRequest, and item
 * events carry a ModuleRequest.
 */
public interface PluginMessageListener {
	public void onReset();
	public void onConfigChanged(PluginConfig config);
    public void onPluginChanged(ModuleRequest changeInfo);
    public void onPluginUpdated(ServiceRequest changeInfo);
    public void onPluginEnabled(ModuleRequest changeInfo);
    public void onPluginDisabled(ModuleRequest changeInfo);
    public void onPluginRemoved(ModuleRequest changeInfo);
    public void onPluginFailed(ModuleRequest changeInfo);
}
