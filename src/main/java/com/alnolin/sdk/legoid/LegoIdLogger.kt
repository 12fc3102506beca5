/*
 * Lets the app choose where the SDK's debug and error lines go. LegoId uses default, which writes
 * to the Android log, until init passes another logger.
 */
package com.alnolin.sdk.legoid

import android.util.Log

/**
 * Where the SDK writes its log.
 */
interface LegoIdLogger {
    fun debug(tag: String, message: String)

    fun error(tag: String, message: String)

    companion object {
        /** Writes to the Android log. */
        val default: LegoIdLogger = object : LegoIdLogger {
            override fun debug(tag: String, message: String) {
                Log.d(tag, message)
            }

            override fun error(tag: String, message: String) {
                Log.e(tag, message)
            }
        }
    }
}
