package com.alnolin.sdk.legoid

import android.content.Intent
import net.openid.appauth.AuthorizationException

/**
 * Exception wrapper for all exceptions from the LEGO ID authentication flows.
 *
 * @param exception Exception to wrap.
 * @param intentData Data from the intent to extend the exception details.
 * @param errorMessage Message to display to the user.
 */
class LegoIdException(
    exception: Exception? = null,
    intentData: Intent? = null,
    private val errorMessage: String? = null
) : Exception() {
    private var exception: Exception? = null

    init {
        // Kept as passed unless the intent carries a serialized exception below.
        this.exception = exception

        // Extend exception with intent data if available.
        if (intentData != null) {
            // The AuthorizationException extra is checked first, so when both extras are present
            // the custom flow one is ignored.
            val ex: Exception? = when {
                intentData.hasExtra(AuthorizationException.EXTRA_EXCEPTION) ->
                    AuthorizationException
                        .fromJson(intentData.getStringExtra(AuthorizationException.EXTRA_EXCEPTION))

                intentData.hasExtra("com.alnolin.sdk.legoid.CustomFlowException") ->
                    CustomFlowException
                        .fromJson(intentData.getStringExtra("com.alnolin.sdk.legoid.CustomFlowException")!!)

                else -> null
            }

            // With no recognised extra, the exception given to the constructor stays in place.
            if (ex != null) {
                this.exception = ex
            }
        }
    }

    /**
     * Convert the LegoIdException object to an Intent object containing the exception.
     */
    fun toIntent(): Intent {
        // An AuthorizationException builds its own intent. Any other exception, or none, becomes a
        // CustomFlowException with zero codes and errorMessage.
        val authException = when (exception) {
            is CustomFlowException -> exception as CustomFlowException
            is AuthorizationException -> return (exception as AuthorizationException).toIntent()
            else ->
                CustomFlowException(
                    0, // Ignore
                    0, // Ignore
                    errorMessage,
                    errorMessage
                )
        }

        return authException.toIntent()
    }

    /**
     * Retrieve the error message from the exception object, if not possible default to the previous set message.
     */
    fun getExceptionMessage(): String? {
        // Subclass branches must stay before the generic Exception branch. errorMessage is used
        // only when no exception is held.
        return when (exception) {
            is CustomFlowException -> (exception as CustomFlowException).description
            is AuthorizationException -> (exception as AuthorizationException).errorDescription
            is Exception -> (exception as Exception).message
            else -> errorMessage
        }
    }
}
