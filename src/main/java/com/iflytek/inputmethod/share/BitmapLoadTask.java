/*
 * Background job that decodes an image file, subsampled when asked, and posts the result to a
 * handler as message 1, whose obj is the bitmap or null.
 */
package com.iflytek.inputmethod.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.iflytek.common.util.basic.BitmapUtils;

final class BitmapLoadTask implements Runnable {
    private String imagePath;

    private Handler handler;

    private int sampleSize;

    public BitmapLoadTask(String imagePath, Handler handler, int sampleSize) {
        this.imagePath = imagePath;
        this.handler = handler;
        this.sampleSize = sampleSize;
    }

    @Override
    public final void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions so that calculateInSampleSize can compare them
        // with sampleSize; a sampleSize of 0 or less skips this and the image is decoded at full
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (sampleSize > 0) {
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, sampleSize);
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapUtils.decodeFileOrNull(imagePath, options);
        handler.sendMessage(handler.obtainMessage(1, bitmap));
    }
}
