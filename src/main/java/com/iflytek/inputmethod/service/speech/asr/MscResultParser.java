/*
 * Turns raw recognition responses into RecognitionResult and Lexicon objects. Transcript bytes are
 * decoded as UTF-8 JSON, or handed to XmlResultParser for data types 19 and 20. Candidate lists
 * are read as GB2312 lines of space-separated key=value tokens. Every public method takes a last
 * flag: on the final call an empty parse still yields a closing marker (type or version 5), while
 * a non-final empty parse yields null.
 */
package com.iflytek.inputmethod.service.speech.asr;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.speech.engine.model.Lexicon;
import com.iflytek.inputmethod.service.speech.engine.model.LexiconEntry;
import com.iflytek.inputmethod.service.speech.engine.model.RecognitionResult;
import com.iflytek.inputmethod.service.speech.engine.model.WordGroup;
import com.iflytek.inputmethod.service.speech.engine.model.WordItem;

public final class MscResultParser {

    /**
     * Data types 19 and 20 carry an XML document instead of JSON, and both JSON parsers check this
     * before reading any keys.
     */
    private static boolean usesXmlFormat(int dataType) {
        return dataType == 19 || dataType == 20;
    }

    public static RecognitionResult parseResult(byte[] result, boolean last, boolean findFinalFlag, int dataType) {
        RecognitionResult re = null;

        // Type 24 wraps the word data in an outer object holding a "dnm" string and an "rst"
        // object; every other type has the word data at top level.
        if (24 == dataType) {
            re = parseJsonRstResult(result, dataType);
        } else {
            re = parseJsonResult(result, findFinalFlag, dataType);
        }

        // Type 5 marks the closing result of a session and 0 an intermediate one; a null result on
        // a non-final call is returned as null.
        if (null != re) {
            if (last) {
                re.type = 5;
            } else {
                re.type = 0;
            }
        } else {
            /** 最后一次结果为空时，返回空的结束结果 */
            if (last) {
                re = new RecognitionResult();
                re.startPos = 0;
                re.pinyin = "";
                re.type = 5;
            }
        }

        return re;
    }

    /**
     * On the last call a missing list becomes one empty word with count 90, and any list gets
     * version 5 as the closing marker.
     */
    public static Lexicon parseCandidates(byte[] result, boolean last) {
        Lexicon lexicon = parseUrlResult(result);

        if (null == lexicon && last) {
            /** 最后一次结果为空时，返回空的候选 */
            lexicon = new Lexicon();
            LexiconEntry entry = new LexiconEntry();
            entry.words = new String[] { "" };
            entry.count = 90;
            lexicon.entries.add(entry);
            lexicon.version = 5;
        } else if (null != lexicon && last) {
            lexicon.version = 5;
        }

        return lexicon;
    }

    /**
     * Wraps the single best transcript from parseJsonResult as a one-word candidate with count
     * 100; the dwa flag is not read because only the text is used.
     */
    public static Lexicon parseCandidateText(byte[] result, boolean last, int type) {
        Lexicon lexicon = null;
        RecognitionResult text = parseJsonResult(result, false, type);

        if (null != text) {
            lexicon = new Lexicon();

            LexiconEntry entry = new LexiconEntry();
            entry.words = new String[1];
            entry.words[0] = text.pinyin;
            // Strips ASCII and full-width periods and commas, so "好的，谢谢。" becomes "好的谢谢"; a null
            // transcript becomes the empty string.
            entry.words[0] = (null != entry.words[0] ? entry.words[0] : "").replace(".", "").replace("。",
                    "").replace(",", "").replace("，", "");
            entry.count = 100;

            lexicon.entries.add(entry);
        }

        if (null == lexicon && last) {
            /** 最后一次结果为空时，返回空的候选 */
            lexicon = new Lexicon();
            LexiconEntry entry = new LexiconEntry();
            entry.words = new String[] { "" };
            entry.count = 90;
            lexicon.entries.add(entry);
            lexicon.version = 5;
        } else if (null != lexicon && last) {
            lexicon.version = 5;
        }

        return lexicon;
    }

