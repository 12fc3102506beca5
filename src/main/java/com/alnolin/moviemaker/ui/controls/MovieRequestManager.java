package com.alnolin.moviemaker.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class MovieRequestManager extends com.a.a.l {
    public MovieRequestManager(com.a.a.e_2 glide, com.a.a.d.h lifecycle, com.a.a.d.m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public com.a.a.k a(File file) {
        return this.loadFile(file);
    }

    @Override
    public com.a.a.k a(Class resourceClass) {
        return this.asType(resourceClass);
    }

    public MovieRequestBuilder<Drawable> loadFile(File imagePath) {
        return (MovieRequestBuilder)super.a(imagePath);
    }

    @Override
    public com.a.a.k f() {
        return this.asBitmap();
    }

    @Override
    public com.a.a.k g() {
        return this.asDrawable();
    }

    /**
     * Builds the subclass directly, passing this manager and its a and b fields, so the returned
     * builder has the typed methods.
     */
    public <ResourceType> MovieRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new MovieRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    /**
     * These casts throw ClassCastException if super returns a builder of another class.
     */
    public MovieRequestBuilder<Bitmap> asBitmap() {
        return (MovieRequestBuilder)super.f();
    }

    public MovieRequestBuilder<Drawable> asDrawable() {
        return (MovieRequestBuilder)super.g();
    }

    @Override
    protected void a(com.a.a.g.e_2 requestOptions) {
        // Options that are not already MovieRequestOptions are copied into a fresh one via apply
        // before being passed up.
        super.a(requestOptions instanceof MovieRequestOptions ? requestOptions : (new MovieRequestOptions()).apply(requestOptions));
    }
}
