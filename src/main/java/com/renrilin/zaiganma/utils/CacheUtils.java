/*
 * Stores objects as JSON text in the app's cache directory, one file per key named after the key
 * plus ".json", so the key "feed" maps to feed.json. Reads and writes log IO errors and swallow
 * them; a missing or unreadable file yields null text, which the getters pass to JSONUtils to
 * parse.
 */
package com.renrilin.zaiganma.utils;

import com.renrilin.zaiganma.ZApplication;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 缓存：对象以 JSON 存在应用缓存目录下，以 key 为文件名
 */
public abstract class CacheUtils {

    private static File getCacheFile(String key) {
        // The system may delete files in getCacheDir when storage runs low, so every entry can
        // vanish between a save and a read.
        return new File(ZApplication.getInstance().getCacheDir(), key + ".json");
    }

    public static void save2CacheFile(String key, Object object) {
        try {
            FileUtils.writeStringToFile(getCacheFile(key), JSONUtils.toJson(object), "UTF-8");
        } catch (IOException e) {
            ELog.e("写入缓存出错:" + key);
        }
    }

    private static String readCacheFile(String key) {
        File file = getCacheFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return FileUtils.readFileToString(file, "UTF-8");
        } catch (IOException e) {
            ELog.e("读取缓存出错:" + key);
            return null;
        }
    }

    /**
     * Null when nothing is cached under the key.
     */
    public static <T> T getCachedObject(String key, Class<T> clazz) {
        return JSONUtils.parseJSONObject(readCacheFile(key), clazz);
    }

    public static <T> List<T> getCachedList(String key, Type listType) {
        return JSONUtils.parseJSONObject(readCacheFile(key), listType);
    }

    public static void clear(String key) {
        // deleteQuietly throws nothing and does nothing when the file does not exist.
        FileUtils.deleteQuietly(getCacheFile(key));
    }
}
