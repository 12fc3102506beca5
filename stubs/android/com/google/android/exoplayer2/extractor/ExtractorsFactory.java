package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2.7's ExtractorsFactory: android.media.MediaPlayer reads the container itself. */
public interface ExtractorsFactory {
}
