/*
 * Drives the AppAuth authorization flow and returns the outcome to the caller with setResult.
 * onCreate reads the optional prompt and one-time token extras, obtains an AppAuthManager and
 * starts authorization. onActivityResult records the returned authorization response in
 * AuthStateManager and passes a RegisterAuthHandler to initAppAuthManager to exchange it for
 * tokens. The handler reports back through onRegisterSucceeded or onRegisterFailed, which are
 * internal for that use.
 */
package com.alnolin.sdk.legoid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

class RegisterActivity : Activity() {


    private var appAuthManager: AppAuthManager? = null
    private var promptParam: String? = null
    /**
     * Left empty when no one-time token extra was passed, and that emptiness makes onCreate choose
     * plain authorize.
     */
    private lateinit var  ott: String

    companion object {
        /**
         * Extras are added only when non-empty, so onCreate can treat a missing extra as no value
         * at all.
         */
        fun startActivityForResult(activity: Activity, prompt: String? = null, resultId: Int, oneTimeToken: String? = null) {
            val intent = Intent(activity, RegisterActivity::class.java)
            if (!TextUtils.isEmpty(prompt)){
                intent.putExtra("promptLogin", prompt)
            }
            if (!TextUtils.isEmpty(oneTimeToken)) {
                intent.putExtra("ott", oneTimeToken)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivityForResult(intent, resultId)
        }
    }

    internal fun onRegisterSucceeded() {
        SdkServices.getLogger().debug("RefreshActivity", "onRegisterSucceeded")
        setResult(Activity.RESULT_OK)
        finish()
        overridePendingTransition(0, 0)
    }

    internal fun onRegisterFailed(resultCode: Int, exception: LegoIdException) {
        SdkServices.getLogger().debug("RefreshActivity", "onRegisterFailed: " + exception.getExceptionMessage())
        setResult(resultCode, exception.toIntent())
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * The manager is fetched once per activity instance, so a recreated activity fetches it again
     * when onActivityResult runs.
     */
    private fun initAppAuthManager(callback: (AppAuthManager) -> Unit) {
        if (appAuthManager == null) {
            SdkServices.fetchAppAuthManager(
                    {
                        appAuthManager = it
                        callback(it)
                    },
                    {
                        onRegisterFailed(3, LegoIdException(it))
                    }
            )
        } else {
            callback(this.appAuthManager as AppAuthManager)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("RegisterActivity", "Got result: $data")
        // 2131 is the request code the authorization flow is started with
        if (requestCode == 2131) {
            if (resultCode == Activity.RESULT_OK) {
                // An exception in the result data takes precedence over any response; the
                // AuthorizationResponse is read only when there is no exception.
                val ex = data?.let { AuthorizationException.fromIntent(it) }
                if (ex != null) {
                    onRegisterFailed(3, LegoIdException(ex))
                } else {
                    val resp = data?.let { AuthorizationResponse.fromIntent(it) }
                    if (resp != null) {
                            // ex is always null on this branch, so the authorization response is
                            // stored as a success.
                            AuthStateManager.getInstance(this).updateAfterAuthorization(resp, ex)
                            initAppAuthManager(RegisterAuthHandler(resp, this, ex))
                    } else {
                        val errorMessage = "No response and no exception in intent"
                        onRegisterFailed(3, LegoIdException(errorMessage = errorMessage))
                    }
                }
            } else {
                // Any result code other than RESULT_OK is reported as RESULT_CANCELED rather than
                // code 3.
                val errorMessage = "User cancelled the authorization flow"
                onRegisterFailed(
                    Activity.RESULT_CANCELED,
                    LegoIdException(errorMessage = errorMessage)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("promptLogin")) {
            promptParam = intent.getStringExtra("promptLogin")
        }
        ott = if (intent.hasExtra("ott")) {
            intent.getStringExtra("ott")!!
        } else ""
        // Authorization starts only on the first creation; after recreation the activity waits for
        // onActivityResult instead.
        if (savedInstanceState == null) {
            initAppAuthManager { appAuthManager: AppAuthManager ->
                if (ott == ""){
                    appAuthManager.authorize(this, promptParam, 2131)
                } else {
                    appAuthManager.authorizeWithOneTimeToken(this, promptParam, 2131, ott)
                }
            }
        }
    }
}
