/*
 * Lets the row that owns a drag handle ask its screen to begin dragging, and reports where the
 * move ended.
 */
package com.alnolin.moviemaker.ui.controls.drag_record;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a drag of a timeline row starts and where a row was dragged to.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onDragFinished(int fromPosition, int toPosition);
}
