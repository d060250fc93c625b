/*
 * Stand-in for ShareSDK's WechatMoments platform (ShareSDK is not served by any registry here).
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
