/*
 * Shows centred custom toasts that pair a level icon with up to three lines of text, built in code
 * on the ZApplication instance. Each showMsg overload resolves its message and level and hands
 * them to showCustomToast, which skips empty messages. For any other message it builds a fresh
 * Toast with makeMyToast and stores it in myToast, overwriting the previous reference. Levels map
 * to icon drawables through MyToastLevel.
 */
package com.renrilin.zaiganma.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.ZApplication;
import com.renrilin.zaiganma.utils.DisplayUtils;

public final class MyToast {

	private static MyToastLevel DEFAULT_LEVEL = MyToastLevel.INFO;

	private static Toast myToast;

	private static int DEFAULT_TOAST_DURATION = 2000;

	public static void showMsg(String message) {
		showCustomToast(message, DEFAULT_LEVEL);
	}

	public static void showMsg(String message, MyToastLevel level) {
		showCustomToast(message, level);
	}

	public static void showMsg(int resId) {
		// A resId of 0 is skipped, so no string lookup is made with it.
		if (resId != 0) {
			showCustomToast(ZApplication.getInstance().getString(resId), DEFAULT_LEVEL);
		}
	}

	public static void showMsg(int resId, MyToastLevel level) {
		showCustomToast(ZApplication.getInstance().getString(resId), level);
	}

	private static void showCustomToast(String msg, MyToastLevel level) {
		if (!TextUtils.isEmpty(msg)) {
			myToast = makeMyToast(ZApplication.getInstance(), msg, level);
			myToast.show();
		}
	}

	private static Toast makeMyToast(Context context, String msg,
			MyToastLevel level) {
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		LinearLayout ly = new LinearLayout(context);
		ly.setOrientation(LinearLayout.VERTICAL);
		ly.setBackgroundResource(R.drawable.my_toast_bg);
		// Puts 20dp of padding around the content; the icon also gets half of it, 10dp, below it
		// to separate it from the text.
		int padding = DisplayUtils.dip2px(context, 20);
		ly.setPadding(padding, padding, padding, padding);
		ImageView iv = new ImageView(context);
		ly.addView(iv, 0);
		iv.setImageResource(level.getResId());

		TextView textView = new TextView(context);
		iv.setPadding(0, 0, 0, padding / 2);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setText(msg);
		textView.setMaxLines(3);
		textView.setGravity(Gravity.CENTER);

		// The text is a fixed 150dp wide, so long messages wrap and are cut off after three lines.
		int toastLayoutWidth = DisplayUtils.dip2px(context, 150);
		textView.setLayoutParams(new LinearLayout.LayoutParams(toastLayoutWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ly.addView(textView, 1);
		toast.setView(ly);

		return toast;
	}

	/**
	 * Each level holds the drawable id that makeMyToast shows as the toast's icon.
	 */
	public enum MyToastLevel {
		SUCCESS(R.drawable.hub_correct), ERROR(R.drawable.hub_error), INFO(
				R.drawable.hub_info), LOADING(R.drawable.hub_loading);

		private final int resId;

		private MyToastLevel(int resId) {
			this.resId = resId;
		}

		public int getResId() {
			return resId;
		}
	}
}
