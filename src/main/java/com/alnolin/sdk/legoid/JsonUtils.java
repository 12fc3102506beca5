/*
 * Converts org.json trees into plain Java maps and lists through a stateless singleton. toMap and
 * toList call each other, so nested objects become maps and nested arrays become lists at every
 * depth. Other values, including JSONObject.NULL, are kept as read.
 */
package com.alnolin.sdk.legoid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    public static final JsonUtils INSTANCE = new JsonUtils();

    private JsonUtils() {
    }

    /**
     * Returns an empty map for JSONObject.NULL and otherwise the result of toMap.
     */
    public final Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Intrinsics.checkParameterIsNotNull(json, "json");
        Map hashMap = new HashMap();
        return json != JSONObject.NULL ? toMap(json) : hashMap;
    }

    public final Map<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Map hashMap = new HashMap();
        // Keys are read in the JSONObject's own order, but the result is a HashMap, so that order
        // is not kept.
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            Map map = hashMap;
            Intrinsics.checkExpressionValueIsNotNull((Object) key, "key");
            Intrinsics.checkExpressionValueIsNotNull(value, "value");
            map.put(key, value);
        }
        return hashMap;
    }

    /**
     * Keeps positions: element i of the array becomes element i of the list, so [1,[2],{"a":3}]
     * becomes [1, [2], {a=3}].
     */
    public final List<Object> toList(JSONArray array) throws JSONException {
        Intrinsics.checkParameterIsNotNull(array, "array");
        List arrayList = new ArrayList();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            arrayList.add(value);
        }
        return arrayList;
    }
}
