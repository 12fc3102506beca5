package com.alnolin.sdk.legoid;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@b.m(a = {1, 1, 11}, b = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006J\u0006\u0010\u0007\u001a\u00020\bR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\t", c = {"Lcom/alnolin/sdk/legoid/LegoIdOneTimeToken;", "", "json", "Lorg/json/JSONObject;", "(Lorg/json/JSONObject;)V", "getOneTimeToken", "", "isSuccess", "", "legoid_release"})
public final class LegoIdOneTimeToken {
    private final JSONObject json;

    public final boolean isSuccess() {
        return !TextUtils.isEmpty((CharSequence) getOneTimeToken());
    }

    public final String getOneTimeToken() {
        String oneTimeToken;
        try {
            oneTimeToken = this.json.getString("ott");
        } catch (JSONException e) {
            LegoId.instance.getLogger().error("LegoIdOneTimeToken", "Failed to get OTT from json: " + this.json);
            oneTimeToken = null;
        }
        return oneTimeToken;
    }

    public LegoIdOneTimeToken(JSONObject json) {
        b.f.b.j.b(json, "json");
        this.json = json;
    }
}
