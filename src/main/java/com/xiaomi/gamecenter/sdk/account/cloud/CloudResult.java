/*
 * Converts a parsed JSON object into nested Maps and Lists once, at construction, through the
 * recursive toMap, toList and toValue; get then reads the top-level map.
 */
package com.xiaomi.gamecenter.sdk.account.cloud;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON answer of the account cloud as plain java.util values: objects become Maps, arrays
 * Lists, numbers stay as org.json parsed them (Integer when they fit), JSON null becomes null.
 */
public final class CloudResult {

    private final Map<String, Object> values;

    CloudResult(JSONObject json) throws JSONException {
        values = toMap(json);
    }

    /**
     * Gives null both for a missing key and for a JSON null, so the caller cannot tell the two
     * apart; nested objects come back as Maps.
     */
    public Object get(String key) {
        return values.get(key);
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    /**
     * For example, {"a":[1,{"b":null}]} becomes a Map from a to List [1, Map {b=null}].
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject)
            return toMap((JSONObject) value);
        if (value instanceof JSONArray)
            return toList((JSONArray) value);
        // JSONObject.NULL is one shared sentinel, so an identity comparison finds it.
        if (value == JSONObject.NULL)
            return null;
        return value;
    }
}
