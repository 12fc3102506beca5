/*
 * Passes MediaPlayer the asset's descriptor, offset and length, and unlike ExoPlayer's, compressed
 * assets fail in openFd.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.7's AssetDataSource: reads an app asset ("path", "/path" or "/android_asset/path"). */
public final class AssetDataSource implements DataSource {
    private final Context context;

    public AssetDataSource(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void open(MediaPlayer player, Uri uri) throws IOException {
        String path = uri.getPath();
        if (path.startsWith("/android_asset/")) {
            path = path.substring(15);
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        try (AssetFileDescriptor asset = context.getAssets().openFd(path)) {
            player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
        }
    }
}
