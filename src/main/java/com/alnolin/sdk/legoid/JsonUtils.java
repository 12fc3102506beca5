package com.alnolin.sdk.legoid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@b.m(a = {1, 1, 11}, b = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00010\u00042\u0006\u0010\u0006\u001a\u00020\u0007J\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00010\t2\u0006\u0010\n\u001a\u00020\u000bJ\u001a\u0010\f\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00010\u00042\u0006\u0010\r\u001a\u00020\u0007\u00a8\u0006\u000e", c = {"Lcom/alnolin/sdk/legoid/JsonUtils;", "", "()V", "jsonToMap", "", "", "json", "Lorg/json/JSONObject;", "toList", "", "array", "Lorg/json/JSONArray;", "toMap", "jsonObject", "legoid_release"})
public final class JsonUtils {
    public static final JsonUtils INSTANCE = new JsonUtils();

    private JsonUtils() {
    }

    public final Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        b.f.b.j.b(json, "json");
        Map hashMap = new HashMap();
        return json != JSONObject.NULL ? toMap(json) : hashMap;
    }

    public final Map<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        b.f.b.j.b(jsonObject, "jsonObject");
        Map hashMap = new HashMap();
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
            b.f.b.j.a((Object) key, "key");
            b.f.b.j.a(value, "value");
            map.put(key, value);
        }
        return hashMap;
    }

    public final List<Object> toList(JSONArray array) throws JSONException {
        b.f.b.j.b(array, "array");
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
