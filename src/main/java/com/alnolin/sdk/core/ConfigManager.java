/*
 * Keeps static SDK state: the Application given to init, and the newest AppConfig the loader hands
 * over.
 */
package com.alnolin.sdk.core;

import android.app.Application;

import com.alnolin.sdk.core.config.AppConfig;
import com.alnolin.sdk.core.config.AppConfigLoader;
import com.alnolin.sdk.core.util.ConfigCallback;

/**
 * Holds the Application the SDK was started with and the app config it loaded last.
 */
public final class ConfigManager {
    private static Application application;
    /**
     * Volatile, so that a replacement written by the loader's callback is seen by readers on other
     * threads.
     */
    private static volatile AppConfig config;

    private ConfigManager() {
    }

    /**
     * Loads the config at once from the injected file, the cache or the bundled asset, then takes the
     * newer one a conditional download brings.
     */
    static void init(Application app) {
        application = app;
        new AppConfigLoader(app).load(new ConfigCallback<AppConfig>() {
            @Override
            public void onLoaded(AppConfig loaded) {
                // Each newer config replaces the previous one; the loader calls back only for
                // configs that differ from its last one.
                config = loaded;
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * This build downloads newer configs; a bundle-only build would keep to its bundled asset.
     */
    public static boolean isBundleOnly() {
        return false;
    }

    public static AppConfig getConfig() {
        // Null until a config has been loaded.
        return config;
    }
}
