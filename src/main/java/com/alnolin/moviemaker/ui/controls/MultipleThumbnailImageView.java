/*
 * Each setThumbnails call rebuilds the row. Zero widths with weight 1 give every bitmap the same
 * width, and each is cropped to fill the full height.
 */
package com.alnolin.moviemaker.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of thumbnails side by side, each taking an equal share of the width.
 */
public class MultipleThumbnailImageView extends LinearLayout {

    public MultipleThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbnails(List<Bitmap> thumbnails) {
        // Dropping the previous images keeps repeated calls from appending to the old row.
        removeAllViews();
        for (Bitmap thumbnail : thumbnails) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(thumbnail);
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
