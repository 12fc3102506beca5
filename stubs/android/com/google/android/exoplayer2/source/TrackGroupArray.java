package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.7's TrackGroupArray: the type Player.EventListener hands over when a clip's tracks start. */
public final class TrackGroupArray {
}
