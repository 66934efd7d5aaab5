/*
 * Stand-in for the native decoding library smartaiwrite-jni-v19 behind LocalEngine (which can't be had),
 * bound to LocalEngine's natives as a Robolectric shadow (src/test/resources/robolectric.properties).
 * Computes from its input in the buffer layouts the callers parse: pinyin (letters, or 9-key digits)
 * via pinyin4j, English words, strokes ('1'..'6', table from the stroke map fed in as text lines
 * "字 strokes"), user words/associations/custom phrases kept and saved as UTF-8 text lines,
 * handwriting strokes classified into stroke types and matched against the stroke table.
 */
package com.iflytek.inputmethod.service.smart.engine;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import android.content.Context;

@Implements(LocalEngine.class)
public class ShadowLocalEngine {
    private static final String STROKES = "一丨丿丶ㄥ＊";

    static final class Cand {
        final String spelling, word; final int used, weight;
        Cand(String spelling, String word, int used, int weight) {
            this.spelling = spelling; this.word = word; this.used = used; this.weight = weight;
        }
    }

    private static int mode = 1, convertType, strokeFilter = -1, hcrMax = 20, commonCount;
    private static final StringBuilder keys = new StringBuilder();
    private static int consumed;
    private static boolean committed;
    private static String pinned;
    private static final List<Cand> chosen = new ArrayList<>();
    private static List<Cand> cands = new ArrayList<>();
    private static final LinkedHashMap<String, Integer> userWords = new LinkedHashMap<>();
    private static final LinkedHashMap<String, LinkedHashSet<String>> userAss = new LinkedHashMap<>();
    private static final LinkedHashMap<String, List<String>> customPhrases = new LinkedHashMap<>();
    private static final LinkedHashSet<String> lexicon = new LinkedHashSet<>();
    private static final Map<Character, String> strokeTable = new LinkedHashMap<>();
    private static final Map<Integer, StringBuilder> chunks = new LinkedHashMap<>();
    private static int[] inkX = new int[0], inkY = new int[0];
    private static Context context;

    /** Between tests: a fresh engine, as after loading the library. */
    @Resetter
    public static void reset() {
        nativeSmartReleaseEngine();
        strokeTable.clear();
        chunks.clear();
        mode = 1;
        convertType = 0;
        hcrMax = 20;
        PinyinTable.setFuzzy(0);
        nativeHcrInitRealTimeRecog();
    }

    @Implementation
    public static int nativeSmartInitEngine(Object context, Object listener) {
        ShadowLocalEngine.context = (Context) context;
        nativeSmartBeginKeyProcessingSession();
        return 1;
    }

    @Implementation
    public static boolean nativeSmartSetLogFile(String path) {
        return path != null;
    }

    @Implementation
    public static void nativeSmartReleaseEngine() {
        nativeSmartBeginKeyProcessingSession();
        userWords.clear();
        userAss.clear();
        customPhrases.clear();
        lexicon.clear();
    }

    // ---- resources: text data is read (words, stroke table); anything else is accepted and kept aside
    @Implementation
    public static boolean nativeSmartLoadResByFd(int id, byte[] data, long len, long index, boolean last) {
        return feed(id, data, (int) len, index, last);
    }

    @Implementation
    public static int nativeSmartLoadInternalCustomDict(byte[] data, long len, long index, boolean last, int clear, boolean pinyin) {
        return feed(-1, data, (int) len, index, last) ? 1 : 0;
    }

    @Implementation
    public static int nativeSmartLoadInternalClsDict(byte[] data, long len, long index, boolean last, boolean readOnly, char[] buf, int size) {
        feed(-2, data, (int) len, index, last);
        return last && buf != null ? dictInfo(new String[] {"internal", "1", "internal", "", "", ""}, lexicon.size(), buf, size) : 0;
    }

    private static boolean feed(int id, byte[] data, int len, long index, boolean last) {
        if (data == null || len < 0 || len > data.length) return false;
        if (index == 0) chunks.remove(id);
        String text = decode(data, len);
        StringBuilder sb = chunks.get(id);
        if (sb == null) {
            sb = new StringBuilder();
            chunks.put(id, sb);
        }
        if (text != null) sb.append(text);
        if (last) readWords(chunks.remove(id).toString());
        return true;
    }

