/*
 * Holds the address of an uploaded avatar; the class only exposes a getter, so url is fixed once
 * filled in.
 */
package com.renrilin.zaiganma.models;

import java.io.Serializable;

/**
 * 上传头像后返回的头像信息
 */
public class ZAvatar extends BaseModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
