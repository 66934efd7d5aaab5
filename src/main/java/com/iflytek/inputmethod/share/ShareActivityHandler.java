/*
 * Handler that applies a decoded bitmap to FriendShareActivity's QR image view. It holds the
 * activity through a weak reference, so a pending message does not keep a finished activity in
 * memory. It ignores the message once the activity has been collected or marked destroyed.
 */
package com.iflytek.inputmethod.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class ShareActivityHandler extends Handler {

    WeakReference<FriendShareActivity> activityRef;

    public ShareActivityHandler(FriendShareActivity activity) {
        activityRef = new WeakReference<FriendShareActivity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        FriendShareActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                if (activity.destroyed) {
                    break;
                }
                if (activity.shareView != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    ImageView qrImageView = (ImageView) activity.shareView.getQrImageView();
                    // A null bitmap from a failed decode leaves the image view unchanged.
                    if (qrImageView != null && bitmap != null) {
                        qrImageView.setImageBitmap(bitmap);
                    }
                }
                break;
            default:
                break;
        }
    }
}
