/*
 * Decides whether an editor looks like a search box, from its input type, its IME action and
 * keywords in its hint text. The three keyword lists are held Base64-encoded twice. Each list is
 * decoded the first time its check runs, then replaced in place by the decoded strings, with a
 * per-list flag recording that this has happened. Later checks reuse the decoded array.
 * SearchStatLogger calls hintContainsSceneKeyword and isSearchField to classify the scene.
 */
package com.iflytek.inputmethod.input.engine.search.action;

import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;

public final class HintChecker
{
    private static String[] sKs;
    private static String[] sJs;
    private static String[] sLs;
    private static boolean sKsIsRefreshed;
    private static boolean sJsIsRefreshed;
    private static boolean sLsIsRefreshed;

    public static boolean isSearchField(EditorInfo editorInfo)
    {
        // Because && binds tighter than ||, this is true for a text-class field with variation
        // 0x10, for a search IME action (value 3), or when the hint contains any keyword from the
        // three lists. The checks stop at the first match.
        return editorInfo != null && (editorInfo.inputType & 0xf) == 1 && (editorInfo.inputType & 0xff0) == 0x10 || hintContainsSceneKeyword(editorInfo) || (editorInfo != null && (editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION) == 3) || hintContainsKeyword(editorInfo) || hintContainsExtraKeyword(editorInfo);
    }

    static
    {
        sKs = new String[]{"NXBDYzU3U2k=", "NVlXejZaU3U2SytO", "NVlXejZaU3U1YTJY"};
        sJs = new String[]{"NTcyUjVaMkE=", "NVp5dzVaMkE="};
        sLs = new String[]{"NTVtKzVicW0="};
        sKsIsRefreshed = false;
        sJsIsRefreshed = false;
        sLsIsRefreshed = false;
    }

    public static boolean hintContainsSceneKeyword(EditorInfo editorInfo)
    {
        if (editorInfo != null && !TextUtils.isEmpty(editorInfo.hintText))
        {
            String hint = editorInfo.hintText.toString();

            // The flag is set only after decodeAll returns, so the array is replaced by decoded
            // strings exactly once. Later calls skip the decoding.
            if (!sLsIsRefreshed)
            {
                sLs = decodeAll(sLs);
                sLsIsRefreshed = true;
            }

            for (String value : sLs)
            {
                if (hint.contains(value))
                {
                    return true;
                }
            }

        }
        return false;
    }

    private static boolean hintContainsKeyword(EditorInfo s)
    {
        if (s != null && !TextUtils.isEmpty(s.hintText))
        {
            String hint = s.hintText.toString();

            if (!sKsIsRefreshed)
            {
                sKs = decodeAll(sKs);
                sKsIsRefreshed = true;
            }

            for (String value : sKs)
            {
                if (hint.contains(value))
                {
                    return true;
                }
            }

        }
        return false;
    }

    // Each entry is Base64-encoded twice.
    private static String[] decodeAll(String[] strings)
    {
        int size = strings.length;

        String[] decoded = new String[size];
        for (int i = 0; i < size; i++)
        {
            // The inner decode yields Base64 text and the outer decode yields the keyword bytes.
            // These bytes become a String in the platform default charset.
            decoded[i] = new String(Base64.decode(Base64.decode(strings[i], Base64.DEFAULT), Base64.DEFAULT));
        }
        return decoded;
    }

    private static boolean hintContainsExtraKeyword(EditorInfo editorInfo)
    {
        if (editorInfo != null && !TextUtils.isEmpty(editorInfo.hintText))
        {
            String hint = editorInfo.hintText.toString();

            if (!sJsIsRefreshed)
            {
                sJs = decodeAll(sJs);
                sJsIsRefreshed = true;
            }

            for (String value : sJs)
            {
                if (hint.contains(value))
                {
                    return true;
                }
            }

            // The hint matched none of the extra keywords.
            return false;
        }
        return false;
    }
}
