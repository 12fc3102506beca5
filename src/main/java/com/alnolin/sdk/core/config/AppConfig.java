/*
 * Parses an app config JSON string into typed values and raw maps and exposes them through
 * getters. Every constructor ends in load, which runs parseConfig (Gson with
 * AppConfigDeserializer) and copies the payload fields. It then adds an experience query parameter
 * to the nested legoidconfiguration endpoint and builds the content-language market last. The
 * market constructor first rewrites the raw JSON so that the config's own market identifier
 * becomes one the caller supplies. A config that cannot be parsed, or that has an invalid content
 * language, ends in ConfigurationException.
 */
package com.alnolin.sdk.core.config;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.alnolin.sdk.core.ConfigManager;
import com.alnolin.sdk.core.LegoResourceIds;
import com.alnolin.sdk.core.exceptions.ConfigurationException;
import com.alnolin.sdk.core.exceptions.MarketException;
import com.alnolin.sdk.core.logging.LEGOLog;
import com.alnolin.sdk.core.market.LegoMarket;
import com.alnolin.sdk.core.util.MapUtils;

import java.util.Map;

public class AppConfig {

    /**
     * Used only to resolve localized error messages; the one- and two-argument-with-market
     * constructors take it from ConfigManager.
     */
    private final Application application;

    /**
     * The whole "configuration" object as a generic map; appendExperienceParam edits it in place,
     * so getConfiguration returns the patched version.
     */
    private Map<String, Object> configuration;
    private Map<String, Object> endpoints;

    private Map<String, Object> assets;
    private Map<String, Object> customValues;

    private String name;
    private String version;
    private String experience;
    private String minimumVersion;
    private String killSwitch;
    private String tracking;
    private LegoMarket contentLanguage;

    public AppConfig(String appConfig) {
        this.application = ConfigManager.getApplication();
        this.load(appConfig);
    }

    public AppConfig(String appConfig, Application application) {
        this.application = application;
        this.load(appConfig);
    }

    /**
     * Parses once only to learn the config's own market, then substitutes the caller's market
     * identifier throughout the raw text and loads the result. If the text cannot be parsed, its
     * market is invalid, the caller's market is null or either identifier is empty, the text is
     * loaded unchanged, so unparseable input still fails in load.
     */
    public AppConfig(String appConfig, LegoMarket market) {
        this.application = ConfigManager.getApplication();

        final AppConfigPayload config = this.parseConfig(appConfig);
        if (config != null) {
            LegoMarket configMarket = null;
            try {
                configMarket = new LegoMarket(config.getContentLanguage());
            } catch (MarketException e) {
                e.printStackTrace();
            }
            if (configMarket != null && !TextUtils.isEmpty(configMarket.toIdentifier()) && market != null && !TextUtils.isEmpty(market.toIdentifier())) {
                // replaceAll treats the identifier as a regex. The second pass covers lower-case
                // spellings: with config identifier "AB" and caller identifier "CD", both "AB" and
                // "ab" become "CD" and "cd".
                final String newAppConfig = appConfig.replaceAll(configMarket.toIdentifier(), market.toIdentifier())
                        .replaceAll(configMarket.toIdentifier().toLowerCase(), market.toIdentifier().toLowerCase());
                this.load(newAppConfig);
                return;
            }
        }

        this.load(appConfig);
    }

    /**
     * Fields stay null until this succeeds. The order matters because appendExperienceParam reads
     * configuration and experience, which are assigned just before it.
     */
    private void load(String appConfig) {
        final AppConfigPayload config = this.parseConfig(appConfig);

        if (config == null) {
            throw new ConfigurationException(application.getString(LegoResourceIds.StringIds.legocore_coreconfiguration_null_exception_message));
        } else {
            this.name = config.getName();
            this.version = config.getVersion();
            this.experience = config.getExperience();
            this.minimumVersion = config.getMinimumVersion();
            this.killSwitch = config.getKillSwitch();
            this.tracking = config.getTracking();
            this.assets = config.getAssets();
            this.endpoints = config.getEndpoints();
            this.customValues = config.getCustomValues();
            this.configuration = config.getConfiguration();

            this.appendExperienceParam();

            // A MarketException here is rethrown as ConfigurationException, so a config with an
            // invalid content language never yields an AppConfig.
            try {
                this.contentLanguage = new LegoMarket(config.getContentLanguage());
            } catch (MarketException e) {
                throw new ConfigurationException(application.getString(LegoResourceIds.StringIds.legocore_coreconfiguration_contentlanguage_null_exception_message));
            }
        }
    }

