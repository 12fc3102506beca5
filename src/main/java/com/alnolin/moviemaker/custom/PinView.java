/*
 * Shows one image inside a LinearLayout. The view inflates one of two layouts, chosen by whether
 * it stands for a sound or an animation, and loads an image file into its soundImage view through
 * Glide. A lazily created map caches view lookups by id.
 */
package com.alnolin.moviemaker.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.GlideProvider;

import java.io.File;
import java.util.HashMap;

@SuppressLint({"ViewConstructor"})
public final class PinView extends LinearLayout {
    private HashMap _$_findViewCache;

    // imageRes is a file path, not a resource id, since it is wrapped in a File. Both layouts need
    // a soundImage view, because it is looked up whichever one is inflated.
    public PinView(Context context, String imageRes, boolean soundView) {
        super(context);
        View.inflate(context, soundView ? R.layout.l_pin_sound_view : R.layout.l_pin_anim_view, this);
        ImageView imageView = (ImageView) findViewById(R.id.soundImage);
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result in Glide's disk
        // cache.
        GlideProvider.get(context).load(new File(imageRes)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    // Lookups are remembered by id; a null result is stored, but get returns null for it again, so
    // that id is searched anew on the next call.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View findViewById = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        }
        return findViewById;
    }
}
