/*
 * Builds a FrameAnimationDrawable from an encoded animation file: FrameDecoder reads and decodes
 * the stream, and each decoded bitmap becomes a BitmapItemDrawable frame shown for the decoder's
 * per-frame delay. A missing file or zero decoded frames yields null.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.media.decoder.FrameDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FrameAnimationLoader {
    public static FrameAnimationDrawable loadFromFile(Context context, File file) {
        try {
            return decodeStream(context, new FileInputStream(file));
        } catch (FileNotFoundException e) {}
        return null;
    }

    private static FrameAnimationDrawable decodeStream(Context context, InputStream stream) {
        final FrameDecoder parser = new FrameDecoder();
        // The stream is wrapped in a 16384-byte buffer; read comes before decode, and frame count
        // and frames are queried only after both.
        parser.read(new BufferedInputStream(stream, 16384));
        parser.decode();
        final int count = parser.getFrameCount();
        if (count <= 0) {
            return null;
        }
        final FrameAnimationDrawable drawable = new FrameAnimationDrawable();
        for (int i = 0; i < count; i++) {
            final Bitmap bitmap = parser.getFrame(i);
            // Frames the decoder returns as null are skipped, and a zero delay also drops a frame
            // inside addFrame, so the result can hold fewer frames than count.
            if (null != bitmap) {
                drawable.addFrame(new BitmapItemDrawable(BitmapUtils.toBitmapDrawable(context, bitmap)),
                        parser.getDelay(i));
            }
        }

        return drawable;
    }
}