    /**
     * Expects one candidate per line. Example: the line "confidence=85 url=abc" gives an entry
     * with count 85 and word "abc", since substring(11) skips "confidence=" and substring(4) skips
     * "url=".
     */
    private static Lexicon parseUrlResult(byte[] result) {
        Lexicon lexicon = null;

        if (null == result) {
            return lexicon;
        }

        String res = "";

        // If GB2312 is unavailable, res stays empty, which falls through to the split branch and
        // ends as null because no line has a url token.
        try {
            res = new String(result, "gb2312");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        if (DebugLog.isDebugging()) {
            DebugLog.i("MscDataParser", "Url Result:" + res);
        }

        lexicon = new Lexicon();

        // A reply reading "nomatch", ignoring spaces, newlines and case, becomes one empty word
        // with count 0, unlike the null returned for text that yields no entries.
        if (res.replace(" ", "").replace("\n", "").toLowerCase().equals("nomatch")) {
            LexiconEntry entry = new LexiconEntry();
            entry.words = new String[1];
            entry.words[0] = "";
            entry.count = 0;
            lexicon.entries.add(entry);
        } else {
            String[] tokens = res.split("\n");
            // split drops trailing empty strings, so a reply made only of newlines gives zero
            // tokens and null.
            if (tokens.length == 0) {
                return null;
            }

            for (int i = 0; i < tokens.length; i++) {
                String[] word_tokens = tokens[i].split(" ");

                if (word_tokens.length == 0) {
                    continue;
                }

                LexiconEntry entry = new LexiconEntry();

                // Tokens are matched by substring in any order; a later url= token in the same
                // line replaces an earlier one.
                for (int j = 0; j < word_tokens.length; j++) {
                    if (-1 != word_tokens[j].indexOf("confidence")) {
                        entry.count = Integer.parseInt(word_tokens[j].substring(11));
                    } else if (-1 != word_tokens[j].indexOf("url=")) {
                        entry.words = new String[1];
                        entry.words[0] = word_tokens[j].substring(4);
                    }
                }

                // Lines without a url= token are dropped even when they carry a confidence.
                if (null != entry.words) {
                    lexicon.entries.add(entry);
                }
            }

            // A list where every line was dropped is reported as null, the same as unparsable
            // text.
            if (lexicon.entries.isEmpty()) {
                lexicon = null;
            }
        }

        return lexicon;
    }

    /**
     * Decodes the bytes as UTF-8, treating a null array as the empty string. In the XML branch the
     * result is never null and pinyin is set only when a translated focus exists; in the JSON
     * branch any missing key or malformed JSON gives null.
     */
    private static RecognitionResult parseJsonResult(byte[] result, boolean findFinalFlag, int dataType) {
        RecognitionResult ret = null;
        String json = "";

        try {
            if (null != result) {
                json = new String(result, "UTF-8");
            }
            if (DebugLog.isDebugging()) {
                DebugLog.i("MscDataParser", "Sms Result:" + json);
            }
        } catch (UnsupportedEncodingException e1) {
            // ignore
        }

        ret = new RecognitionResult();

        if (usesXmlFormat(dataType)) {
            NlpResult nlpresult = new XmlResultParser().parse(json);
            if (null != nlpresult && null != nlpresult.focus && null != nlpresult.focus.translated) {
                ret.pinyin = nlpresult.focus.translated;
            }
        } else {
            try {
                JSONTokener tokener = new JSONTokener(json);
                JSONObject joResult = new JSONObject(tokener);
                ret.startPos = joResult.getInt("sn");
                ret.pinyin = "";

                // The dwa key is optional: a missing key leaves isFinal untouched, 1 sets it true
                // and any other number sets it false.
                if (findFinalFlag) {
                    try {
                        int isfinal = joResult.getInt("dwa");
                        if (1 == isfinal) {
                            ret.isFinal = true;
                        } else {
                            ret.isFinal = false;
                        }
                    } catch (JSONException e) {
                        // ignore
                    }
                }

                JSONArray words = joResult.getJSONArray("ws");

                for (int i = 0; i < words.length(); i++) {
                    WordGroup group = new WordGroup();
                    JSONObject word = words.getJSONObject(i);
                    group.id = word.getInt("bg");
                    // Each group records the character offset where its best word starts in the
                    // joined text. Example: groups whose first candidates are "今天" and "天气" get
                    // counts 0 and 2, and pinyin ends as "今天天气".
                    group.count = ret.pinyin.length();

                    JSONArray cws = word.getJSONArray("cw");
                    int s = cws.length();

                    // endPos is incremented once per group that has alternatives, so it counts
                    // ambiguous groups rather than holding a text position.
                    if (s > 1) {
                        ret.endPos++;
                    }

                    for (int j = 0; j < s; j++) {
                        WordItem item = new WordItem();
                        JSONObject wObj = cws.getJSONObject(j);
                        item.text = wObj.getString("w");
                        item.weight = wObj.getInt("sc");
                        group.items.add(item);
                    }

                    // The first cw entry is taken as the best word and appended to the running
                    // text, which is why count is read before this line.
                    ret.pinyin += group.items.get(0).text;

                    ret.candidates.add(group);
                }
            } catch (JSONException e) {
                // A JSONException discards the whole result, including groups already added.
                ret = null;
            }
        }

        return ret;
    }

    /**
     * Works like parseJsonResult without the dwa flag, except that text comes from the top-level
     * "dnm" string and the word data from the nested "rst" object.
     */
    private static RecognitionResult parseJsonRstResult(byte[] result, int dataType) {
        RecognitionResult ret = null;
        String json = "";

        try {
            if (null != result) {
                json = new String(result, "UTF-8");
            }

            if (DebugLog.isDebugging()) {
                DebugLog.i("MscDataParser", "Sms Result:" + json);
            }
        } catch (UnsupportedEncodingException e1) {
            // ignore
        }

        ret = new RecognitionResult();

        if (usesXmlFormat(dataType)) {
            NlpResult nlpresult = new XmlResultParser().parse(json);
            if (null != nlpresult && null != nlpresult.focus && null != nlpresult.focus.translated) {
                ret.pinyin = nlpresult.focus.translated;
            }
        } else {
            try {
                JSONTokener tokener = new JSONTokener(json);
                JSONObject joResult = new JSONObject(tokener);
                // A missing "dnm" throws like any other missing key and makes the result null.
                ret.text = joResult.getString("dnm");
                joResult = joResult.getJSONObject("rst");
                ret.startPos = joResult.getInt("sn");
                ret.pinyin = "";

                JSONArray words = joResult.getJSONArray("ws");

                for (int i = 0; i < words.length(); i++) {
                    WordGroup group = new WordGroup();
                    JSONObject word = words.getJSONObject(i);
                    group.id = word.getInt("bg");
                    group.count = ret.pinyin.length();

                    JSONArray cws = word.getJSONArray("cw");
                    int s = cws.length();

                    if (s > 1) {
                        ret.endPos++;
                    }

                    for (int j = 0; j < s; j++) {
                        WordItem item = new WordItem();
                        JSONObject wObj = cws.getJSONObject(j);
                        item.text = wObj.getString("w");
                        item.weight = wObj.getInt("sc");
                        group.items.add(item);
                    }

                    ret.pinyin += group.items.get(0).text;

                    ret.candidates.add(group);
                }
            } catch (JSONException e) {
                ret = null;
            }
        }

        return ret;
    }
}
