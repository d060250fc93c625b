/*
 * Lazily created singleton that wraps ShareSDK. init registers the app key, and share turns a
 * chosen SharePlatform and a ZShareCategory into platform-specific ShareParams and starts the
 * share. share tests the platform checks in a fixed order and, for the first match, reads that
 * platform's own ZShare from the category. It fills the title, text, URL and image fields in the
 * shape that platform expects, attaches the caller's listener and calls share on the SDK platform.
 * A SharePlatform that matches none of the checks does nothing, and no callback fires.
 */
package com.renrilin.zaiganma.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renrilin.zaiganma.models.ZShare;

/**
 * 分享sdk管理
 * 
 */
public final class ShareSDKManager {

	private static ShareSDKManager instance;

	private static final String SHARESDK_APP_KEY = "YOUR_SHARESDK_APP_KEY";
	
    private ShareSDKManager() {
    }
    
    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ShareSDKManager getInstance() {
		if (instance == null) {
			instance = new ShareSDKManager();
		}
		return instance;
	}
	
	/**
	 * 初始化ShareSDK NOTE:在应用程序启动时执行一次,且在使用SDK前进行
	 * 
	 */
	public void init(Context context) {
		ShareSDK.initSDK(context, SHARESDK_APP_KEY);
	}
    
	/**
	 * 
	 * 使用ShareSDK的分享功能分享.
	 * 分享文字分享参数请依次使用：text|tilte|description|imageUrl(imagePath)
	 * 分享图片分享参数请依次使用：imageUrl(imagePath)
	 * 分享网址分享参数请依次使用：text|titleUrl
	 * 
	 * @param platform 所选择的分享平台
	 * @param category 分享内容
	 */
    public void share(SharePlatform platform, ZShare.ZShareCategory category, Context context, PlatformActionListener platformActionListener) {
    	// Each branch reads a different field of the category, so the category must carry content
    	// for the platform chosen; for example, a WeChat choice reads getWx_messsage, while
    	// moments reads getWx_moment.
    	if (platform.isWeibo()) {
    		ZShare share = category.getWeibo();
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			//纯文本分享，使用setText， 分享图片，使用setImagePath 或setImageUrl
			sp.setText(share.getContent());
			// Weibo always gets the image URL, and a non-empty local path is added as well rather
			// than replacing it.
			sp.setImageUrl(share.getImage());
			if (!TextUtils.isEmpty(share.getImagePath())) {
				sp.setImagePath(share.getImagePath());
			}
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(platformActionListener);
			weibo.share(sp);
        } else if (platform.isWechat()) {
        	ZShare share = category.getWx_messsage();
			Wechat.ShareParams sp = new Wechat.ShareParams();
			// SHARE_WEBPAGE shares a web page built from the title, text, URL and image.
			sp.shareType = Platform.SHARE_WEBPAGE;
			sp.setTitle(share.getTitle());
			sp.setText(share.getDescription());
			sp.setUrl(share.getUrl());
			//这里只分享图片的链接
			sp.setImageUrl(share.getImage());
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(platformActionListener);
			wechat.share(sp);
        } else if (platform.isWechatmoments()) {
        	ZShare share = category.getWx_moment();
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.shareType = Platform.SHARE_WEBPAGE;
			sp.setTitle(share.getTitle());
			sp.setText(share.getDescription());
			sp.setUrl(share.getUrl());
			sp.setImageUrl(share.getImage());
			Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
			wechat.setPlatformActionListener(platformActionListener);
			wechat.share(sp);
        } else if (platform.isRenren()) {
        	ZShare share = category.getRenren();
			Renren.ShareParams sp = new Renren.ShareParams();
			sp.setTitle(share.getTitle());
			sp.setText(share.getContent());
			// Renren takes the body from content and puts the description in the comment field.
			sp.setComment(share.getDescription());
			sp.setUrl(share.getUrl());
			// Here a non-empty local image path takes priority over the remote image URL, and
			// QZone below does the same.
			if (!TextUtils.isEmpty(share.getImagePath())) {
				sp.setImagePath(share.getImagePath());
			} else {
				sp.setImageUrl(share.getImage());
			}
			Platform wechat = ShareSDK.getPlatform(Renren.NAME);
			wechat.setPlatformActionListener(platformActionListener);
			wechat.share(sp);
        } else if (platform.isQq()) {
            ZShare share = category.getQq();
            QQ.ShareParams qqshare = new QQ.ShareParams();
            qqshare.setTitle(share.getTitle());
            qqshare.setText(share.getDescription());
            // QQ and QZone carry the link as titleUrl instead of url.
            qqshare.setTitleUrl(share.getUrl());
            qqshare.setImageUrl(share.getImage());
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(platformActionListener);
            qq.share(qqshare);
        } else if (platform.isQzone()) {
            ZShare share = category.getQzone();
            QZone.ShareParams qzoneShare = new QZone.ShareParams();
            qzoneShare.setTitle(share.getTitle());
            qzoneShare.setText(share.getDescription());
            qzoneShare.setTitleUrl(share.getUrl());
            // Only QZone also sets a source site name and link.
            qzoneShare.setSite(share.getSite());
            qzoneShare.setSiteUrl(share.getSite_url());
            if (!TextUtils.isEmpty(share.getImagePath())) {
                qzoneShare.setImagePath(share.getImagePath());
            } else {
                qzoneShare.setImageUrl(share.getImage());
            }
            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            qzone.setPlatformActionListener(platformActionListener);
            qzone.share(qzoneShare);
        } else if (platform.isShortMessage()) {
        	ZShare share = category.getSms();
        	// SMS sends the title, content, URL and image; DefaultPlatformActionListener shows no
        	// success toast for this platform.
        	ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
			sp.setTitle(share.getTitle());
			sp.setText(share.getContent());
			sp.setUrl(share.getUrl());
			sp.setImageUrl(share.getImage());
			Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
			shortMessage.setPlatformActionListener(platformActionListener);
			shortMessage.share(sp);
        	
        }
    }
}
