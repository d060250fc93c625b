/*
 * Immutable event carrying one ZUser, set in the constructor and exposed by getUser.
 */
package com.renrilin.zaiganma.event;

import com.renrilin.zaiganma.models.ZUser;

public final class FriendInviteEvent {
    private final ZUser user;
    public FriendInviteEvent(ZUser user) {
        this.user = user;
    }

    public ZUser getUser() {
        return user;
    }
}
