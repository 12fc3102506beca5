/*
 * Static front of the SDK: init hands the Application to ConfigManager, and the getter reads
 * ConfigManager's current config.
 */
package com.alnolin.sdk.core;

import android.app.Application;

import com.alnolin.sdk.core.config.AppConfig;

/**
 * The SDK's entry point for the app.
 */
public final class LEGOSDK {
    private LEGOSDK() {
    }

    /**
     * Starts the SDK: the config is loaded when this returns and is kept up to date by download.
     */
    public static void init(Application application) {
        ConfigManager.init(application);
    }

    public static AppConfig getLEGOCoreConfiguration() {
        // Null before init.
        return ConfigManager.getConfig();
    }
}
