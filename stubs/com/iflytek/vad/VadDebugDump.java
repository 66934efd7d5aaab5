/* Stand-in for the vendor VAD library's audio dump (com.iflytek.vad, can't be had): keeps the audio of the last session. */
package com.iflytek.vad;

import java.io.ByteArrayOutputStream;

public class VadDebugDump {
    private static ByteArrayOutputStream dump;
    static int rate;

    public static void start(int sampleRate) {
        rate = sampleRate;
        dump = new ByteArrayOutputStream();
    }

    public static void write(byte[] audio) {
        if (dump != null && audio != null) dump.write(audio, 0, audio.length);
    }

    public static void stop() {
        dump = null;
    }
}
