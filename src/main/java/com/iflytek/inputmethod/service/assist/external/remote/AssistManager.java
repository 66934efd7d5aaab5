/*
 * Single access point for assist services. Its getters hand out the download controller, notice
 * client, log sink, map logger, operation service, device info provider and settings store. It
 * also offers typed reads of settings by String key.
 */
package com.iflytek.inputmethod.service.assist.external.remote;

import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.log.interfaces.MapLogger;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;

public interface AssistManager {
    boolean isInitialized();
    void setEnabled(boolean enabled);
    /**
     * Despite its name, this returns a DeviceInfoProvider.
     */
    DeviceInfoProvider getCallback();
    LogSink getLogger();
    MapLogger getLogReporter();
    OperationService getUploadConfig();
    DownloadController getDownloadController();
    NoticeClient getNoticeManager();
    /**
     * Returns a SettingsStore, whatever the method name suggests.
     */
    SettingsStore getStatistics();
    int getIntSetting(String key);
    /**
     * Takes a caller-supplied fallback, unlike getIntSetting.
     */
    int getIntSettingOr(String key, int defaultValue);
    String getStringSetting(String key);
}
