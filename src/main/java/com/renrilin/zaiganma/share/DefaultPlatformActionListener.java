/*
 * ShareSDK result callback that reports share outcomes as toasts on the UI thread of the hosting
 * activity.
 */
package com.renrilin.zaiganma.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;

import com.renrilin.zaiganma.activity.BaseActivity;
import com.renrilin.zaiganma.views.MyToast;

import java.util.HashMap;

/**
 *
 * 分享回调类
 *
 */
public class DefaultPlatformActionListener implements PlatformActionListener {
	
	/**
	 * Must be a BaseActivity, since every callback casts it to reach runOnUiThread.
	 */
	private Context mContext;
	
	public DefaultPlatformActionListener(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void onComplete(final Platform platform, int arg1, HashMap<String, Object> arg2) {
		// 仅在UI线程中处理Toast显示
    	((BaseActivity)mContext).runOnUiThread(new Runnable() {
     		public void run() {
     			// The short-message platform gets no success toast.
     			if (!platform.getName().equals(ShortMessage.NAME)){
     				MyToast.showMsg("分享成功");
     			}
     		}
    	});
	}
	
	@Override
	public void onError(Platform arg0, int arg1, final Throwable throwable) {
		((BaseActivity)mContext).runOnUiThread(new Runnable() {
     		public void run() {
     			// The throwable's message is shown when it is non-empty; a null throwable or an
     			// empty message falls back to a generic failure text.
     			if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
     				MyToast.showMsg(throwable.getMessage());
				} else {
					MyToast.showMsg("分享失败");
				}
     		}
    	});
	}
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

}
