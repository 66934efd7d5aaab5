/*
 * Builds paths under external storage: a fixed folder at the storage root and an image cache
 * folder inside it, each path ending with the separator.
 */
package com.iflytek.common.lib;

import android.os.Environment;

import java.io.File;

public final class StorageDirs {
	
	/**
	 * 返回根目录.
	 * 
	 * @return 形如"*\/iFlyIME/"
	 */
	public static String getRootDir() {
		// Evaluated on every call, so a changed storage location is picked up on the next call.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + 
				File.separator + "iFlyIME" + File.separator;
	}

	/**
	 * 返回图片缓存目录.
	 * 
	 * @return 形如"*\/iFlyIME/imagecache/"
	 */
	public static String getImageCacheDir() {
		return getRootDir() + "imagecache" + File.separator;
	}
}
