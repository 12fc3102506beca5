package com.alnolin.moviemaker.legoid;

import b.f.b.j;
import b.m;
import b.p;

import c.aa;
import c.ac;
import c.u;

import com.alnolin.sdk.core.transport.HTTPStatusCode;
import com.alnolin.sdk.legoid.LegoId;

import java.io.IOException;

@m(a = {1, 1, 13}, b = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\t", c = {"Lcom/alnolin/moviemaker/legoid/LegoIdSessionInterceptor;", "Lokhttp3/Interceptor;", "legoId", "Lcom/alnolin/sdk/legoid/LegoId;", "(Lcom/alnolin/sdk/legoid/LegoId;)V", "intercept", "Lokhttp3/Response;", "chain", "Lokhttp3/Interceptor$Chain;", "app_liveRelease"})
public final class LegoIdSessionInterceptor implements u {
    private final LegoId legoId;

    @Override // c.u
    public ac a(u.a_2 chain) throws IOException {
        j.b(chain, "chain");
        aa request = chain.a();
        LegoId legoId = this.legoId;
        String host = request.a().f();
        j.a(host, "request.url().host()");
        p authorizationHeader = legoId.getAuthorizationHeader(host);
        if (authorizationHeader != null) {
            request = request.f().a((String) authorizationHeader.a(), (String) authorizationHeader.b()).a();
        }
        ac response = chain.a(request);
        // A 403 means the session went stale, so the user info is fetched again
        if (response.c() == HTTPStatusCode.Forbidden.toValue()) {
            this.legoId.fetchUserInfo();
        }
        j.a(response, "response");
        return response;
    }

    public LegoIdSessionInterceptor(LegoId legoId) {
        j.b(legoId, "legoId");
        this.legoId = legoId;
    }
}
