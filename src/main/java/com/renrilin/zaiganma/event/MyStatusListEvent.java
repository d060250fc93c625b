/*
 * Immutable event carrying a ZStatus list plus a hasMore flag; the list reference is stored and
 * returned as given, so sender and receivers share one list.
 */
package com.renrilin.zaiganma.event;

import com.renrilin.zaiganma.models.ZStatus;

import java.util.List;

public class MyStatusListEvent {
    private final List<ZStatus> statusList;
    private final boolean hasMore;

    public MyStatusListEvent(List<ZStatus> statusList, boolean hasMore) {
        this.statusList = statusList;
        this.hasMore = hasMore;
    }

    public List<ZStatus> getStatusList() {
        return statusList;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
