/*
 * Names the screens and events sent to analytics as states.
 */
package com.alnolin.moviemaker.config;

/**
 * Screens and moments reported to analytics as states.
 */
public enum AppState {
    SplashScreen,
    OnboardingScreen,
    RecordScreen,
    SoundsScreen,
    SoundRemoved,
    AnimationScreen,
    AnimationsRemoved,
    MovieCreated,
    MovieComplete,
    LibraryScreen,
    MovieDelete,
    FeedScreen,
    LoginScreen,
    PlayerScreen,
    PlaymovieScreen,
    ErrorScreen;

    /**
     * The value is the constant's name, so renaming a constant changes the reported state.
     */
    public String getValue() {
        return name();
    }
}
