package com.alnolin.moviemaker.ui.controls;

import android.graphics.Bitmap;

import com.a.a.i_2;

/**
 * Named methods return MovieRequestOptions so calls chain without casts; each base-named override
 * forwards to its named twin, so both entry points run the same code.
 */
public final class MovieRequestOptions extends com.a.a.g.e_2 implements Cloneable {
    public MovieRequestOptions() {
    }

    /**
     * Named methods must call super, never this: the base-named overrides forward back here, so
     * calling the overridden method would recurse forever. Each cast throws ClassCastException if
     * super returns an object of another class.
     */
    public final MovieRequestOptions copy() {
        return (MovieRequestOptions)super.a();
    }

    public final MovieRequestOptions dontAnimate() {
        return (MovieRequestOptions)super.d();
    }

    public final MovieRequestOptions dontTransform() {
        return (MovieRequestOptions)super.e();
    }

    public final MovieRequestOptions optionalCenterCrop() {
        return (MovieRequestOptions)super.f();
    }

    public final MovieRequestOptions centerCrop() {
        return (MovieRequestOptions)super.g();
    }

    public final MovieRequestOptions fitCenter() {
        return (MovieRequestOptions)super.h();
    }

    public final MovieRequestOptions circleCrop() {
        return (MovieRequestOptions)super.i();
    }

    /**
     * Every override returns through a typed method, so callers of the base names get the same
     * MovieRequestOptions result as callers of the named ones.
     */
    @Override
    public com.a.a.g.e_2 a() {
        return this.copy();
    }

    @Override
    public com.a.a.g.e_2 a(float sizeMultiplier) {
        return this.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public com.a.a.g.e_2 a(int width, int height) {
        return this.override(width, height);
    }

    @Override
    public com.a.a.g.e_2 a(com.a.a.c.d.a.j downsampleStrategy) {
        return this.downsample(downsampleStrategy);
    }

    @Override
    public <T> com.a.a.g.e_2 a(com.a.a.c.i<T> option, T value) {
        return this.set(option, value);
    }

    @Override
    public com.a.a.g.e_2 a(com.a.a.c.m<Bitmap> transformation) {
        return this.transform(transformation);
    }

    @Override
    public com.a.a.g.e_2 a(com.a.a.g.e_2 requestOptions) {
        return this.apply(requestOptions);
    }

    @Override
    public com.a.a.g.e_2 a(i_2 requestListener) {
        return this.listener(requestListener);
    }

    /**
     * a(boolean) is skipMemoryCache and b(boolean) is onlyRetrieveFromCache; swapping the letters
     * would silently swap the two flags.
     */
    @Override
    public com.a.a.g.e_2 a(boolean skip) {
        return this.skipMemoryCache(skip);
    }

    /**
     * Same pairing for the other overloads: b(Class) is decodeType, b(priority) is priority and
     * b(strategy) is diskCacheStrategy.
     */
    @Override
    public com.a.a.g.e_2 b(boolean onlyRetrieve) {
        return this.onlyRetrieveFromCache(onlyRetrieve);
    }

    @Override
    public com.a.a.g.e_2 b(com.a.a.c.b.i strategy) {
        return this.diskCacheStrategy(strategy);
    }

    @Override
    public com.a.a.g.e_2 b(com.a.a.c.h priority) {
        return this.priority(priority);
    }

    @Override
    public com.a.a.g.e_2 b(Class<?> clazz) {
        return this.decodeType(clazz);
    }

    public final MovieRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (MovieRequestOptions)super.a(sizeMultiplier);
    }

    public final MovieRequestOptions override(int width, int height) {
        return (MovieRequestOptions)super.a(width, height);
    }

    public final MovieRequestOptions downsample(com.a.a.c.d.a.j downsampleStrategy) {
        return (MovieRequestOptions)super.a(downsampleStrategy);
    }

    public final <T> MovieRequestOptions set(com.a.a.c.i<T> option, T value) {
        return (MovieRequestOptions)super.a(option, value);
    }

    public final MovieRequestOptions transform(com.a.a.c.m<Bitmap> transformation) {
        return (MovieRequestOptions)super.a(transformation);
    }

    public final MovieRequestOptions apply(com.a.a.g.e_2 requestOptions) {
        return (MovieRequestOptions)super.a(requestOptions);
    }

    public final MovieRequestOptions listener(i_2 requestListener) {
        return (MovieRequestOptions)super.a(requestListener);
    }

    public final MovieRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (MovieRequestOptions)super.a(skipMemoryCache);
    }

    public final MovieRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (MovieRequestOptions)super.b(onlyRetrieveFromCache);
    }

    public final MovieRequestOptions diskCacheStrategy(com.a.a.c.b.i strategy) {
        return (MovieRequestOptions)super.b(strategy);
    }

    public final MovieRequestOptions priority(com.a.a.c.h priority) {
        return (MovieRequestOptions)super.b(priority);
    }

    public final MovieRequestOptions decodeType(Class<?> clazz) {
        return (MovieRequestOptions)super.b(clazz);
    }

    /**
     * clone() goes through copy(), so it returns a MovieRequestOptions and declares no
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public com.a.a.g.e_2 d() {
        return this.dontAnimate();
    }

    @Override
    public com.a.a.g.e_2 e() {
        return this.dontTransform();
    }

    @Override
    public com.a.a.g.e_2 f() {
        return this.optionalCenterCrop();
    }

    @Override
    public com.a.a.g.e_2 g() {
        return this.centerCrop();
    }

    @Override
    public com.a.a.g.e_2 h() {
        return this.fitCenter();
    }

    @Override
    public com.a.a.g.e_2 i() {
        return this.circleCrop();
    }
}
