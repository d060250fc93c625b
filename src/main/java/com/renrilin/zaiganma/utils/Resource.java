/*
 * Exposes the application instance and preference file name as constants to implementing classes.
 */
package com.renrilin.zaiganma.utils;

import android.app.Application;

import com.renrilin.zaiganma.ZApplication;

public interface Resource {
    public Application mApp = ZApplication.getInstance();

    public static final String SP_NAME = "SP_RENRILIN_ZGM";
}
