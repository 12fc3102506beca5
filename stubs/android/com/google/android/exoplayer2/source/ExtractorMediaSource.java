/*
 * Each source is one window, opened by its DataSource.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.7's ExtractorMediaSource: one media file (a window), read through a DataSource into an
 * android.media.MediaPlayer.
 */
public final class ExtractorMediaSource implements MediaSource {
    /** Stand-in for ExoPlayer 2.7's ExtractorMediaSource.EventListener: the type the old constructor names. */
    public interface EventListener {
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), null, null);
        }
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /** @deprecated as in ExoPlayer 2.7: use {@link Factory}. Events go to the player's listeners. */
    @Deprecated
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, EventListener eventListener) {
        // Extractors, handler and listener are ignored here, while ExoPlayer would report load
        // events to that listener on that handler.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void addWindows(List<ExtractorMediaSource> windows) {
        windows.add(this);
    }

    /** Hands this window's media to {@code player} (the stand-in's own member). */
    public void open(MediaPlayer player) throws IOException {
        dataSourceFactory.createDataSource().open(player, uri);
    }
}
