/*
 * Stand-in for the offline recognizer library libAitalk5_3.so behind Aitalk5_3's natives (can't be had),
 * bound as a Robolectric shadow. It keeps the words it is given (lexicons, hot words, grammar text),
 * measures the 16-bit PCM fed to it and answers through Aitalk5_3's own callbacks: recording start
 * (784) once a session starts, a response timeout when no audio comes within the time set (key 110),
 * speech start when a loud frame arrives, and at end of data a speech timeout (800017) when all was
 * silence, else a result whose items are the known words with as many characters as voiced segments
 * were heard.
 * As the native engine does, it calls back from its own thread, after the call that fed it returned.
 * The library file that AitalkService loads first is built from stubs/aitalk/aitalk.c.
 */
package com.iflytek.aitalk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Aitalk5_3.class)
public class ShadowAitalk5_3 {
    private static final int FRAME = 320, LOUD = 600;
    private static final LinkedHashSet<String> words = new LinkedHashSet<>();
    private static final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private static List<String> items = new ArrayList<>();
    private static boolean speech;
    private static int confidence;
    /** The engine's own thread, which the callbacks come from. */
    private static final ScheduledExecutorService ENGINE = Executors.newSingleThreadScheduledExecutor();
    /** Sessions started; a session's timeout acts only while it is the current one and still open. */
    private static volatile int session;
    private static volatile boolean open;
    private static int waitMs = 2000;

    @Resetter
    public static void reset() {
        words.clear();
        clear();
    }

    @Implementation
    protected static int JniCreate(String path, int contentType) {
        return 0;
    }

    @Implementation
    protected static int JniDestroy() {
        words.clear();
        return 0;
    }

    @Implementation
    protected static int JniSetParam(int key, int value) {
        if (key == 110 && value > 0) waitMs = value;
        return 0;
    }

    @Implementation
    protected static int JniStart(String scene) {
        clear();
        final int started = ++session;
        open = true;
        ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                Aitalk5_3.onCallMessage(784);
            }
        });
        ENGINE.schedule(new Runnable() {
            @Override
            public void run() {
                if (started == session && open && audio.size() == 0) {
                    open = false;
                    Aitalk5_3.onCallMessage(1040);
                }
            }
        }, waitMs, TimeUnit.MILLISECONDS);
        return 0;
    }

    private static void clear() {
        audio.reset();
        items = new ArrayList<>();
        speech = false;
    }

    @Implementation
    protected static int JniRunService() {
        return 0;
    }

    @Implementation
    protected static int JniStop() {
        open = false;
        return 0;
    }

    @Implementation
    protected static int JniExitService() {
        return 0;
    }

    @Implementation
    protected static int JniGetEngineState() {
        return 0;
    }

    @Implementation
    protected static int JniAppendData(byte[] buf, int len) {
        if (buf == null) return 0;
        audio.write(buf, 0, Math.min(len, buf.length));
        if (!speech && segments(audio.toByteArray()) > 0) {
            speech = true;
            ENGINE.execute(new Runnable() {
                @Override
                public void run() {
                    Aitalk5_3.onCallMessage(1025);
                }
            });
        }
        return 0;
    }

    /** Runs of loud 10 ms frames, split by at least 100 ms of quiet. */
    private static int segments(byte[] pcm) {
        int n = 0, quiet = 10;
        long sum = 0, loud = 0;
        for (int f = 0; f + FRAME <= pcm.length; f += FRAME) {
            long e = 0;
            for (int i = f; i < f + FRAME; i += 2) e += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            e /= FRAME / 2;
            if (e >= LOUD) {
                if (quiet >= 10) n++;
                quiet = 0;
                sum += e;
                loud++;
            } else {
                quiet++;
            }
        }
        confidence = loud == 0 ? 0 : (int) Math.min(100, sum / loud / 100);
        return n;
    }

    @Implementation
    protected static int JniEndData() {
        open = false;
        final byte[] heard = audio.toByteArray();
        ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                int n = segments(heard);
                items = new ArrayList<>();
                for (String w : words) if (w.length() == n && items.size() < 10) items.add(w);
                if (n == 0 || items.isEmpty()) {
                    Aitalk5_3.onCallMessage(1041);
                    return;
                }
                Aitalk5_3.onCallResult();
                Aitalk5_3.onCallMessage(1282);
            }
        });
        return 0;
    }

    @Implementation
    protected static int JniGetResCount() {
        return items.isEmpty() ? 0 : 1;
    }

    @Implementation
    protected static int JniGetConfidence(int res) {
        return confidence;
    }

    @Implementation
    protected static int JniGetSlotNumber(int res) {
        return 1;
    }

    @Implementation
    protected static String JniGetSlotName(int res, int slot) {
        return "<words>";
    }

    @Implementation
    protected static int JniGetSlotConfidence(int res, int slot) {
        return confidence;
    }

    @Implementation
    protected static int JniGetItemNumber(int res, int slot) {
        return items.size();
    }

    @Implementation
    protected static int JniGetItemId(int res, int slot, int item) {
        return new ArrayList<>(words).indexOf(items.get(item));
    }

    @Implementation
    protected static String JniGetItemText(int res, int slot, int item) {
        return items.get(item);
    }

    @Implementation
    protected static int JniOnReadResource(byte[] data, int offset, int len) {
        return len;
    }

    @Implementation
    protected static int JniBeginLexicon(String name) {
        return 0;
    }

    @Implementation
    protected static int JniEndLexicon(String name) {
        return 0;
    }

    @Implementation
    protected static int JniAddLexiconItem(String word, int id) {
        if (word == null || word.isEmpty()) return -1;
        words.add(word);
        return 0;
    }

    @Implementation
    protected static int JniAddLexiconItemPhoneme(String word, String phoneme, int id) {
        return JniAddLexiconItem(word, id);
    }

    @Implementation
    protected static int JniUpdateGrammar(String name) {
        return 0;
    }

    /** Grammar text: its runs of Chinese characters become known words. */
    @Implementation
    protected static int JniBuildGrammar(byte[] grammar, int len) {
        if (grammar == null) return -1;
        for (String w : new String(grammar, 0, Math.min(len, grammar.length), StandardCharsets.UTF_8).split("[^\\u3400-\\u9fff]+")) {
            if (!w.isEmpty()) words.add(w);
        }
        return 0;
    }

    @Implementation
    protected static int JniLoadNetwork(String name) {
        return 0;
    }

    @Implementation
    protected static int JniUnLoadNetwork(String name) {
        return 0;
    }

    @Implementation
    protected static int JniSetHotWords(String scene, String[] hot, int match) {
        int n = 0;
        for (String w : hot == null ? new String[0] : hot) if (JniAddLexiconItem(w, n) == 0) n++;
        return n;
    }
}
