package com.iflytek.inputmethod.service.smart.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalEngineTest {

    private static String[] candidates(int count) {
        char[] buf = new char[4096];
        int n = LocalEngine.nativeSmartGetSelectWordsArray(0, Math.min(count, 20), buf, buf.length);
        String[] words = new String[n];
        for (int i = 0, p = 0; i < n; i++) {
            p += buf[p] + 1;
            words[i] = new String(buf, p + 1, buf[p]);
            p += buf[p] + 3;
        }
        return words;
    }

    private static String pinyin(String word) {
        StringBuilder sb = new StringBuilder();
        for (char c : word.toCharArray()) {
            String[] r = PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(r == null ? "?" : r[0].replaceAll("[0-9]", ""));
        }
        return sb.toString();
    }

    private static boolean readsAs(String word, String spelling) {
        if (word.length() == 1) {
            for (String r : PinyinHelper.toHanyuPinyinStringArray(word.charAt(0))) {
                if (r.replaceAll("[0-9]", "").equals(spelling)) return true;
            }
            return false;
        }
        return pinyin(word).equals(spelling);
    }

    @Test
    public void typesNihaoAndCommits() {
        assertEquals(1, LocalEngine.nativeSmartInitEngine(null, null));
        LocalEngine.nativeSmartSetInputMethod(1, -1);
        LocalEngine.nativeSmartBeginKeyProcessingSession();
        for (char c : "nihao".toCharArray()) {
            LocalEngine.nativeSmartProcessInputKeys(c, -1, -1);
        }
        int count = LocalEngine.nativeSmartGetSelectWordCount();
        assertTrue(count > 1);
        String[] words = candidates(count);
        assertEquals(2, words[0].length());
        for (String w : words) {
            assertTrue(w, readsAs(w, "ni") || (w.length() == 2 && readsAs(w.substring(0, 1), "ni") && readsAs(w.substring(1), "hao")));
        }
        // choosing a single character consumes "ni", then one for "hao" commits
        // (the engine is static: words learnt by earlier tests may come before it)
        int single = 0;
        while (words[single].length() != 1) {
            single++;
        }
        assertTrue(LocalEngine.nativeSmartChooseWord(single) != 107);
        String[] rest = candidates(LocalEngine.nativeSmartGetSelectWordCount());
        assertTrue(readsAs(rest[0], "hao"));
        assertEquals(107, LocalEngine.nativeSmartChooseWord(0));
        char[] history = new char[130];
        assertTrue(LocalEngine.nativeSmartGetHistoryWord(history, 130) > 0);

        // the phrase is learnt and comes first next time; choosing it commits at once
        String phrase = words[single] + rest[0];
        assertTrue(LocalEngine.nativeSmartAddUserWord(false, phrase.toCharArray(), 2, 2));
        LocalEngine.nativeSmartBeginKeyProcessingSession();
        for (char c : "nihao".toCharArray()) {
            LocalEngine.nativeSmartProcessInputKeys(c, -1, -1);
        }
        assertEquals(phrase, candidates(LocalEngine.nativeSmartGetSelectWordCount())[0]);
        assertEquals(107, LocalEngine.nativeSmartChooseWord(0));
    }
}
