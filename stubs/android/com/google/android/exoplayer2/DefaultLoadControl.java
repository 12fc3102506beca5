package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.7's DefaultLoadControl (see LoadControl). */
public class DefaultLoadControl implements LoadControl {
}
