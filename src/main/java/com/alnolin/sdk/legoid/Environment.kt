package com.alnolin.sdk.legoid

/**
 * The sign-in service environment the app was built for.
 */
enum class Environment { LIVE, QA, DEV }
