/*
 * Static helpers that decode Android bitmaps from files, streams, assets and resources, then
 * scale, crop, composite, annotate, compress, save and blur them. Decoding can run "protected",
 * where OutOfMemoryError and other exceptions are caught and logged (only while DebugLog is
 * debugging) and null is returned, or unprotected, where they reach the caller. Several methods
 * recycle the bitmap passed in once they have made a different one, so callers must not touch that
 * input afterwards. The chains of calls are getThumbBytes → decodeSampledFile →
 * decodeFileWithOptions, stretchBitmap → computeScale, scaleByFactor and cropBitmapAt →
 * cropRoundedBitmap, and blurDrawable → blurBitmap. The class holds no mutable state, only the log
 * tag.
 */
package com.iflytek.common.util.basic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.image.decoder.StreamBitmapDecoder;
import com.iflytek.inputmethod.smartisan.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

/**
 * Every member is static and the only field is the log tag, so calls from different places share
 * no state beyond the bitmaps they pass in.
 */
public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Paints other onto a new ARGB_8888 bitmap the size of src, with other's top-left corner at
     * (58, 131). Null inputs, or a src too small to hold other at that offset, return null and
     * recycle nothing. For example, a src of 200x300 and an other of 150x150 fail the check
     * because 200 < 150 + 58.
     */
    public static Bitmap mergeBitmap(Bitmap src, Bitmap other) {
        Bitmap result = null;
        if (src == null || other == null || src.getWidth() < other.getWidth() + 58 ||
                src.getHeight() < other.getHeight() + 131) {
            return result;
        }
        try {
            result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // The densities of all four objects are set equal, so Canvas draws each bitmap pixel
            // for pixel with no density scaling between them.
            src.setDensity(160);
            other.setDensity(160);
            result.setDensity(160);
            canvas.setDensity(160);
            canvas.drawBitmap(src, 0.0F, 0.0F, null);
            canvas.drawBitmap(other, 58.0F, 131.0F, null);
            canvas.save(31);
            canvas.restore();
        } catch (OutOfMemoryError e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "mergeBitmap OutOfMemoryError: ", e);
            }
        } catch (Exception e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "mergeBitmap Exception: ", e);
            }
        }
        // The recycling sits after the try/catch, so both inputs are released whether or not the
        // composite was built, and callers must not reuse them.
        if (!src.isRecycled()) {
            src.recycle();
        }
        if (!other.isRecycled()) {
            other.recycle();
        }
        return result;
    }

    /**
     * Returns src itself when src or text is null. Otherwise it returns a mutable ARGB_8888 copy
     * of src with the text drawn, or null if that fails. src is not recycled here.
     */
    public static Bitmap drawText(Bitmap src, String text, float size, int color) {
        Bitmap result = null;
        if (src == null || text == null) {
            return src;
        }
        try {
            Paint paint = new TextPaint(1);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(size);
            paint.setColor(color);
            // FontMetrics.top is negative (it lies above the baseline), so negating it gives the
            // baseline offset that puts the top of the glyphs at y = 470 rather than the baseline.
            float baseline = -paint.getFontMetrics().top;
            // A mutable copy is needed because a Canvas can only be built on a mutable bitmap. src
            // itself is left unchanged.
            result = src.copy(Bitmap.Config.ARGB_8888, true);
            result.setDensity(src.getDensity());
            Canvas canvas = new Canvas(result);
            canvas.setDensity(src.getDensity());
            canvas.drawText(text, 358.0F, baseline + 470.0F, paint);
        } catch (OutOfMemoryError e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "drawText OutOfMemoryError: ", e);
            }
        } catch (Exception e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "drawText Exception: ", e);
            }
        }
        return result;
    }

    /**
     * Compresses into memory and returns the encoded bytes. It returns null for a null bitmap or
     * when compress throws an Exception. Any other Throwable, such as OutOfMemoryError, is
     * rethrown after the stream is closed.
     */
    private static byte[] bitmapToByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();
                bitmap.compress(format, quality, os);
                bytes = os.toByteArray();
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            } catch (Exception e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.error(TAG, "bitmapToByteArray Exception", e);
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e1) {
                    }
                }
            } catch (Throwable th) {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
                throw th;
            }
        }
        return bytes;
    }

    /**
     * Treats themeKey as a file path and returns null when the file is missing, is a directory or
     * is empty. It decodes the image scaled to cover maxWidth x maxHeight, then re-encodes it
     * until it fits in 32000 bytes. Bitmaps with alpha stay PNG and shrink in size, and opaque
     * ones become JPEG at falling quality. A failed decode or a failed compression also yields
     * null.
     */
    public static byte[] getThumbBytes(String themeKey, int maxWidth, int maxHeight) {
        byte[] thumbBmpByte = null;
        File file = new File(themeKey);
        if (file.exists() && !file.isDirectory() && file.length() > 0) {
            Bitmap thumbBmp = decodeSampledFile(themeKey, maxWidth, maxHeight);
            if (thumbBmp == null) {
                if (DebugLog.isDebugging()) {
                    DebugLog.error(TAG, "the thumb image is not exist!!!");
                }
            } else {
                // Shrink the encoded thumbnail until it is at most 32000 bytes.
                if (thumbBmp.hasAlpha()) {
                    thumbBmpByte = bitmapToByteArray(thumbBmp, Bitmap.CompressFormat.PNG, 100);
                    if (thumbBmpByte == null) {
                        return null;
                    }
                    // scale is cumulative and always applied to the original thumbBmp, not to the
                    // previous scaled copy, so rounding errors do not build up between passes.
                    float scale = 1.0F;
                    while (thumbBmpByte.length > 32000) {
                        // The byte ratio describes area, so below 0.9 its square root is used as
                        // the factor per side. Take 64000 bytes: 32000/64000 gives 0.5, whose root
                        // is about 0.707, so each side shrinks by that much and the pixel count
                        // roughly halves. At 33000 bytes the ratio is about 0.97, which is used as
                        // it stands, a small further step.
                        float curScale = 32000.0F / thumbBmpByte.length;
                        if (!(curScale >= 0.9F)) {
                            curScale = (float) Math.sqrt(curScale);
                        }
                        scale *= curScale;
                        // autoRecycle is false so thumbBmp survives for the next pass. Only the
                        // temporary scaled copy is released below.
                        Bitmap scaledBmp = scaleBitmapByRatio(thumbBmp, scale, false);
                        thumbBmpByte = bitmapToByteArray(scaledBmp, Bitmap.CompressFormat.PNG, 100);
                        if (thumbBmpByte == null) {
                            return null;
                        }
                        // scaleBitmapByRatio hands back thumbBmp itself when scaling fails, and
                        // createScaledBitmap can do the same when the size is unchanged. That
                        // object must not be recycled here because the loop still needs it.
                        if (scaledBmp != null && !scaledBmp.equals(thumbBmp) && !scaledBmp.isRecycled()) {
                            scaledBmp.recycle();
                        }
                    }
                } else {
                    // Quality steps 100, 95, 90 and onwards until the JPEG fits. If it is still
                    // too large at 0, the next pass asks for -5. Bitmap.compress rejects that with
                    // an IllegalArgumentException, so bitmapToByteArray returns null and so does
                    // this method.
                    int quality = 100;
                    do {
                        thumbBmpByte = bitmapToByteArray(thumbBmp, Bitmap.CompressFormat.JPEG, quality);
                        if (thumbBmpByte == null) {
                            return null;
                        }
                        quality -= 5;
                    } while (thumbBmpByte.length > 32000);
                }
                // The decoded thumbnail is only a source for the bytes, so it is released once
                // encoding has finished.
                if (thumbBmp != null && !thumbBmp.isRecycled()) {
                    thumbBmp.recycle();
                }
            }
        }
        return thumbBmpByte;
    }

    /**
     * Scales by ratio and recycles bmp whenever a different bitmap is produced.
     */
    public static Bitmap scaleBitmap(Bitmap bmp, float ratio) {
        return scaleBitmapByRatio(bmp, ratio, true);
    }

    /**
     * Each side is rounded to the nearest pixel. At ratio 0.333 a 100x50 bitmap becomes 34x17,
     * since 33.8 rounds to 34 and 16.65 to 17. A negative ratio returns bmp untouched. A ratio
     * that rounds a side to 0 makes createScaledBitmap throw, which is caught, so bmp comes back
     * unchanged. autoRecycle decides whether the original is freed once a new bitmap exists.
     */
    public static Bitmap scaleBitmapByRatio(Bitmap bmp, float ratio, boolean autoRecycle) {
        if (bmp == null || ratio < 0.0F) {
            return bmp;
        }
        Bitmap result = null;
        int srcWidth = (int) (bmp.getWidth() * ratio + 0.5D);
        int srcHeight = (int) (bmp.getHeight() * ratio + 0.5D);
        try {
            result = Bitmap.createScaledBitmap(bmp, srcWidth, srcHeight, true);
        } catch (OutOfMemoryError e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "scaleBitmap OutOfMemoryError", e);
            }
        } catch (Exception e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "scaleBitmap Exception", e);
            }
        }
        // bmp is recycled only when a distinct new bitmap was made, so the object returned is
        // never one that has been recycled here.
        if (autoRecycle && result != null && result != bmp) {
            recycleBitmap(bmp);
        }
        return result != null ? result : bmp;
    }

    /**
     * Scales to exact dimensions, with no aspect ratio kept. Non-positive sizes skip scaling and
     * return bmp itself. A successful scale to a new object recycles bmp, and a failed one returns
     * bmp unrecycled.
     */
    public static Bitmap scaleBitmapTo(Bitmap bmp, int width, int height) {
        Bitmap result = null;
        if (width > 0 && height > 0) {
            try {
                result = Bitmap.createScaledBitmap(bmp, width, height, true);
            } catch (OutOfMemoryError e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.error(TAG, "scaleBitmap OutOfMemoryError", e);
                }
            } catch (Exception e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.error(TAG, "scaleBitmap Exception", e);
                }
            }
        }
        if (result != null && result != bmp) {
            recycleBitmap(bmp);
        }
        return result != null ? result : bmp;
    }

    /**
     * Same as saveBitmapAndRecycle with autoRecycle true, so bmp is released after the write
     * attempt.
     */
    public static void saveBitmap(Bitmap bmp, String path, String filename, boolean isPng) {
        saveBitmapAndRecycle(bmp, path, filename, isPng, true);
    }

    /**
     * PNG is written at quality 100, which PNG ignores because it is lossless. JPEG is written at
     * quality 50. Nothing happens, and nothing is recycled, when bmp is null or the path or
     * filename is empty.
     */
    public static void saveBitmapAndRecycle(Bitmap bmp, String path, String filename, boolean isPng, boolean autoRecycle) {
        int quality;
        if (isPng) {
            quality = 100;
        } else {
            quality = 50;
        }
        if (bmp != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(filename)) {
            File root = new File(path);
            if (!root.exists()) {
                // The result of mkdirs is not checked. If the directory still does not exist,
                // createNewFile throws below and the catch blocks run the same cleanup.
                root.mkdirs();
            }
            File file = new File(root, filename);
            // An existing file is never overwritten. In that case nothing is written and bmp is
            // not recycled, even with autoRecycle set.
            if (!file.exists()) {
                FileOutputStream output = null;
                try {
                    file.createNewFile();
                    output = new FileOutputStream(file);
                    if (isPng) {
                        bmp.compress(Bitmap.CompressFormat.PNG, quality, output);
                    } else {
                        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
                    }
                    output.flush();
                    // Every exit path closes the stream and, when autoRecycle is set, recycles
                    // bmp, so the bitmap is released whether the write succeeded or failed. Errors
                    // that are not Exceptions are rethrown after that cleanup.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                        }
                    }
                    if (autoRecycle) {
                        recycleBitmap(bmp);
                    }
                } catch (FileNotFoundException e2) {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                        }
                    }
                    if (autoRecycle) {
                        recycleBitmap(bmp);
                    }
                } catch (Exception e3) {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                        }
                    }
                    if (autoRecycle) {
                        recycleBitmap(bmp);
                    }
                } catch (Throwable th) {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                        }
                    }
                    if (autoRecycle) {
                        recycleBitmap(bmp);
                    }
                    throw th;
                }
            }
        }
    }

    /**
     * With isProtected true, OutOfMemoryError and exceptions are logged and give null. With false
     * they propagate to the caller. BitmapFactory itself returns null for data it cannot decode.
     */
    public static Bitmap decodeStream(InputStream is, boolean isProtected) {
        Bitmap result = null;
        if (isProtected) {
            try {
                result = BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.error(TAG, "createBitmapFromIs OutOfMemoryError", e);
                }
            } catch (Exception e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.error(TAG, "createBitmapFromIs Exception", e);
                }
            }
        } else {
            // This unprotected path is the one decodeAsset uses, so a decode OutOfMemoryError
            // there reaches decodeAsset's Throwable handler.
            result = BitmapFactory.decodeStream(is);
        }
        return result;
    }

    /**
     * Unprotected decode: errors propagate, and an empty path gives null.
     */
    public static Bitmap decodeFile(String filePath) {
        return decodeFileSafe(filePath, false);
    }

    /**
     * An empty or null path returns null without touching BitmapFactory. isProtected chooses
     * between catching and propagating errors, as in decodeStream.
     */
    public static Bitmap decodeFileSafe(String filePath, boolean isProtected) {
        Bitmap result = null;
        if (!TextUtils.isEmpty(filePath)) {
            if (isProtected) {
                try {
                    result = BitmapFactory.decodeFile(filePath);
                } catch (OutOfMemoryError e) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.error(TAG, "createBitmapFromFile OutOfMemoryError", e);
                    }
                } catch (Exception e) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.error(TAG, "createBitmapFromFile Exception", e);
                    }
                }
            } else {
                result = BitmapFactory.decodeFile(filePath);
            }
        }
        return result;
    }

    /**
     * Asks the decoder for ARGB_4444 pixels. Decoding is unguarded, so errors reach the caller,
     * while an empty path returns null.
     */
    public static Bitmap decodeFileArgb4444(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * A null options object falls back to the plain decodeFile overload. Otherwise options is
     * passed through, so fields such as outWidth and outHeight are filled in on the caller's
     * object.
     */
    public static Bitmap decodeFileWithOptions(String filePath, BitmapFactory.Options options, boolean isProtected) {
        Bitmap result = null;
        if (!TextUtils.isEmpty(filePath)) {
            if (isProtected) {
                try {
                    if (options != null) {
                        result = BitmapFactory.decodeFile(filePath, options);
                    } else {
                        result = BitmapFactory.decodeFile(filePath);
                    }
                } catch (OutOfMemoryError e) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.error(TAG, "createBitmapFromFile OutOfMemoryError", e);
                    }
                } catch (Exception e) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.error(TAG, "createBitmapFromFile Exception", e);
                    }
                }
            } else if (options != null) {
                result = BitmapFactory.decodeFile(filePath, options);
            } else {
                result = BitmapFactory.decodeFile(filePath);
            }
        }
        return result;
    }

    /**
     * Decodes in two passes. The first reads only the image size. The second reuses the same
     * Options with density scaling, so the decoder shrinks the image while decoding instead of
     * loading it at full size. When a requested side is not positive, or the size cannot be read,
     * the file is decoded at full size.
     */
    public static Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = null;
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight.
            BitmapFactory.decodeFile(filePath, boundsOptions);
            if (boundsOptions.outWidth > 0 && boundsOptions.outHeight > 0) {
                boundsOptions.inJustDecodeBounds = false;
                // A density of 0 means the decoder did not set one. It is set to 160 so the ratio
                // inTargetDensity / inDensity below has a base to scale from.
                if (boundsOptions.inDensity == 0) {
                    boundsOptions.inDensity = 160;
                }
                int oriWidth = boundsOptions.outWidth;
                int oriHeight = boundsOptions.outHeight;
                float widthScale = (float) reqWidth / oriWidth;
                float heightScale = (float) reqHeight / oriHeight;
                // Scale through density so the larger of both ratios is applied while decoding.
                boundsOptions.inTargetDensity = (int) ((widthScale > heightScale ? widthScale : heightScale) * boundsOptions.inDensity);
                boundsOptions.inScaled = true;
                options = boundsOptions;
            }
        }
        // The decode is always protected, so any failure here yields null rather than an error.
        return decodeFileWithOptions(filePath, options, true);
    }

    /**
     * Reads a drawable resource as raw bytes through openRawResource and decodes them with no
     * density scaling. Errors are logged whether or not debugging is on, and give null, except
     * Throwables that are not Exceptions, which are rethrown after the stream is closed.
     */
    public static Bitmap loadShareBackground(Resources resources) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = resources.openRawResource(R.drawable.user_define_skin_share_bg);
            bitmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        } catch (OutOfMemoryError e) {
            DebugLog.error(TAG, "createBitmapFromFile OutOfMemoryError: ", e);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        } catch (Exception e) {
            DebugLog.error(TAG, "createBitmapFromFile Exception: ", e);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
        return bitmap;
    }

    /**
     * Wraps the bitmap with the context's Resources so the drawable takes the display density from
     * there. It returns null if either argument is null.
     */
    public static BitmapDrawable toBitmapDrawable(Context context, Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Builds a nine-patch drawable from the bitmap and the chunk and padding given. Only a null
     * bitmap returns null, and context must not be null.
     */
    public static NinePatchDrawable toNinePatchDrawable(Context context, Bitmap bitmap, byte[] chunk, Rect padding, String srcName) {
        if (bitmap != null) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, srcName);
        }
        return null;
    }

    /**
     * With isAsset true, assetName is opened from the app's assets and context is required. With
     * false it is read as a file system path and context is not used. Failures to open or read
     * give null, while errors other than Exceptions from the unprotected decode are rethrown after
     * the stream is closed.
     */
    public static Bitmap decodeAsset(Context context, String assetName, boolean isAsset) {
        if (TextUtils.isEmpty(assetName) || (isAsset && context == null)) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            if (isAsset) {
                is = context.getAssets().open(assetName);
            } else {
                is = new FileInputStream(assetName);
            }
            bitmap = decodeStream(is, false);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
        } catch (Exception e3) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
        return bitmap;
    }

    /**
     * Always protected: any decode failure is logged in debug builds and gives null. options is
     * passed straight through, so the caller's object receives the out fields.
     */
    public static Bitmap decodeFileOrNull(String pathName, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "createBitmapFromFile OutOfMemoryError", e);
            }
        } catch (Exception e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "createBitmapFromFile Exception", e);
            }
        }
        return null;
    }

    /**
     * targetSize is a pixel count. estimate is the side factor that brings width x height down to
     * about targetSize, and -1 means no subsampling. Take 4000x3000 with a target of 1,000,000:
     * sqrt(12) is about 3.46, which ceils to 4. Take 8000x6000: sqrt(48) is about 6.93, which
     * gives 7.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int targetSize) {
        int sampleSize;
        double width = options.outWidth;
        double height = options.outHeight;
        if (targetSize == -1) {
            sampleSize = 1;
        } else {
            int estimate = (int) Math.ceil(Math.sqrt((width * height) / targetSize));
            sampleSize = estimate <= 128 || targetSize != -1 ? estimate : 1;
        }
        // Up to 8, the value is raised to the next power of two, because BitmapFactory rounds
        // inSampleSize down to a power of two. So 7 becomes 8 and 3 becomes 4. Above 8 it is
        // rounded up to a multiple of 8, so 11 becomes 16.
        if (sampleSize <= 8) {
            int powerOfTwo = 1;
            while (powerOfTwo < sampleSize) {
                powerOfTwo <<= 1;
            }
            sampleSize = powerOfTwo;
        } else {
            sampleSize = 8 * ((sampleSize + 7) / 8);
        }
        return sampleSize;
    }

    /**
     * Only reorders arguments into cropRoundedBitmap's (bitmap, left, top, width, height) order.
     */
    private static Bitmap cropBitmapAt(int x, int y, Bitmap bmp, int width, int height, boolean autoRecycle) {
        return cropRoundedBitmap(bmp, x, y, width, height, autoRecycle);
    }

    /**
     * Scales both axes uniformly by factor through a Matrix. On failure it returns bmp itself,
     * which stretchBitmap detects by identity. createBitmap can also return the source object when
     * nothing changes.
     */
    private static Bitmap scaleByFactor(Bitmap bmp, float factor) {
        if (bmp == null) {
            return null;
        }
        try {
            int wid = bmp.getWidth();
            int hig = bmp.getHeight();
            Matrix m = new Matrix();
            m.postScale(1.0F * factor, 1.0F * factor);
            return Bitmap.createBitmap(bmp, 0, 0, wid, hig, m, true);
        } catch (OutOfMemoryError e) {
            return bmp;
        } catch (Exception e2) {
            return bmp;
        }
    }

    /**
     * Copies the width x height region starting at (left, top) of bmp into a new RGB_565 bitmap. A
     * filled rectangle with radius 0 covers the whole target, and SRC_IN then keeps the source
     * pixels within it. RGB_565 has no alpha channel, so the result is opaque. On failure bmp
     * comes back unrecycled.
     */
    private static Bitmap cropRoundedBitmap(Bitmap bmp, int left, int top, int width, int height, boolean autoRecycle) {
        if (bmp == null) {
            return null;
        }
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            int color = -12434878;
            Rect rect = new Rect(0, 0, width + 0, height + 0);
            int src_left = left;
            int srt_top = top;
            Rect src = new Rect(src_left, srt_top, width + src_left, height + srt_top);
            RectF rectf = new RectF(rect);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            float radius = 0.0f;
            canvas.drawRoundRect(rectf, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmp, src, rect, paint);
            // bmp is recycled only after its pixels are drawn into result, so the source is never
            // freed before it has been read.
            if (autoRecycle) {
                recycleBitmap(bmp);
            }
            return result;
        } catch (OutOfMemoryError e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "corpBitmap OutOfMemoryError", e);
            }
        } catch (Exception e2) {
            if (DebugLog.isDebugging()) {
                DebugLog.error(TAG, "corpBitmap Exception", e2);
            }
        }
        return bmp;
    }

    /**
     * Returns the BitmapDrawable's own backing bitmap rather than a copy, so recycling it also
     * affects the drawable. Any other drawable type, or null, gives null.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * isOut true picks the larger ratio, so the scaled source covers the target. False picks the
     * smaller ratio, so it fits inside. Take a 400x200 source and a 200x200 target: the ratios are
     * 0.5 and 1.0, so cover gives 1.0 (400x200) and fit gives 0.5 (200x100).
     */
    public static float computeScale(int src_w, int src_h, float dst_w, float dst_h, boolean isOut) {
        float widthScale = dst_w / src_w;
        float heightScale = dst_h / src_h;
        return isOut ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
    }

    /**
     * The null and isRecycled checks mean repeated calls on the same bitmap do nothing further.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Scales each axis on its own to exactly target_w x target_h. Invalid input returns background
     * as it is. After the attempt, background is recycled whenever the result is a different
     * object, and that includes a failure where result is null. Callers must not reuse background
     * unless the same object comes back.
     */
    public static Bitmap resizeBitmap(Bitmap background, int target_w, int target_h) {
        Bitmap result;
        if (background == null || target_w <= 0 || target_h <= 0) {
            return background;
        }
        int src_w = background.getWidth();
        int src_h = background.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) target_w) / src_w, ((float) target_h) / src_h);
        try {
            result = Bitmap.createBitmap(background, 0, 0, src_w, src_h, matrix, true);
        } catch (OutOfMemoryError e) {
            result = null;
        } catch (Exception e2) {
            result = null;
        }
        if (result != background && background != null) {
            background.recycle();
        }
        return result;
    }

    // Scales the bitmap to cover the target size, then crops it to the target size around the padding rect.
    public static Bitmap stretchBitmap(Bitmap bitman, int target_w, int target_h, Rect padding) {
        boolean shouldRecycle;
        boolean isHorizontal;
        int src_w = bitman.getWidth();
        int src_h = bitman.getHeight();
        // The cover scale makes one scaled side match the target, apart from rounding, and leaves
        // the other side at least as long, so only one axis needs cropping.
        float scale = computeScale(src_w, src_h, target_w, target_h, true);
        Bitmap result = scaleByFactor(bitman, scale);
        // If scaling failed, work goes on with the caller's bitmap and shouldRecycle stays false
        // so the crop will not free it. The intermediate scaled copy, by contrast, is recycled by
        // the crop.
        if (result == null || bitman == result) {
            shouldRecycle = false;
            result = bitman;
        } else {
            shouldRecycle = true;
        }
        // padding is mapped into the scaled image's coordinates. Only its width is compared
        // against target_w below.
        Rect posRect = new Rect((int) (padding.left * scale), (int) (padding.top * scale), (int) (padding.right * scale), (int) (padding.bottom * scale));
        int pos_width = posRect.right - posRect.left;
        int pos_height = posRect.bottom - posRect.top;
        int crop_base;
        int stret_space;
        float aspectRatio;
        // A width that matches the target means the excess is vertical, so the crop offset goes on
        // the y axis. crop_base and stret_space measure the margins above padding.top and below
        // padding.bottom in unscaled pixels, each plus 1. aspectRatio holds the number of excess
        // pixels to remove, not a ratio.
        if (target_w == result.getWidth()) {
            crop_base = padding.top + 1;
            stret_space = (src_h - padding.bottom) + 1;
            aspectRatio = result.getHeight() - target_h;
            isHorizontal = true;
        } else {
            crop_base = padding.left + 1;
            stret_space = (src_w - padding.right) + 1;
            aspectRatio = result.getWidth() - target_w;
            isHorizontal = false;
        }
        // When there is no excess, the scaled bitmap is already target-sized and is returned
        // without cropping.
        if (aspectRatio != 0.0f) {
            if (pos_width < target_w) {
                // crop_base is 0 only when the padding edge is -1. Then the crop starts at the
                // origin.
                if (crop_base == 0) {
                    result = cropBitmapAt(0, 0, result, (int) target_w, (int) target_h, shouldRecycle);
                } else if (stret_space == 0) {
                    if (isHorizontal) {
                        result = cropBitmapAt(0, (int) aspectRatio, result, (int) target_w, (int) target_h, shouldRecycle);
                    } else {
                        result = cropBitmapAt((int) aspectRatio, 0, result, (int) target_w, (int) target_h, shouldRecycle);
                    }
                } else if (isHorizontal) {
                    // The excess is split in the ratio crop_base to stret_space. Take a 200x400
                    // source, target 100x100 and scale 0.5, giving 100x200 and an excess of 100.
                    // With padding top 20 and bottom 380, both margins are 21, so y = 21 x 100 /
                    // 42 = 50, a centred crop.
                    result = cropBitmapAt(0, (crop_base * ((int) aspectRatio)) / (crop_base + stret_space), result, (int) target_w, (int) target_h, shouldRecycle);
                } else {
                    result = cropBitmapAt((crop_base * ((int) aspectRatio)) / (crop_base + stret_space), 0, result, (int) target_w, (int) target_h, shouldRecycle);
                }
            } else if (pos_width > target_w) {
                if (crop_base == 0) {
                    result = cropBitmapAt(0, 0, result, (int) target_w, (int) target_h, shouldRecycle);
                } else if (stret_space == 0) {
                    if (isHorizontal) {
                        result = cropBitmapAt(0, (int) aspectRatio, result, (int) target_w, (int) target_h, shouldRecycle);
                    } else {
                        result = cropBitmapAt((int) aspectRatio, 0, result, (int) target_w, (int) target_h, shouldRecycle);
                    }
                } else if (isHorizontal) {
                    // Same margins, but the offset starts at crop_base and shares what remains
                    // after both margins. With an excess of 100 and margins of 21 and 21, this is
                    // 21 + (58 x 21) / 42 = 21 + 29 = 50.
                    int offset = crop_base + (((((int) aspectRatio) - crop_base) - stret_space) * crop_base) / (crop_base + stret_space);
                    result = cropBitmapAt(0, offset, result, (int) target_w, (int) target_h, shouldRecycle);
                } else {
                    int offset2 = crop_base + (((((int) aspectRatio) - crop_base) - stret_space) * crop_base) / (crop_base + stret_space);
                    result = cropBitmapAt(offset2, 0, result, (int) target_w, (int) target_h, shouldRecycle);
                }
            } else if (isHorizontal) {
                // When the scaled padding width equals target_w exactly, the crop starts at the
                // padding's scaled corner. On the vertical axis it uses both left and top, and on
                // the horizontal axis left with y 0.
                result = cropBitmapAt(posRect.left, posRect.top, result, (int) target_w, (int) target_h, shouldRecycle);
            } else {
                result = cropBitmapAt(posRect.left, 0, result, (int) target_w, (int) target_h, shouldRecycle);
            }
        }
        return result;
    }

    /**
     * Fits the source inside the destination, then measures the leftover gap on each axis relative
     * to the fitted size. Take 100x100 into 200x250: scale 2 gives 200x200, the gaps are 0 and
     * 50/200 = 0.25, so the result is true. At 200x300 the gap is 0.5 and the result is false.
     */
    public static boolean isAspectClose(int src_w, int src_h, int dst_w, int dst_h) {
        float widthScale = (float) dst_w / src_w;
        float heightScale = (float) dst_h / src_h;
        float scale = Math.min(widthScale, heightScale);
        int scaled_w = (int) (src_w * scale);
        int scaled_h = (int) (src_h * scale);
        float a_w = (float) (dst_w - scaled_w) / scaled_w;
        float a_h = (float) (dst_h - scaled_h) / scaled_h;
        return a_w < 0.45f && a_h < 0.45f;
    }

    /**
     * Opens path as a file and reads it with StreamBitmapDecoder first. Only when that reader
     * yields no bitmap does it fall back to decodeAsset with the same path and flag. If the file
     * cannot be opened, or reading throws, the result is null straight away and the fallback never
     * runs.
     */
    public static Bitmap loadBitmapFromFile(Context context, boolean asset, String path) {
        Bitmap bitmap;
        StreamBitmapDecoder reader = new StreamBitmapDecoder();
        InputStream is = null;
        File file = new File(path);
        try {
            try {
                is = new FileInputStream(file);
                reader.read(is);
                bitmap = reader.getBitmap();
                if (bitmap == null) {
                    bitmap = decodeAsset(context, path, asset);
                }
            } catch (Exception e2) {
                bitmap = null;
            }
            return bitmap;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Stack blur with a radius of 2, applied in place.
    private static Bitmap blurBitmap(Bitmap sentBitmap) {
        int radius = 2;
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        // Pixels are packed ARGB ints in row-major order. The horizontal pass reads from this
        // array and the vertical pass writes the blurred result back into it.
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div = 5 is the window length. The triangle weights radius + 1 - |i| are 1, 2, 3, 2, 1.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum2 = 3 x 3 = 9, the sum of those weights. dv[i] = i / 9 turns a weighted channel
        // sum into its average with a table lookup. The table size 9 x 256 covers every sum up to
        // 255 x 9.
        int divsum = (div + 1) >> 1;
        int divsum2 = divsum * divsum;
        int[] dv = new int[divsum2 * 256];
        for (int i = 0; i < divsum2 * 256; i++) {
            dv[i] = i / divsum2;
        }
        // stack is a ring buffer of div RGB triples holding the window's current pixels.
        // stackpointer marks the centre, so the oldest entry sits radius slots behind it.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int yw = 0;
        int yi = 0;
        int y = 0;
        while (y < h) {
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // Primes the window for x = 0. Positions left of the row repeat pixel 0 through the
            // clamp, and a row shorter than the radius repeats its last pixel. The out sums hold
            // the centre and left side, and the in sums hold the right side.
            for (int i = -radius; i <= radius; i++) {
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (16711680 & p) >> 16;
                sir[1] = (65280 & p) >> 8;
                sir[2] = p & 255;
                int rbs = (radius + 1) - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            int x = 0;
            while (x < w) {
                // The blurred row values go into separate r, g and b arrays, so the horizontal
                // pass never reads its own output.
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Sliding one pixel drops the out sum from the weighted total, replaces the
                // leaving entry with the entering pixel, adds the in sum and then moves the new
                // centre from in to out. The triangle weights stay correct with a constant amount
                // of work per pixel.
                int rsum2 = rsum - routsum;
                int gsum2 = gsum - goutsum;
                int bsum2 = bsum - boutsum;
                int stackstart = (stackpointer - radius) + div;
                int[] sir2 = stack[stackstart % div];
                int routsum2 = routsum - sir2[0];
                int goutsum2 = goutsum - sir2[1];
                int boutsum2 = boutsum - sir2[2];
                // The index of the entering pixel, clamped to the last column, is the same for
                // every row. It is therefore computed during row 0 only and cached in vmin.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p2 = pix[yw + vmin[x]];
                sir2[0] = (16711680 & p2) >> 16;
                sir2[1] = (65280 & p2) >> 8;
                sir2[2] = p2 & 255;
                int rinsum2 = rinsum + sir2[0];
                int ginsum2 = ginsum + sir2[1];
                int binsum2 = binsum + sir2[2];
                rsum = rsum2 + rinsum2;
                gsum = gsum2 + ginsum2;
                bsum = bsum2 + binsum2;
                int stackpointer2 = (stackpointer + 1) % div;
                int[] sir3 = stack[stackpointer2 % div];
                routsum = routsum2 + sir3[0];
                goutsum = goutsum2 + sir3[1];
                boutsum = boutsum2 + sir3[2];
                rinsum = rinsum2 - sir3[0];
                ginsum = ginsum2 - sir3[1];
                binsum = binsum2 - sir3[2];
                yi++;
                x++;
                stackpointer = stackpointer2;
            }
            yw += w;
            y++;
        }
        for (int x = 0; x < w; x++) {
            int rinsum3 = 0;
            int ginsum3 = 0;
            int binsum3 = 0;
            int routsum3 = 0;
            int goutsum3 = 0;
            int boutsum3 = 0;
            int rsum3 = 0;
            int gsum3 = 0;
            int bsum3 = 0;
            // yp starts radius rows above the top, and max(0, yp) repeats row 0 for those
            // positions. yp stops advancing once i reaches hm, so images shorter than the window
            // repeat their last row.
            int yp = (-radius) * w;
            for (int i = -radius; i <= radius; i++) {
                int yi2 = Math.max(0, yp) + x;
                int[] sir4 = stack[i + radius];
                sir4[0] = r[yi2];
                sir4[1] = g[yi2];
                sir4[2] = b[yi2];
                int rbs2 = (radius + 1) - Math.abs(i);
                rsum3 += r[yi2] * rbs2;
                gsum3 += g[yi2] * rbs2;
                bsum3 += b[yi2] * rbs2;
                if (i > 0) {
                    rinsum3 += sir4[0];
                    ginsum3 += sir4[1];
                    binsum3 += sir4[2];
                } else {
                    routsum3 += sir4[0];
                    goutsum3 += sir4[1];
                    boutsum3 += sir4[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            int yi3 = x;
            int stackpointer3 = radius;
            int y2 = 0;
            while (y2 < h) {
                // The original alpha byte is kept and only RGB is replaced by the vertical
                // averages, so transparency is not blurred.
                pix[yi3] = (-16777216 & pix[yi3]) | (dv[rsum3] << 16) | (dv[gsum3] << 8) | dv[bsum3];
                int rsum4 = rsum3 - routsum3;
                int gsum4 = gsum3 - goutsum3;
                int bsum4 = bsum3 - boutsum3;
                int stackstart2 = (stackpointer3 - radius) + div;
                int[] sir5 = stack[stackstart2 % div];
                int routsum4 = routsum3 - sir5[0];
                int goutsum4 = goutsum3 - sir5[1];
                int boutsum4 = boutsum3 - sir5[2];
                // As in the horizontal pass, the entering row offset is the same for every column.
                // It is cached during column 0 as a row index times w.
                if (x == 0) {
                    vmin[y2] = Math.min(y2 + radius + 1, hm) * w;
                }
                int p3 = x + vmin[y2];
                sir5[0] = r[p3];
                sir5[1] = g[p3];
                sir5[2] = b[p3];
                int rinsum4 = rinsum3 + sir5[0];
                int ginsum4 = ginsum3 + sir5[1];
                int binsum4 = binsum3 + sir5[2];
                rsum3 = rsum4 + rinsum4;
                gsum3 = gsum4 + ginsum4;
                bsum3 = bsum4 + binsum4;
                int stackpointer4 = (stackpointer3 + 1) % div;
                int[] sir6 = stack[stackpointer4];
                routsum3 = routsum4 + sir6[0];
                goutsum3 = goutsum4 + sir6[1];
                boutsum3 = boutsum4 + sir6[2];
                rinsum3 = rinsum4 - sir6[0];
                ginsum3 = ginsum4 - sir6[1];
                binsum3 = binsum4 - sir6[2];
                yi3 += w;
                y2++;
                stackpointer3 = stackpointer4;
            }
        }
        // setPixels needs a mutable bitmap. blurDrawable always passes one it has just created.
        sentBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return sentBitmap;
    }

    /**
     * Renders the drawable at one eighth of its bounds into a new ARGB_8888 bitmap and blurs that
     * small copy in place. Bounds of 800x400 give 100x50. A side under 8 pixels, including empty
     * bounds, makes createBitmap throw, and the exception is swallowed so the result is null.
     */
    public static Bitmap blurDrawable(Drawable drawable) {
        Bitmap result = null;
        if (drawable != null) {
            try {
                Rect bounds = drawable.getBounds();
                Bitmap newBmp = Bitmap.createBitmap((int) (Math.abs(bounds.right - bounds.left) / 8.0f), (int) (Math.abs(bounds.bottom - bounds.top) / 8.0f), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBmp);
                // The 1/8 canvas scale matches the 1/8 bitmap size, so a drawable whose bounds
                // start at the origin fills the small bitmap exactly.
                canvas.scale(0.125f, 0.125f);
                drawable.draw(canvas);
                result = blurBitmap(newBmp);
            } catch (Exception e) {
            }
        }
        return result;
    }
}
