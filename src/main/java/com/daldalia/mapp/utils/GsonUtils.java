/*
 * Wraps one shared Gson instance to convert JSON to objects and back, returning null or partial
 * results instead of throwing on bad input. fromJsonList splits a JSON array and converts each
 * element through fromJson.
 */
package com.daldalia.mapp.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GsonUtils {
    public static Gson gson = new Gson();

    /**
     * Synchronized on the class, so every call shares one lock. Both empty or null content and any
     * parse failure return null.
     */
    public static synchronized <T> T fromJson(Class<T> clazz, String content) {
        if(TextUtils.isEmpty(content)) {
            return null;
        } else {
            Object result = null;
            try {
                result = gson.fromJson(content, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (T) result;
        }
    }

    public static synchronized String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 将json串转成list
     * @param clazz
     * @param content
     * @param <T>
     * @return
     */
    public static <T> ArrayList fromJsonList(Class<T> clazz, String content) {
        ArrayList arrayList = new ArrayList();
        if (clazz != null && !TextUtils.isEmpty(content)) {
            try {
                // Invalid array text throws here before the loop, giving an empty list.
                JSONArray array = new JSONArray(content);
                for (int i=0; i<array.length(); i++) {
                    // Each element is parsed on its own from its JSON text. An element that fails
                    // is added as null, so the list keeps the array's length.
                    T obj = GsonUtils.fromJson(clazz, array.get(i).toString());
                    arrayList.add(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }


}
