/*
 * Holds one shared download folder path under the external storage root, computed once when the
 * class loads and ending with a slash.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import android.os.Environment;

public final class DownloadDirectory {


    public static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";

}
