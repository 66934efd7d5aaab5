/*
 * Broadcast receiver that maps the media scanner start and finish actions to messages 0 and 1 on
 * the activity's handler, which then drives the scan dialog and the crop step. Any other action is
 * only logged.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.common.util.log.DebugLog;

/** 
 * Broadcast receiver forwarding media scanner events to the activity's handler.
 * 
 */
final class ScanSdFilesReceiver extends BroadcastReceiver {
    final UserDefineHelperActivity activity;
    
    ScanSdFilesReceiver(UserDefineHelperActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Checked first so that no message is queued for a destroyed activity.
        if(activity.mDestroyed) {
            return;
        }
        String action = intent.getAction();
        
        if (DebugLog.isDebugLogging()) {
            DebugLog.debug("UserDefineHelperActivity", "ScanSdFilesReceiver action = " + action);
        }
        
        if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
            activity.mHandler.sendEmptyMessage(0);
        }
        
        if(Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
            activity.mHandler.sendEmptyMessage(1);   
        }
    }
}
