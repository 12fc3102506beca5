package com.alnolin.moviemaker.ui.controls;

import android.content.Context;

/**
 * Returns the app's own request manager for the given context.
 */
public final class GlideProvider {

    public static MovieRequestManager get(Context context) {
        // The cast throws ClassCastException unless the returned manager is a MovieRequestManager.
        return (MovieRequestManager)com.bumptech.glide.Glide.with(context);
    }
}
