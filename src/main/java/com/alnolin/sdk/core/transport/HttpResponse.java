/*
 * Holds a completed response's raw body bytes, its header map and its status code, as built by
 * HttpTransport; the getters return the stored array and map themselves, not copies.
 */
package com.alnolin.sdk.core.transport;

import java.util.HashMap;

public class HttpResponse {
	private final byte[] body;
	private final HashMap<String, String> headers;
	private final int statusCode;

	public HttpResponse(byte[] body, HashMap<String, String> headers, int statusCode) {
		this.body = body;
		this.headers = headers;
		this.statusCode = statusCode;
	}

	public byte[] getBody() {
		return this.body;
	}
	
	public HashMap<String, String> getHeaders() {
		return headers;
	}
}
