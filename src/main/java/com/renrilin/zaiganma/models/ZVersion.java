/*
 * Serializable model holding a version string and an integer number in android-named fields; its
 * toString prints both, replacing the reflection-based one from BaseModel.
 */
package com.renrilin.zaiganma.models;

import java.io.Serializable;

public class ZVersion  extends BaseModel implements Serializable {

    private String android;
    private int android_num;

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public int getAndroid_num() {
        return android_num;
    }

    public void setAndroid_num(int android_num) {
        this.android_num = android_num;
    }

    @Override
    public String toString() {
        // The "PyVersion" label is fixed text, not derived from the class name.
        return "PyVersion{" +
                "android='" + android + '\'' +
                ", android_num=" + android_num +
                '}';
    }
}
