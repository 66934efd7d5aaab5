/*
 * Turns a downloaded stream into a bitmap for one URL task and keeps it for getBitmap to return.
 * When external storage has room, the bytes are saved to a cache file first and decoded from that
 * file.
 */
package com.iflytek.common.lib.image;

import android.graphics.Bitmap;
import android.os.Environment;

import com.iflytek.common.lib.net.api.StreamHandler;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;

import java.io.InputStream;

final class UrlStreamCallback implements StreamHandler {
	final UrlImageLoader loader;

	private Bitmap bitmap;

	private String saveName;

	public UrlStreamCallback(UrlImageLoader mainLoader, String saveFileName) {
		loader = mainLoader;
		saveName = saveFileName;
	}

	@Override
	public final void onStream(InputStream is, long contentLength) {
		if (DebugLog.isDebugging()) {
			DebugLog.debug(AbstractImageLoader.logTag, "execute mSaveName = " + saveName);
		}

		// Decodes straight from the stream, writing nothing, when there is no save name, external
		// storage is not mounted, or its free space is not above contentLength. With 40000 bytes
		// free and a contentLength of 50000, this branch runs.
		if ((saveName == null) || !StorageUtils.isExternalStorageMounted()
				|| StorageUtils.getAvailableStorageSize(Environment.getExternalStorageDirectory().getAbsolutePath()) <= contentLength) {
			bitmap = BitmapUtils.decodeStream(is, true);
		} else if (FileHelper.saveStream(saveName, is)) {
			bitmap = BitmapUtils.decodeFileSafe(saveName, true);
		} else {
			bitmap = null;
		}
	}

	/**
	 * Returns null until onStream has run.
	 */
	public final Bitmap getBitmap() {
		if (DebugLog.isDebugging()) {
			DebugLog.debug(AbstractImageLoader.logTag, "getBitmap mSaveName = " + saveName);
		}

		return bitmap;
	}
}
