package com.alnolin.moviemaker.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The movie's progress bar: a horizontal bar over the movie's length in ms, with the elapsed and
 * the total seconds as labels at its two ends.
 */
class MovieMakerProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    val progressSeconds = TextView(context)
    val maxSeconds = TextView(context)

    var progress: Int
        get() = bar.progress
        set(value) {
            bar.progress = value
            progressSeconds.text = seconds(value.toLong())
        }

    var max: Long
        get() = bar.max.toLong()
        set(value) {
            bar.max = value.toInt()
            maxSeconds.text = seconds(value)
        }

    init {
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        addView(progressSeconds, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.BOTTOM))
        addView(maxSeconds, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        progress = 0
    }

    private fun seconds(ms: Long) = "${ms / 1000}s"
}
