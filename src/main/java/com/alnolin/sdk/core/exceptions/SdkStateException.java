/*
 * Unchecked exception that carries only a message, with no added state.
 */
package com.alnolin.sdk.core.exceptions;

public final class SdkStateException extends RuntimeException {
	public SdkStateException(String message) {
		super(message);
	}
}