    private static String decode(byte[] data, int len) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data, 0, len)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private static int readWords(String text) {
        int n = 0;
        for (String line : text.split("[\\r\\n]+")) {
            String[] t = line.trim().split("[\\s,=\\t]+");
            if (t.length == 2 && t[0].length() == 1 && isHan(t[0].charAt(0)) && t[1].matches("[1-5]+")) {
                strokeTable.put(t[0].charAt(0), t[1]);
                continue;
            }
            boolean han = hasHan(line);
            for (String w : t) {
                if (w.length() > 0 && (han ? isHan(w.charAt(0)) : w.matches("[A-Za-z]{2,}"))) {
                    lexicon.add(w);
                    n++;
                }
            }
        }
        return n;
    }

    private static String readFile(String path) {
        try {
            return decode(Files.readAllBytes(new File(path).toPath()), (int) new File(path).length());
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    public static boolean nativeSmartLoadResByFile(String path, int size, int id) {
        String text = path == null ? null : readFile(path);
        if (text != null) readWords(text);
        return path != null && new File(path).exists();
    }

    @Implementation
    public static int nativeSmartLoadClassDict(String path, boolean readOnly, char[] buf, int size) {
        String text = readFile(path);
        if (text == null) return 0;
        // an optional first line "#id<TAB>version<TAB>name<TAB>author<TAB>description<TAB>sample" is the
        // dictionary's header; without one, the file's name is its id and name
        String[] head = {new File(path).getName(), "1", new File(path).getName(), "", "", ""};
        if (text.startsWith("#")) {
            int end = text.indexOf('\n') < 0 ? text.length() : text.indexOf('\n');
            String[] h = text.substring(1, end).trim().split("\t");
            System.arraycopy(h, 0, head, 0, Math.min(h.length, head.length));
            text = text.substring(end);
        }
        // read only: the header's word count (one word per line of Han characters), no words added
        int n = 0;
        if (readOnly) {
            for (String line : text.split("\n")) {
                if (hasHan(line)) n++;
            }
        } else {
            n = readWords(text);
        }
        return dictInfo(head, n, buf, size);
    }

    private static int dictInfo(String[] head, int count, char[] buf, int size) {
        String id = head[0];
        String[] f = {id, head[2], head[3], head[4], head[5], ""};
        int need = 4;
        for (String s : f) need += s.length() + 1;
        if (buf == null || need > Math.min(size, buf.length)) return -need;
        int p = put(buf, 0, id);
        int version = Integer.parseInt(head[1]);
        buf[p++] = (char) (version >>> 16); buf[p++] = (char) version;
        buf[p++] = (char) (count >>> 16); buf[p++] = (char) count;
        for (int i = 1; i < f.length; i++) p = put(buf, p, f[i]);
        return count;
    }

    @Implementation
    public static boolean nativeSmartDetachClassDict(String id) {
        return id != null;
    }

    // ---- modes and settings
    @Implementation
    public static void nativeSmartSetInputMethod(int newMode, int prevMode) {
        mode = newMode;
        nativeSmartBeginKeyProcessingSession();
    }

    @Implementation
    public static void nativeSmartSetFuzzyPinyinRules(int rules) {
        PinyinTable.setFuzzy(rules);
    }

    @Implementation
    public static void nativeSmartSetCodeConvertType(int type) {
        convertType = type;
    }

    @Implementation
    public static int nativeSmartSetEngineParam(int type, int value) {
        return 0;
    }

    @Implementation
    public static boolean nativeSmartSetDoublePhoneType(int type, char[] scheme, int len) {
        return true;
    }

    @Implementation
    public static boolean nativeSmartSetKeyboardLayout(int[] layout, int correcting) {
        return layout != null;
    }

    @Implementation
    public static boolean nativeSmartSetKeyboardLayout(int[] layout) {
        return layout != null;
    }

    @Implementation
    public static int nativeSmartSetReservedStates(int pos) {
        return 0;
    }

    @Implementation
    public static String nativeSmartGetSvnVersion() {
        return "java-standin-1";
    }

    // ---- keys
    private static int kind() {
        return (mode & 0xf) == 2 ? 2 : (mode & 0xf) == 4 ? 4 : 1;
    }

    @Implementation
    public static void nativeSmartBeginKeyProcessingSession() {
        keys.setLength(0);
        consumed = 0;
        committed = false;
        pinned = null;
        strokeFilter = -1;
        chosen.clear();
        cands = new ArrayList<>();
    }

    @Implementation
    public static int nativeSmartProcessInputKeys(char key, int row, int col) {
        return edit(keys.length(), key == '\b' ? 0 : key);
    }

    @Implementation
    public static int nativeSmartEditPinyin(int pos, char key, int row, int col) {
        return edit(rawPos(pos), key);
    }

    private static int edit(int at, char key) {
        if (committed) nativeSmartBeginKeyProcessingSession();
        at = Math.max(consumed, Math.min(at, keys.length()));
        if (key == 0) {
            if (at > consumed) {
                keys.deleteCharAt(at - 1);
            } else if (!chosen.isEmpty()) {
                consumed -= chosen.remove(chosen.size() - 1).used;
                pinned = null;
                decode();
                return 101;
            } else {
                return 102;
            }
        } else {
            int k = kind();
            boolean ok = k == 2 ? key >= '1' && key <= '6'
                    : k == 4 ? key > ' ' : (key >= 'a' && key <= 'z') || (key >= '2' && key <= '9') || key == '\'';
            if (!ok || keys.length() >= 64) return 106;
            keys.insert(at, key);
        }
        pinned = null;
        strokeFilter = -1;
        decode();
        return 1;
    }

    // ---- decoding
    private static void decode() {
        List<Cand> list = new ArrayList<>();
        String rest = keys.substring(consumed);
        commonCount = 0;
        if (rest.isEmpty()) {
            cands = list;
            return;
        }
        int k = kind();
        if (k == 4) {
            // 9-key digits stand for their letters: the words of that length, then longer ones, then the digits
            boolean digits = rest.matches(".*[2-9].*");
            if (!digits) list.add(new Cand(rest, rest, rest.length(), 0));
            List<Cand> longer = new ArrayList<>();
            for (String w : words()) {
                if (w.length() < rest.length() || isHan(w.charAt(0)) || !lettersMatch(rest, w)) continue;
                if (w.length() > rest.length()) {
                    longer.add(new Cand(rest, w, rest.length(), 0));
                } else if (digits) {
                    list.add(new Cand(rest, w, rest.length(), 0));
                }
            }
            list.addAll(longer);
            if (digits) list.add(new Cand(rest, rest, rest.length(), 0));
            commonCount = list.size();
        } else if (k == 2) {
            List<Character> found = new ArrayList<>();
            for (Map.Entry<Character, String> e : strokeTable.entrySet()) {
                if (strokesMatch(rest, e.getValue())) found.add(e.getKey());
            }
            found.sort(new Comparator<Character>() {
                @Override
                public int compare(Character a, Character b) {
                    return rank(a) != rank(b) ? rank(a) - rank(b)
                            : strokeTable.get(a).length() - strokeTable.get(b).length();
                }
            });
            for (char c : found) {
                list.add(new Cand(strokeTable.get(c), String.valueOf(c), rest.length(), 0));
                if (rank(c) < 2) commonCount++;
            }
        } else {
            List<int[]> segs = PinyinTable.segment(rest, pinned);
            String[] exact = customPhrases.containsKey(rest) ? customPhrases.get(rest).toArray(new String[0]) : new String[0];
            for (String w : exact) list.add(new Cand(rest, w, rest.length(), 0x10));
            boolean whole = false;
            for (int m = segs.size(); m >= 2; m--) {
                for (String w : words()) {
                    if (w.length() == m && PinyinTable.matches(w, rest, segs)) {
                        list.add(new Cand(spell(w, rest, segs), w, segs.get(m - 1)[1], 0));
                        whole |= m == segs.size();
                    }
                }
            }
            if (!whole && segs.size() >= 2) {
                StringBuilder w = new StringBuilder();
                for (int[] s : segs) {
                    List<Character> cs = PinyinTable.chars(rest.substring(s[0], s[1]), s[1] == rest.length());
                    if (cs.isEmpty()) break;
                    w.append(cs.get(0));
                }
                // 0x8000: a word made up here, in no dictionary (InputKeyHandler offers to remember it)
                if (w.length() == segs.size()) list.add(new Cand(spell(w.toString(), rest, segs), w.toString(), rest.length(), 0x8000));
            }
            if (!segs.isEmpty()) {
                int[] s = segs.get(0);
                String sp = rest.substring(s[0], s[1]);
                for (char c : PinyinTable.chars(sp, segs.size() == 1)) {
                    if (strokeFilter > 0 && strokeFilter < 6 && !String.valueOf(strokeFilter).equals(first(c))) continue;
                    list.add(new Cand(PinyinTable.spelling(c, sp), String.valueOf(c), s[1], 0));
                }
            }
            for (Cand c : list) if (rank(c.word.charAt(0)) < 2) commonCount++;
            list.sort(new Comparator<Cand>() {
                @Override
                public int compare(Cand a, Cand b) {
                    return (rank(b.word.charAt(0)) < 2 ? 1 : 0) - (rank(a.word.charAt(0)) < 2 ? 1 : 0);
                }
            });
            // 0x4000: no known word covers all the syllables, so the cloud may know better
            if (!whole && segs.size() >= 2 && !list.isEmpty()) {
                Cand top = list.get(0);
                list.set(0, new Cand(top.spelling, top.word, top.used, top.weight | 0x4000));
            }
        }
        if (strokeFilter > 0 && strokeFilter < 6) {
            for (java.util.Iterator<Cand> it = list.iterator(); it.hasNext();) {
                if (!String.valueOf(strokeFilter).equals(first(it.next().word.charAt(0)))) it.remove();
            }
            commonCount = list.size();
        }
        cands = list;
    }

    /** The word begins with the typed keys: the same letters, or a 9-key digit's letters. */
    private static boolean lettersMatch(String keys, String word) {
        for (int i = 0; i < keys.length(); i++) {
            if (!PinyinTable.keyMatch(Character.toLowerCase(keys.charAt(i)), Character.toLowerCase(word.charAt(i)))) return false;
        }
        return true;
    }

    private static String first(char c) {
        String s = strokeTable.get(c);
        return s == null || s.isEmpty() ? null : s.substring(0, 1);
    }

    private static boolean strokesMatch(String typed, String strokes) {
        if (typed.length() > strokes.length()) return false;
        for (int i = 0; i < typed.length(); i++) {
            if (typed.charAt(i) != '6' && typed.charAt(i) != strokes.charAt(i)) return false;
        }
        return true;
    }

    private static String spell(String word, String rest, List<int[]> segs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            if (i > 0) sb.append('\'');
            sb.append(PinyinTable.spelling(word.charAt(i), rest.substring(segs.get(i)[0], segs.get(i)[1])));
        }
        return sb.toString();
    }

    static List<String> words() {
        List<String> all = new ArrayList<>(userWords.keySet());
        java.util.Collections.reverse(all);
        for (List<String> l : customPhrases.values()) all.addAll(l);
        all.addAll(lexicon);
        return all;
    }

    static boolean isHan(char c) {
        return c >= 0x3400 && c <= 0x9fff;
    }

    private static boolean hasHan(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (isHan(s.charAt(i))) return true;
        }
        return false;
    }

    /** Common characters first (see rank). */
    static final Comparator<Character> BY_RANK = new Comparator<Character>() {
        @Override
        public int compare(Character a, Character b) {
            return rank(a) - rank(b);
        }
    };

    private static final Charset GB = Charset.forName("GB2312");

    /** -1 = a word of the loaded dictionaries, 0 = GB2312 level 1, 1 = level 2, 2 = outside GB2312 (uncommon). */
    static int rank(char c) {
        if (lexicon.contains(String.valueOf(c))) return -1;
        if (!isHan(c) || !GB.newEncoder().canEncode(c)) return isHan(c) ? 2 : 0;
        int b = String.valueOf(c).getBytes(GB)[0] & 0xff;
        return b < 0xd8 ? 0 : 1;
    }

    @Implementation
    public static int nativeSmartStrokeFilter(int type) {
        strokeFilter = type;
        decode();
        return cands.size();
    }

    @Implementation
    public static int nativeSmartRefreshResults() {
        decode();
        return cands.size();
    }

    @Implementation
    public static int nativeSmartGetSelectWordCount() {
        return commonCount;
    }

    @Implementation
    public static int nativeSmartGetUnCommonWordCount() {
        return cands.size();
    }

    private static String out(String s) {
        if (convertType != 1) return s;
        return android.icu.text.Transliterator.getInstance("Hans-Hant").transliterate(s);
    }

    private static int put(char[] buf, int p, String s) {
        buf[p++] = (char) s.length();
        s.getChars(0, s.length(), buf, p);
        return p + s.length();
    }

    @Implementation
    public static int nativeSmartGetSelectWordsArray(int start, int count, char[] buf, int size) {
        int n = 0, p = 0;
        size = Math.min(size, buf.length);
        for (int i = start; i < cands.size() && n < count; i++, n++) {
            Cand c = cands.get(i);
            String w = out(c.word);
            if (p + c.spelling.length() + w.length() + 4 > size) break;
            p = put(buf, p, c.spelling);
            p = put(buf, p, w);
            buf[p++] = (char) (c.weight >>> 16);
            buf[p++] = (char) c.weight;
        }
        return n;
    }

    /** Display text: chosen words, then the remaining keys with ' between syllables. */
    private static String display(List<Integer> raw) {
        StringBuilder sb = new StringBuilder();
        for (Cand c : chosen) {
            sb.append(out(c.word));
            for (int i = 0; i < c.word.length(); i++) raw.add(-1);
        }
        String rest = keys.substring(consumed);
        if (kind() == 2) {
            for (int i = 0; i < rest.length(); i++) {
                sb.append(STROKES.charAt(rest.charAt(i) - '1'));
                raw.add(consumed + i);
            }
            return sb.toString();
        }
        if (kind() == 4 && !cands.isEmpty() && cands.get(0).word.length() >= rest.length()) {
            // English shows the letters of the first word for the keys (9-key digits)
            for (int i = 0; i < rest.length(); i++) {
                sb.append(cands.get(0).word.charAt(i));
                raw.add(consumed + i);
            }
            return sb.toString();
        }
        List<int[]> segs = kind() == 1 ? PinyinTable.segment(rest, pinned) : new ArrayList<>();
        int si = 0;
        for (int i = 0; i < rest.length(); i++) {
            while (si < segs.size() && segs.get(si)[1] <= i) si++;
            boolean in = si < segs.size() && i >= segs.get(si)[0];
            if (in && si > 0 && i == segs.get(si)[0] && rest.charAt(i - 1) != '\'') {
                sb.append('\'');
                raw.add(-1);
            }
            char c = rest.charAt(i);
            if (in && c >= '2' && c <= '9') {
                int[] s = segs.get(si);
                String best = PinyinTable.best(rest.substring(s[0], s[1]));
                if (best != null && i - s[0] < best.length()) c = best.charAt(i - s[0]);
            }
            sb.append(c);
            raw.add(consumed + i);
        }
        return sb.toString();
    }

    private static int rawPos(int displayPos) {
        List<Integer> raw = new ArrayList<>();
        display(raw);
        int at = consumed;
        for (int i = 0; i < displayPos && i < raw.size(); i++) {
            if (raw.get(i) >= 0) at = raw.get(i) + 1;
        }
        return at;
    }

    @Implementation
    public static boolean nativeSmartGetParsedKeys(char[] buf, int size) {
        if (keys.length() == 0 && chosen.isEmpty()) return false;
        String text = display(new ArrayList<>());
        int n = text.length(), confirmed = 0;
        if (3 * n + 4 > Math.min(size, buf.length)) return false;
        for (Cand c : chosen) confirmed += out(c.word).length();
        buf[0] = (char) n;
        text.getChars(0, n, buf, 1);
        for (int i = 0; i < n; i++) buf[1 + n + i] = 0;
        buf[1 + 2 * n] = 0;
        buf[2 + 2 * n] = (char) n;
        buf[3 + 2 * n] = (char) confirmed;
        return true;
    }

    @Implementation
    public static int nativeSmartGetString(char[] buf, int size, int which) { // EngineApi passes the size (132), then which
        if (which == 1) return cloudSegment(buf, size);
        if (which != 0) return 0;
        String text = keys.length() == 0 && chosen.isEmpty() ? "" : display(new ArrayList<>());
        int n = Math.min(text.length(), Math.min(size, buf.length) - 2);
        buf[0] = 0;
        buf[1] = (char) n;
        text.getChars(0, n, buf, 2);
        return n;
    }

    /** The segment a cloud request asks for: the pinyin keys not yet chosen, after the characters chosen. */
    private static int cloudSegment(char[] buf, int size) {
        String rest = keys.substring(consumed);
        int n = Math.min(rest.length(), Math.min(size, buf.length) - 2);
        if (kind() != 1 || n <= 0) return 0;
        int chosenChars = 0;
        for (Cand c : chosen) chosenChars += c.word.length();
        buf[0] = (char) chosenChars;
        buf[1] = (char) n;
        rest.getChars(0, n, buf, 2);
        return n;
    }

    /** Spelling alternatives for the first syllable of the remaining keys, longest first. */
    private static List<String> combinations() {
        List<String> l = new ArrayList<>();
        if (kind() != 1) return l;
        String rest = keys.substring(consumed);
        for (int len = Math.min(6, rest.length()); len >= 1; len--) {
            l.addAll(PinyinTable.syllables(rest.substring(0, len), false));
        }
        return l;
    }

    @Implementation
    public static int nativeSmartGetCombinationKeysCount() {
        return combinations().size();
    }

    @Implementation
    public static int nativeSmartGetCombinationKeys(char[] buf, int size) {
        List<String> l = combinations();
        int p = 0;
        for (String s : l) {
            if (p + s.length() + 1 > Math.min(size, buf.length)) return -l.size();
            p = put(buf, p, s);
        }
        return l.size();
    }

    @Implementation
    public static int nativeSmartChoosePinyin(char[] buf, int len) {
        pinned = new String(buf, 0, len);
        decode();
        return 108;
    }

    @Implementation
    public static int nativeSmartChooseWord(int i) {
        if (i < 0 || i >= cands.size()) return 0;
        Cand c = cands.get(i);
        chosen.add(c);
        consumed += c.used;
        pinned = null;
        strokeFilter = -1;
        if (consumed >= keys.length()) {
            committed = true;
            cands = new ArrayList<>();
            return 107;
        }
        decode();
        return 1;
    }

    @Implementation
    public static int nativeSmartChooseEnglishWord(char[] buf, int len) {
        committed = true;
        cands = new ArrayList<>();
        return 107;
    }

    @Implementation
    public static int nativeSmartGetHistoryWord(char[] buf, int size) {
        if (chosen.isEmpty()) return 0;
        StringBuilder sp = new StringBuilder(), w = new StringBuilder();
        for (Cand c : chosen) {
            sp.append(c.spelling);
            w.append(out(c.word));
        }
        if (sp.length() + w.length() + 4 > Math.min(size, buf.length)) return 0;
        int p = put(buf, put(buf, 0, sp.toString()), w.toString());
        buf[p++] = 0;
        buf[p++] = 0;
        return p;
    }

    @Implementation
    public static int nativeSmartGetEmitKeys(int pos, char[] buf, int size) {
        if (pos < 0 || pos >= cands.size()) return 0;
        int n = Math.min(cands.get(pos).used, Math.min(size, buf.length));
        keys.getChars(consumed, consumed + n, buf, 0);
        return n;
    }

    /** Follow-up words for the last committed text: user associations, then longer known words. */
    @Implementation
    public static int nativeSmartGetWordAssociation(char[] ctx, int len, boolean context, int func) {
        String s = new String(ctx, 0, len).replaceFirst("/$", ""); // each context word ends with '/'
        String last = s.substring(s.lastIndexOf('/') + 1);
        List<Cand> list = new ArrayList<>();
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        if (userAss.containsKey(last)) {
            List<String> a = new ArrayList<>(userAss.get(last));
            java.util.Collections.reverse(a);
            seen.addAll(a);
        }
        for (String w : words()) {
            if (w.length() > last.length() && w.startsWith(last)) seen.add(w.substring(last.length()));
        }
        for (String w : seen) list.add(new Cand("", w, 0, 0));
        nativeSmartBeginKeyProcessingSession();
        cands = list;
        commonCount = list.size();
        return list.size();
    }

    // ---- user data
    @Implementation
    public static boolean nativeSmartAddUserWord(boolean remove, char[] w, int len, int appId) {
        if (w == null || len <= 0) return false;
        String word = userWord(w, len);
        if (remove) return userWords.remove(word) != null;
        userWords.remove(word);
        userWords.put(word, appId);
        return true;
    }

    @Implementation
    public static boolean nativeSmartDeleteUserWord(char[] w, int len, boolean isWord) {
        return w != null && userWords.remove(userWord(w, len)) != null;
    }

    /** Callers name a word by its candidate's spelling (or the chosen ones' joined): that stands for its word. */
    private static String userWord(char[] w, int len) {
        String key = new String(w, 0, len);
        StringBuilder sp = new StringBuilder(), word = new StringBuilder();
        for (Cand c : chosen) {
            sp.append(c.spelling);
            word.append(c.word);
        }
        if (!chosen.isEmpty() && key.equals(sp.toString())) return word.toString();
        for (Cand c : cands) if (key.equals(c.spelling)) return c.word;
        return key;
    }

    @Implementation
    public static boolean nativeSmartDeleteUserWords(int type) {
        userWords.clear();
        return true;
    }

    @Implementation
    public static int nativeSmartGetUserWordsCount(int type) {
        return userWords.size();
    }

    @Implementation
    public static int nativeSmartQueryWordInfo(char[] w, int len, boolean cursor, boolean keystroke) {
        String word = new String(w, 0, len);
        // the caller reads bits: 0x200 a user word, 0x100 a dictionary word
        return userWords.containsKey(word) ? 0x200 : lexicon.contains(word) ? 0x100 : 0;
    }

    @Implementation
    public static int nativeSmartLoadUserDict(String path, int type) {
        String text = path == null ? null : readFile(path);
        if (text == null) return 0;
        int n = 0;
        for (String line : text.split("\n")) {
            String[] t = line.split("\t");
            if (t[0].isEmpty()) continue;
            userWords.put(t[0], t.length > 1 ? Integer.parseInt(t[1]) : 0);
            n++;
        }
        return n;
    }

    @Implementation
    public static boolean nativeSmartSaveUserWords(String path, int type) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : userWords.entrySet()) sb.append(e.getKey()).append('\t').append(e.getValue()).append('\n');
        return write(path, sb);
    }

    private static boolean write(String path, CharSequence text) {
        try {
            Files.write(new File(path).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Implementation
    public static boolean nativeSmartControlUserAssociate(char[] a, int alen, char[] b, int blen, int type) {
        if (type == 4) {
            userAss.clear();
            return true;
        }
        if (a == null || b == null || alen <= 0 || blen <= 0) return false;
        LinkedHashSet<String> set = userAss.get(new String(a, 0, alen));
        if (set == null) {
            set = new LinkedHashSet<>();
            userAss.put(new String(a, 0, alen), set);
        }
        String w = new String(b, 0, blen);
        set.remove(w);
        set.add(w);
        return true;
    }

    @Implementation
    public static boolean nativeSmartLoadAndSaveUserAss(String path, int op) {
        if (op == 1) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, LinkedHashSet<String>> e : userAss.entrySet()) {
                for (String w : e.getValue()) sb.append(e.getKey()).append('\t').append(w).append('\n');
            }
            return write(path, sb);
        }
        String text = readFile(path);
        if (text == null) return false;
        for (String line : text.split("\n")) {
            String[] t = line.split("\t");
            if (t.length == 2) nativeSmartControlUserAssociate(t[0].toCharArray(), t[0].length(), t[1].toCharArray(), t[1].length(), 0);
        }
        return true;
    }

    @Implementation
    public static boolean nativeSmartAddCustomPhrase(char[] key, char[] text, int pos) {
        if (key == null || text == null) return false;
        List<String> l = customPhrases.get(new String(key));
        if (l == null) {
            l = new ArrayList<>();
            customPhrases.put(new String(key), l);
        }
        String t = new String(text);
        l.remove(t);
        l.add(Math.max(0, Math.min(pos - 1, l.size())), t);
        return true;
    }

    @Implementation
    public static boolean nativeSmartDelCustomPhrase(char[] key, char[] text) {
        List<String> l = key == null ? null : customPhrases.get(new String(key));
        return l != null && text != null && l.remove(new String(text));
    }

    @Implementation
    public static int nativeSmartGetCustomPhraseCnt() {
        int n = 0;
        for (List<String> l : customPhrases.values()) n += l.size();
        return n;
    }

    // ---- conversions
    @Implementation
    public static int nativeSmartUtilChineseConvert(char[] in, int len, char[] out, int outLen, int op) {
        String s = android.icu.text.Transliterator.getInstance(op == 1 ? "Hans-Hant" : "Hant-Hans")
                .transliterate(new String(in, 0, len));
        int n = Math.min(s.length(), Math.min(outLen, out.length));
        s.getChars(0, n, out, 0);
        return n;
    }

    /** Readings of the characters (tone marks), separated by '|'. */
    @Implementation
    public static int nativeSmartUnicodeToPinyin(char[] in, int len, char[] out, int outLen) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            for (String r : PinyinTable.marked(in[i])) {
                if (sb.length() > 0) sb.append('|');
                sb.append(r);
            }
        }
        int n = Math.min(sb.length(), Math.min(outLen, out.length));
        sb.getChars(0, n, out, 0);
        return n;
    }

    // ---- handwriting: strokes are classified (横竖撇点折) and matched against the stroke table
    @Implementation
    public static int nativeHcrInit(String path, short flag, int mode) {
        if (path != null) {
            String text = readFile(path);
            if (text != null) readWords(text);
        }
        // the characters' strokes: the table of the stroke keyboard (raw resource st_map)
        int id = context == null ? 0 : context.getResources().getIdentifier("st_map", "raw", context.getPackageName());
        if (id != 0) {
            try (InputStream in = context.getResources().openRawResource(id)) {
                byte[] data = in.readAllBytes();
                String text = decode(data, data.length);
                if (text != null) readWords(text);
            } catch (IOException e) {
                return -1;
            }
        }
        return 0;
    }

    @Implementation
    public static int nativeHcrSetParam(int type, int value) {
        if (type == 4 && value > 0) hcrMax = value;
        return 0;
    }

    @Implementation
    public static int nativeHcrExit() {
        return 0;
    }

    @Implementation
    public static int nativeHcrSetWritingArea(int l, int t, int r, int b) {
        return 0;
    }

    @Implementation
    public static int nativeHcrInitRealTimeRecog() {
        inkX = new int[0];
        inkY = new int[0];
        return 0;
    }

    @Implementation
    public static int nativeHcrExitRealTimeRecog(int flag) {
        return nativeHcrInitRealTimeRecog();
    }

    /** The strokes of one character add up until real-time recognition starts again. */
    @Implementation
    public static int nativeHcrProcessPoints(int[] xs, int[] ys) {
        if (xs == null || ys == null || xs.length != ys.length) return -1;
        int n = inkX.length;
        inkX = java.util.Arrays.copyOf(inkX, n + xs.length);
        inkY = java.util.Arrays.copyOf(inkY, n + ys.length);
        System.arraycopy(xs, 0, inkX, n, xs.length);
        System.arraycopy(ys, 0, inkY, n, ys.length);
        return 0;
    }

    @Implementation
    public static int nativeHcrUpdateRecogResult(int flag) {
        return strokes(inkX, inkY).isEmpty() ? 0 : 0x200;
    }

    /** Stroke types ('1' 横 .. '5' 折) of ink given as points with (-1,-1) after each stroke. */
    public static String strokes(int[] xs, int[] ys) {
        StringBuilder sb = new StringBuilder();
        int s = 0;
        for (int i = 0; i <= xs.length; i++) {
            if (i == xs.length || xs[i] == -1 && ys[i] == -1) {
                if (i > s) sb.append(strokeType(xs, ys, s, i));
                s = i + 1;
            }
        }
        return sb.toString();
    }

    /** 折 '5' when the stroke turns by more than 60 degrees between two legs of some length; else by its direction. */
    private static char strokeType(int[] xs, int[] ys, int from, int to) {
        int dx = xs[to - 1] - xs[from], dy = ys[to - 1] - ys[from];
        double chord = Math.hypot(dx, dy), off = 0;
        int corner = from;
        // the turn: the point farthest off the line from the start to the end (from the start, for a closed stroke)
        for (int i = from; i < to; i++) {
            double d = chord == 0 ? Math.hypot(xs[i] - xs[from], ys[i] - ys[from])
                    : Math.abs(dx * (ys[i] - ys[from]) - dy * (xs[i] - xs[from])) / chord;
            if (d > off) {
                off = d;
                corner = i;
            }
        }
        if (corner > from && corner < to - 1) {
            int ax = xs[corner] - xs[from], ay = ys[corner] - ys[from];
            int bx = xs[to - 1] - xs[corner], by = ys[to - 1] - ys[corner];
            double a = Math.hypot(ax, ay), b = Math.hypot(bx, by);
            if (Math.min(a, b) > Math.max(a, b) / 4 && ax * bx + ay * by < a * b / 2) return '5';
        }
        if (Math.abs(dy) <= Math.abs(dx) / 2) return '1';
        if (Math.abs(dx) <= Math.abs(dy) / 2) return '2';
        // y grows downwards: a rising stroke (提) counts as 横
        if (dy < 0 && dx > 0) return '1';
        return dx < 0 ? '3' : '4';
    }

    /** One stroke more, less or other than the character's. */
    private static boolean oneOff(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1) return false;
        int i = 0, j = 0;
        while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) i++;
        while (j < a.length() - i && j < b.length() - i
                && a.charAt(a.length() - 1 - j) == b.charAt(b.length() - 1 - j)) j++;
        return Math.max(a.length(), b.length()) - i - j <= 1;
    }

    @Implementation
    public static int nativeHcrGetRecogResult(short[] buf) {
        java.util.Arrays.fill(buf, (short) 0);
        int p = 0, n = 0;
        for (char c : characters(strokes(inkX, inkY))) {
            if (n >= hcrMax || p + 2 >= buf.length) break;
            buf[p++] = (short) c;
            buf[p++] = 0;
            n++;
        }
        return n;
    }

    /** The characters written with the strokes, then those one stroke off, then those that begin with them. */
    public static List<Character> characters(String strokes) {
        List<Character> exact = new ArrayList<>(), near = new ArrayList<>(), begun = new ArrayList<>();
        for (Map.Entry<Character, String> e : strokeTable.entrySet()) {
            String code = e.getValue();
            if (strokes.isEmpty()) break;
            if (code.equals(strokes)) exact.add(e.getKey());
            else if (strokesMatch(strokes, code)) begun.add(e.getKey());
            else if (oneOff(strokes, code)) near.add(e.getKey());
        }
        exact.sort(BY_RANK);
        near.sort(BY_RANK);
        begun.sort(BY_RANK);
        exact.addAll(near);
        exact.addAll(begun);
        return exact;
    }

    // ---- natives no caller uses: defaults
    @Implementation
    public static int nativeHcrInitHCRAdapt(String sysPhs, int mode) {
        return 0;
    }

    @Implementation
    public static int nativeHcrInit(FileDescriptor fd, long offset, long size, short flag) {
        return 0;
    }
}
