/*
 * An OkHttp interceptor that logs at debug level each outgoing request's URL and headers, then the
 * response's URL, status code and headers, and passes both through unchanged.
 */
package com.alnolin.sdk.core.transport.interceptor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.alnolin.sdk.core.logging.LEGOLog;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        LEGOLog.debug(String.format("LoggingInterceptor - sending request with URL %s%nHeaders: %n%s", request.url(), request.headers()));

        // proceed performs the actual call; an IOException from it propagates, and no response
        // line is logged.
        Response response = chain.proceed(request);

        LEGOLog.debug(String.format("LoggingInterceptor - received response for %s%nResponseCode = %s%nHeaders = %s", response.request().url(), response.code(), response.headers()));

        return response;
    }
}
