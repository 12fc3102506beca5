/*
 * Draws a 4-pixel white position marker and turns touches into scrub events, both scaled to the
 * linked MovieMakerProgressBar's max. Until setMovieMakerProgressBar is called, touches are
 * refused and nothing is drawn. A touch sets the position first and then tells every listener;
 * setPosition called from the player also redraws.
 */
package com.alnolin.moviemaker.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnolin.moviemaker.ui.controls.MovieMakerProgressBar;
import com.google.android.exoplayer2.ui.TimeBar;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The movie's time bar, laid over its MovieMakerProgressBar: it marks the playing position and
 * lets the user scrub, over the progress bar's max (the movie's length in ms).
 */
public class MovieMakerTimeBar extends View implements TimeBar {
    /**
     * Copy-on-write, so adding a listener from inside a scrub callback does not disturb the loop
     * in progress.
     */
    private final CopyOnWriteArrayList<OnScrubListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint();
    private MovieMakerProgressBar progressBar;
    private long position;

    public MovieMakerTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setMovieMakerProgressBar(MovieMakerProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a progress bar, or before layout when the width is 0, the touch goes to other
        // views; this also avoids dividing by zero.
        if (progressBar == null || getWidth() == 0) {
            return false;
        }
        float x = Math.max(0f, Math.min(event.getX(), getWidth()));
        // A width of 400, a max of 60000 and an x of 100 give at = 100 * 60000 / 400 = 15000.
        long at = (long) (x * progressBar.getMax() / getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPosition(at);
                for (OnScrubListener listener : listeners) listener.onScrubStart(this, at);
                return true;
            case MotionEvent.ACTION_MOVE:
                setPosition(at);
                for (OnScrubListener listener : listeners) listener.onScrubMove(this, at);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPosition(at);
                // A cancel still moves the position, and the listeners learn that it was
                // cancelled.
                boolean canceled = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                for (OnScrubListener listener : listeners) listener.onScrubStop(this, at, canceled);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long max = progressBar == null ? 0 : progressBar.getMax();
        if (max > 0) {
            // Position 15000 of 60000 on a width of 400 gives an x of 100; a position beyond max
            // pins the marker at the right edge.
            float x = getWidth() * Math.min(position, max) / (float) max;
            canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
        }
    }
}
