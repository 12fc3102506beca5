/*
 * Extends Glide's request manager so the builders it hands out are MovieRequestBuilder instances.
 * as() is routed to asType, which constructs the subclass directly. loadFile, asBitmap and
 * asDrawable cast what the base methods return, relying on those methods creating their builder
 * through as(). setRequestOptions converts plain options into MovieRequestOptions before storing
 * them, so options set here keep the typed setters.
 */
package com.alnolin.moviemaker.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class MovieRequestManager extends RequestManager {
    public MovieRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public MovieRequestBuilder<Drawable> load(File file) {
        return this.loadFile(file);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Routing the raw-typed base method here makes every builder created through as() the
        // subclass.
        return this.asType(resourceClass);
    }

    public MovieRequestBuilder<Drawable> loadFile(File imagePath) {
        return (MovieRequestBuilder)super.load(imagePath);
    }

    /**
     * Builds the subclass directly, passing this manager, its glide and its context, so the returned
     * builder has the typed methods.
     */
    public <ResourceType> MovieRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new MovieRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    public MovieRequestBuilder<Bitmap> asBitmap() {
        return (MovieRequestBuilder)super.asBitmap();
    }

    public MovieRequestBuilder<Drawable> asDrawable() {
        return (MovieRequestBuilder)super.asDrawable();
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Plain options are copied onto a fresh MovieRequestOptions with apply; options already of
        // that class are passed on unchanged, not copied.
        super.setRequestOptions(requestOptions instanceof MovieRequestOptions ? requestOptions : (new MovieRequestOptions()).apply(requestOptions));
    }
}
