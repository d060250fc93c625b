/*
 * Gson fills code and message from every reply. Callers check success or notLogin first, then read
 * data through the APIResult subclasses.
 */
package com.renrilin.zaiganma.api;

import android.text.TextUtils;

import com.renrilin.zaiganma.models.BaseModel;

/**
 * 接口返回的统一格式，所有接口都用这一个信封：
 * <pre>{"code": 0, "message": "...", "data": ...}</pre>
 * code 为 {@link #CODE_SUCCESS} 表示成功，{@link #CODE_NOT_LOGIN} 表示未登录或登录已失效，
 * 其它值都是失败，message 为给用户看的失败原因。
 */
public class BaseResult extends BaseModel {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_LOGIN = 401;

    /**
     * A reply without a code leaves it 0, which success reads as success.
     */
    private int code;
    private String message;

    public boolean success() {
        return code == CODE_SUCCESS;
    }

    public boolean notLogin() {
        return code == CODE_NOT_LOGIN;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The server's message, or a generic text when it sent none.
     */
    public String getErrorMessage() {
        return TextUtils.isEmpty(message) ? "操作失败，请稍后再试" : message;
    }
}
