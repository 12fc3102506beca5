/*
 * Supplies the application object as both Application and Context, plus a new CoroutinesManager on
 * every provideManager call.
 */
package com.alnolin.moviemaker.di;

import android.app.Application;
import android.content.Context;

import com.alnolin.moviemaker.manager.CoroutinesManager;

/**
 * The application itself, as the Application and as the Context, and a fresh CoroutinesManager
 * per request.
 */
public final class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Application provideApplication() {
        return application;
    }

    public Context provideContext() {
        return application;
    }

    /**
     * Not cached: two callers get two separate managers.
     */
    public CoroutinesManager provideManager() {
        return new CoroutinesManager();
    }
}
