/*
 * Writes and removes keys in SharedPreferences, using the same SP_NAME store and mApp context from
 * Resource that ResourceReader uses; each change is saved with commit, which writes synchronously.
 */
package com.renrilin.zaiganma.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Android 一些资源文件写入相关。
 */
public abstract class ResourceWrite implements Resource {
	
	public static final void remove(String spKey){
		SharedPreferences sp = mApp.getSharedPreferences(
				SP_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(spKey);
		editor.commit();
	}

	/**
	 * Writes to the same SP_NAME store that the one-argument readers use.
	 */
	public static final void write2sp(String spKey, Object spValue) {
		write2sp(mApp, SP_NAME, spKey, spValue);
	}

	public static final void write2sp(Context context, String spName,
			String spKey, Object spValue) {
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Supported types are stored natively, except a Double, which goes through its string form
		// into a float, so 0.1d becomes 0.1f and loses precision; null or any other type removes
		// the key instead.
		if (spValue instanceof Integer) {
			editor.putInt(spKey, (Integer) spValue);
		} else if (spValue instanceof String) {
			editor.putString(spKey, String.valueOf(spValue));
		} else if (spValue instanceof Double) {
			editor.putFloat(spKey, Float.parseFloat(String.valueOf(spValue)));
		} else if (spValue instanceof Float) {
			editor.putFloat(spKey, (Float) spValue);
		} else if (spValue instanceof Boolean) {
			editor.putBoolean(spKey, (Boolean) spValue);
		} else if (spValue instanceof Long) {
			editor.putLong(spKey, (Long) spValue);
		}else {
			editor.remove(spKey);
		}
		editor.commit();
	}

}
