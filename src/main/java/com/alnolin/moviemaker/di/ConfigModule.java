/*
 * Hands the analytics library the application context on construction, and creates trackers.
 */
package com.alnolin.moviemaker.di;

import android.app.Application;

import com.adobe.mobile.Config;
import com.alnolin.moviemaker.config.AnalyticsTracker;

/**
 * Analytics: the Adobe library gets the application's context before anything is tracked.
 */
public final class ConfigModule {
    public ConfigModule(Application application) {
        Config.setContext(application);
    }

    public AnalyticsTracker getAnalyticsTracker() {
        // Makes a new tracker on every call; none is kept.
        return new AnalyticsTracker();
    }
}
