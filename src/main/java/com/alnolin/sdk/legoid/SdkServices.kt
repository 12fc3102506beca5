/*
 * Caches one AppAuthManager for the process in a static field. fetchAppAuthManager hands out the
 * cached manager at once. Otherwise it fetches the discovery document from the configured URI and
 * builds the manager from that document and LegoId's settings, so LegoId must already be
 * initialised. reset, called by init, empties the cache so the next fetch runs discovery again.
 */
package com.alnolin.sdk.legoid

import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.connectivity.ConnectionBuilder
import java.net.HttpURLConnection
import java.net.URL

/**
 * Where the SDK's parts find its shared services: the logger, and the AppAuthManager, made once the
 * provider's discovery document has been fetched.
 */
class SdkServices {
    companion object {
        private var appAuthManager: AppAuthManager? = null

        /** Opens the provider's URLs over https or plain http (AppAuth's default builder takes https only). */
        internal val connectionBuilder = ConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection }

        fun getLogger(): LegoIdLogger = LegoId.instance.logger

        fun fetchAppAuthManager(onReady: (AppAuthManager) -> Unit, onError: (Exception?) -> Unit) {
            appAuthManager?.let { return onReady(it) }
            val legoId = LegoId.instance
            AuthorizationServiceConfiguration.fetchFromUrl(legoId.configuration.discoveryUri, { serviceConfiguration, ex ->
                if (serviceConfiguration == null) {
                    getLogger().error("SdkServices", "Discovery failed: " + ex?.errorDescription)
                    onError(ex)
                } else {
                    // When two fetches were started before either finished, the second callback
                    // finds the first one's manager here and reuses it.
                    val manager = appAuthManager ?: AppAuthManager(legoId.application, serviceConfiguration,
                        legoId.configuration, legoId.redirectUri, legoId.scopes)
                    appAuthManager = manager
                    onReady(manager)
                }
            }, connectionBuilder)
        }

        /** A new init starts from a new discovery. */
        internal fun reset() {
            appAuthManager = null
        }
    }
}
