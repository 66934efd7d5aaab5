/*
 * A callback that also supplies the bitmap for an id when no disk copy exists.
 */
package com.iflytek.common.lib.image;

import android.graphics.Bitmap;

public interface LocalImageProvider extends ImageCallback {
	Bitmap getLocalBitmap(String idx);
}
