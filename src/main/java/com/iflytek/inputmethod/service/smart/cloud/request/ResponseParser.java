/*
 * Decodes a decrypted response body as UTF-8 JSON into a list of WordInfo. parseResults reads the
 * status "c" and, only when it is 0, walks the "r" array and has parseWord map each entry's "w",
 * "i", "a" and "l" onto a WordInfo. Malformed JSON, a missing "c" or "r", or a non-zero status
 * yields null. Entries without "w" are skipped.
 */
package com.iflytek.inputmethod.service.smart.cloud.request;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.smart.candidate.WordInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>云端联想返回结果解析器</strong><br>
 * 数据格式
 * <pre>
 * {
 *     "c" : 0, // 0-成功 非0错误
 *     "r" : [
 *         {
 *             "w" : "词",
 *             "i" : "编码",
 *             "a" : 1, // 扩展字段
 *             "l" : ""
 *         }
 *     ]
 * }
 * </pre>
 */
public final class ResponseParser {
    /**
     * 解析存放在字节数组中的json格式结果
     * @param dataBuffer
     * @return words information list
     */
    public static List<WordInfo> parseResults(byte[] dataBuffer) {
        List<WordInfo> wordInfos = null;

        try {
            String dataString;
            try {
                dataString = new String(dataBuffer, "utf-8");
            } catch (UnsupportedEncodingException e) {
                dataString = new String(dataBuffer);
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("PinyinCloud", "result data : " + dataString);
            }
            // A parse failure skips to the catch and returns null, which the handler treats the
            // same as an empty list.
            JSONObject jsonRoot = new JSONObject(dataString);

            //错误码域
            int errorCode = jsonRoot.getInt("c"); 
            // A non-zero code leaves wordInfos null rather than empty.
            if (errorCode == 0) {       
                //结果字段解析
                JSONArray jsonResults = jsonRoot.getJSONArray("r");
                WordInfo wordInfo;
                int resultNumber = jsonResults.length();

                // The list is assigned before the loop, so an element of "r" that is not an object
                // ends the loop in the catch and returns the entries parsed so far.
                wordInfos = new ArrayList<WordInfo>(resultNumber);
                for (int i = 0; i < resultNumber; i++) {
                    wordInfo = parseWord(jsonResults.getJSONObject(i));
                    if (wordInfo != null) {
                        wordInfos.add(wordInfo);
                    }
                }
            }
        } catch (JSONException e) {
        }

        return wordInfos;
    }

    private static WordInfo parseWord(JSONObject jsonWord) {
        WordInfo wordInfo = new WordInfo();

        try {
            // Only "w" is required: getString throws when it is missing and the entry becomes
            // null. The other fields fall back to "" or 0 through the opt getters.
            String word = jsonWord.getString("w");
            String spell = jsonWord.optString("i");
            int cursor = jsonWord.optInt("a");
            String source = jsonWord.optString("l");

            wordInfo.setText(word);
            wordInfo.setSpell(spell);
            wordInfo.setCursor(cursor);
            wordInfo.setSource(source);
        } catch (JSONException ex) {
            wordInfo = null;
        }
        return wordInfo;
    }
}
