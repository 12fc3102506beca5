package com.alnolin.sdk.legoid

import android.net.Uri

/**
 * The app's side of the sign-in: its client id, how the account pages are opened (appContext,
 * adultExperience, culture), the provider's discovery document and the account pages.
 */
class LegoIdConfiguration(
    val clientId: String,
    val appContext: Boolean,
    val adultExperience: Boolean,
    val culture: String,
    val discoveryUri: Uri,
    val editAccountUri: Uri,
    val upgradeAccountUri: Uri,
    val registerAccountUri: Uri,
    val registerPlayAccountUri: Uri,
    val vpcUri: Uri
)
