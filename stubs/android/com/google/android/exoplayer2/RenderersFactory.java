package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.7's RenderersFactory: here android.media.MediaPlayer renders, so it carries nothing. */
public interface RenderersFactory {
}
