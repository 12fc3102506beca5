/*
 * Supplies rows whose grab handle can start a drag, and hands each request to a callback.
 * DragListView installs that callback with setDragStartCallback, and the adapter copies it into
 * each holder in onBindViewHolder. The holder then calls it with its adapter position and the
 * screen point where the touch began.
 */
package com.alnolin.moviemaker.ui.controls.dragdrop;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

/**
 * Adapter of a DragListView: holds the items, and its rows start a drag from their grab handle,
 * either on a long press or once a touch on the handle moves (a plain tap stays a click).
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Returns true when the drag was taken; rawX and rawY are screen coordinates, not view ones.
     */
    interface DragStartCallback {
        boolean startDrag(View itemView, int position, float rawX, float rawY);
    }

    protected List<T> mItemList;
    private DragStartCallback dragStartCallback;

    public List<T> getItemList() {
        return mItemList;
    }

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    void setDragStartCallback(DragStartCallback dragStartCallback) {
        this.dragStartCallback = dragStartCallback;
    }

    public abstract long getUniqueItemId(int position);

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A subclass that overrides this must call super, or the holder keeps no callback and its
        // handle never starts a drag.
        holder.dragStartCallback = dragStartCallback;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        DragStartCallback dragStartCallback;
        private float downRawX;
        private float downRawY;

        public ViewHolder(final View itemView, int grabHandleId, boolean dragOnLongPress) {
            super(itemView);
            // The row layout must contain a view with grabHandleId, or setting its listeners below
            // throws.
            View grabView = itemView.findViewById(grabHandleId);
            final int touchSlop = ViewConfiguration.get(itemView.getContext()).getScaledTouchSlop();
            if (dragOnLongPress) {
                grabView.setOnTouchListener((view, event) -> {
                    // Every event overwrites the point, so a long press starts the drag from where
                    // the finger was last seen; returning false leaves the events to long-click
                    // detection.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    return false;
                });
                grabView.setOnLongClickListener(view -> startDrag());
            } else {
                grabView.setOnTouchListener((view, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                            && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                        // Reached once the finger has gone farther than the touch slop from the
                        // down point: with a slop of 24 px, a move of 15 px across and 20 px down
                        // gives 25 and starts the drag. A smaller move stays a tap, and consuming
                        // this move hands the rest of the gesture to the drag.
                        return startDrag();
                    }
                    return false;
                });
            }
        }

        private boolean startDrag() {
            // Gives false when no callback is set yet, or when the holder is no longer tied to an
            // adapter position, as happens while it is being removed.
            return dragStartCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION
                    && dragStartCallback.startDrag(itemView, getAdapterPosition(), downRawX, downRawY);
        }
    }
}
