package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.loader;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** One picture behind a content or file uri, decoded with sampling. */
public final class CropImageSource {
	private final ContentResolver resolver;
	private final Uri uri;

	CropImageSource(ContentResolver resolver, Uri uri) {
		this.resolver = resolver;
		this.uri = uri;
	}

	/**
	 * Decodes the picture with the largest power-of-two sample that keeps its shorter side at
	 * least maxSize (no limit when maxSize <= 0). Returns null when it cannot be read.
	 */
	public Bitmap loadBitmap(int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int minSide = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		while (maxSize > 0 && minSide / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		try {
			return decode(options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = resolver.openInputStream(uri);
			return in == null ? null : BitmapFactory.decodeStream(in, null, options);
		} catch (IOException | SecurityException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
