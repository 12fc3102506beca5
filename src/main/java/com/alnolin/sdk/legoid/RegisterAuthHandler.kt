/*
 * Completes the registration flow once an AppAuthManager is available. It exchanges the
 * authorization response for tokens, stores them in AuthStateManager and confirms the user with
 * fetchUserInfo. It then reports the result to the RegisterActivity that created it.
 */
package com.alnolin.sdk.legoid

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

/**
 * Implementing the function type lets an instance be passed straight to initAppAuthManager as its
 * callback.
 */
internal class RegisterAuthHandler(private val authResp: AuthorizationResponse,
                          private val activity: RegisterActivity,
                          private val authException: AuthorizationException?) :
        (AppAuthManager) -> Unit {

    override fun invoke(appAuthManager: AppAuthManager) {
        appAuthManager.performTokenRequest(authResp) { tokenResponse, authorizationException ->
            if (tokenResponse != null) {
                // Tokens are stored before the user check; if the check fails, onInvalidUser calls
                // clearAuthState before it reports failure.
                AuthStateManager.getInstance(activity).updateAfterTokenResponse(tokenResponse, authorizationException)
                appAuthManager.fetchUserInfo(object: AppAuthManager.FetchUserInfoListener {
                    override fun onValidUser() {
                        activity.onRegisterSucceeded()
                    }

                    override fun onInvalidUser() {
                        appAuthManager.clearAuthState()
                        val errorMessage = "Invalid user."
                        activity.onRegisterFailed(
                                3,
                                LegoIdException(errorMessage = errorMessage)
                        )
                    }
                })
            } else {
                appAuthManager.clearAuthState()
                val errorMessage = "Invalid token response."
                activity.onRegisterFailed(
                    3,
                    LegoIdException(errorMessage = errorMessage)
                )
            }
        }
    }


}
