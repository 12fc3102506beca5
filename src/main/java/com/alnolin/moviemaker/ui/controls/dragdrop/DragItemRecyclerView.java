/*
 * The RecyclerView that DragListView finds by id i_sounds_list and fills; it adds nothing to
 * RecyclerView, so only its type and the three standard inflation constructors matter.
 */
package com.alnolin.moviemaker.ui.controls.dragdrop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list inside a DragListView (id i_sounds_list): its rows are the items that can be dragged
 * out of it.
 */
public class DragItemRecyclerView extends RecyclerView {
    public DragItemRecyclerView(Context context) {
        super(context);
    }

    public DragItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragItemRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
