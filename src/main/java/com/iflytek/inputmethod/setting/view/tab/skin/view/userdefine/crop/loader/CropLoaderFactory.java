package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

public final class CropLoaderFactory {

	/** A loader for content: and file: uris, null for any other. */
	public static CropLoader createLoader(Uri uri, Activity activity) {
		if (uri == null || uri.getScheme() == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (!"content".equals(scheme) && !"file".equals(scheme)) {
			return null;
		}
		return new CropLoader(activity.getContentResolver(), uri);
	}

	/**
	 * Scales source to cover targetWidth x targetHeight and cuts the centre of that size. When the
	 * source is smaller and scaleUp is false, it is centred on a target-sized bitmap instead.
	 */
	public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp) {
		int deltaX = source.getWidth() - targetWidth;
		int deltaY = source.getHeight() - targetHeight;
		if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
			Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
			int left = Math.max(0, deltaX / 2);
			int top = Math.max(0, deltaY / 2);
			Rect src = new Rect(left, top, left + Math.min(targetWidth, source.getWidth()), top + Math.min(targetHeight, source.getHeight()));
			int dstX = (targetWidth - src.width()) / 2;
			int dstY = (targetHeight - src.height()) / 2;
			new Canvas(target).drawBitmap(source, src, new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY), null);
			source.recycle();
			return target;
		}
		float sourceWidth = source.getWidth();
		float sourceHeight = source.getHeight();
		float scale;
		if (sourceWidth / sourceHeight > (float) targetWidth / targetHeight) {
			scale = targetHeight / sourceHeight;
		} else {
			scale = targetWidth / sourceWidth;
		}
		Bitmap scaled = source;
		if (scale < .9f || scale > 1f) {
			scaler.setScale(scale, scale);
			scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true);
		}
		int x = Math.max(0, scaled.getWidth() - targetWidth) / 2;
		int y = Math.max(0, scaled.getHeight() - targetHeight) / 2;
		Bitmap result = Bitmap.createBitmap(scaled, x, y, Math.min(targetWidth, scaled.getWidth()), Math.min(targetHeight, scaled.getHeight()));
		if (scaled != source) {
			source.recycle();
		}
		if (result != scaled) {
			scaled.recycle();
		}
		return result;
	}
}
