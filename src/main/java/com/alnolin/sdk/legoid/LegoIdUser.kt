/*
 * Builds a user from a userinfo JSON object. sub must hold a UUID string, or construction throws.
 * nickname may be null, the flags default to false, and missing permissions become an empty map.
 */
package com.alnolin.sdk.legoid

import org.json.JSONObject
import java.util.UUID

/**
 * The signed-in user, from the provider's userinfo claims.
 */
class LegoIdUser(userInfo: JSONObject, val isAuthorized: Boolean) {
    val publicUserId: UUID = UUID.fromString(userInfo.getString("sub"))
    val nickName: String? = userInfo.optString("nickname", null)
    val isAdult: Boolean = userInfo.optBoolean("adult")
    val isEmailPlusVerified: Boolean = userInfo.optBoolean("email_plus_verified")
    val permissions: Map<String, Any> = JsonUtils.INSTANCE.jsonToMap(userInfo.optJSONObject("permissions") ?: JSONObject())

    override fun toString() = "LegoIdUser($nickName, $publicUserId)"
}
