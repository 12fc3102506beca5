/*
 * Runs a token refresh with no visible transitions and reports the outcome to the calling activity
 * through setResult. onCreate obtains an AppAuthManager, requests a refresh, records the token
 * response in AuthStateManager and checks the user with fetchUserInfo. A valid user finishes with
 * RESULT_OK, and every failure finishes with code 3 and the exception in the result intent.
 */
package com.alnolin.sdk.legoid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse

class RefreshActivity : Activity() {
    /**
     * Cached on the first fetch so that initAppAuthManager does not fetch again.
     */
    private var appAuthManager: AppAuthManager? = null
    companion object {
        /**
         * The caller receives the outcome in onActivityResult under resultId; NO_ANIMATION
         * together with overridePendingTransition(0, 0) keeps the activity from visibly opening or
         * closing.
         */
        fun startActivityForResult(activity: Activity, resultId: Int) {
            val intent = Intent(activity, RefreshActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivityForResult(intent, resultId)
        }
    }

    private fun onRefreshSucceeded() {
        SdkServices.getLogger().debug("RefreshActivity", "onRefreshSucceeded")
        setResult(Activity.RESULT_OK)
        finish()
        overridePendingTransition(0, 0)
    }

    private fun onRefreshFailed(resultCode: Int, exception: LegoIdException) {
        SdkServices.getLogger().error("RefreshActivity", "onRefreshFailed: " + exception.getExceptionMessage())
        setResult(resultCode, exception.toIntent())
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Runs callback with the manager, fetching it only on first use; if the fetch fails, callback
     * never runs and the activity finishes with code 3.
     */
    private fun initAppAuthManager(callback: (AppAuthManager) -> Unit) {
        if (appAuthManager == null) {
            SdkServices.fetchAppAuthManager(
                {
                    appAuthManager = it
                    callback(it)
                },
                {
                    onRefreshFailed(3, LegoIdException(it))
                }
            )
        } else {
            callback(this.appAuthManager as AppAuthManager)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the first creation starts the refresh, so a recreated activity does not send the
        // request twice.
        if (savedInstanceState == null) {
            initAppAuthManager { appAuthManager ->
                val callback = { authResponse: TokenResponse?, authorizationException: AuthorizationException? ->
                    if (authResponse != null) {
                        // Tokens are recorded before the user check and stay recorded even if
                        // onInvalidUser then reports failure.
                        AuthStateManager.getInstance(this).updateAfterTokenResponse(authResponse, authorizationException)
                        appAuthManager.fetchUserInfo(object : AppAuthManager.FetchUserInfoListener {
                            override fun onValidUser() {
                                onRefreshSucceeded()
                            }

                            override fun onInvalidUser() {
                                val errorMessage = "Invalid user."
                                onRefreshFailed(
                                    3,
                                    LegoIdException(errorMessage = errorMessage)
                                )
                            }
                        })
                    } else {
                        val errorMessage = "Invalid token response."
                        onRefreshFailed(
                            3,
                            LegoIdException(errorMessage = errorMessage)
                        )
                    }
                }
                appAuthManager.performTokenRefreshRequest(
                    callback
                )
            }
        }
    }
}
