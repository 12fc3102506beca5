/*
 * Runs one browser flow as an activity result, using two instances of the same activity. The
 * caller's instance, started through createIntent, opens the wrapped flow intent on its first
 * resume. When the browser returns to the redirect, a second instance is created with only the
 * URL. It forwards the URL to the first instance with clear-top and single-top, then finishes. The
 * first instance receives the URL in onNewIntent and turns it into its result on the next resume.
 */
package com.alnolin.sdk.legoid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Screenless step around an account page or logout in the browser: it opens the page, and when the
 * page returns to the app's redirect (which the manifest routes here) it hands the return URL back
 * to the caller: RESULT_OK, or a CustomFlowException when the page reports an error or the user came
 * back without finishing.
 */
class CustomFlowActivity : Activity() {
    /**
     * Set before the flow intent is opened and saved across recreation, so the page opens only
     * once and any later resume means the user has come back.
     */
    private var flowStarted = false

    companion object {
        private const val KEY_FLOW_INTENT = "flowIntent"
        private const val KEY_FLOW_STARTED = "flowStarted"

        fun createIntent(context: Context, flowIntent: Intent): Intent =
            Intent(context, CustomFlowActivity::class.java).putExtra(KEY_FLOW_INTENT, flowIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!intent.hasExtra(KEY_FLOW_INTENT) && intent.data != null) {
            // The redirect from the browser: hand it to the waiting instance.
            startActivity(Intent(this, CustomFlowActivity::class.java).setData(intent.data)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
            return
        }
        flowStarted = savedInstanceState?.getBoolean(KEY_FLOW_STARTED) ?: false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        if (isFinishing) {
            return
        }
        if (!flowStarted) {
            flowStarted = true
            startActivity(intent.getParcelableExtra<Intent>(KEY_FLOW_INTENT))
            return
        }
        // With no data, the user came back without the redirect (by back, say), which ends as a
        // cancel with the default description. A URL carrying error also cancels, with
        // error_description or that default.
        val returnUrl = intent.data
        val error = returnUrl?.getQueryParameter("error")
        if (returnUrl != null && error == null) {
            setResult(Activity.RESULT_OK, Intent().setData(returnUrl))
        } else {
            val description = returnUrl?.getQueryParameter("error_description") ?: "User cancelled the flow"
            setResult(Activity.RESULT_CANCELED, CustomFlowException(0, 0, error, description).toIntent())
        }
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_FLOW_STARTED, flowStarted)
    }
}
