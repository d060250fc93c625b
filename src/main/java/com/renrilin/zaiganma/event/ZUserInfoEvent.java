/*
 * Immutable event carrying one ZUser, set in the constructor and exposed through getUser.
 */
package com.renrilin.zaiganma.event;

import com.renrilin.zaiganma.models.ZUser;

public class ZUserInfoEvent {

    private final ZUser user;

    public ZUserInfoEvent(ZUser user) {
        this.user = user;
    }

    public ZUser getUser() {
        return user;
    }
}
