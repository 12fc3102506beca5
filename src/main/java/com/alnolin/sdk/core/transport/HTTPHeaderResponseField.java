/*
 * Names of response headers read from server replies; toString() returns the exact spelling, for
 * example Last-Modified.
 */
package com.alnolin.sdk.core.transport;

public enum HTTPHeaderResponseField {
	ETag("ETag"),
	LastModified("Last-Modified");

	private final String enumValue;

	HTTPHeaderResponseField(final String enumValue) {
		this.enumValue = enumValue;
	}

	@Override
	public String toString() {
		return enumValue;
	}
}
