/*
 * Holds one custom Android permission name as a string constant.
 */
package com.renrilin.zaiganma;

public final class Manifest {
    public static final class permission {
        public static final String zaiganma = "getui.permission.GetuiService.com.renrilin.zaiganma";
    }
}
