/*
 * OkHttp interceptor that adds a host-specific authorization header from LegoId to outgoing
 * requests and asks LegoId to fetch user info again when the server answers 403. Requests to hosts
 * with no header pass through unchanged.
 */
package com.alnolin.moviemaker.legoid;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.alnolin.sdk.core.transport.HTTPStatusCode;
import com.alnolin.sdk.legoid.LegoId;

import java.io.IOException;

public final class LegoIdSessionInterceptor implements Interceptor {
    private final LegoId legoId;

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request request = chain.request();
        LegoId legoId = this.legoId;
        String host = request.url().host();
        Intrinsics.checkExpressionValueIsNotNull(host, "request.url().host()");
        // The Pair holds the header name and value; null means LegoId has no header for this host.
        Pair authorizationHeader = legoId.getAuthorizationHeader(host);
        if (authorizationHeader != null) {
            // addHeader appends, so a header of the same name already on the request is kept
            // alongside it.
            request = request.newBuilder().addHeader((String) authorizationHeader.getFirst(), (String) authorizationHeader.getSecond()).build();
        }
        Response response = chain.proceed(request);
        // A 403 means the session went stale, so the user info is fetched again
        if (response.code() == HTTPStatusCode.Forbidden.toValue()) {
            // The response is still returned as is, and the request is not retried.
            this.legoId.fetchUserInfo();
        }
        Intrinsics.checkExpressionValueIsNotNull(response, "response");
        return response;
    }

    public LegoIdSessionInterceptor(LegoId legoId) {
        Intrinsics.checkParameterIsNotNull(legoId, "legoId");
        this.legoId = legoId;
    }
}
