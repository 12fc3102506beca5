/*
 * Marks a field that _JsonDeserializer rejects if it is still null after createObject; it is
 * retained at runtime so reflection can see it.
 */
package com.alnolin.sdk.core.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RequiredField {
}
