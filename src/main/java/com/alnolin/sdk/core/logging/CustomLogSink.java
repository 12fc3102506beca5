/*
 * Receives each formatted log line that LEGOLog would otherwise send to Android's log.
 */
package com.alnolin.sdk.core.logging;

public interface CustomLogSink {
	void write(String logMessage);
}
