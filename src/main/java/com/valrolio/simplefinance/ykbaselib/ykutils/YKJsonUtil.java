/*
 * Converts between JSON text and Java maps and lists through org.json. The parsing helpers never
 * throw. They log a JSONException and return null for objects, or whatever was collected so far
 * for arrays.
 */
package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON与Map、List之间的转换
 */
public class YKJsonUtil {

    private static final String TAG = YKJsonUtil.class.getSimpleName();

    /**
     * JSON对象转Map. Every value comes back as a String (a nested object or array as its JSON
     * text); null for null, empty or broken input.
     */
    public static Map<String, Object> json2Map(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<String, Object>();
            // Keys go into a HashMap, so their order in the JSON is not kept.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // JSONObject.NULL becomes a real null and every other value becomes text, e.g.
                // {"a":1,"b":{"c":2}} gives a → "1" and b → "{\"c\":2}".
                map.put(key, value == JSONObject.NULL ? null : value.toString());
            }
            return map;
        } catch (JSONException e) {
            YKLogUtil.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * JSON数组转字符串列表，输入为空或有误时返回空列表
     */
    public static List<String> json2StringList(String json) {
        // Created first so the empty and error paths can return it.
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Entries added before the exception stay in the returned list.
            YKLogUtil.e(TAG, e.toString());
        }
        return list;
    }

    /**
     * Map转JSON对象字符串
     */
    public static String map2Json(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
