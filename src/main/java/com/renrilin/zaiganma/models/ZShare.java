/*
 * Describes what to share on one platform: title, content, description, link, image address, local
 * image path, and the site's name and address, all readable only. ZShareCategory groups one ZShare
 * per platform, so a caller picks the platform's getter and then reads that entry's fields.
 */
package com.renrilin.zaiganma.models;

import java.io.Serializable;

/**
 * 一个分享平台的分享内容
 */
public class ZShare extends BaseModel implements Serializable {
    private String title;
    private String content;
    private String description;
    private String url;
    private String image;
    private String imagePath;
    private String site;
    private String site_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSite() {
        return site;
    }

    public String getSite_url() {
        return site_url;
    }

    /**
     * 各分享平台的分享内容
     */
    public static class ZShareCategory extends BaseModel implements Serializable {
        /**
         * Each field holds the entry for one platform; a getter returns null for any platform that
         * was left unset.
         */
        private ZShare weibo;
        private ZShare wx_messsage;
        private ZShare wx_moment;
        private ZShare renren;
        private ZShare qq;
        private ZShare qzone;
        private ZShare sms;

        public ZShare getWeibo() {
            return weibo;
        }

        public ZShare getWx_messsage() {
            return wx_messsage;
        }

        public ZShare getWx_moment() {
            return wx_moment;
        }

        public ZShare getRenren() {
            return renren;
        }

        public ZShare getQq() {
            return qq;
        }

        public ZShare getQzone() {
            return qzone;
        }

        public ZShare getSms() {
            return sms;
        }
    }
}
