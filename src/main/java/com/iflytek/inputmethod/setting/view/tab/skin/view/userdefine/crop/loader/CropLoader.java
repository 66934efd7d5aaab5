package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.loader;

import android.content.ContentResolver;
import android.net.Uri;

/** Gives the picture of one uri to the crop page. */
public final class CropLoader {
	private ContentResolver resolver;
	private final Uri uri;

	CropLoader(ContentResolver resolver, Uri uri) {
		this.resolver = resolver;
		this.uri = uri;
	}

	public boolean isEmpty() {
		return resolver == null || uri == null;
	}

	public CropImageSource getImage(Uri uri) {
		if (isEmpty() || uri == null) {
			return null;
		}
		return new CropImageSource(resolver, uri);
	}

	public void close() {
		resolver = null;
	}
}
