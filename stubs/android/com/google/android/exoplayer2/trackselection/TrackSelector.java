package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.7's TrackSelector: android.media.MediaPlayer picks the tracks itself, so it carries nothing. */
public abstract class TrackSelector {
}
