/*
 * Turns a client id, two flags and the app config into the sign-in SDK configuration. build reads
 * two endpoint strings from the nested config map and parses them into Uris. It then derives five
 * account-page Uris from the second one. Each call reads the config afresh.
 */
package com.alnolin.moviemaker.config;

import android.net.Uri;

import com.alnolin.sdk.core.config.AppConfig;
import com.alnolin.sdk.core.util.MapUtils;
import com.alnolin.sdk.legoid.LegoIdConfiguration;

import java.util.Map;

/**
 * Builds the sign-in SDK's configuration from the app config: commonconfigurations/legoid/endpoints
 * holds the provider's discovery document ("legoidconfiguration") and the base of its account pages
 * ("customflows"); the culture is the config's content language.
 */
public final class LegoIdConfigurationBuilder {
    private final String clientId;
    private final boolean appContext;
    private final boolean adultExperience;
    private final AppConfig appConfig;

    public LegoIdConfigurationBuilder(String clientId, boolean appContext, boolean adultExperience, AppConfig appConfig) {
        this.clientId = clientId;
        this.appContext = appContext;
        this.adultExperience = adultExperience;
        this.appConfig = appConfig;
    }

    public LegoIdConfiguration build() {
        Map<String, Object> configuration = appConfig.getConfiguration();
        String discovery = MapUtils.getNestedString(configuration, "commonconfigurations", "legoid", "endpoints", "legoidconfiguration");
        // Each flow is the customflows Uri with one more path segment: a base ending in /flows
        // gives /flows/edit, /flows/upgrade and so on.
        Uri customFlows = Uri.parse(MapUtils.getNestedString(configuration, "commonconfigurations", "legoid", "endpoints", "customflows"));
        // The arguments are positional and the five flow Uris share one type, so swapping two of
        // them still compiles but pairs each flow with the wrong page.
        return new LegoIdConfiguration(clientId, appContext, adultExperience, appConfig.getContentLanguage().toIdentifier(),
                Uri.parse(discovery), Uri.withAppendedPath(customFlows, "edit"), Uri.withAppendedPath(customFlows, "upgrade"),
                Uri.withAppendedPath(customFlows, "register"), Uri.withAppendedPath(customFlows, "registerplay"),
                Uri.withAppendedPath(customFlows, "vpc"));
    }
}
