/*
 * Unchecked exception that carries only a message, with no extra fields.
 */
package com.alnolin.sdk.core.exceptions;

public final class SdkRuntimeException extends RuntimeException {
	public SdkRuntimeException(String message) {
		super(message);
	}
}
