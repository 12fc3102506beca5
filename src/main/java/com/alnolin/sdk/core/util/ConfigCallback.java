/*
 * Delivers the object a ConfigLoader subclass builds from configuration text.
 */
package com.alnolin.sdk.core.util;

public interface ConfigCallback<T> {
    void onLoaded(T handler);
}
