/*
 * Stand-in for ShareSDK's Renren platform (ShareSDK is not served by any registry here).
 */
package cn.sharesdk.renren;

public class Renren {
    public static final String NAME = "Renren";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
