package com.alnolin.moviemaker.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import b.f.b.j;
import b.m;

import com.a.a.c.b.i;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.GlideProvider;

import java.io.File;
import java.util.HashMap;

@m(a = {1, 1, 13}, b = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\b\u00a8\u0006\t", c = {"Lcom/alnolin/moviemaker/custom/PinView;", "Landroid/widget/LinearLayout;", "context", "Landroid/content/Context;", "imageRes", "", "soundView", "", "(Landroid/content/Context;Ljava/lang/String;Z)V", "app_liveRelease"})
@SuppressLint({"ViewConstructor"})
public final class PinView extends LinearLayout {
    private HashMap _$_findViewCache;

    public PinView(Context context, String imageRes, boolean soundView) {
        j.b(context, "context");
        j.b(imageRes, "imageRes");
        super(context);
        View.inflate(context, soundView ? R.layout.l_pin_sound_view : R.layout.l_pin_anim_view, this);
        ImageView imageView = (ImageView) findViewById(R.id.soundImage);
        GlideProvider.with(context).b(new File(imageRes)).a(i.a).a(imageView);
    }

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
