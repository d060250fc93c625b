package com.renrilin.zaiganma.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class ELog {

    /**
     * Public and mutable. setTag changes the tag for every later call in the process.
     */
    public static String LOG_TAG = "ZGM";

    public static void setTag(String tag) {
        LOG_TAG = tag;
    }

    /**
     * Send an INFO logging message.
     *
     * @param msg
     */
    public static void i(String msg) {
        Log.i(LOG_TAG, msg);
    }

    public static void v(String msg) {
        Log.v(LOG_TAG, msg);
    }

    public static void d(String msg) {
        d(LOG_TAG, msg);
    }

    // debug 输出已关闭
    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "The first parameter's toString() value";
        }
    }

    public static <T> void d(T t) {
        // t must be non-null, or toString throws NullPointerException.
        d(t.toString());
    }

    /**
     * Returns msg unchanged so the call can wrap an expression inline.
     */
    public static String dStr(String tag, String msg) {
        d(tag + ":" + msg);
        return msg;
    }

    public static void e(String msg) {
        e(LOG_TAG, msg);
    }

    // error 输出已关闭
    public static void e(String tag, String msg) {
    }

    /**
     * Sends an error logging message.
     * Developer must input an error description and a Throwable object concerning this error.
     *
     * @param des Description on the error happened.
     * @param tr  A Throwable object contains the exception information.
     */
    public static void printStackTrace(String des, Throwable tr) {
        // Calls Log.e directly, so this output is not affected by the disabled e(tag, msg).
        Log.e(LOG_TAG, des + "\n" + getStackTraceString(tr));
    }

    /**
     * 获取异常信息字符串
     *
     * @param tr 异常
     * @return 字符串
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static <T> void list(List<T> list) {
        list(LOG_TAG, list);
    }

    public static <T> void list(String tag, List<T> list) {
        // list must be non-null. Null elements throw NullPointerException in toString.
        if (list.isEmpty()) {
            d(tag, "该集合没有数据");
        }
        for (T t : list) {
            d(tag, t.toString());
        }
    }

    /**
     * 简单测试某段代码执行的时间
     *
     * @param beginTime 开始执行的时间
     */
    public static final void countExecuteTime(long beginTime) {

        // beginTime must come from DateTimeUtils.getCurrentTime. The end time includes the server
        // offset, so mixing in System.currentTimeMillis would skew the result by that offset.
        final long endTime = DateTimeUtils.getCurrentTime();
        d("这次http请求消时:" + (endTime - beginTime) + "ms");
    }


}
