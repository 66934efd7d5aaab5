/*
 * Part of the stand-in for the native library smartaiwrite-jni-v19 (see ShadowLocalEngine): the
 * pinyin -> characters map, built once by scanning the CJK range through pinyin4j's
 * character -> pinyin table; keys are letters or 9-key digits. Fuzzy rules (bit pairs as the fuzzy
 * pinyin settings write them) let a syllable match with either sound of a pair.
 */
package com.iflytek.inputmethod.service.smart.engine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

final class PinyinTable {
    private static final String[] T9 = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
    private static final Map<String, List<Character>> BY_SYLLABLE = new TreeMap<>();
    private static final Map<Character, String[]> READINGS = new HashMap<>();
    private static final String[][] PAIRS = {{"z", "zh"}, {"c", "ch"}, {"s", "sh"}, {"f", "h"}, {"l", "n"},
            {"an", "ang"}, {"en", "eng"}, {"in", "ing"}, {"r", "l"}, {"k", "g"}};
    private static final int[] MASKS = {0x3, 0xc, 0x30, 0xc0, 0x300, 0xc00, 0x3000, 0xc000, 0x300000, 0xc00000};
    private static final Map<String, List<String>> VARIANTS = new HashMap<>();
    private static int fuzzy;

    static {
        for (char c = 0x4e00; c <= 0x9fa5; c++) {
            for (String r : readings(c)) {
                List<Character> l = BY_SYLLABLE.get(r);
                if (l == null) {
                    l = new ArrayList<>();
                    BY_SYLLABLE.put(r, l);
                }
                l.add(c);
            }
        }
        for (List<Character> l : BY_SYLLABLE.values()) l.sort(ShadowLocalEngine.BY_RANK);
    }

    private PinyinTable() {
    }

    /** Toneless readings, ü written as v. */
    static String[] readings(char c) {
        String[] r = READINGS.get(c);
        if (r == null) {
            String[] raw = PinyinHelper.toHanyuPinyinStringArray(c);
            LinkedHashSet<String> set = new LinkedHashSet<>();
            if (raw != null) {
                for (String s : raw) set.add(s.replaceAll("[0-9]", "").replace("u:", "v"));
            }
            r = set.toArray(new String[0]);
            READINGS.put(c, r);
        }
        return r;
    }

    static List<String> marked(char c) {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        f.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        f.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        LinkedHashSet<String> set = new LinkedHashSet<>();
        try {
            String[] r = PinyinHelper.toHanyuPinyinStringArray(c, f);
            if (r != null) for (String s : r) set.add(s);
        } catch (Exception e) {
            // no reading
        }
        return new ArrayList<>(set);
    }

    static boolean keyMatch(char k, char l) {
        return k == l || (k >= '2' && k <= '9' && T9[k - '2'].indexOf(l) >= 0);
    }

    static void setFuzzy(int rules) {
        fuzzy = rules;
        VARIANTS.clear();
    }

    /** The syllable and its fuzzy sounds: initials (pairs 0-4, 8, 9) and finals (5-7) swapped. */
    private static List<String> variants(String syllable) {
        List<String> v = VARIANTS.get(syllable);
        if (v != null) return v;
        LinkedHashSet<String> set = new LinkedHashSet<>();
        set.add(syllable);
        for (int i = 0; i < PAIRS.length; i++) {
            if ((fuzzy & MASKS[i]) == 0) continue;
            for (String w : new ArrayList<>(set)) {
                for (int j = 0; j < 2; j++) {
                    String from = PAIRS[i][j], to = PAIRS[i][1 - j];
                    boolean fin = i >= 5 && i <= 7;
                    if (fin ? w.endsWith(from) && !w.endsWith(from + "g") : w.startsWith(from) && !w.startsWith(from + "h")) {
                        set.add(fin ? w.substring(0, w.length() - from.length()) + to : to + w.substring(from.length()));
                    }
                }
            }
        }
        v = new ArrayList<>(set);
        VARIANTS.put(syllable, v);
        return v;
    }

