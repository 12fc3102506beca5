/*
 * Receives the body bytes; ConfigLoader calls it only after a successful download.
 */
package com.alnolin.sdk.core.util;

public interface ByteArrayCallback {
    void onDataLoaded(byte[] data);
}
