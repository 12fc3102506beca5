package com.alnolin.sdk.core.exceptions;

/**
 * This exception is thrown when the app configuration cannot be loaded.
 */
public final class ConfigurationException extends RuntimeException {
	/**
	 * Thrown by AppConfig when parsing fails or the content language is invalid.
	 */
	public ConfigurationException(String message) {
		super(message);
	}
}
