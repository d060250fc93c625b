package com.renrilin.zaiganma.share;

import cn.sharesdk.framework.PlatformActionListener;

/**
 *
 * 分享按钮点击事件回调,用于确定是点了哪个平台,然后实现分享
 *
 */
public interface ShareBtnClickedListener {

	/**
	 * 
	 * 处理选择的分享平台.
	 * 
	 * @param platform 所选择的分享平台
	 * @param platformActionListener 分享结果回调
	 */
	void handle(SharePlatform platform, PlatformActionListener platformActionListener);

}