    private static boolean fits(String keys, String syllable, boolean partial) {
        if (fuzzy == 0) return fitsExactly(keys, syllable, partial);
        for (String v : variants(syllable)) if (fitsExactly(keys, v, partial)) return true;
        return false;
    }

    private static boolean fitsExactly(String keys, String syllable, boolean partial) {
        if (partial ? syllable.length() < keys.length() : syllable.length() != keys.length()) return false;
        for (int i = 0; i < keys.length(); i++) if (!keyMatch(keys.charAt(i), syllable.charAt(i))) return false;
        return true;
    }

    /** Syllables the keys spell (partial: syllables the keys begin), those with most characters first. */
    static List<String> syllables(String keys, boolean partial) {
        List<String> l = new ArrayList<>();
        for (String s : BY_SYLLABLE.keySet()) if (fits(keys, s, partial)) l.add(s);
        l.sort(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return BY_SYLLABLE.get(b).size() - BY_SYLLABLE.get(a).size();
            }
        });
        return l;
    }

    static String best(String keys) {
        List<String> l = syllables(keys, false);
        if (l.isEmpty()) l = syllables(keys, true);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Characters for a key segment: full syllables first, then (for the last segment) the syllables it begins. */
    static List<Character> chars(String keys, boolean partial) {
        LinkedHashSet<Character> set = new LinkedHashSet<>();
        List<Character> full = new ArrayList<>();
        for (String s : syllables(keys, false)) full.addAll(BY_SYLLABLE.get(s));
        full.sort(ShadowLocalEngine.BY_RANK);
        set.addAll(full);
        if (partial) {
            List<Character> more = new ArrayList<>();
            for (String s : syllables(keys, true)) more.addAll(BY_SYLLABLE.get(s));
            more.sort(ShadowLocalEngine.BY_RANK);
            set.addAll(more);
        }
        return new ArrayList<>(set);
    }

    static String spelling(char c, String keys) {
        for (String r : readings(c)) if (fits(keys, r, false)) return r;
        for (String r : readings(c)) if (fits(keys, r, true)) return r;
        return keys;
    }

    /** True when word's characters read as the first segments (the last may be begun only). */
    static boolean matches(String word, String rest, List<int[]> segs) {
        if (word.length() > segs.size()) return false;
        for (int i = 0; i < word.length(); i++) {
            int[] s = segs.get(i);
            String keys = rest.substring(s[0], s[1]);
            boolean partial = s[1] == rest.length();
            boolean ok = false;
            for (String r : readings(word.charAt(i))) ok |= fits(keys, r, partial);
            if (!ok) return false;
        }
        return true;
    }

    /** Splits keys into syllable ranges [start, end); ' is a forced break; the tail may be a begun syllable. */
    static List<int[]> segment(String rest, String pinned) {
        List<int[]> out = new ArrayList<>();
        int start = 0;
        if (pinned != null && pinned.length() <= rest.length() && fits(rest.substring(0, pinned.length()), pinned, false)) {
            out.add(new int[] {0, pinned.length()});
            start = pinned.length();
        }
        while (start < rest.length()) {
            int end = rest.indexOf('\'', start);
            if (end < 0) end = rest.length();
            if (end > start && !split(rest, start, end, out, new boolean[end - start + 1])) {
                out.add(new int[] {start, end});
            }
            start = end + 1;
        }
        return out;
    }

    private static boolean split(String rest, int i, int end, List<int[]> out, boolean[] failed) {
        if (i == end) return true;
        if (failed[end - i]) return false;
        for (int len = Math.min(6, end - i); len >= 1; len--) {
            if (!syllables(rest.substring(i, i + len), false).isEmpty()) {
                out.add(new int[] {i, i + len});
                if (split(rest, i + len, end, out, failed)) return true;
                out.remove(out.size() - 1);
            }
        }
        if (!syllables(rest.substring(i, end), true).isEmpty()) {
            out.add(new int[] {i, end});
            return true;
        }
        failed[end - i] = true;
        return false;
    }
}
