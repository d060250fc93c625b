/*
 * Reply envelope whose data field Gson fills with a list of T.
 */
package com.renrilin.zaiganma.api;

import java.util.List;

/**
 * 数据为列表的返回结果
 */
public class APIResultList<T> extends BaseResult {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
