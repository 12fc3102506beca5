/*
 * Extends Glide's request builder so chained calls return MovieRequestBuilder instead of the base
 * type, so callers can still use the typed centerCrop and diskCacheStrategy helpers after apply or
 * load. Each overridden base method forwards to a named twin that calls the superclass version and
 * casts its result. MovieRequestManager.asType is where instances are made. The two option helpers
 * keep the builder's options as MovieRequestOptions so that their narrowed setters can be called.
 */
package com.alnolin.moviemaker.ui.controls;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class MovieRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so outside this package instances come only through
     * MovieRequestManager.asType, which passes the manager's own glide and context.
     */
    MovieRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        // Forwards to applyOptions, which must call super.apply rather than apply; calling the
        // override there would loop back here without end.
        return this.applyOptions(requestOptions);
    }

    @Override
    public RequestBuilder<TranscodeType> load(Object model) {
        return this.loadObject(model);
    }

    @Override
    public RequestBuilder<TranscodeType> load(File model) {
        return this.loadFile(model);
    }

    public MovieRequestBuilder<TranscodeType> applyOptions(RequestOptions requestOptions) {
        // The cast relies on the base apply returning this builder, whose runtime class is this
        // subclass.
        return (MovieRequestBuilder)super.apply(requestOptions);
    }

    public MovieRequestBuilder<TranscodeType> loadObject(Object model) {
        return (MovieRequestBuilder)super.load(model);
    }

    public MovieRequestBuilder<TranscodeType> loadFile(File file) {
        return (MovieRequestBuilder)super.load(file);
    }

    public MovieRequestBuilder<TranscodeType> copy() {
        // super.clone keeps the runtime class, so the copy is still a MovieRequestBuilder; clone()
        // routes here, so both names give the same copy.
        return (MovieRequestBuilder)super.clone();
    }

    @Override
    public MovieRequestBuilder<TranscodeType> clone() {
        return this.copy();
    }

    public MovieRequestBuilder<TranscodeType> centerCrop() {
        // Reuses the options as is when they are MovieRequestOptions; otherwise copies them into a
        // fresh one so the typed setter exists. The result replaces them and the builder is returned
        // for chaining.
        MovieRequestOptions requestOptions = this.getMutableOptions() instanceof MovieRequestOptions ? (MovieRequestOptions) this.getMutableOptions() : new MovieRequestOptions().apply(this.requestOptions);
        // Reassigning the field keeps whatever object centerCrop returns, whether it is the same
        // options or a new one.
        this.requestOptions = requestOptions.centerCrop();
        return this;
    }

    public MovieRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Same reuse-or-copy step as centerCrop, then the options are replaced with the result.
        MovieRequestOptions requestOptions = this.getMutableOptions() instanceof MovieRequestOptions ? (MovieRequestOptions)this.getMutableOptions() : (new MovieRequestOptions()).apply(this.requestOptions);
        this.requestOptions = requestOptions.diskCacheStrategy(strategy);
        return this;
    }
}
