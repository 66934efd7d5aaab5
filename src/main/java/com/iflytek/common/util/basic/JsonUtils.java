/*
 * Adds a key to a JSONObject only when the key is non-empty and the value non-null, returning the
 * same object so calls can be chained.
 */
package com.iflytek.common.util.basic;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils
{

    public static JSONObject putIfPresent(JSONObject jsonobject, String key, Object value)
    {
        if(!TextUtils.isEmpty(key) && value != null)
            try
            {
                jsonobject.put(key, value);
            }
            catch(JSONException jsonexception) { }
        return jsonobject;
    }
}
