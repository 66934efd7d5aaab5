/*
 * Stand-in for the maker's pinyin cloud server (can't be had), served on the loopback catalogue server
 * (CatalogueServer, path pinyincloud). It reads a request as CloudPinyinHandler writes it: the body DES-encrypted
 * with the time token of the url's "time", JSON {"p":{"m","f","l"},"i":pinyin,"s":cursor,"t":context}; and answers
 * as ResponseParser reads it, encrypted with the same token: {"c":0,"r":[{"w":word,"i":spelling,"a":cursor,"l":""}]}.
 * The word is computed from the pinyin with the engine stand-in's table: each run of syllables becomes the longest
 * word of the loaded dictionaries that reads so, any other syllable its first character.
 */
package com.iflytek.inputmethod.service.smart.engine;

import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.inputmethod.service.smart.cloud.request.CloudPinyinHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudPinyinServer implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] answer = null;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            String time = null;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("time=")) {
                    time = pair.substring(5);
                }
            }
            byte[] key = CloudPinyinHandler.buildTimeToken(Long.parseLong(time));
            byte[] body = CipherUtil.decrypt(exchange.getRequestBody().readAllBytes(), key);
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String pinyin = request.getString("i");
            JSONObject result = new JSONObject();
            JSONArray words = new JSONArray();
            String[] word = convert(pinyin);
            if (word != null) {
                words.put(new JSONObject().put("w", word[0]).put("i", word[1]).put("a", request.optInt("s")).put("l", ""));
            }
            result.put("c", 0);
            result.put("r", words);
            answer = CipherUtil.encrypt(result.toString().getBytes(StandardCharsets.UTF_8), key);
        } catch (RuntimeException e) {
            answer = null;
        } catch (JSONException e) {
            answer = null;
        }
        exchange.sendResponseHeaders(answer == null ? 400 : 200, answer == null ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        try {
            if (answer != null) {
                out.write(answer);
            }
        } finally {
            out.close();
        }
    }

    /** The word and its spelling (syllables joined by ') for the pinyin keys, or null when they spell nothing. */
    static String[] convert(String pinyin) {
        List<String> known = new ArrayList<String>();
        for (String w : ShadowLocalEngine.words()) {
            if (w.length() >= 2 && ShadowLocalEngine.isHan(w.charAt(0))) {
                known.add(w);
            }
        }
        StringBuilder word = new StringBuilder();
        StringBuilder spelling = new StringBuilder();
        String rest = pinyin.replace("'", "");
        while (rest.length() > 0) {
            List<int[]> segs = PinyinTable.segment(rest, null);
            if (segs.isEmpty()) {
                return null;
            }
            String best = null;
            for (String w : known) {
                if ((best == null || w.length() > best.length()) && PinyinTable.matches(w, rest, segs)) {
                    best = w;
                }
            }
            if (best == null) {
                String first = rest.substring(segs.get(0)[0], segs.get(0)[1]);
                List<Character> chars = PinyinTable.chars(first, segs.size() == 1);
                if (chars.isEmpty()) {
                    return null;
                }
                best = String.valueOf(chars.get(0));
            }
            for (int i = 0; i < best.length(); i++) {
                String keys = rest.substring(segs.get(i)[0], segs.get(i)[1]);
                spelling.append(spelling.length() > 0 ? "'" : "").append(PinyinTable.spelling(best.charAt(i), keys));
            }
            word.append(best);
            rest = rest.substring(segs.get(best.length() - 1)[1]);
        }
        return word.length() == 0 ? null : new String[] {word.toString(), spelling.toString()};
    }
}
