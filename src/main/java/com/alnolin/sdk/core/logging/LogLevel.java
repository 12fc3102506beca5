/*
 * Severity levels of LEGOLog, each with the name it prints.
 */
package com.alnolin.sdk.core.logging;

/**
 * Levels of LEGOLog in rising order. A message is logged when its level is at or above LEGOLog.logLevel.
 */
public enum LogLevel {
	Debug("DEBUG"),
	Info("INFO"),
	Warning("WARNING"),
	Error("ERROR");

	final String identifier;

	LogLevel(final String identifier) {
		this.identifier = identifier;
	}

	boolean shouldLogMessageWithLevel(final LogLevel level) {
		// Uses declaration order: with Warning as the threshold, Info gives -1 and is dropped,
		// while Error gives 1 and is logged.
		return level.compareTo(this) >= 0;
	}
}
