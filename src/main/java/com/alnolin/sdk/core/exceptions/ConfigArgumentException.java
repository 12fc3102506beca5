package com.alnolin.sdk.core.exceptions;

/**
 * Unchecked; a catch of IllegalArgumentException also catches this.
 */
public class ConfigArgumentException extends IllegalArgumentException {
    /**
     * Creates an exception without a message
     */
    public ConfigArgumentException() {
    }

    /**
     * Creates an exception with the specified message to further describe the cause of the exception
     *
     * @param message The message that describes the reason of the exception
     */
    public ConfigArgumentException(String message) {
        super(message);
    }
}
