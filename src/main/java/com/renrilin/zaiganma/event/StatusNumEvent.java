/*
 * Immutable event carrying a single long count, fixed at construction and read through
 * getStatusNum.
 */
package com.renrilin.zaiganma.event;

/**
 * 消息数量刷新事件
 */
public final class StatusNumEvent {
    private final long statusNum;

    public StatusNumEvent(long statusNum) {
        this.statusNum = statusNum;
    }

    public long getStatusNum() {
        return statusNum;
    }
}
