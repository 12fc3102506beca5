package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;

/**
 * Stand-in for ExoPlayer 2.7's DefaultDataSourceFactory: assets through AssetDataSource; files, content and
 * http(s) URLs through android.media.MediaPlayer's own Uri data source, with the user agent as a header.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return (player, uri) -> {
            if ("asset".equals(uri.getScheme())
                    || (uri.getScheme() == null || "file".equals(uri.getScheme()))
                    && uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                new AssetDataSource(context).open(player, uri);
            } else {
                player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
            }
        };
    }
}
