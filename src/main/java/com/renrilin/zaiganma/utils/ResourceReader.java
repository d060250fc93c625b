/*
 * Static helpers that read app and device information: SharedPreferences values, manifest
 * meta-data, network and carrier, screen metrics, package version, MAC, IMSI, serial and asset
 * text. The one-argument preference readers use the SP_NAME store and the mApp context from
 * Resource, the same ones ResourceWrite uses, so a value written by ResourceWrite.write2sp is read
 * back here. getUuid combines readDeviceId and readSerial, falls back to a random UUID persisted
 * by readUuid, then hashes the result and tags it using isEmulator. Many lookups log their result
 * through ELog, and several return an empty string or a default instead of throwing when a lookup
 * fails.
 */
package com.renrilin.zaiganma.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

/**
 * 各种资源读取工具类，如网络状态、手机运营商、软件信息等相关信息。
 */
public abstract class ResourceReader implements Resource {
	/**
	 * Preference key under which readUuid keeps its generated fallback UUID in the SP_NAME store.
	 */
	private static final String UUID_KEY = "UUID_KEY";
	private static final String EMPTY = "";

	// ///////////////////////////////////////////////////////////////////////
	// SharedPreferences 相关
	// ///////////////////////////////////////////////////////////////////////

	public static Object readsp(Context context, String spName, String spKey) {
		// Returns the raw stored object, so its type is whatever was written (for example an
		// Integer for a value put with putInt), and null when the key is absent.
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getAll().get(spKey);
	}

	/**
	 * Reads from the default SP_NAME store and returns an empty string when the key is
	 * absent.
	 */
	public static String readString(String spKey) {
		SharedPreferences sp = mApp.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(spKey, EMPTY);
	}

	/**
	 * Falls back to defValue when the key is absent; like the other typed SharedPreferences
	 * getters, it throws ClassCastException if the key holds a different type.
	 */
	public static int readInt(String spKey, int defValue) {
		SharedPreferences sp = mApp.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(spKey, defValue);
	}
	
	public static long readLong(String spKey,long defValue) 
	{
		SharedPreferences sp = mApp.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getLong(spKey, defValue);
	}

	public static String readString(Context context, String spName, String spKey) {
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		return sp.getString(spKey, EMPTY);
	}

	/**
	 * A missing key reads as false.
	 */
	public static Boolean readBoolean(String spKey) {
		SharedPreferences sp = mApp.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(spKey, false);
	}

	public static Boolean readBoolean(String spKey, boolean defaultValue) {
		SharedPreferences sp = mApp.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(spKey, defaultValue);
	}

	public static Boolean readBoolean(Context context, String spName,
			String spKey) {
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		return sp.getBoolean(spKey, false);
	}

	// ////////////////////////////////////////////////////////////////////////
	// AndroidManifest.xml配置文件相关
	// ///////////////////////////////////////////////////////////////////////

	public static String readMetaString(String metaKey) {
		ApplicationInfo info = null;
		try {
			info = mApp.getPackageManager().getApplicationInfo(
					mApp.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			ELog.e("ResourceReader：readMeta:" + e.getMessage());
		}

		// Returns the meta-data string only when it is non-empty, otherwise EMPTY; an absent key
		// and a key holding a non-string value both give EMPTY, because Bundle.getString yields
		// null for them.
		return info.metaData != null
				&& !TextUtils.isEmpty(info.metaData.getString(metaKey)) ? info.metaData
				.getString(metaKey) : EMPTY;
	}

	// ////////////////////////////////////////////////////////////////////////
	// 设备相关
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * 获取网络类型。
	 * 
	 * @param context
	 * @return "WIFI","3G","2G","UNKONWN"
	 */
	public static String readNetworkType(Context context) {
		String networkType;
		// The checks run in this order and the first match wins; a connection that none of the
		// NetUtils checks accepts is reported as "UNKONWN", spelled as here.
		if (NetUtils.isWifi(context)) {
			networkType = "WIFI";
		} else if (NetUtils.is3G(context)) {
			networkType = "3G";
		} else if (NetUtils.is2G(context)) {
			networkType = "2G";
		} else {
			networkType = "UNKONWN";
		}

		ELog.d("网络类型:" + networkType);
		return networkType;
	}

	/**
	 * 运营商。
	 * 
	 * @param context
	 */
	public static String readOperators(Context context) {
		String operatorName = null;
		String IMSI = readIMSI(context);
		// A null or empty IMSI gives the no-SIM-card text.
		if (TextUtils.isEmpty(IMSI)) {
			operatorName = "没有手机卡";
		} else {
			// The carrier is chosen by IMSI prefix, so an IMSI beginning "46002" maps to the same
			// name as "46000"; any other prefix leaves operatorName null, and null is returned.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				operatorName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				operatorName = "中国联通";
			} else if (IMSI.startsWith("46003")) {
				operatorName = "中国电信";
			}

			ELog.d("运营商:" + operatorName);
		}

		return operatorName;
	}

