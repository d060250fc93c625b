/*
 * Non-instantiable holder of five int report category codes, numbered 1 to 5.
 */
package com.renrilin.zaiganma.models;

public final class ZReport {

    private ZReport(){}

    public static final int SEX = 1;
    public static final int POLITICS = 2;
    public static final int PERSON_ATTACK = 3;
    public static final int PRIVACY = 4;
    public static final int OTHER = 5;

}
