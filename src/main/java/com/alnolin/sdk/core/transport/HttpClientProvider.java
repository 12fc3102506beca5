package com.alnolin.sdk.core.transport;

import android.app.Application;

import c.x;

import com.alnolin.sdk.core.transport.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

public class HttpClientProvider {

    private static x client;

    public static x getClient(Application application) {
        // The first call builds the client with the logging interceptor. Later calls return that
        // same instance.
        if (client == null) {
            client = new x.a_2()
                    .a(30L, TimeUnit.SECONDS)
                    .a(new LoggingInterceptor())
                    .a();
        }
        return client;
    }
}
