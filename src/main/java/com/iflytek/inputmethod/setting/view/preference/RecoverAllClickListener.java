/*
 * Confirm action of the recover-all dialog. It restores default symbols through the page's main
 * service and turns the hotword notification flag back on in the assist store, each only when its
 * service is connected. It then shows a toast.
 */
package com.iflytek.inputmethod.setting.view.preference;

import android.content.DialogInterface;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.smartisan.R;

final class RecoverAllClickListener implements DialogInterface.OnClickListener {
    final InputSettingPage page;


    RecoverAllClickListener(final InputSettingPage page) {
        this.page = page;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(page.mainService.isConnected()){
            page.mainService.isLoaded();
            page.mainService.restoreDefaultSymbols();
        }
        if(page.assistManager != null && page.assistManager.isConnected()){
            SettingsStore statistics = page.assistManager.getStatistics();
            if(statistics != null){
            statistics.setFlag("setting_hotword_notification_enable", true);
            }
        }
        // The toast is shown even when neither service was connected.
        ToastUtils.showToastText(page.context, page.context.getString(R.string.recover_all_toast), true);
    }
}
