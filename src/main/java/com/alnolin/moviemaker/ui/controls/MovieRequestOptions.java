/*
 * Narrows the return type of Glide's chainable RequestOptions setters to MovieRequestOptions, so
 * chains built on it, as MovieRequestBuilder builds them, keep the subclass type. Every method
 * calls the matching superclass method and casts the result. The cast relies on the superclass
 * returning either this object or a clone of it, and clone keeps the runtime class. clone and
 * decode are overridden to forward to copy and decodeType.
 */
package com.alnolin.moviemaker.ui.controls;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class MovieRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Starts empty; MovieRequestBuilder and MovieRequestManager fill a new instance through apply
     * when they convert plain options.
     */
    public MovieRequestOptions() {
    }

    public final MovieRequestOptions copy() {
        return (MovieRequestOptions)super.clone();
    }

    public final MovieRequestOptions dontAnimate() {
        return (MovieRequestOptions)super.dontAnimate();
    }

    public final MovieRequestOptions dontTransform() {
        return (MovieRequestOptions)super.dontTransform();
    }

    public final MovieRequestOptions optionalCenterCrop() {
        return (MovieRequestOptions)super.optionalCenterCrop();
    }

    public final MovieRequestOptions centerCrop() {
        return (MovieRequestOptions)super.centerCrop();
    }

    public final MovieRequestOptions fitCenter() {
        return (MovieRequestOptions)super.fitCenter();
    }

    public final MovieRequestOptions circleCrop() {
        return (MovieRequestOptions)super.circleCrop();
    }

    @Override
    public RequestOptions decode(Class<?> clazz) {
        // Forwards to decodeType, which calls super.decode directly; going through decode there
        // would recurse into this override.
        return this.decodeType(clazz);
    }

    public final MovieRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (MovieRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    public final MovieRequestOptions override(int width, int height) {
        return (MovieRequestOptions)super.override(width, height);
    }

    public final MovieRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (MovieRequestOptions)super.downsample(downsampleStrategy);
    }

    public final <T> MovieRequestOptions set(Option<T> option, T value) {
        return (MovieRequestOptions)super.set(option, value);
    }

    public final MovieRequestOptions transform(Transformation<Bitmap> transformation) {
        return (MovieRequestOptions)super.transform(transformation);
    }

    /**
     * Merges the given options into this one and returns the result, which is how a plain
     * RequestOptions is turned into this class elsewhere in the package.
     */
    public final MovieRequestOptions apply(RequestOptions requestOptions) {
        return (MovieRequestOptions)super.apply(requestOptions);
    }

    public final MovieRequestOptions priority(Priority priority) {
        return (MovieRequestOptions)super.priority(priority);
    }

    public final MovieRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (MovieRequestOptions)super.skipMemoryCache(skipMemoryCache);
    }

    public final MovieRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (MovieRequestOptions)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public final MovieRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (MovieRequestOptions)super.diskCacheStrategy(strategy);
    }

    public final MovieRequestOptions signature(Key signature) {
        return (MovieRequestOptions)super.signature(signature);
    }

    public final MovieRequestOptions decodeType(Class<?> clazz) {
        return (MovieRequestOptions)super.decode(clazz);
    }

    @Override
    public MovieRequestOptions clone() {
        // Covariant override so clone gives MovieRequestOptions; it goes through copy, whose
        // super.clone call avoids recursing back here.
        return this.copy();
    }
}
