/*
 * Carries a browser flow's error back through an activity result. toIntent packs type, code, error
 * and description as one JSON string under EXTRA_EXCEPTION, and fromJson rebuilds the exception
 * from that string.
 */
package com.alnolin.sdk.legoid

import android.content.Intent
import org.json.JSONObject

/**
 * An error an account page returned (error and error_description on the return URL), or a flow
 * that ended without one; it travels in an Intent like AppAuth's AuthorizationException.
 */
class CustomFlowException(val type: Int, val code: Int, val error: String?, val description: String?) : Exception(description ?: error) {

    fun toIntent(): Intent = Intent().putExtra(EXTRA_EXCEPTION, JSONObject()
        .put("type", type).put("code", code).putOpt("error", error).putOpt("description", description).toString())

    companion object {
        const val EXTRA_EXCEPTION = "com.alnolin.sdk.legoid.CustomFlowException"

        fun fromJson(json: String): CustomFlowException {
            val values = JSONObject(json)
            // optString with a null fallback gives null for an absent key, matching putOpt, which
            // skipped null values when writing.
            return CustomFlowException(values.getInt("type"), values.getInt("code"),
                values.optString("error", null), values.optString("description", null))
        }
    }
}
