/*
 * Immutable event carrying one ZStatus, set once in the constructor and returned unchanged by
 * getStatus.
 */
package com.renrilin.zaiganma.event;

import com.renrilin.zaiganma.models.ZStatus;

/**
 * 消息点赞/评论事件
 */
public class StatusUpdateEvent {
    private final ZStatus status;

    public StatusUpdateEvent(ZStatus status) {
        this.status = status;
    }

    public ZStatus getStatus() {
        return status;
    }
}
