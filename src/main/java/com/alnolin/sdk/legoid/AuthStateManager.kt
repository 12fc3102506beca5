/*
 * Keeps one AppAuth AuthState as JSON in a private preferences file. current deserializes it
 * afresh on every read, or gives an empty AuthState when none is stored. The two update methods
 * apply a result to that copy and store it back through replace, so each change is a read, modify
 * and write of the stored JSON.
 */
package com.alnolin.sdk.legoid

import android.content.Context
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse

/**
 * Keeps the AppAuth AuthState of the session in the app's shared preferences.
 */
class AuthStateManager private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("LegoIdAuthState", Context.MODE_PRIVATE)

    val current: AuthState
        get() = preferences.getString(KEY_STATE, null)?.let { AuthState.jsonDeserialize(it) } ?: AuthState()

    fun replace(state: AuthState): AuthState {
        // apply() writes to disk later, but the preferences' in-memory copy changes at once, so a
        // current read right after this already sees the new state.
        preferences.edit().putString(KEY_STATE, state.jsonSerializeString()).apply()
        return state
    }

    fun updateAfterAuthorization(response: AuthorizationResponse?, exception: AuthorizationException?): AuthState =
        replace(current.apply { update(response, exception) })

    fun updateAfterTokenResponse(response: TokenResponse?, exception: AuthorizationException?): AuthState =
        replace(current.apply { update(response, exception) })

    companion object {
        private const val KEY_STATE = "state"

        fun getInstance(context: Context) = AuthStateManager(context.applicationContext)
    }
}
