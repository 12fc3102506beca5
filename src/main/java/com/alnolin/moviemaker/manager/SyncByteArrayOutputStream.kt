package com.alnolin.moviemaker.manager

import java.io.ByteArrayOutputStream

//A ByteArrayOutputStream whose toByteArray returns the internal buffer itself instead of a copy.
internal class SyncByteArrayOutputStream: ByteArrayOutputStream() {
    /**
     * Synchronized to match the base class's synchronized writes to buf.
     */
    @Synchronized override fun toByteArray() = buf
}
