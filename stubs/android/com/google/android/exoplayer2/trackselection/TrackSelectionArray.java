package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.7's TrackSelectionArray: the type Player.EventListener hands over when a clip's tracks start. */
public final class TrackSelectionArray {
}
