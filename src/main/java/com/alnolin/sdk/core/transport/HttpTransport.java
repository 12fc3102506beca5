package com.alnolin.sdk.core.transport;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import c.aa;
import c.ac;
import c.e_2;
import c.f_2;
import c.s;
import c.x;

import com.alnolin.sdk.core.ConfigManager;
import com.alnolin.sdk.core.LegoResourceIds;
import com.alnolin.sdk.core.util.UrlUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Runs requests and hands each network result to its TransportCallback on the main looper.
 */
public class HttpTransport {
	private Application application;
	private Handler mainHandler;
	/**
	 * Callbacks are keyed by each request's e() value. They are added in fetch and removed when a
	 * response or failure arrives.
	 */
	private HashMap<Object, TransportCallback> pendingCallbacks;
	private boolean offlineMode;

	public HttpTransport(Application application) {
		// Bundle-only configuration puts this transport in offline mode for its whole lifetime.
		initialize(application, new Handler(Looper.getMainLooper()), ConfigManager.isBundleOnly());
	}

	private void initialize(Application application, Handler mainHandler, boolean offlineMode) {
		this.application = application;
		this.mainHandler = mainHandler;
		this.offlineMode = offlineMode;
		this.pendingCallbacks = new HashMap<Object, TransportCallback>();
	}
	
	public void fetch(String url, HashMap<String, String> headers, x client, TransportCallback callback) {
		// In offline mode no request is made. The callback fails at once on the caller's thread,
		// not on the main looper.
		if (offlineMode) {
			callback.onError(new Throwable(this.application.getString(LegoResourceIds.StringIds.legotransport_offlinemode_error)));
			return;
		}
		
		if (!url.contains("format=json")) {
			url = String.format("%s%s", url, (url.contains("?")) ? "&format=json" : "?format=json");
		}

		URL httpUrl = UrlUtils.toUrl(url);
		// URLs that cannot be parsed, have no host, or use file are rejected before any callback
		// is registered.
		if (httpUrl == null || !UrlUtils.isValidUrl(httpUrl)) {
			callback.onError(new Throwable(this.application.getString(LegoResourceIds.StringIds.legotransport_invalid_url_error)));
			return;
		}

		aa request = buildRequest(httpUrl, headers);

		//Insert callback associating it with the current request.
		this.pendingCallbacks.put(request.e(), callback);

		// The callback is registered before enqueueing, so the response handler can find it as
		// soon as a result arrives.
		client.a(request).a(new ResponseHandler());
	}

	private aa buildRequest(URL url, HashMap<String, String> headers) {
		aa.a_2 builder = new aa.a_2();
		builder.a(url);
		// Content-Type and Accept are always JSON. Caller headers are added afterwards through the
		// same b() call.
		builder.b(HTTPHeaderRequestField.ContentType.toString(), HTTPHeaderAcceptedContent.JSON.toString());
		builder.b(HTTPHeaderRequestField.Accept.toString(), HTTPHeaderAcceptedContent.JSON.toString());
		builder.a(UUID.randomUUID());

		//Append headers
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.b(entry.getKey(), entry.getValue());
			}
		}

		return builder.a();
	}

	private class ResponseHandler implements f_2 {
		@Override
		public void a(e_2 call, final ac response) {
			final TransportCallback callback = HttpTransport.this.pendingCallbacks.get(call.a().e());
			//Remove pending callback from list
			HttpTransport.this.pendingCallbacks.remove(call.a().e());

			// A response that fails d() is checked against NotModified. Any other status goes to
			// onError with c() appended.
			if (response.d()) {
				try {
					// The body is read fully on this thread before posting, so the callback never
					// touches the network stream.
					final HttpResponse httpResponse = toResponse(response);
					HttpTransport.this.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(httpResponse);
						}
					});

					//The connection should be closed when resources
					//are no longer needed.
					response.h().close();
				} catch (final IOException e) {
					// The error text is the resource string with the exception message appended
					// directly, with no separator.
					HttpTransport.this.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(new Throwable(application.getString(LegoResourceIds.StringIds.legotransport_bodyresult_error) + e.getLocalizedMessage()));
						}
					});
				}
			} else if (response.c() == HTTPStatusCode.NotModified.toValue()) {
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
						callback.onError(new Throwable(application.getString(LegoResourceIds.StringIds.legotransport_unsuccesfull_response_error) + response.c()));
					}
				});
			}
		}

		@Override
		public void a(e_2 call, final IOException exception) {
			// Failed calls are also removed from the pending map, so entries do not build up.
			final TransportCallback callback = HttpTransport.this.pendingCallbacks.get(call.a().e());
			//Remove pending callback from the list
			HttpTransport.this.pendingCallbacks.remove(call.a().e());

			HttpTransport.this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(new Throwable(application.getString(LegoResourceIds.StringIds.legotransport_request_failed_error) + exception.getLocalizedMessage()));
				}
			});
		}
	}

	private HttpResponse toResponse(ac res) throws IOException {
		HashMap<String, String> headers = extractHeaders(res.g());
		byte[] body = res.h().d();

		return new HttpResponse(body, headers, res.c());
	}

	private HashMap<String, String> extractHeaders(s netHeaders) {
		HashMap<String, String> headers = new HashMap<String, String>();

		for (String name : netHeaders.b()) {
			headers.put(name, TextUtils.join("; ", netHeaders.b(name)));
		}

		return headers;
	}
}
