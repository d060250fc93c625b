/*
 * Immutable event bundling a ZStatus list with a hasMore flag; the constructor takes the list
 * first, then the flag, and keeps the list by reference.
 */
package com.renrilin.zaiganma.event;

import com.renrilin.zaiganma.models.ZStatus;

import java.util.List;

public class ZStatusListEvent {

    private final boolean hasMore;
    private final List<ZStatus> statusList;


    public ZStatusListEvent(List<ZStatus> statusList,boolean hasMore) {
        this.hasMore = hasMore;
        this.statusList = statusList;
    }

    public List<ZStatus> getStatusList() {
        return statusList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

}
