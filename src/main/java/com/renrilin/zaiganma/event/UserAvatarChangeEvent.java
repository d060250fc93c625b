/*
 * Immutable event carrying one ZAvatar; the field is declared after the constructor but is still
 * assigned there once.
 */
package com.renrilin.zaiganma.event;

import com.renrilin.zaiganma.models.ZAvatar;

public final class UserAvatarChangeEvent {
    public UserAvatarChangeEvent(ZAvatar avatar) {
        this.avatar = avatar;
    }

    private final ZAvatar avatar;

    public ZAvatar getAvatar() {
        return avatar;
    }
}
