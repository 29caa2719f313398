/*
 * Converts between org.json values and plain Java maps and lists, and parses JSON arrays into
 * typed arrays of model objects. toMap and toList pass every value through fromJson, which
 * recurses into nested objects and arrays and turns JSONObject.NULL into null; toJSON goes the
 * other way for maps.
 */
package com.vk.sdk.util;

import com.vk.sdk.api.model.VKApiModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKJsonHelper {

    private static Object fromJson(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }

    /**
     * clazz must be an array class whose component type has a public no-argument constructor. Each
     * JSONObject element is parsed into a new instance; a non-object element, a component type
     * that is not a VKApiModel, or a thrown error leaves that slot null, so [{...}, 5] gives an
     * array of length 2 whose second slot is null.
     */
    public static Object toArray(JSONArray jsonObject, Class clazz) {
        Object objectResults = Array.newInstance(clazz.getComponentType(), jsonObject.length());
        Class modelClass = clazz.getComponentType();
        for (int i = 0; i < jsonObject.length(); i++) {
            try {
                Object item = jsonObject.get(i);
                Object cModel = modelClass.newInstance();
                if (item instanceof JSONObject) {
                    if (cModel instanceof VKApiModel) {
                        ((VKApiModel) cModel).parse((JSONObject) item);
                        Array.set(objectResults, i, cModel);
                    }
                }
            } catch (JSONException | InstantiationException | IllegalAccessException ignored) {
            }
        }
        return objectResults;
    }

    /**
     * A Map becomes a JSONObject keyed by each key's toString with values converted recursively;
     * an Iterable's elements go into a JSONArray as they are, and anything else is returned
     * unchanged.
     */
    public static Object toJSON(Object json) throws JSONException {
        if (json instanceof Map) {
            JSONObject object = new JSONObject();
            Map map = (Map) json;
            Iterator<Object> i = map.keySet().iterator();
            while (i.hasNext()) {
                Object o = i.next();
                object.put(o.toString(), toJSON(map.get(o)));
            }
            return object;
        } else if (json instanceof Iterable) {
            JSONArray jsonArray = new JSONArray();
            Iterator it = ((Iterable) json).iterator();
            while (it.hasNext()) {
                Object o = it.next();
                jsonArray.put(o);
            }
            return jsonArray;
        }
        return json;
    }

    public static List toList(JSONArray array) throws JSONException {
        List result = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            result.add(fromJson(array.get(i)));
        }
        return result;
    }

    /**
     * Uses a HashMap, so the key order of the JSON object is not kept.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> result = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, fromJson(object.get(key)));
        }
        return result;
    }

    /**
     * Throws JSONException when the key is absent or its value is not a JSON object.
     */
    public static Map<String, Object> getMap(JSONObject object, String key) throws JSONException {
        JSONObject mapException = object.getJSONObject(key);
        return toMap(mapException);
    }

    /**
     * JSONObject.names() returns null when the object has no keys.
     */
    public static boolean isEmptyObject(JSONObject object) {
        return object.names() == null;
    }
}
