/*
 * The adapter only grows, appending each page after the ones before. Taps go out through
 * ViewCallback, so the adapter itself never starts playback or reporting.
 */
package com.alnolin.moviemaker.ui.controls

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alnolin.moviemaker.model.poko.VideoResponse
import com.alnolin.moviemaker.thelegomovie2.R

/**
 * The public feed's videos, page after page: a tap plays one (streamed from its url), its report
 * button opens the report screen.
 */
class FeedItemAdapter(private val viewCallback: ViewCallback) : RecyclerView.Adapter<FeedItemAdapter.FeedHolder>() {
    private val videos = ArrayList<VideoResponse>()

    interface ViewCallback {
        fun showVideoFeed(path: Uri, isFeed: Boolean, videoId: String?)

        fun reportVideo(videoId: String)
    }

    /** Adds a page of the feed after the videos already listed. */
    fun setVideos(page: List<VideoResponse>) {
        // A list of 20 followed by a page of 10 announces an insert at positions 20 to 29. The
        // rows already shown stay untouched.
        val start = videos.size
        videos.addAll(page)
        notifyItemRangeInserted(start, page.size)
    }

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedHolder =
        FeedHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_feed, parent, false))

    override fun onBindViewHolder(holder: FeedHolder, position: Int) {
        val video = videos[position]
        // The listeners are set again on every bind because holders are reused for other
        // positions.
        holder.itemView.setOnClickListener {
            // A video without a url does nothing on tap, and one without an id ignores its report
            // button.
            video.url?.let { viewCallback.showVideoFeed(Uri.parse(it), true, video.id) }
        }
        holder.report.setOnClickListener {
            video.id?.let { viewCallback.reportVideo(it) }
        }
    }

    class FeedHolder(view: View) : RecyclerView.ViewHolder(view) {
        val report: View = view.findViewById(R.id.btReport)
    }
}
