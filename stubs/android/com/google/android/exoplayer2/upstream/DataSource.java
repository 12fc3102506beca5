/*
 * Configures a MediaPlayer rather than reading bytes.
 */
package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.7's DataSource: where media is read from, handed to an android.media.MediaPlayer. */
public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /** Sets the media at {@code uri} as {@code player}'s data source (the stand-in's own member). */
    void open(MediaPlayer player, Uri uri) throws IOException;
}
