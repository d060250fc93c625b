/*
 * Immutable event carrying one ZStatus, set once in the constructor and returned by getStatus.
 */
package com.renrilin.zaiganma.event;

import com.renrilin.zaiganma.models.ZStatus;

public final class AddStatusEvent {
    private final ZStatus status;
    public AddStatusEvent(ZStatus status) {
        this.status = status;
    }

    public ZStatus getStatus() {
        return status;
    }
}
