/*
 * Lets a row change its look while a drag holds it, and restore that look afterwards.
 */
package com.alnolin.moviemaker.ui.controls.drag_record;

/**
 * A row that can be dragged; told when the drag picks it up and when it lets it go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
