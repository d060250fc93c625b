/*
 * Stand-in for ShareSDK's entry point (ShareSDK is not served by any registry here).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static String appKey;

    public static void initSDK(Context context, String key) {
        appKey = key;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
