/*
 * Marks fields that must be non-null after JSON deserialization; kept at runtime for reflection.
 */
package com.alnolin.sdk.parental.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredField {
}
