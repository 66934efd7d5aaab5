/*
 * Sends each loaded bitmap to whichever view of the owning SearchSugManager asked for that URL:
 * the temporary floating window for planUrl, or the float panel for topImageUrl.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iflytek.image.core.callback.BitmapCallback;

final class ImageLoadCallback implements BitmapCallback {
    final SearchSugManager owner;

    ImageLoadCallback(SearchSugManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap, String path) {
        // Null results are dropped, and a URL that matches both fields updates both views.
        if (bitmap != null && url != null) {
            if (owner.planWindow != null && TextUtils.equals(url, owner.planUrl)) {
                owner.planWindow.setIconBitmap(bitmap);
            }
            if (owner.planPanel != null && TextUtils.equals(url, owner.topImageUrl)) {
                owner.planPanel.setIcon(bitmap);
            }
        }
    }
}
