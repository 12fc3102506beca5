/*
 * A single callback, with an untyped error that may be null.
 */
package com.alnolin.sdk.legoid

/**
 * Told when no one-time token could be had for a flow that needs one; the flow is not opened.
 */
interface OnOneTimeTokenFailed {
    fun onError(error: Any?)
}
