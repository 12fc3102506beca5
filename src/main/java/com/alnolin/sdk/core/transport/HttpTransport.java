/*
 * Sends asynchronous GET requests through a caller-supplied OkHttpClient and reports each outcome
 * through a TransportCallback. fetch forces a format=json query parameter, validates the URL, and
 * builds a request tagged with a random UUID. It stores the callback under that tag and enqueues
 * the call. ResponseHandler later looks the callback up by the same tag, removes it, and posts
 * onSuccess, onNotModified or onError to the main-thread Handler. In bundle-only mode every fetch
 * fails immediately without touching the network.
 */
package com.alnolin.sdk.core.transport;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

import com.alnolin.sdk.core.ConfigManager;
import com.alnolin.sdk.core.LegoResourceIds;
import com.alnolin.sdk.core.util.UrlUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HttpTransport {
	private Application application;
	private Handler mainHandler;
	/**
	 * Callbacks are keyed by each request's tag(). They are added in fetch and removed when a
	 * response or failure arrives.
	 */
	private Map<Object, TransportCallback> pendingCallbacks;
	/**
	 * Read once at construction from ConfigManager.isBundleOnly(); a later change to that setting
	 * does not affect an existing transport.
	 */
	private boolean offlineMode;

	public HttpTransport(Application application) {
		// The Handler is bound to the main looper, so posted callbacks run on the UI thread
		// whichever OkHttp worker thread delivered the response.
		initialize(application, new Handler(Looper.getMainLooper()), ConfigManager.isBundleOnly());
	}

	private void initialize(Application application, Handler mainHandler, boolean offlineMode) {
		this.application = application;
		this.mainHandler = mainHandler;
		this.offlineMode = offlineMode;
		this.pendingCallbacks = new ConcurrentHashMap<Object, TransportCallback>();
	}
	
	public void fetch(String url, HashMap<String, String> headers, OkHttpClient client, TransportCallback callback) {
		if (offlineMode) {
			// The offline and invalid-URL errors are delivered synchronously on the calling
			// thread, not posted to the main handler.
			callback.onError(new Throwable(this.application.getString(LegoResourceIds.StringIds.legotransport_offlinemode_error)));
			return;
		}
		
		if (!url.contains("format=json")) {
			url = String.format("%s%s", url, (url.contains("?")) ? "&format=json" : "?format=json");
		}

		URL httpUrl = UrlUtils.toUrl(url);
		// Rejects strings that fail to parse, URLs with no host, and file: URLs.
		if (httpUrl == null || !UrlUtils.isValidUrl(httpUrl)) {
			callback.onError(new Throwable(this.application.getString(LegoResourceIds.StringIds.legotransport_invalid_url_error)));
			return;
		}

		Request request = buildRequest(httpUrl, headers);

		//Insert callback associating it with the current request.
		this.pendingCallbacks.put(request.tag(), callback);

		// The callback must be registered before enqueue, because the response can arrive on a
		// worker thread before enqueue returns.
		client.newCall(request).enqueue(new ResponseHandler());
	}

	private Request buildRequest(URL url, HashMap<String, String> headers) {
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		// Content-Type and Accept are always JSON. Caller headers are added afterwards through the
		// same addHeader() call.
		builder.addHeader(HTTPHeaderRequestField.ContentType.toString(), HTTPHeaderAcceptedContent.JSON.toString());
		builder.addHeader(HTTPHeaderRequestField.Accept.toString(), HTTPHeaderAcceptedContent.JSON.toString());
		// A fresh random UUID keeps tags distinct even when the same URL is fetched twice
		// concurrently, so the two callbacks don't overwrite each other in pendingCallbacks.
		builder.tag(UUID.randomUUID());

		//Append headers
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				// addHeader appends rather than replaces, so a caller-supplied Accept or
				// Content-Type is sent alongside the JSON defaults; with a null map only the two
				// defaults are sent.
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}

		return builder.build();
	}

	/**
	 * Runs on an OkHttp dispatcher thread; every branch first resolves and removes the pending
	 * callback, then posts exactly one callback method to the main handler.
	 */
	private class ResponseHandler implements Callback {
		@Override
		public void onResponse(Call call, final Response response) {
			// Looks the callback up by the UUID tag set in buildRequest; removing the entry keeps
			// completed requests from piling up in the map.
			final TransportCallback callback = HttpTransport.this.pendingCallbacks.get(call.request().tag());
			//Remove pending callback from list
			HttpTransport.this.pendingCallbacks.remove(call.request().tag());

			// A response that fails isSuccessful() is checked against NotModified. Any other status goes to
			// onError with code() appended.
			if (response.isSuccessful()) {
				try {
					// The body is read fully here on the worker thread before posting, so the
					// UI-thread callback never touches the network stream.
					final HttpResponse httpResponse = toResponse(response);
					HttpTransport.this.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(httpResponse);
						}
					});

					//The connection should be closed when resources
					//are no longer needed.
					response.body().close();
				} catch (final IOException e) {
					HttpTransport.this.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// A body read failure is reported through onError even though the
							// status was successful; the localized prefix is followed directly by
							// the exception message.
							callback.onError(new Throwable(application.getString(LegoResourceIds.StringIds.legotransport_bodyresult_error) + e.getLocalizedMessage()));
						}
					});
				}
			} else if (response.code() == HTTPStatusCode.NotModified.toValue()) {
				// isSuccessful() covers only codes 200 to 299, so a Not Modified reply to a
				// conditional request reaches this branch instead of the success path.
				HttpTransport.this.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onNotModified();
					}
				});
			} else {
				HttpTransport.this.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// For example, a 404 reply produces the localized unsuccessful-response
						// message with 404 appended.
						callback.onError(new Throwable(application.getString(LegoResourceIds.StringIds.legotransport_unsuccesfull_response_error) + response.code()));
					}
				});
			}
		}

		@Override
		public void onFailure(Call call, final IOException exception) {
			// Transport-level failures, such as no connection, a timeout or a cancelled call,
			// arrive here with no HTTP status; the lookup and removal work as in onResponse.
			final TransportCallback callback = HttpTransport.this.pendingCallbacks.get(call.request().tag());
			//Remove pending callback from the list
			HttpTransport.this.pendingCallbacks.remove(call.request().tag());

			HttpTransport.this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(new Throwable(application.getString(LegoResourceIds.StringIds.legotransport_request_failed_error) + exception.getLocalizedMessage()));
				}
			});
		}
	}

	/**
	 * Reads the whole body into memory; if bytes() throws IOException, onResponse turns it into
	 * onError.
	 */
	private HttpResponse toResponse(Response res) throws IOException {
		HashMap<String, String> headers = extractHeaders(res.headers());
		byte[] body = res.body().bytes();

		return new HttpResponse(body, headers, res.code());
	}

	private HashMap<String, String> extractHeaders(Headers netHeaders) {
		HashMap<String, String> headers = new HashMap<String, String>();

		for (String name : netHeaders.names()) {
			// Repeated headers are merged into one entry: two values a and b under one name become
			// "a; b".
			headers.put(name, TextUtils.join("; ", netHeaders.values(name)));
		}

		return headers;
	}
}
