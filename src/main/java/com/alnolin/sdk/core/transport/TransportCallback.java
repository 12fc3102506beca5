/*
 * Outcome of one HttpTransport fetch; exactly one of these methods is called for each fetch.
 */
package com.alnolin.sdk.core.transport;

public interface TransportCallback {
	void onSuccess(HttpResponse response);
	void onNotModified();
	void onError(Throwable throwable);
}
