/*
 * Request header names used by the transport; toString() returns the exact header spelling, so
 * callers put the string form into header maps.
 */
package com.alnolin.sdk.core.transport;

public enum HTTPHeaderRequestField {
	IfModifiedSince("If-Modified-Since"),
	ContentType("Content-Type"),
	Accept("Accept");
	
	private final String enumValue;

	HTTPHeaderRequestField(final String enumValue) {
		this.enumValue = enumValue;
	}

	@Override
	public String toString() {
		return enumValue;
	}
}
