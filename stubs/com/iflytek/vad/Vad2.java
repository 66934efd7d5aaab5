/*
 * Stand-in for the vendor voice end detection library (com.iflytek.vad.Vad2, native, can't be had).
 * Works on 16-bit little-endian mono PCM in 10 ms frames (16 kHz): a frame is speech when its mean
 * amplitude passes a threshold; volume (0..30) is the loudest frame of the last data fed; speech ends after the
 * end-point silence; end of data with no speech at all is an error. Being Java, it runs on this machine's
 * CPU whatever it is, so the NEON check answers supported (0).
 */
package com.iflytek.vad;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class Vad2 {
    private static final int FRAME = 320, THRESHOLD = 600;
    private static boolean initialized, ended, earlyStart = true;
    private static int endPointMs = 700, frames, beginFrame = -1, lastSpeech = -1, volume;
    private static final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private static final ByteArrayOutputStream raw = new ByteArrayOutputStream();

    public static int initialize(Context context) {
        initialized = true;
        reset();
        return 0;
    }

    public static void uninitialize() {
        initialized = false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void reset() {
        ended = false;
        frames = 0;
        beginFrame = -1;
        lastSpeech = -1;
        volume = 0;
        pending.reset();
        raw.reset();
    }

    public static void setEndPointParam(int ms) {
        if (ms > 0) endPointMs = ms;
    }

    public static void setEarlyStartEnable() {
        earlyStart = true;
    }

    public static void setEarlyStartDisable() {
        earlyStart = false;
    }

    public static int checkNeonCpu(Context context) {
        return 0;
    }

    public static int getAppParam(Context context) {
        return endPointMs;
    }

    private static void feed(byte[] data, int len) {
        if (data == null) return;
        len = Math.min(len, data.length);
        raw.write(data, 0, len);
        byte[] all = raw.toByteArray();
        int used = 0;
        volume = 0;
        for (; used + FRAME <= all.length; used += FRAME) {
            long sum = 0;
            for (int i = used; i < used + FRAME; i += 2) sum += Math.abs((short) ((all[i] & 0xff) | (all[i + 1] << 8)));
            int mean = (int) (sum / (FRAME / 2));
            volume = Math.max(volume, Math.min(30, mean * 30 / 8000));
            if (mean >= THRESHOLD) {
                if (beginFrame < 0) beginFrame = frames;
                lastSpeech = frames;
            }
            if (beginFrame >= 0 || earlyStart) pending.write(all, used, FRAME);
            frames++;
        }
        raw.reset();
        raw.write(all, used, all.length - used);
    }

    public static int checkVAD(byte[] data, int len, VadInfo info) {
        feed(data, len);
        info.volume = volume;
        return 0;
    }

    public static int checkVAD(byte[] data, int len, VadData info) {
        feed(data, len);
        return 0;
    }

    public static void endData() {
        ended = true;
    }

    private static int status() {
        if (beginFrame >= 0 && (ended || (frames - lastSpeech) * 10 >= endPointMs)) return 8;
        return ended ? (beginFrame < 0 ? 10 : 8) : 0;
    }

    private static byte[] take() {
        byte[] b = pending.toByteArray();
        pending.reset();
        return b;
    }

    public static int fixFetchData(VadInfo info) {
        info.speechData = take();
        info.processedData = info.speechData;
        info.volume = volume;
        return status();
    }

    public static int fixFetchData(VadData data) {
        data.wavData = take();
        return status();
    }

    public static void getVadAudioInfo(VadInfo info) {
        info.beginFrame = Math.max(beginFrame, 0);
        info.endFrame = lastSpeech < 0 ? 0 : lastSpeech + 1;
        info.frameCount = frames;
    }
}
