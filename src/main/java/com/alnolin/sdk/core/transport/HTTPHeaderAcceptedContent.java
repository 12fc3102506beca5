/*
 * Media type values for request headers; toString() returns the raw header value, not the constant
 * name.
 */
package com.alnolin.sdk.core.transport;

public enum HTTPHeaderAcceptedContent {
	JSON("application/json");

	private final String mEnumValue;

	HTTPHeaderAcceptedContent(final String namespace) {
		mEnumValue = namespace;
	}

	@Override
	public String toString() {
		return mEnumValue;
	}
}
