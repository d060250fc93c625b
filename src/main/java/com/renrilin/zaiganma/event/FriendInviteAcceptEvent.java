/*
 * Immutable event pairing a ZUser with an integer handleType; both are set once in the constructor
 * and only read afterwards.
 */
package com.renrilin.zaiganma.event;

import com.renrilin.zaiganma.models.ZUser;

public final class FriendInviteAcceptEvent {
    private final ZUser user;
    private final int handleType;
    public FriendInviteAcceptEvent(ZUser user,int handleType) {
        this.user = user;
        this.handleType = handleType;
    }

    public ZUser getUser() {
        return user;
    }

    public int getHandleType() {
        return handleType;
    }
}
