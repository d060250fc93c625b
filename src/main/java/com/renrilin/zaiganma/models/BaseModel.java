/*
 * Base class giving subclasses a reflection-based toString that lists their fields.
 */
package com.renrilin.zaiganma.models;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class BaseModel {

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }
}
