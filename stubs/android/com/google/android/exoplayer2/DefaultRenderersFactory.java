package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for ExoPlayer 2.7's DefaultRenderersFactory (see RenderersFactory). */
public class DefaultRenderersFactory implements RenderersFactory {
    /**
     * Ignores the context, unlike ExoPlayer's, which keeps it to build renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