	/**
	 * 获取手机型号。
	 * 
	 * @param context
	 */
	public static String readDeviceModel(Context context) {
		String phoneModel = android.os.Build.MODEL;
		ELog.d("手机型号:" + phoneModel);
		return phoneModel;
	}

	/**
	 * 读取OS版本。
	 */
	public static String readOSVersion() {
		String os = android.os.Build.VERSION.RELEASE;
		ELog.d("系统版本:" + os);
		return os;
	}

	/**
	 * 获取屏幕信息。
	 * 
	 * @param context
	 */
	public static ScreenInfo readScreenInfo(Context context) {
		// Copies the pixel size and density fields of getDisplay's metrics into a plain
		// ScreenInfo.
		DisplayMetrics dm = getDisplay(context);
		ScreenInfo screenInfo = new ScreenInfo();
		screenInfo.width = dm.widthPixels;
		screenInfo.height = dm.heightPixels;
		screenInfo.density = dm.density;
		screenInfo.densityDpi = dm.densityDpi;
		return screenInfo;
	}

	/**
	 * 获得手机屏幕像素密度相关信息。
	 * 
	 * @param context
	 */
	public static DisplayMetrics getDisplay(Context context) {
		// Fills a fresh DisplayMetrics from the default display of the window service reached
		// through the given context.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * Plain holder for readScreenInfo's values: width and height in pixels, the density scale and
	 * densityDpi.
	 */
	public static class ScreenInfo {
		public int width;
		public int height;
		public float density;
		public int densityDpi;

		@Override
		public String toString() {
			return "ScreenInfo [width=" + width + ", height=" + height
					+ ", density=" + density + ", densityDpi=" + densityDpi
					+ "]";
		}
	}

	/**
	 * 读取当前程序的版本名称。
	 * 
	 * @param context
	 */
	public static String readAppVersion(Context context) {
		// Stays null if the package lookup throws, so callers may receive null.
		String version = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (NameNotFoundException e) {
			ELog.e("ResourceReader：readVersion:" + e.getMessage());
		}
		return version;
	}

	public static String readAppVersion() {
		return readAppVersion(mApp);
	}

	public static int readAppVersionCode(Context context) {
		// 0 is returned when the package lookup fails.
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(),
					0);
			versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			ELog.e("ResourceReader：readVersion:" + e.getMessage());
		}
		return versionCode;
	}

	/**
	 * 获取mac地址。
	 * 
	 * @param context
	 * @return MAC地址
	 */
	public static String readMacAddress(Context context) {
		String macAddress;
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAddress = info.getMacAddress();
		// A null MAC from WifiInfo becomes "", so this method does not return null.
		macAddress = macAddress == null ? "" : macAddress;
		return macAddress;
	}

	public static String readMacAddress() {
		return readMacAddress(mApp);
	}

	/**
	 * 获取IMSI,仅限需要手机卡的设备。
	 * 
	 * @param context
	 */
	public static String readIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI;
		// May be null, which readOperators treats as no SIM card.
		IMSI = tm.getSubscriberId();
		ELog.d("IMSI:" + IMSI);
		return IMSI;
	}

	/**
	 * 读取设备号。
	 */
	public static String readSerial() {
		// Below SDK 9 the serial is read through readRoSerialno; from SDK 9 on, Build.SERIAL is
		// used.
		return (android.os.Build.VERSION.SDK_INT < 9) ? ResourceReader
				.readRoSerialno() : android.os.Build.SERIAL;
	}

	public static String readRoSerialno() {
		String serialnum = "";
		try {
			// Calls android.os.SystemProperties.get(key, default) by reflection; the Class passed
			// as receiver is ignored because get is static, "unknown" comes back when the property
			// is unset, and any reflection failure leaves serialnum as "".
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method getMethod = clazz.getMethod("get", String.class,
					String.class);
			serialnum = (String) (getMethod.invoke(clazz, "ro.serialno",
					"unknown"));
		} catch (Exception e) {

		}
		return serialnum;
	}

	/**
	 * 读取手机IMEI。
	 */
	public static String readIMEI() {
		// The IMEI is taken from TelephonyManager.getDeviceId through the mApp context.
		return readDeviceId();
	}

	/**
	 * 获取设备唯一id（UUID）.
	 */
	public static String getUuid() {
		String deviceId = readDeviceId();
		String serialNo = ResourceReader.readSerial();
		// An absent device id or an unknown serial tells no device apart, so neither is counted.
		String uuid = (deviceId == null ? "" : deviceId) + (Build.UNKNOWN.equals(serialNo) ? "" : serialNo);

		// Example: with a null device id and a serial equal to Build.UNKNOWN the concatenation is
		// "", so the persisted random UUID from readUuid is used instead.
		if (TextUtils.isEmpty(uuid)) {
			uuid = readUuid();
		}

		// Whatever its source, the id is hashed by EncodeUtils.encodeMD5Hex and prefixed "EMU-" or
		// "NOR-" according to isEmulator, so ids from the two kinds of device stay distinct.
		String devicesUuid = EncodeUtils.encodeMD5Hex(uuid);
		if (ResourceReader.isEmulator()) {
			return "EMU-" + devicesUuid;
		} else {
			return "NOR-" + devicesUuid;
		}

	}

	/**
	 * Treats the device as an emulator when ANDROID_ID is empty or Build.PRODUCT is "google_sdk"
	 * or "sdk".
	 */
	private static boolean isEmulator() {
		String myAndroidId = Settings.Secure.getString(mApp.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		return TextUtils.isEmpty(myAndroidId)
				|| "google_sdk".equals(android.os.Build.PRODUCT)
				|| "sdk".equals(android.os.Build.PRODUCT);
	}

	/**
	 * Generates a random UUID only when none is stored, and persists it with
	 * ResourceWrite.write2sp under UUID_KEY in the same SP_NAME store, so later calls return the
	 * same value until that key is removed.
	 */
	public static String readUuid() {
		String uuid = ResourceReader.readString(UUID_KEY);
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			ResourceWrite.write2sp(UUID_KEY, uuid);
		}
		return uuid;
	}

	private static String readDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();// Requires Permission:
											// READ_PHONE_STATE
		return deviceId;
	}

	private static String readDeviceId() {
		return readDeviceId(mApp);
	}

	// =========================================================================
	// Assets 读取相关
	// =========================================================================
	
	public static String readAssets(Context context,String fileName)
	{
		String assetFileText="";
		// The try-with-resources block closes the asset stream even when reading fails; the file
		// is decoded as UTF-8.
		try (InputStream assetStream = context.getAssets().open(fileName)) {
			assetFileText= IOUtils.toString(assetStream,"UTF-8");
		} catch (IOException e) {
			// On IOException, such as a missing asset, the message is logged and "" is returned.
			ELog.e(e.getMessage());
		}
		return assetFileText;
	}
	

	public static DisplayMetrics readDisplayMetrics(Activity activity) {
		// Returns null for a null activity; otherwise the metrics come from the activity's own
		// window manager rather than from the context's window service as in getDisplay.
		DisplayMetrics metric = null;
		if (activity != null) {
			metric = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		}
		return metric;
	}

}
