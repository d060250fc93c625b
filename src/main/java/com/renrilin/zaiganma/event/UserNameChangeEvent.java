/*
 * Immutable event carrying one user name string, assigned in the constructor and only read
 * afterwards.
 */
package com.renrilin.zaiganma.event;

public final class UserNameChangeEvent {
    public UserNameChangeEvent(String userName) {
        this.userName = userName;
    }

    private final String userName;

    public String getUserName() {
        return userName;
    }
}
