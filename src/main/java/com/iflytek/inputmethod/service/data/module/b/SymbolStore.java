/*
 * Keeps custom symbols in a map keyed by the original symbol, so each original symbol has at most
 * one entry and a later entry replaces an earlier one. importJson replaces the whole map from a
 * JSON array, and toJson writes the map back as an array using the same three keys. addSymbol
 * inserts a single entry and reports whether anything changed. The map stays null until importJson
 * or addSymbol creates it, so getSymbols can return null and clear does nothing before then.
 */
package com.iflytek.inputmethod.service.data.module.b;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 *  存储自定义符号数据。
 *  可以获取数据，从json导入数据，将数据导出为json，添加自定义符号。
 */
public final class SymbolStore {

    /**
     * Null until the first import or add; entries put by this class are keyed by their own
     * getOriginalSymbol value.
     */
    private HashMap<String, CustomSymbol> symbols = null;

    // 从json字符串导入数据，无效的项被跳过
    // 导入成功返回true，出现异常返回false
    public final boolean importJson(String strJson) {
        boolean result = false;

        try {
            JSONArray jsonArray = new JSONArray(strJson);
            // A string that is not a JSON array throws before this line and leaves the old map
            // untouched; a failure after it leaves the new map holding only the entries read so
            // far.
            symbols = new HashMap<String, CustomSymbol>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // optJSONObject yields null for an element that is not an object, and the next
                // call then throws, so the import ends with false.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                String originalSymbol = jsonObj.optString("originalSymbol");
                String customShowName = jsonObj.optString("customShowName");
                String customInputContent = jsonObj.optString("customInputContent");
                // An entry that lacks any of the three strings, or has one empty, is skipped; when
                // two entries share an originalSymbol, the later one wins.
                if (TextUtils.isEmpty(originalSymbol) == false
                        && TextUtils.isEmpty(customShowName) == false
                        && TextUtils.isEmpty(customInputContent) == false) {
                    symbols.put(originalSymbol, new CustomSymbol(originalSymbol,
                            customShowName, customInputContent));
                }
            }
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    // 将此存储信息生成json数据
    // 成功返回json字符串，失败返回null
    public final String toJson() {
        // Before any import or add, symbols is null, the loop below throws, and the catch turns
        // that into a null result.
        JSONArray jsonArray = new JSONArray();
        String result = null;
        try {
            for (Map.Entry<String, CustomSymbol> entry : symbols.entrySet()) { // 遍历map
                String originalSymbol = entry.getKey();
                CustomSymbol customSymbol = entry.getValue();

                if (customSymbol != null) {
                    String customShowName = customSymbol.getShowName();
                    String customInputContent = customSymbol.getInputContent();

                    // Entries with an empty key or field are left out of the output, which mirrors
                    // the filter in importJson.
                    if (TextUtils.isEmpty(originalSymbol) == false
                            && TextUtils.isEmpty(customShowName) == false
                            && TextUtils.isEmpty(customInputContent) == false) {

                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("originalSymbol", originalSymbol);
                        jsonObj.put("customShowName", customShowName);
                        jsonObj.put("customInputContent", customInputContent);

                        jsonArray.put(jsonObj);
                    }
                }
            }
            result = jsonArray.toString();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    // 添加自定义符号
    // 加入成功返回true，符号为空或与已有的相同时返回false
    public final boolean addSymbol(CustomSymbol symbol) {
        boolean result = false;

        if (symbol != null) {
            if (symbols == null) {
                symbols = new HashMap<String, CustomSymbol>();
            }
            // 判断是否需要保存
            if (symbol.isSameAs(symbols.get(symbol.getOriginalSymbol()))) {
                result = false;
            } else {
                symbols.put(symbol.getOriginalSymbol(), symbol);
                result = true;
            }
        }
        return result;
    }

    public final void clear() {
        if (symbols != null) {
            symbols.clear();
        }
    }

    public final HashMap<String, CustomSymbol> getSymbols() {
        return symbols;
    }
}
