/*
 * Builds the logout address by adding the id token and the post-logout redirect as query
 * parameters to a base logout URI. The redirect and base URI are checked for null, but the id
 * token is not.
 */
package com.alnolin.sdk.legoid;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class LogoutRequest implements CustomRequest {

    private final RedirectUri redirectUri;
    private final String idToken;
    private final Uri logoutUri;

    public LogoutRequest(RedirectUri redirectUri, String idToken, Uri logoutUri) {
        Intrinsics.checkParameterIsNotNull(redirectUri, "redirectUri");
        Intrinsics.checkParameterIsNotNull(logoutUri, "logoutUri");
        this.redirectUri = redirectUri;
        this.idToken = idToken;
        this.logoutUri = logoutUri;
    }

    @NotNull
    @Override
    public Uri toUri() {
        // The parameters are appended to any query the base URI already has, id_token_hint first.
        Uri uri = this.logoutUri.buildUpon()
                .appendQueryParameter("id_token_hint", this.idToken)
                .appendQueryParameter("post_logout_redirect_uri", this.redirectUri.getPostLogoutRedirectUri())
                .build();
        Intrinsics.checkExpressionValueIsNotNull(uri, "logoutUri.buildUpon()\n  …lowResponseUri()).build()");
        return uri;
    }
}
