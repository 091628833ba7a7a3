/*
 * Runtime-retained annotation for fields, carrying a needDecrypt flag that defaults to false and
 * is readable by reflection.
 */
package com.valsavel.salvage.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ApiField {
    boolean needDecrypt() default false;
}
