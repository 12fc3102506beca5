/*
 * Names the status codes 304 and 403, and gives back their numbers through toValue.
 */
package com.alnolin.sdk.core.transport;

/**
 * HTTP status codes the SDK and the app check responses against.
 */
public enum HTTPStatusCode {
	NotModified(304),
	Forbidden(403);

	private final int value;

	HTTPStatusCode(final int value) {
		this.value = value;
	}

	public int toValue() {
		return value;
	}
}
