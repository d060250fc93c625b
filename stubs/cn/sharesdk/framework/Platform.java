/*
 * Stand-in for a ShareSDK platform (ShareSDK is not served by any registry here). Nothing is sent
 * to a social network: share() records the params and reports success to the listener.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public static final List<Platform> shared = new ArrayList<Platform>();

    private final String name;
    private PlatformActionListener listener;
    public ShareParams lastParams;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * onComplete comes at once, before share returns, and onError and onCancel never come;
     * ShareSDK reports only after sending.
     */
    public void share(ShareParams params) {
        lastParams = params;
        shared.add(this);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * Only setters exist here; ShareSDK's ShareParams also has getters and setShareType.
     */
    public static class ShareParams {
        public int shareType;
        public String title, text, url, titleUrl, imageUrl, imagePath, comment, site, siteUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
