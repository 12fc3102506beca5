package com.alnolin.moviemaker.ui.controls;

import android.content.Context;

import java.io.File;

public class MovieRequestBuilder<TranscodeType> extends com.a.a.k<TranscodeType> implements Cloneable {
    MovieRequestBuilder(com.a.a.e_2 glide, com.a.a.l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Base-named overrides forward to the typed methods, which call super to avoid recursing back
     * here.
     */
    @Override
    public com.a.a.k<TranscodeType> a(com.a.a.g.e_2 requestOptions) {
        return this.applyOptions(requestOptions);
    }

    @Override
    public com.a.a.k<TranscodeType> a(Object model) {
        return this.loadObject(model);
    }

    @Override
    public com.a.a.k<TranscodeType> a(File model) {
        return this.loadFile(model);
    }

    @Override
    public com.a.a.k<TranscodeType> b() {
        return this.copy();
    }

    public MovieRequestBuilder<TranscodeType> applyOptions(com.a.a.g.e_2 requestOptions) {
        return (MovieRequestBuilder)super.a(requestOptions);
    }

    public MovieRequestBuilder<TranscodeType> loadObject(Object model) {
        return (MovieRequestBuilder)super.a(model);
    }

    public MovieRequestBuilder<TranscodeType> loadFile(File file) {
        return (MovieRequestBuilder)super.a(file);
    }

    public MovieRequestBuilder<TranscodeType> copy() {
        return (MovieRequestBuilder)super.b();
    }

    /**
     * clone() reuses copy(), so it throws no CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    public MovieRequestBuilder<TranscodeType> centerCrop() {
        // Reuses a() as is when it is already a MovieRequestOptions; otherwise copies b into a
        // fresh one so the typed setter exists. The result replaces b and the builder is returned
        // for chaining.
        MovieRequestOptions requestOptions = this.a() instanceof MovieRequestOptions ? (MovieRequestOptions) this.a() : new MovieRequestOptions().apply(this.b);
        this.b = requestOptions.centerCrop();
        return this;
    }

    public MovieRequestBuilder<TranscodeType> diskCacheStrategy(com.a.a.c.b.i strategy) {
        // Same reuse-or-copy step as centerCrop, then b is replaced with the result.
        MovieRequestOptions requestOptions = this.a() instanceof MovieRequestOptions ? (MovieRequestOptions)this.a() : (new MovieRequestOptions()).apply(this.b);
        this.b = requestOptions.diskCacheStrategy(strategy);
        return this;
    }
}
