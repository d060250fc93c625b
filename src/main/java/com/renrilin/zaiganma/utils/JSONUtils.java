/*
 * Wraps Gson to turn JSON text into objects and back, creating a new Gson on each call. The two
 * object parsers return null for null or empty input. parseJSONArray and toJson hand their input
 * straight to Gson.
 */
package com.renrilin.zaiganma.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public abstract class JSONUtils {

    public static <T> T parseJSONObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static <T> T parseJSONObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * listType must describe the list, including its element type, for Gson to build typed
     * elements.
     */
    public static <T> List<T> parseJSONArray(String json, Type listType) {
        Gson gson = new Gson();
        return gson.fromJson(json, listType);
    }

    public static String toJson(Object target) {
        Gson gson = new Gson();
        return gson.toJson(target);
    }

}
