/*
 * Lazily builds one shared OkHttpClient with a 30-second connect timeout and a LoggingInterceptor,
 * then returns that same instance on later calls; callers derive variants from it with
 * newBuilder().
 */
package com.alnolin.sdk.core.transport;

import android.app.Application;

import okhttp3.OkHttpClient;

import com.alnolin.sdk.core.transport.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

public class HttpClientProvider {

    private static OkHttpClient client;

    public static OkHttpClient getClient(Application application) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())
                    .build();
        }
        return client;
    }
}
