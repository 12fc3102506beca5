/*
 * Gson target for the fields inside the app config's "configuration" object, each bound by its
 * @SerializedName key, some prefixed with "@". AppConfigDeserializer fills the annotated fields
 * and then sets configuration to the whole object as a map. AppConfig copies every value out
 * through the getters.
 */
package com.alnolin.sdk.core.config;

import com.google.gson.annotations.SerializedName;
import com.alnolin.sdk.core.util.RequiredField;

import java.util.Map;

class AppConfigPayload {

    /**
     * Overwritten by setConfiguration after binding, so it holds the whole configuration object.
     */
    private Map<String, Object> configuration;

    @SerializedName("@name")
    @RequiredField
    private String name;

    @SerializedName("@contentlanguage")
    @RequiredField
    private String contentLanguage;

    @SerializedName("@version")
    @RequiredField
    private String version;

    @SerializedName("experience")
    @RequiredField
    private String experience;

    @SerializedName("minimumversion")
    @RequiredField
    private String minimumVersion;

    @SerializedName("killswitch")
    @RequiredField
    private String killSwitch;

    @SerializedName("tracking")
    @RequiredField
    private String tracking;

    /**
     * The three maps are optional and stay null when their keys are absent, which AppConfig's
     * equals and hashCode allow for.
     */
    @SerializedName("assets")
    private Map<String, Object> assets;

    @SerializedName("customvalues")
    private Map<String, Object> customValues;

    @SerializedName("endpoints")
    private Map<String, Object> endpoints;

    public String getName() {
        return this.name;
    }

    void setConfiguration(Map<String, Object> configuration) {
        this.configuration = configuration;
    }

    public String getContentLanguage() {
        return this.contentLanguage;
    }

    public String getVersion() {
        return this.version;
    }

    public String getExperience() {
        return this.experience;
    }

    public String getMinimumVersion() {
        return this.minimumVersion;
    }

    public String getKillSwitch() {
        return this.killSwitch;
    }

    public String getTracking() {
        return this.tracking;
    }

    public Map<String, Object> getAssets() {
        return this.assets;
    }

    public Map<String, Object> getCustomValues() {
        return this.customValues;
    }

    public Map<String, Object> getEndpoints() {
        return this.endpoints;
    }

    public Map<String, Object> getConfiguration() {
        return this.configuration;
    }
}
