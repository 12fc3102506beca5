/*
 * Every callback has a default, so a screen overrides only the outcomes it needs. A failure it
 * leaves unhandled is still logged as an error through Timber.
 */
package com.alnolin.moviemaker.legoid

import android.content.Context
import com.alnolin.sdk.legoid.LegoIdException
import timber.log.Timber

/**
 * A screen that hears how the sign-in flows it started ended (see LegoIdListenerRegistry).
 */
interface LegoIdResultListener {
    fun onLoginSuccess(context: Context) {
    }

    fun onLogoutSuccess(context: Context) {
    }

    /** A flow failed or was cancelled: the provider's error, or why the flow ended. */
    fun onLoginFailed(context: Context, exception: LegoIdException) {
        Timber.e("Sign-in flow failed: " + exception.getExceptionMessage())
    }
}
