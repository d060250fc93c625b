/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Each
 * check calls readNetworkType afresh, and the context-free overloads use the application instance
 * inherited from Resource. is3G and is2G split mobile connections using isFast, which also reads
 * the radio type from TelephonyManager. When there is no active network, or it is unavailable,
 * isAvailable, isWifi, isMobile, is3G and is2G all return false.
 */
package com.renrilin.zaiganma.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public abstract class NetUtils implements Resource{


    /**
     * 是否有可用的网络。
     *
     * @param context app上下文
     * @return 参考<code>NetworkInfo</code>类中的<code>isAvailable()</code>方法。
     * @see NetworkInfo
     */
    public static boolean isAvailable(Context context) {
        // 获取当前可用网络状态
        NetworkInfo networkInfo = readNetworkType(context);
        // A null active network is treated as no network.
        return networkInfo != null ? networkInfo.isAvailable() : false;
    }

    public static boolean isAvailable(){
        // mApp is the application instance shared through the Resource interface.
        return isAvailable(mApp);
    }

    public static boolean isWifi() {
        return isWifi(mApp);
    }

    /**
     * 是否为wifi网络环境。
     *
     * @param context app上下文
     * @return true表示为wifi环境；否则为false。
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = readNetworkType(context);
        boolean isWifi = false;
        // Wifi counts only when the active network is also available.
        if (null != info && info.isAvailable()) {
            isWifi = (ConnectivityManager.TYPE_WIFI == info.getType());
        }
        return isWifi;
    }

    /**
     * 是否是移动网络环境。
     *
     * @param context app上下文
     * @return true表示是移动网络；否则为false。
     */
    public static boolean isMobile(Context context) {
        NetworkInfo info = readNetworkType(context);

        boolean is = false;
        if (null != info && info.isAvailable()) {
            is = (info.getType() == ConnectivityManager.TYPE_MOBILE);
            ELog.d("是否是Mobile:" + is);
        }
        return is;
    }

    /**
     * 是否是3G网络环境。
     *
     * @param context app上下文
     * @return true表示是3G网络；否则为false，比如wifi，gprs网络等。
     */
    public static boolean is3G(Context context) {
        boolean is = isMobile(context) && isFast(context);
        ELog.d("是否是3G:" + is);
        return is;
    }

    /**
     * 是否是2G网络环境。
     *
     * @param context app上下文
     * @return true表示是2G网络；否则为false，比如wifi，gprs网络等。
     */
    public static boolean is2G(Context context) {
        // True for every mobile connection that isFast does not mark as fast. This includes radio
        // types its switch does not list, since isFast stays false for them.
        boolean is = isMobile(context) && !isFast(context);
        ELog.d("是否是2G:" + is);
        return is;
    }

    /**
     * 获取当前可用的网络连接。
     *
     * @param context app上下文
     * @return 当前的网络状态。
     */
    private static NetworkInfo readNetworkType(Context context) {
        // getActiveNetworkInfo returns null when there is no default network. The callers check
        // for that.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取当前可用网络状态
        return cm.getActiveNetworkInfo();
    }

    private static boolean isFast(Context context) {
        boolean isFast = false;
        final NetworkInfo info = readNetworkType(context);
        if (info != null && info.isAvailable()) {
            int connectType = info.getType();
            TelephonyManager telmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The radio type is read for every available connection but is only consulted in the
            // mobile branch.
            int networkType = telmanager.getNetworkType();
            // Wifi is always fast. Connection types other than wifi and mobile leave isFast false.
            switch (connectType) {
                case ConnectivityManager.TYPE_WIFI: {
                    isFast = true;
                    break;
                }
                case ConnectivityManager.TYPE_MOBILE: {
                    // 1xRTT, CDMA, EDGE, GPRS and IDEN count as slow. EHRPD, the EVDO types, the
                    // HSPA family, UMTS and LTE count as fast. Any unlisted radio type stays
                    // false.
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            isFast = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            isFast = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            isFast = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            isFast = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            isFast = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            isFast = false;
                            break;
                    }
                    break;
                }
            }
        }
        return isFast;
    }
}
