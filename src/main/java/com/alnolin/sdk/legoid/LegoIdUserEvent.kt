package com.alnolin.sdk.legoid

/**
 * The user changed: the user the SDK fetched, or null once signed out.
 */
class LegoIdUserEvent(val user: LegoIdUser?) : LegoIdEvent()
