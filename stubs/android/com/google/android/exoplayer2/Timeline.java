package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.7's Timeline: the type Player.EventListener hands over when a source is prepared. */
public final class Timeline {
}
