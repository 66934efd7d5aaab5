/*
 * Stand-in for the MSC cloud SDK (com.iflytek.msc.MSC, native, talks to the maker's servers: can't be had).
 * No server is called. Speech sessions measure the audio written: all-silent audio ends with error
 * 10118 (no speech), otherwise the result is a JSON text (the format MscResultParser reads) that
 * describes what was received, handed to the callbacks registered by QISRRegisterNotify once the
 * last audio is written. Handwriting sessions recognise the strokes received as the local engine's
 * stand-in does (ShadowLocalEngine: stroke types ranked against the stroke table's characters), and
 * answer the number of candidates asked for (cmcn) in the lines HcrRecognizer reads.
 */
package com.iflytek.msc;

import android.content.Context;

import com.iflytek.inputmethod.service.smart.engine.ShadowLocalEngine;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MSC {
    private static final int NO_SPEECH = 10118, NOT_LOGGED_IN = 10110, BAD_SESSION = 10108;
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static boolean loggedIn;
    private static int counter, down;

    static final class Session {
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        final java.util.List<Integer> xs = new java.util.ArrayList<>(), ys = new java.util.ArrayList<>();
        boolean ended, fetched;
        int candidates = 1;
        Object target;
        String onResult, onError;
    }

    /** Login. */
    public static int a(byte[] loginParams, Context context, boolean debug) {
        loggedIn = loginParams != null;
        return loggedIn ? 0 : NOT_LOGGED_IN;
    }

    /** Logout; returns the down-flow counted. */
    public static int a() {
        loggedIn = false;
        int d = down;
        down = 0;
        return d;
    }

    public static int QMSPSetParam(byte[] name, byte[] value) {
        return 0;
    }

    private static char[] begin(MSCSessionInfo info) {
        if (!loggedIn) {
            info.errorcode = NOT_LOGGED_IN;
            return null;
        }
        String id = "standin" + (++counter);
        SESSIONS.put(id, new Session());
        info.errorcode = 0;
        info.rsltstatus = 0;
        info.sesstatus = 0;
        return id.toCharArray();
    }

    private static Session of(char[] sid) {
        return sid == null ? null : SESSIONS.get(new String(sid));
    }

    public static char[] QISRSessionBegin(byte[] grammar, byte[] params, MSCSessionInfo info) {
        return begin(info);
    }

    /** The callbacks are looked up by name on target, as the SDK does. */
    public static int QISRRegisterNotify(char[] sid, String result, String status, String error, Object target) {
        Session s = of(sid);
        if (s == null) return BAD_SESSION;
        s.target = target;
        s.onResult = result;
        s.onError = error;
        return 0;
    }

    private static void notify(char[] sid, Session s) {
        MSCSessionInfo info = new MSCSessionInfo();
        byte[] result = QISRGetResult(sid, info);
        for (java.lang.reflect.Method m : s.target.getClass().getDeclaredMethods()) {
            try {
                m.setAccessible(true);
                if (info.errorcode != 0 && m.getName().equals(s.onError)) m.invoke(s.target, sid, info.errorcode, null);
                else if (result != null && m.getName().equals(s.onResult)) m.invoke(s.target, sid, result, result.length, info.rsltstatus);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static int QISRGetParam(char[] sid, byte[] name, MSCSessionInfo info) {
        Session s = of(sid);
        if (s == null) return BAD_SESSION;
        String n = new String(name).trim().replace("\0", "");
        String v = n.equals("sid") ? new String(sid) : n.equals("upflow") ? String.valueOf(s.audio.size()) : "0";
        info.buffer = v.getBytes();
        return 0;
    }

    public static int QISRSetParam(char[] sid, byte[] name, byte[] value) {
        return of(sid) == null ? BAD_SESSION : 0;
    }

    public static int QISRSessionEnd(char[] sid, byte[] hints) {
        return sid == null || SESSIONS.remove(new String(sid)) == null ? BAD_SESSION : 0;
    }

    public static byte[] QISRUploadData(char[] sid, byte[] name, byte[] data, int len, byte[] params, MSCSessionInfo info) {
        info.errorcode = of(sid) == null ? BAD_SESSION : 0;
        return info.errorcode == 0 ? String.valueOf(len).getBytes() : null;
    }

    public static byte[] QMSPUploadData(byte[] type, byte[] data, int len, byte[] params, MSCSessionInfo info) {
        info.errorcode = loggedIn ? 0 : NOT_LOGGED_IN;
        return loggedIn ? String.valueOf(len).getBytes() : null;
    }

    /** status 4 = last audio. */
    public static int QISRAudioWrite(char[] sid, byte[] data, int len, int status, MSCSessionInfo info) {
        Session s = of(sid);
        if (s == null) {
            info.errorcode = BAD_SESSION;
            return BAD_SESSION;
        }
        if (data != null && len > 0) s.audio.write(data, 0, Math.min(len, data.length));
        s.ended |= status == 4;
        if (status == 4 && s.target != null) notify(sid, s);
        info.errorcode = 0;
        info.sesstatus = 0;
        return 0;
    }

    public static byte[] QISRGetResult(char[] sid, MSCSessionInfo info) {
        Session s = of(sid);
        info.errorcode = 0;
        if (s == null) {
            info.errorcode = BAD_SESSION;
            return null;
        }
        if (!s.ended || s.fetched) {
            info.rsltstatus = s.fetched ? 5 : 2;
            return null;
        }
        s.fetched = true;
        byte[] pcm = s.audio.toByteArray();
        int peak = 0;
        long sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int v = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            peak = Math.max(peak, v);
            sum += v;
        }
        if (peak < 300) {
            info.errorcode = NO_SPEECH;
            return null;
        }
        int samples = pcm.length / 2;
        String text = "audio " + samples * 1000L / 16000 + "ms peak " + peak + " mean " + (sum / Math.max(1, samples));
        down += text.length();
        info.rsltstatus = 5;
        return ("{\"sn\":1,\"ls\":true,\"dwa\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"w\":\"" + text + "\",\"sc\":0}]}]}").getBytes();
    }

    public static char[] QHCRSessionBegin(byte[] params, MSCSessionInfo info) {
        return begin(info);
    }

    public static int QHCRSessionEnd(char[] sid, byte[] hints) {
        return QISRSessionEnd(sid, hints);
    }

    /** Points come 5 bytes each (x, y as swapped shorts, 1 = pen down, 0 = stroke end); mode 4 ends the data. */
    public static int QHCRDataWrite(char[] sid, byte[] params, byte[] points, int len, int mode) {
        Session s = of(sid);
        if (s == null) return BAD_SESSION;
        java.util.regex.Matcher asked = java.util.regex.Pattern.compile("cmcn=(\\d+)").matcher(params == null ? "" : new String(params));
        if (asked.find()) s.candidates = Integer.parseInt(asked.group(1));
        for (int i = 0; points != null && i + 4 < Math.min(len, points.length); i += 5) {
            boolean down = points[i + 4] != 0;
            s.xs.add(down ? (points[i] & 0xff) | (points[i + 1] << 8) : -1);
            s.ys.add(down ? (points[i + 2] & 0xff) | (points[i + 3] << 8) : -1);
        }
        s.ended |= mode == 4;
        return 0;
    }

    /** The characters that the strokes received write, best first, one "ws" entry each. */
    public static byte[] QHCRGetResult(char[] sid, byte[] params, MSCSessionInfo info) {
        Session s = of(sid);
        info.errorcode = s == null ? BAD_SESSION : 0;
        if (s == null || !s.ended) {
            info.rsltstatus = 2;
            return null;
        }
        info.rsltstatus = 5;
        int[] xs = new int[s.xs.size()], ys = new int[s.ys.size()];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = s.xs.get(i);
            ys[i] = s.ys.get(i);
        }
        StringBuilder result = new StringBuilder("{");
        int n = 0;
        for (char c : ShadowLocalEngine.characters(ShadowLocalEngine.strokes(xs, ys))) {
            if (n++ == s.candidates) break;
            result.append(n == 1 ? "" : ",").append("\"ws\":[\n\"w\": \"").append(c).append("\",\n]");
        }
        if (n == 0) return null;
        return result.append("}").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
