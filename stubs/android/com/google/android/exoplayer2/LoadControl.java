package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.7's LoadControl: android.media.MediaPlayer buffers by itself, so it carries nothing. */
public interface LoadControl {
}
