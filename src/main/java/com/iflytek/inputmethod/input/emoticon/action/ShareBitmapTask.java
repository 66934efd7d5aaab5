/*
 * Saves a shared bitmap on a background thread under a file name derived from the time, in the
 * share directory. When the file exists and is non-empty, it then publishes the file's Uri to the
 * owner's session. cancel() sets a flag that is checked before saving and again before publishing.
 */
package com.iflytek.inputmethod.input.emoticon.action;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.inputmethod.share.ShareHelper;

import java.io.File;

final class ShareBitmapTask implements Runnable {

    private boolean cancelled;
    private Bitmap bitmap;
    
    final EmoticonActions owner;

    public ShareBitmapTask(EmoticonActions owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }

        // The name is the hash of the current milliseconds, so two saves in the same millisecond
        // get the same name.
        String fileName = EmoticonActions.encodeText(System.currentTimeMillis() + "");
        BitmapUtils.saveBitmap(bitmap, ShareHelper.getShareDir(), fileName, true);
        if (!TextUtils.isEmpty(fileName)) {
            File temp = new File(ShareHelper.getShareDir() + fileName);
            if (!temp.exists() || temp.length() <= 0 || cancelled) {
                return;
            }

            owner.inputController.getSessionAccess().setUri(Uri.fromFile(temp));
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
