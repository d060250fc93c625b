/*
 * Serializable immutable event holding one boolean foreground flag, fixed at construction and read
 * back through isRunningForeground.
 */
package com.renrilin.zaiganma.event;

import java.io.Serializable;

public class AppRunningStatusEvent implements Serializable  {

    private final boolean runningForeground;

    public AppRunningStatusEvent(boolean runningForeground) {
        this.runningForeground = runningForeground;
    }

    public boolean isRunningForeground() {
        return runningForeground;
    }

}
