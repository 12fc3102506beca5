/*
 * Builds the redirect addresses from the app's scheme and host plus path strings from resources.
 * Logout returns to the same address as the account pages, so CustomFlowActivity receives both.
 */
package com.alnolin.sdk.legoid

import android.content.Context
import android.net.Uri

/**
 * The app's redirect URIs on its scheme and host: the authorization response goes to AppAuth's
 * RedirectUriReceiverActivity, the return from the account pages and from logout to CustomFlowActivity
 * (their paths are the manifest's).
 */
class RedirectUri(context: Context, scheme: String, host: String) {
    val authorizationUri: Uri = Uri.parse("$scheme://$host" + context.getString(ResourceIds.StringIds.REDIRECT_AUTH_RESPONSE))
    val url: String = "$scheme://$host" + context.getString(ResourceIds.StringIds.REDIRECT_CUSTOM_FLOW_RESPONSE)
    val postLogoutRedirectUri: String = url
}
