package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iflytek.image.core.callback.BitmapCallback;

/**
 * Routes a loaded bitmap by URL: planUrl goes to the plan window icon, topImageUrl to the panel
 * icon. One URL can match both.
 */
final class ImageLoadCallback implements BitmapCallback {
    final SearchSugManager owner;

    ImageLoadCallback(SearchSugManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onBitmapLoaded(String s, Bitmap bitmap, String s1) {
        // Null bitmaps are dropped. Results for URLs replaced since the request match neither
        // field and are ignored.
        if (bitmap != null && s != null) {
            if (owner.planWindow != null && TextUtils.equals(s, owner.planUrl)) {
                owner.planWindow.setIconBitmap(bitmap);
            }
            if (owner.planPanel != null && TextUtils.equals(s, owner.topImageUrl)) {
                owner.planPanel.setIcon(bitmap);
            }
        }
    }
}
