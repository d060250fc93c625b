/*
 * One page of a list reply. hasMore is true only when has_more is exactly 1, and a missing
 * has_more reads as 0.
 */
package com.renrilin.zaiganma.api;

import java.util.List;

/**
 * 分页列表：list 为本页数据，has_more 为 1 时还有下一页
 */
public class APIResultHasMoreList<T> {
    private List<T> list;
    private int has_more;

    public List<T> getList() {
        return list;
    }

    public int getHas_more() {
        return has_more;
    }

    public boolean hasMore() {
        return has_more == 1;
    }
}
