/*
 * Callbacks through which a drag helper moves a row to a new position or dismisses it.
 */
package com.alnolin.moviemaker.ui.controls.drag_record;

/**
 * An adapter whose rows {@link ItemTouchCallback} moves and dismisses.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
