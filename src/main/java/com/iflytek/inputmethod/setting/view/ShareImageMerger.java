/*
 * Builds the share image for a skin preview on whatever thread runs it. It first deletes the old
 * share files in the output folder. Then it puts the chosen background over the share template,
 * stamps today's date on it, saves it to outputPath and tells the view's handler with message 3.
 * The view is held weakly, so if it has been collected, only the deletion step runs.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.format.DateFormat;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 合并主题图片和背景图
 * 
 */
final class ShareImageMerger implements Runnable {

    /**
     * Weak so a queued task does not keep the view alive; run() checks for null before touching
     * the view.
     */
    WeakReference<SkinTryView> activityRef;
    String                     backgroundPath;
    String                     outputPath;

    public ShareImageMerger(SkinTryView activity, String backgroundPath, String outputPath) {
        this.activityRef = new WeakReference<SkinTryView>(activity);
        this.backgroundPath = backgroundPath;
        this.outputPath = outputPath;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        // index is just past the last separator, so dir keeps its trailing separator. Dropping the
        // first 11 characters of the file name leaves the suffix to match. For example,
        // "/x/y/abcdefghijkshare.png" gives dir "/x/y/" and suffix "share.png".
        int index = outputPath.lastIndexOf(File.separator) + 1;
        final String dir = outputPath.substring(0, index);
        final String middle = outputPath.substring(index).substring(11);
        // Every entry in dir whose name ends with the suffix is removed, the output file itself
        // included, before the new image is written.
        String[] files = FileHelper.listFiltered(dir, new SuffixFilter(this, middle));
        for (String filename : files) {
            File file = new File(dir, filename);
            // File exist, delete it
            FileHelper.deleteRecursively(file);
        }
        // The deletion above runs even when the view is gone; only the merge below needs it.
        final SkinTryView activity = this.activityRef.get();
        if (activity != null) {
            try {
                Resources res = activity.context.getResources();
                Bitmap shared = BitmapUtils.loadShareBackground(res);
                Bitmap preview = BitmapUtils.decodeSampledFile(this.backgroundPath, 371, 297);
                Bitmap merged = BitmapUtils.mergeBitmap(shared, preview);

                CharSequence time = DateFormat.format("yyyy.MM.dd", new Date());
                float timeSize = res.getDimension(R.dimen.DPX_14);
                // drawText may return a different bitmap, so merged is reassigned. The date uses
                // the pattern yyyy.MM.dd at the DPX_14 dimension and share_text_color.
                merged = BitmapUtils.drawText(merged, time.toString(), timeSize, res
                        .getColor(R.color.share_text_color));

                // When merged is null nothing is saved or recycled, but the handler is still
                // notified below.
                if (merged != null) {
                    File file = new File(this.outputPath);
                    BitmapUtils.saveBitmap(merged, file.getParent(), file.getName(), false);
                    merged.recycle();
                }

                // Message 3 is sent only when no exception was thrown; a failure is logged in
                // debug builds and nothing else.
                if (activity.handler != null) {
                    activity.handler.obtainMessage(3)
                            .sendToTarget();
                }
            } catch (Exception e) {
                if (DebugLog.isDebugging())
                    DebugLog.d("SkinTryActivity", "exception occurs when merging shared image", e);
            }
        }
    }
}
