package com.alnolin.moviemaker.legoid

/**
 * The kind of account the signed-in user has (see LegoIdUserWrapper).
 */
enum class LegoIdAuthLevel { ANONYMOUS_ACCOUNT, UPGRADED_ACCOUNT, ADULT_ACCOUNT, UNKNOWN }
