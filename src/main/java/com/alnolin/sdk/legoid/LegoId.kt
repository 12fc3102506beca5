/*
 * Holds the SDK's settings for the process in one shared instance and routes the account work
 * through SdkServices. init must run first: the lateinit properties it sets are read by the
 * presenter, the header and the discovery, and init drops any AppAuthManager built for earlier
 * settings. initLegoIdPresenter and fetchUserInfo both wait for that manager. User changes reach
 * the app only through the listener set here.
 */
package com.alnolin.sdk.legoid

import android.app.Application

/**
 * The sign-in SDK's entry point: the app starts it once, gets the presenter for the account flows
 * from it, hears of the user through its LegoIdEventListener, and asks it for the session's header.
 */
class LegoId private constructor() {
    lateinit var application: Application
        private set
    lateinit var configuration: LegoIdConfiguration
        private set
    lateinit var redirectUri: RedirectUri
        private set
    lateinit var scopes: Array<String>
        private set
    var logger: LegoIdLogger = LegoIdLogger.default
        private set
    private var legoIdEventListener: LegoIdEventListener? = null

    fun init(application: Application, configuration: LegoIdConfiguration, redirectScheme: String, redirectHost: String,
             scopes: Array<String>, environment: Environment, logger: LegoIdLogger) {
        this.application = application
        this.configuration = configuration
        this.redirectUri = RedirectUri(application, redirectScheme, redirectHost)
        this.scopes = scopes
        this.logger = logger
        SdkServices.reset()
    }

    /**
     * The presenter comes once the provider's discovery document is in; the error if it cannot be had.
     * A session stored from an earlier run is checked then, so the app hears of its user.
     */
    fun initLegoIdPresenter(onReady: (LegoIdPresenter) -> Unit, onError: (LegoIdException) -> Unit) =
        SdkServices.fetchAppAuthManager({
            onReady(LegoIdPresenter(configuration, it, application))
            // onReady runs before the stored session is checked, so the app holds the presenter by
            // the time a user event can follow.
            if (it.isAuthorized()) fetchUserInfo()
        }, { onError(LegoIdException(it)) })

    fun setLegoIdEventListener(listener: LegoIdEventListener) {
        legoIdEventListener = listener
    }

    /** The header that carries the session to a request for host, or null while signed out. */
    fun getAuthorizationHeader(host: String): Pair<String, String>? {
        // Read from the stored AuthState on every call, and the token is used as stored. With no
        // access token the result is null.
        val accessToken = AuthStateManager.getInstance(application).current.accessToken ?: return null
        logger.debug("LegoId", "Authorization header for $host")
        return Pair("Authorization", "Bearer $accessToken")
    }

    /** Fetches the user again; a session the provider no longer accepts is cleared. */
    fun fetchUserInfo() = SdkServices.fetchAppAuthManager({ manager ->
        if (!manager.isAuthorized()) {
            // With no stored authorization, the app is told there is no user.
            userChanged(null)
        } else {
            manager.fetchUserInfo(object : AppAuthManager.FetchUserInfoListener {
                override fun onValidUser() {}

                // A user the provider rejects ends the session by clearing the stored state.
                override fun onInvalidUser() = manager.clearAuthState()
            })
        }
    }, { logger.error("LegoId", "fetchUserInfo: " + it?.message) })

    internal fun userChanged(user: LegoIdUser?) {
        legoIdEventListener?.onLegoIdEvent(LegoIdUserEvent(user))
    }

    companion object {
        @JvmField
        val instance = LegoId()
    }
}
