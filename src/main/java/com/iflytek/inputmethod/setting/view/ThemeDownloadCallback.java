/*
 * Receives the loaded preview bitmap for a user-defined skin share. It runs ShareImageMerger on a
 * background task with the loaded file's local path and the save path chosen in onClick.
 */
package com.iflytek.inputmethod.setting.view;

import android.graphics.Bitmap;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.imageloader.download.listener.BitmapCallback;

final class ThemeDownloadCallback implements BitmapCallback {

    final SkinTryView host;

    final String savePath;

    ThemeDownloadCallback(SkinTryView view, String path) {
        host = view;
        savePath = path;
    }

    @Override
    public void onBitmapLoaded(String identity, Bitmap value, String localpath) {
        TaskRunner.execute(new ShareImageMerger(host, localpath, savePath));
    }

}
