/*
 * Operations that PluginMessageHandler calls, one per message code: initialization, a new
 * PluginConfig, and install, enable, file deletion, uninstall, disable and apk-installed events,
 * each carrying its request.
 */
package com.iflytek.inputmethod.service.data.plugin;

import com.iflytek.inputmethod.service.data.adapter.ModuleRequest;
import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;

public interface PluginMessageListener {
	public void processInit();
	public void onConfigChanged(PluginConfig config);
    public void processEnable(ModuleRequest changeInfo);
    public void processInstall(ServiceRequest changeInfo);
    public void processDeleteFile(ModuleRequest changeInfo);
    public void processUninstall(ModuleRequest changeInfo);
    public void processDisable(ModuleRequest changeInfo);
    public void processApkInstalled(ModuleRequest changeInfo);
}
