/*
 * Stand-in for the Umeng analytics SDK (not served by any registry here). It sends nothing; it
 * records the page visits and resumed screens so that a run can see them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> pageEvents = new ArrayList<String>();

    public static void onPageStart(String page) {
        pageEvents.add("start:" + page);
    }

    public static void onPageEnd(String page) {
        pageEvents.add("end:" + page);
    }

    public static void onResume(Context context) {
        pageEvents.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        pageEvents.add("pause:" + context.getClass().getSimpleName());
    }
}
