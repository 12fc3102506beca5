/*
 * Implemented by a screen to react to a row being lifted from the list and to the point where it
 * was dropped.
 */
package com.alnolin.moviemaker.ui.controls.dragdrop;

/**
 * Hears a row of a DragListView being dragged: where the drag started and where the row was let
 * go, in the list view's own coordinates (a drop can lie outside the list).
 */
public interface DragListListener {
    void onItemDragStarted(int position, float x, float y);

    void onItemDragEnded(int fromPosition, int toPosition, float x, float y);
}
