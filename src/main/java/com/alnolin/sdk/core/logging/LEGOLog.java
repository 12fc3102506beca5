/*
 * A single logger instance drops messages below a global threshold. It stamps each message that
 * passes with a local-time timestamp and the level identifier, then sends it either to an
 * installed CustomLogSink or to android.util.Log at the matching priority. All four static helpers
 * route through one synchronized instance method, so the shared SimpleDateFormat, which is not
 * thread-safe, is only used while holding the enum instance's lock.
 */
package com.alnolin.sdk.core.logging;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public enum LEGOLog {
	INSTANCE;

	private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("y-MM-dd HH:mm:ss.SSS", Locale.US);
	/**
	 * When non-null, every message that passes the level check goes here and nothing reaches
	 * logcat.
	 */
	public static CustomLogSink CustomLogger;
	public static LogLevel logLevel;

	static {
		// Starts at Error; the field is public, so callers can change the threshold at any time.
		logLevel = LogLevel.Error;
	}

	public static void debug(final String message) {
		INSTANCE.logMessage(LogLevel.Debug, message);
	}

	public static void info(final String message) {
		INSTANCE.logMessage(LogLevel.Info, message);
	}

	public static void warning(final String message) {
		INSTANCE.logMessage(LogLevel.Warning, message);
	}

	public static void error(final String message) {
		INSTANCE.logMessage(LogLevel.Error, message);
	}

    private synchronized void logMessage(final LogLevel level, final String message) {
        String tag = "com.alnolin.sdk.LEGOLog";
        // The filter runs before formatting, so suppressed messages never pay for date formatting.
        if (!logLevel.shouldLogMessageWithLevel(level)) {
            return;
        }

        String formattedMessage = String.format("[%s] [%s]: %s", mSimpleDateFormat.format(new Date()), level.identifier, message);

        if (CustomLogger != null) {
            CustomLogger.write(formattedMessage);
        } else {
            switch (level) {
                case Debug:
                    Log.d(tag, formattedMessage);
                    break;
                case Info:
                    Log.i(tag, formattedMessage);
                    break;
                case Warning:
                    Log.w(tag, formattedMessage);
                    break;
                case Error:
                    Log.e(tag, formattedMessage);
                    break;
            }
        }
    }
}
