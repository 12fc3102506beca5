package com.alnolin.moviemaker.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The library's public feed panel (feedList): shown over the library, it holds the feed's list
 * (feedRecyclerView) and its close button.
 */
class FeedControler(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
