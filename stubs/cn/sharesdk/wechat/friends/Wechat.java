/*
 * Stand-in for ShareSDK's Wechat platform (ShareSDK is not served by any registry here).
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
