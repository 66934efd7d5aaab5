/*
 * Receives either the loaded bitmap or an error for one image id.
 */
package com.iflytek.common.lib.image;

import android.graphics.Bitmap;

public interface ImageCallback {
	public void onImageLoaded(Bitmap imgDrawable, String imageId);
	
	public void onImageError(String imageId);

}
