/*
 * Lets one row at a time be dragged over this frame. A row's holder calls startDrag through the
 * adapter's callback. From then on, onInterceptTouchEvent takes the gesture away from the list,
 * and onTouchEvent moves the row by translation. On release or cancel it puts the row back and
 * reports the drop. A non-null dragView is the only state that marks a drag in progress.
 */
package com.alnolin.moviemaker.ui.controls.dragdrop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alnolin.moviemaker.thelegomovie2.R;

/**
 * A list (its child DragItemRecyclerView, id i_sounds_list) whose rows can be dragged out: the row
 * follows the finger, and when it is let go the listener hears where, in this view's coordinates.
 * The rows keep their order.
 */
public class DragListView extends FrameLayout {
    /**
     * Remembers findViewById results by id; a missing view is stored as null and looked up again
     * on the next call.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();
    private DragListListener dragListListener;
    private View dragView;
    private int dragPosition = RecyclerView.NO_POSITION;
    private float dragStartX;
    private float dragStartY;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View _$_findCachedViewById(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public void setAdapter(DragItemAdapter adapter, boolean hasFixedItemSize) {
        // Needs a child with id i_sounds_list, or the calls below throw.
        RecyclerView list = (RecyclerView) _$_findCachedViewById(R.id.i_sounds_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setHasFixedSize(hasFixedItemSize);
        // The callback is set before the list gets the adapter, so the first rows bound already
        // carry it.
        adapter.setDragStartCallback(this::startDrag);
        list.setAdapter(adapter);
    }

    public void setDragListListener(DragListListener dragListListener) {
        this.dragListListener = dragListListener;
    }

    private boolean startDrag(View itemView, int position, float rawX, float rawY) {
        // Only one drag at a time: a second request is refused while a row is still held.
        if (dragView != null) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        dragView = itemView;
        dragPosition = position;
        // Turns screen coordinates into this view's: with the view at (0, 200) on screen and a
        // touch at (50, 460), the start is (50, 260).
        dragStartX = rawX - location[0];
        dragStartY = rawY - location[1];
        if (dragListListener != null) {
            dragListListener.onItemDragStarted(position, dragStartX, dragStartY);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a row is held, the list and its children stop getting the gesture, and every event
        // comes to onTouchEvent here.
        return dragView != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The row shifts by how far the finger has gone from the start: from (50, 260) to
                // (80, 300), it is translated by (30, 40).
                dragView.setTranslationX(event.getX() - dragStartX);
                dragView.setTranslationY(event.getY() - dragStartY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragView.setTranslationX(0f);
                dragView.setTranslationY(0f);
                // Cleared before the listener runs, so the next touch is no longer treated as part
                // of a drag.
                dragView = null;
                if (dragListListener != null) {
                    dragListListener.onItemDragEnded(dragPosition, dragPosition, event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    /**
     * A listener that does nothing; subclasses take the events they want.
     */
    public static class DragListListenerAdapter implements DragListListener {
        @Override
        public void onItemDragStarted(int position, float x, float y) {
        }

        @Override
        public void onItemDragEnded(int fromPosition, int toPosition, float x, float y) {
        }
    }
}
