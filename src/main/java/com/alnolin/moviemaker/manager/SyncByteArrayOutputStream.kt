package com.alnolin.moviemaker.manager

import java.io.ByteArrayOutputStream

//A ByteArrayOutputStream whose toByteArray returns the bytes written so far, without the buffer's unused capacity.
internal class SyncByteArrayOutputStream: ByteArrayOutputStream() {
    /**
     * Synchronized to match the base class's synchronized writes to buf.
     */
    @Synchronized override fun toByteArray() = buf.copyOf(count)
}
