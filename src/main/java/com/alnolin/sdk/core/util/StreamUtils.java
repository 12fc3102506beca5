/*
 * Reads a stream's bytes as UTF-8 text and closes the stream, returning null on an I/O error.
 */
package com.alnolin.sdk.core.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static String readString(InputStream stream) {
        try {
            // The buffer is sized by available() and filled by a single read call, so the stream
            // must report its full length up front.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer, 0, size);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
