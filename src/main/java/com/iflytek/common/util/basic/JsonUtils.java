package com.iflytek.common.util.basic;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils
{

    /**
     * Skips the put for an empty key or a null value. A JSONException is ignored, and the same
     * object is returned so calls can be chained.
     */
    public static JSONObject putIfPresent(JSONObject jsonobject, String s, Object obj)
    {
        if(!TextUtils.isEmpty(s) && obj != null)
            try
            {
                jsonobject.put(s, obj);
            }
            catch(JSONException jsonexception) { }
        return jsonobject;
    }
}
