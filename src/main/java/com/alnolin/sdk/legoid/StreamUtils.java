/*
 * Reads a whole stream into a String, 8192 chars at a time. An IOException from a read passes
 * through to the caller.
 */
package com.alnolin.sdk.legoid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class StreamUtils {

    @NotNull
    public static final String readBuffered(@NotNull InputStream receiver) throws IOException {
        // Fails at once for a null stream, the same check Kotlin puts on a non-null parameter.
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // The stream is decoded with the platform default charset. It is not closed here, so the
        // caller keeps ownership of it.
        BufferedReader br = new BufferedReader(new InputStreamReader(receiver));
        // The buffer size only sets how much each read asks for; the result does not depend on it.
        char[] buf = new char[8192];
        StringBuilder sb = new StringBuilder();
        while (true) {
            int n = br.read(buf);
            if (n == -1) {
                break;
            }
            // A read may fill only part of the buffer, so only the first n chars are appended. An
            // empty stream yields "".
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }
}
