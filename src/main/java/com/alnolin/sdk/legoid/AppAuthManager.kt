/*
 * Wraps an AppAuth AuthorizationService for one provider. Sign-in starts an authorization-code
 * request from an activity, and performTokenRequest later swaps the code for tokens. The AuthState
 * kept by AuthStateManager supplies the access token for the JSON GETs behind fetchUserInfo and
 * the one-time token request. Those GETs run on a new thread and answer on the main thread.
 */
package com.alnolin.sdk.legoid

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import org.json.JSONObject

/**
 * The session with the provider its discovery document describes: AppAuth's authorization and token
 * requests, the userinfo and one-time token requests, and the stored AuthState.
 */
class AppAuthManager(
    context: Context,
    private val serviceConfiguration: AuthorizationServiceConfiguration,
    private val legoIdConfiguration: LegoIdConfiguration,
    val redirectUri: RedirectUri,
    private val scopes: Array<String>
) {
    interface OneTimeTokenListener {
        fun onOneTimeTokenReady(oneTimeToken: String)

        fun onError(error: Any)
    }

    interface FetchUserInfoListener {
        fun onValidUser()

        fun onInvalidUser()
    }

    val appAuthConfiguration: AppAuthConfiguration = AppAuthConfiguration.Builder()
        .setConnectionBuilder(SdkServices.connectionBuilder).build()
    private val authorizationService = AuthorizationService(context, appAuthConfiguration)
    private val authStateManager = AuthStateManager.getInstance(context)
    /**
     * Construction needs a configuration built from a discovery document; without one, the !!
     * throws.
     */
    private val discovery: JSONObject = serviceConfiguration.discoveryDoc!!.docJson

    val idToken: String?
        get() = authStateManager.current.idToken

    /**
     * getString throws a JSONException when the document has no end_session_endpoint.
     */
    val logoutUri: Uri
        get() = Uri.parse(discovery.getString("end_session_endpoint"))

    fun isAuthorized() = authStateManager.current.isAuthorized

    /** Forgets the session; the app hears that the user is gone. */
    fun clearAuthState() {
        // A fresh AuthState from the same configuration keeps the endpoints but holds no tokens,
        // so isAuthorized turns false.
        authStateManager.replace(AuthState(serviceConfiguration))
        LegoId.instance.userChanged(null)
    }

    fun authorize(activity: Activity, prompt: String?, requestCode: Int) =
        authorize(activity, prompt, requestCode, emptyMap())

    /**
     * The token reaches the provider as the extra request parameter ott.
     */
    fun authorizeWithOneTimeToken(activity: Activity, prompt: String?, requestCode: Int, oneTimeToken: String) =
        authorize(activity, prompt, requestCode, mapOf("ott" to oneTimeToken))

    private fun authorize(activity: Activity, prompt: String?, requestCode: Int, parameters: Map<String, String>) {
        val request = AuthorizationRequest.Builder(serviceConfiguration, legoIdConfiguration.clientId,
            ResponseTypeValues.CODE, redirectUri.authorizationUri)
            .setScopes(*scopes).setPrompt(prompt).setAdditionalParameters(parameters).build()
        // The result comes back in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(authorizationService.getAuthorizationRequestIntent(request), requestCode)
    }

    /** Asks the provider for a one-time token of the session. */
    fun authorizeWithOneTimeToken(listener: OneTimeTokenListener) {
        get(Uri.parse(discovery.optString("ott_endpoint")), { json ->
            val token = LegoIdOneTimeToken(json)
            // A response that is not a success goes to onError as its raw JSON.
            if (token.isSuccess) listener.onOneTimeTokenReady(token.oneTimeToken!!) else listener.onError(json)
        }, { listener.onError(it) })
    }

    /**
     * Neither token request writes into the stored AuthState here; the callback gets either the
     * response or the exception.
     */
    fun performTokenRequest(response: AuthorizationResponse, callback: (TokenResponse?, AuthorizationException?) -> Unit) =
        authorizationService.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, ex -> callback(tokenResponse, ex) }

    fun performTokenRefreshRequest(callback: (TokenResponse?, AuthorizationException?) -> Unit) =
        authorizationService.performTokenRequest(authStateManager.current.createTokenRefreshRequest()) { tokenResponse, ex -> callback(tokenResponse, ex) }

    /** Fetches the user of the session; a valid one is handed to the app. */
    fun fetchUserInfo(listener: FetchUserInfoListener) {
        get(serviceConfiguration.discoveryDoc!!.userinfoEndpoint!!, {
            // Any JSON object from the endpoint counts as a valid user; a failed request or a body
            // that isn't JSON reaches onInvalidUser instead.
            LegoId.instance.userChanged(LegoIdUser(it, true))
            listener.onValidUser()
        }, { listener.onInvalidUser() })
    }

    /** GETs JSON with the session's access token on a thread of its own; answers on the main thread. */
    private fun get(uri: Uri, onJson: (JSONObject) -> Unit, onError: (Exception) -> Unit) {
        // Read before the thread starts, so the request uses the token held at call time.
        val accessToken = authStateManager.current.accessToken
        Thread {
            // The result is either the parsed object or the caught exception, so one post delivers
            // exactly one of the two callbacks.
            val result: Any = try {
                val connection = SdkServices.connectionBuilder.openConnection(uri)
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
                // An error status makes inputStream throw, and a body that isn't a JSON object
                // makes the parse throw; both end in onError.
                JSONObject(connection.inputStream.use { StreamUtils.readBuffered(it) })
            } catch (e: Exception) {
                e
            }
            Handler(Looper.getMainLooper()).post {
                if (result is JSONObject) onJson(result) else onError(result as Exception)
            }
        }.start()
    }
}
