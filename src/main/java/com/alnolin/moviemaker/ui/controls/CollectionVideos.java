/*
 * Each setItems call rebuilds the strip from scratch. It reads a thumbnail from each clip's file
 * and lays the thumbnails out with zero widths and layout weights. The weights then split the
 * strip's width between the clips.
 */
package com.alnolin.moviemaker.ui.controls;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolin.moviemaker.model.table.VideoMovieMaker;
import com.alnolin.moviemaker.util.MediaUtils;

import java.io.File;
import java.util.List;

/**
 * The strip of the movie's clips under the player: one thumbnail per clip, each as wide as its
 * share of the movie's length.
 */
public class CollectionVideos extends LinearLayout {

    /** The screen that shows the strip. */
    public interface CollectionInteraction {
    }

    public CollectionVideos(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * heightId names the strip's height (a dimension among the integers); duration is the
     * movie's length in ms.
     */
    public void setItems(List<VideoMovieMaker> videos, CollectionInteraction interaction, int heightId, long duration) {
        // Removing the old thumbnails first keeps repeated calls from stacking strips side by
        // side.
        removeAllViews();
        int height = (int) MediaUtils.getDimension(getContext(), heightId);
        for (VideoMovieMaker video : videos) {
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail is read from the file on the calling thread, so a long clip list makes
            // this call slow.
            thumbnail.setImageBitmap(MediaUtils.getVideoThumbnail(getContext(), Uri.fromFile(new File(video.getPath()))));
            // Clips of 3000 ms and 1000 ms in a 4000 ms movie get weights 0.75 and 0.25. A
            // duration of 0 gives every clip weight 1, so they share the width equally.
            addView(thumbnail, new LayoutParams(0, height, duration > 0 ? video.getTotalTime() / (float) duration : 1f));
        }
    }
}
