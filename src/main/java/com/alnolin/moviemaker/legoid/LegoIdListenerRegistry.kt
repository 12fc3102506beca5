/*
 * A process-wide set of screens waiting on sign-in flows, kept in the order they registered. A
 * screen stays in the set until it removes itself. Results with other request codes are ignored.
 */
package com.alnolin.moviemaker.legoid

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alnolin.sdk.legoid.LegoId
import com.alnolin.sdk.legoid.LegoIdException

/**
 * The screens listening for the results of the sign-in flows (request codes 2001-2007 of
 * LegoIdExtensionsKt). BaseActivity hands every activity result to onActivityResult.
 */
object LegoIdListenerRegistry {
    private val listeners = LinkedHashSet<LegoIdResultListener>()

    @JvmStatic
    fun addListener(listener: LegoIdResultListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: LegoIdResultListener) {
        listeners.remove(listener)
    }

    /**
     * A sign-in flow's result: the SDK fetches the user again, so the user state follows what the
     * flow did, and the listeners hear of it. Logout has cleared the session as it started.
     */
    @JvmStatic
    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes outside 2001..2007 belong to other flows and are left for whoever started them.
        if (requestCode !in 2001..2007) {
            return
        }
        // The user is fetched again before any listener hears, so listeners reading the user see
        // the state the flow left.
        LegoId.instance.fetchUserInfo()
        // Iterates a copy, so a listener may remove itself or add another from its callback
        // without a ConcurrentModificationException.
        for (listener in listeners.toList()) {
            when {
                // Code 2005 always reports a logout success, whatever resultCode says. Any other
                // code in range splits on RESULT_OK, so a cancel gives onLoginFailed with the
                // returned Intent, which may be null.
                requestCode == 2005 -> listener.onLogoutSuccess(context)
                resultCode == Activity.RESULT_OK -> listener.onLoginSuccess(context)
                else -> listener.onLoginFailed(context, LegoIdException(intentData = data))
            }
        }
    }
}
