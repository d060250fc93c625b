/*
 * Reply envelope whose data field Gson fills with one object of type T.
 */
package com.renrilin.zaiganma.api;

/**
 * 带一个数据对象的返回结果
 */
public class APIResult<T> extends BaseResult {
    private T data;

    public T getData() {
        return data;
    }
}
