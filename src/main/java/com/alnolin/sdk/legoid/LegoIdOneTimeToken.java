/*
 * Wraps a JSON response and reads its one-time token from the ott field on every call rather than
 * caching it. isSuccess reports whether that read gives a non-empty string.
 */
package com.alnolin.sdk.legoid;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class LegoIdOneTimeToken {
    private final JSONObject json;

    public final boolean isSuccess() {
        // Null and empty both count as failure, so an ott field that is present but empty is
        // reported as unsuccessful.
        return !TextUtils.isEmpty((CharSequence) getOneTimeToken());
    }

    public final String getOneTimeToken() {
        String oneTimeToken;
        try {
            // When getString throws, for example on a missing field, the whole JSON is logged and
            // null is returned.
            oneTimeToken = this.json.getString("ott");
        } catch (JSONException e) {
            LegoId.instance.getLogger().error("LegoIdOneTimeToken", "Failed to get OTT from json: " + this.json);
            oneTimeToken = null;
        }
        return oneTimeToken;
    }

    public LegoIdOneTimeToken(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        this.json = json;
    }
}
