/*
 * A RecyclerView scroll listener that asks the library for the next page. requestedAtCount keeps
 * the same list length from triggering the request twice.
 */
package com.alnolin.moviemaker.ui

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alnolin.moviemaker.ui.controls.FeedItemAdapter

/**
 * Asks the library for the feed's next page once the last video listed comes into view, once per
 * length of the list.
 */
class FeedScrollListener(private val activity: LibraryActivity, private val layoutManager: LinearLayoutManager,
                         private val adapter: FeedItemAdapter) : RecyclerView.OnScrollListener() {
    private var requestedAtCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = adapter.itemCount
        // With 20 videos, reaching position 19 requests once and sets requestedAtCount to 20.
        // Later scrolls do nothing until a page arrives, say at 30. An empty page keeps the count
        // at 20 and ends paging.
        if (count > requestedAtCount && layoutManager.findLastVisibleItemPosition() == count - 1) {
            requestedAtCount = count
            activity.loadNextPage()
        }
    }
}
