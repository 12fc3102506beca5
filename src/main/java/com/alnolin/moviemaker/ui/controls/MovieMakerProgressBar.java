/*
 * Wraps a ProgressBar whose scale is milliseconds. The two labels are set in whole seconds. setMax
 * and setProgress keep the bar and its labels in step.
 */
package com.alnolin.moviemaker.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The movie's progress bar: a horizontal bar over the movie's length in ms, with the elapsed and
 * the total seconds as labels at its two ends.
 */
public class MovieMakerProgressBar extends FrameLayout {
    private final ProgressBar bar;
    private final TextView progressSeconds;
    private final TextView maxSeconds;

    public MovieMakerProgressBar(Context context) {
        this(context, null);
    }

    public MovieMakerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressSeconds = new TextView(context);
        maxSeconds = new TextView(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        addView(progressSeconds, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        addView(maxSeconds, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        // Shows "0s" from the start instead of an empty label.
        setProgress(0);
    }

    public TextView getProgressSeconds() {
        return progressSeconds;
    }

    public TextView getMaxSeconds() {
        return maxSeconds;
    }

    public int getProgress() {
        return bar.getProgress();
    }

    /** @param progress the position in ms */
    public void setProgress(int progress) {
        bar.setProgress(progress);
        // Integer division drops the remainder, so 12999 ms shows as "12s".
        progressSeconds.setText(progress / 1000 + "s");
    }

    public long getMax() {
        // Returns the bar's int maximum, the value stored by setMax.
        return bar.getMax();
    }

    /** @param max the movie's length in ms */
    public void setMax(long max) {
        // The bar takes an int, so the length is cast. A 90500 ms movie becomes a max of 90500 and
        // the label "90s".
        bar.setMax((int) max);
        maxSeconds.setText(max / 1000 + "s");
    }
}
