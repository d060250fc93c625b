/*
 * Stand-in for ShareSDK's ShortMessage platform (ShareSDK is not served by any registry here).
 */
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
