package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.7's ExoPlaybackException: a playback failure of the android.media.MediaPlayer underneath. */
public final class ExoPlaybackException extends Exception {
    /**
     * Has no type or renderer index, unlike ExoPlayer's ExoPlaybackException.
     */
    ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
