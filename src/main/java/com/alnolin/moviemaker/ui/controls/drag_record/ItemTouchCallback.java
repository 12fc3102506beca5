/*
 * An ItemTouchHelper.Callback that turns off swiping and allows only horizontal drags.
 * ItemTouchHelper.Callback's default long-press drag starts the move. The adapter decides whether
 * each move is accepted. Holders that implement ItemTouchHelperViewHolder are told when they are
 * picked up and dropped, so they can change their look.
 */
package com.alnolin.moviemaker.ui.controls.drag_record;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drags the rows of a horizontal list sideways, picked up by a long press; only rows that are
 * {@link ItemTouchHelperViewHolder}s move, and only over one another.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public ItemTouchCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A holder that does not implement ItemTouchHelperViewHolder gets no flags at all, so it
        // can never be picked up.
        int dragFlags = viewHolder instanceof ItemTouchHelperViewHolder ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Dropping over another kind of row returns false without asking the adapter, so nothing
        // moves. Otherwise the adapter's answer tells ItemTouchHelper whether the swap happened.
        return target instanceof ItemTouchHelperViewHolder
                && adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a real pickup marks the holder; the idle state sent on release is handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class resets the view's drag translation first, then the holder restores its
        // own look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