    /**
     * Parses the app config JSON with Gson
     *
     * @return an instance of AppConfigPayload modelled on the app config JSON, or null if it cannot be parsed
     */
    private AppConfigPayload parseConfig(String appConfig) {
        // Null input skips parsing and falls through to the null return.
        if (appConfig != null) {
            String errorMessage;
            // Builds an instance of Gson with a custom deserializer
            Gson gson = new GsonBuilder().registerTypeAdapter(AppConfigPayload.class, new AppConfigDeserializer()).create();

            // JsonSyntaxException extends JsonParseException, so it must be caught first. Syntax
            // errors get a fixed localized message, while other parse errors, such as the
            // deserializer's missing-configuration error, keep their own message.
            try {
                // Returns an instance of AppConfigPayload class
                return gson.fromJson(appConfig, AppConfigPayload.class);

            } catch (JsonSyntaxException e) {
                errorMessage = application.getString(LegoResourceIds.StringIds.appconfig_loader_json_syntax_exception);

            } catch (JsonParseException e) {
                errorMessage = e.getMessage();
            }

            // Failures are only logged; the caller sees null and decides whether to throw.
            LEGOLog.warning(errorMessage);
        }

        return null;
    }

    /**
     * Append experience param to the LegoId configuration endpoint
     */
    private void appendExperienceParam() {
        // A null result means the path is absent or does not end in a string, and then nothing is
        // patched.
        final String endpointString = MapUtils.getNestedString(this.configuration, new String[]{"commonconfigurations", "legoid", "endpoints", "legoidconfiguration"});
        if (endpointString != null) {
            final Uri endpointUri = Uri.parse(endpointString);
            final String experienceName = endpointUri.getQueryParameter("experience");

            // An existing experience parameter is left as is. Otherwise, for example, a value
            // "/config" with experience "kids" becomes "/config?experience=kids".
            if (experienceName == null) {
                final Uri newUri = endpointUri.buildUpon().appendQueryParameter("experience", this.experience).build();

                // Walks the same path again to reach the map that holds the endpoint. The casts
                // rely on Gson building nested JSON objects as LinkedTreeMap when it deserializes
                // into Map<String, Object>.
                final LinkedTreeMap<String, Object> legoIdConfiguration = (LinkedTreeMap<String, Object>) ((LinkedTreeMap<String, Object>) ((LinkedTreeMap<String, Object>) this.configuration.get("commonconfigurations")).get("legoid")).get("endpoints");

                legoIdConfiguration.put("legoidconfiguration", newUri.toString());
            }
        }

    }

    /**
     * Only the value "1" counts as on; "0", "true" or an empty string all mean off.
     */
    public boolean isKillSwitch() {
        return this.killSwitch.equalsIgnoreCase("1");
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

    public LegoMarket getContentLanguage() {
        return this.contentLanguage;
    }

    public Map<String, Object> getConfiguration() {
        return this.configuration;
    }

    @SuppressWarnings("unused")
    public Map<String, Object> getEndpoints() {
        return this.endpoints;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        final AppConfig that = (AppConfig) other;
        // String fields and the market are compared directly, and the maps with null checks, since
        // the payload leaves absent maps null.
        return name.equals(that.name)
                && version.equals(that.version)
                && experience.equals(that.experience)
                && minimumVersion.equals(that.minimumVersion)
                && killSwitch.equals(that.killSwitch)
                && tracking.equals(that.tracking)
                && contentLanguage.equals(that.contentLanguage)
                && (assets == null ? that.assets == null : assets.equals(that.assets))
                && (customValues == null ? that.customValues == null : customValues.equals(that.customValues))
                && (endpoints == null ? that.endpoints == null : endpoints.equals(that.endpoints))
                && (configuration == null ? that.configuration == null : configuration.equals(that.configuration));
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field with the usual 31 multiplier and 0 for null maps, so equal
        // configs hash equally.
        int result = name.hashCode();
        result = 31 * result + version.hashCode();
        result = 31 * result + experience.hashCode();
        result = 31 * result + minimumVersion.hashCode();
        result = 31 * result + killSwitch.hashCode();
        result = 31 * result + tracking.hashCode();
        result = 31 * result + contentLanguage.hashCode();
        result = 31 * result + (assets != null ? assets.hashCode() : 0);
        result = 31 * result + (customValues != null ? customValues.hashCode() : 0);
        result = 31 * result + (endpoints != null ? endpoints.hashCode() : 0);
        result = 31 * result + (configuration != null ? configuration.hashCode() : 0);
        return result;
    }
}
