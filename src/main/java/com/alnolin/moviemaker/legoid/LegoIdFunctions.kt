/*
 * Each function forwards its arguments unchanged to LegoIdExtensionsKt and returns what that
 * returns. Kotlin callers can then check, start or end the sign-in and watch the signed-in user
 * without naming that class.
 */
package com.alnolin.moviemaker.legoid

import com.alnolin.moviemaker.base.BaseActivity

// LegoIdExtensionsKt's helpers as Kotlin top-level functions, the form Kotlin screens import.

fun isLoggedIntoLegoId() = LegoIdExtensionsKt.isLoggedIntoLegoId()

fun presentLegoIdLogin(activity: BaseActivity) = LegoIdExtensionsKt.presentLegoIdLogin(activity)

fun logoutOfLegoId(activity: BaseActivity) = LegoIdExtensionsKt.logoutOfLegoId(activity)

fun observeLegoIdUser(activity: BaseActivity, onLegoIdUserChanged: (LegoIdUserWrapper?) -> Unit) =
    LegoIdExtensionsKt.observeLegoIdUser(activity, onLegoIdUserChanged)
