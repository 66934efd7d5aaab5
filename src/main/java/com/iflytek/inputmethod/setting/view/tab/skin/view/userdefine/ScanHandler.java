/*
 * Runs on the given looper and turns numbered messages into UI steps for the user-define activity:
 * 0 shows a cancellable scan progress dialog, 1 removes the media receiver and, unless cancelled,
 * starts cropping the temp image, 2 saves an image to the gallery, 3 shows a toast, and 4 retries
 * camera-result handling. ScanSdFilesReceiver sends messages 0 and 1. The cancelled flag is shared
 * with CancelListener and is reset at each scan start. The activity is held weakly, so any message
 * that arrives after it has been collected is dropped.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.setting.SkinContants;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Handler for the image scan.
 *
 */
final class ScanHandler extends Handler {

    /**
     * Weak so a queued message does not keep the activity alive; each message reads it again and
     * returns if it is gone.
     */
    private WeakReference<UserDefineHelperActivity> activityRef;
    // set when the scan dialog is cancelled
    boolean cancelled = false;
    /**
     * Counts failed camera-result attempts in case 4; it is reset to 0 on success or once the
     * limit of 10 is reached.
     */
    private int retryCount = 0;

    public ScanHandler(Looper looper, UserDefineHelperActivity activity) {
        super(looper);
        activityRef = new WeakReference<UserDefineHelperActivity>(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        UserDefineHelperActivity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        switch (message.what) {
            case 0: // media scanner started
                // Reset so that a cancel from an earlier scan does not suppress this scan's
                // result.
                cancelled = false;
                DialogInterface.OnCancelListener l = new CancelListener(this);
                activity.mDialog = DialogUtils.createProgressDialog(
                        activity,
                        activity.getString(R.string.scan_sd_card_titile), activity
                                .getString(R.string.scan_sd_card_msg), l,
                        activity.getString(R.string.button_text_cancel));
                activity.mDialog.show();
                break;
            case 1: // media scanner finished
                // Nulling the field after unregistering keeps a repeated finish message from
                // unregistering the same receiver twice.
                if (activity.mMediaReceiver != null) {
                    activity.unregisterReceiver(activity.mMediaReceiver);
                    activity.mMediaReceiver = null;
                }

                if (!cancelled) {
                    activity.dismissDialog();

                    Uri uri = UserDefineHelperActivity.getTempFileUri("image");
                    File file = UserDefineHelperActivity.createTempFile("image");
                    // Cropping goes ahead only when the temp file exists; otherwise an error
                    // dialog shows the same string as title and message.
                    if (file != null && file.exists()) {
                        activity.startCrop(uri, SkinContants.FROM_SCANNED_FILE, null);
                    } else {
                        DialogUtils.createMessageDialog(activity.getApplicationContext(),
                                activity.getString(R.string.load_bitmap_fail),
                                activity.getString(R.string.load_bitmap_fail),
                                activity.getString(R.string.button_text_confirm)).show();
                    }
                }
                break;
            case 2:
                // message.obj must carry the Uri of the image to save; the cast fails on any other
                // type.
                Uri uri1 = (Uri) message.obj;
                activity.getString(R.string.gallery_name);
                UserDefineHelperActivity.saveImageToGallery(activity, uri1);
                break;
            case 3:
                String msg = (String) message.obj;
                ToastUtils.showToastText(activity, msg, true);
                break;
            case 4:
                boolean success = false;
                // Example: after ten false results retryCount is 10, so the eleventh message shows
                // the failure toast and resets the count instead of trying again.
                if (retryCount < 10) {
                    success = activity.handleCameraResult((Intent) message.obj, message.arg1);
                    if (success) {
                        retryCount = 0;
                    } else {
                        retryCount++;
                    }
                } else {
                    retryCount = 0;
                    Toast.makeText(activity, R.string.scan_photo_fail, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
