/*
 * Stores the application object in a static field when it is constructed; getInstance returns it,
 * or null before that.
 */
package com.renrilin.zaiganma;

import android.app.Application;

/**
 * The application. Its instance is kept from construction on, before any Resource user loads.
 */
public class ZApplication extends Application {
    private static ZApplication instance;

    public ZApplication() {
        instance = this;
    }

    public static ZApplication getInstance() {
        return instance;
    }
}
