/*
 * Handles the confirm button of the dictionary notice dialog. It resets the owner's back-key
 * count, refreshes candidates and logs the click. It then queues a download of the owner's
 * downloadUrl and tells the user the download is pending. If external storage is not mounted or no
 * network is connected, it shows a toast naming that condition instead.
 */
package com.iflytek.inputmethod.input.notice;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.setting.view.tab.dict.DictPaths;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final NoticeDialog owner;
    final Context context;

    DownloadConfirmListener( NoticeDialog d, Context context ) {
        owner = d;
        this.context = context;
    }

    public final void onClick( DialogInterface dialog, int which ) {
        // Clearing retryCount lets the back-key counting in NoticeKeyListener start from zero the
        // next time a notice dialog is shown.
        owner.retryCount = 0;
        owner.inputController.refreshCandidates();
        
        owner.logAction( "1247" );
        if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
            if ( NetworkUtils.isAnyNetworkConnected( context ) ) {
                // The dictionary directory is created if absent before the download task is
                // queued.
                File dictDir = new File( DictPaths.dictDir );
                if ( dictDir.exists() == false ) {
                    dictDir.mkdirs();
                }
                // downloadUrl was copied from the notice in showNotice, because the notice field
                // itself is already null by the time this click arrives.
                owner.assistService.getDownloadController().addTask( 2, 
                                           context.getString( R.string.app_name ), 
                                           null, 
                                           owner.downloadUrl, 
                                           DownloadUtils.getDownloadPath(), 
                                           262155 );
                String str = context.getString( R.string.download_pending );
                owner.dialogHelper.showToastTip( str );
            }
            else {
                owner.dialogHelper.showToastTip( R.string.tip_connection_network_fail_dialog );
            }
        }
        else {
            owner.dialogHelper.showToastTip( R.string.error_sdcard_invalid );
        }
    }

}
