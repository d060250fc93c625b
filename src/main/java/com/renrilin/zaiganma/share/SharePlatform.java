/*
 * Describes one share target by its icon and name resource ids. The name id also serves as the
 * platform's identity, because each is-check compares it with a string resource.
 * getPlatformListByType builds the list shown in the share dialog, and ShareSDKManager uses the
 * checks to choose which SDK platform to call.
 */
package com.renrilin.zaiganma.share;

import com.renrilin.zaiganma.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SharePlatform implements Serializable {
	
	/**
	 * Type codes accepted by getPlatformListByType.
	 */
	public static final int ALL_PLAT_FORM = 1;
	public static final int WEIXIN_QQ = 2;
	private final int iconResId;
	private final int nameResId;
	
	public SharePlatform(int iconResId, int nameResId) {
		this.iconResId = iconResId;
		this.nameResId = nameResId;
	}
	
	public int getIconResId() {
		return iconResId;
	}

	public int getNameResId() {
		return nameResId;
	}
	
	/**
	 * Identity rests on nameResId alone, so two instances with the same name id and different
	 * icons count as the same platform.
	 */
	public boolean isWeibo() {
		return getNameResId() == R.string.sinaweibo;
	}
	
	public boolean isWechat() {
		return getNameResId() == R.string.wechat;
	}
	
	public boolean isWechatmoments() {
		return getNameResId() == R.string.wechatmoments;
	}
	
	public boolean isRenren() {
		return getNameResId() == R.string.renren;
	}
	
	public boolean isShortMessage() {
		return getNameResId() == R.string.shortmessage;
	}

	public boolean isQq() {
		return getNameResId() == R.string.qq;
	}

	public boolean isQzone() {
		return getNameResId() == R.string.qzone;
	}

	/**
	 * Builds a new list on each call, in display order; any type other than the two constants
	 * returns an empty list.
	 */
	public static List<SharePlatform> getPlatformListByType(int type) {
		List<SharePlatform> sharePlatforms = new ArrayList<SharePlatform>();
		switch (type) {
			case ALL_PLAT_FORM:
	
				sharePlatforms.add(new SharePlatform(R.drawable.logo_wechat, R.string.wechat));
				sharePlatforms.add(new SharePlatform(R.drawable.logo_wechatmoments, R.string.wechatmoments));
				sharePlatforms.add(new SharePlatform(R.drawable.logo_renren, R.string.renren));
				sharePlatforms.add(new SharePlatform(R.drawable.logo_shortmessage, R.string.shortmessage));
				sharePlatforms.add(new SharePlatform(R.drawable.logo_qq, R.string.qq));
				sharePlatforms.add(new SharePlatform(R.drawable.logo_qzone, R.string.qzone));
				sharePlatforms.add(new SharePlatform(R.drawable.logo_sinaweibo, R.string.sinaweibo));
				break;
	
			// Offers three entries: the two WeChat targets and QQ.
			case WEIXIN_QQ:

				sharePlatforms.add(new SharePlatform(R.drawable.logo_wechat, R.string.wechat));
				sharePlatforms.add(new SharePlatform(R.drawable.logo_wechatmoments, R.string.wechatmoments));
				sharePlatforms.add(new SharePlatform(R.drawable.logo_qq, R.string.qq));
				break;
		}
		return sharePlatforms;
	}
}
