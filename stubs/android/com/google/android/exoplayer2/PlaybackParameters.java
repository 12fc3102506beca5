package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.7's PlaybackParameters: the type Player.EventListener names; speed never changes here. */
public final class PlaybackParameters {
}
