/*
 * Stand-in for the Umeng update SDK (not served by any registry here). It checks no server; it
 * records the setting and the update checks it was asked for.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static boolean updateOnlyWifi = true;
    public static int updateChecks;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        updateChecks++;
    }
}
