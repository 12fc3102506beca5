package com.alnolin.sdk.core.transport.interceptor;

import c.aa;
import c.ac;
import c.u;

import com.alnolin.sdk.core.logging.LEGOLog;

import java.io.IOException;

/**
 * Logs each request and its response at debug level, so nothing appears unless LEGOLog's level
 * admits Debug.
 */
public class LoggingInterceptor implements u {
    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();

        LEGOLog.debug(String.format("LoggingInterceptor - sending request with URL %s%nHeaders: %n%s", request.a(), request.c()));

        // The request is passed on unchanged, and the response is returned without its body being
        // read.
        ac response = chain.a(request);

        LEGOLog.debug(String.format("LoggingInterceptor - received response for %s%nResponseCode = %s%nHeaders = %s", response.a().a(), response.c(), response.g()));

        return response;
    }
}
