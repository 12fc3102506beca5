/*
 * Names the user actions sent to analytics; each action reports its constant name as its value.
 */
package com.alnolin.moviemaker.config;

/**
 * User actions reported to analytics.
 */
public enum AppAction {
    AutoClose,
    CancelShare,
    Created,
    CreationCompleted,
    DeleteClip,
    DownloadComplete,
    HideEditMode,
    PauseClip,
    PlayClip,
    PlayMovie,
    PreviewAnimation,
    PreviewSound,
    ReorderClip,
    Share,
    ShowEditMode,
    StartRecording,
    StopRecording,
    TapAccept,
    TapClip,
    TapCloseButton,
    TapDecline,
    TapDeleteClip,
    TapFeed,
    TapLibrary,
    TapNewRecording,
    TapSounds;

    /**
     * TapFeed, for example, reports "TapFeed", so renaming a constant changes what analytics
     * receives.
     */
    public String getValue() {
        return name();
    }
}
