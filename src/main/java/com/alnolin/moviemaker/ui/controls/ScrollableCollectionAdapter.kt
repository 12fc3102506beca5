/*
 * Shows recorded clips as a horizontal RecyclerView timeline. Each clip is drawn as a strip of
 * thumbnails whose width is proportional to its duration. videoList mixes clip entries with
 * invisible spacer entries: a leading spacer added at construction, and a trailing spacer sized to
 * the unused part of a one-minute budget, which addItem, addItems and notifyVideoRemoved append.
 * Drag callbacks store the selected clip in deletedPos, and onBindViewHolder uses it to show that
 * clip's delete button. Clicks and deletions go out through RecordCollectionInteraction.
 */
package com.alnolin.moviemaker.ui.controls

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.alnolin.moviemaker.util.MediaUtils
import com.alnolin.moviemaker.model.table.VideoMovieMaker
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.ui.controls.drag_record.ItemTouchHelperAdapter
import com.alnolin.moviemaker.ui.controls.drag_record.ItemTouchHelperViewHolder
import com.alnolin.moviemaker.ui.controls.drag_record.OnStartDragListener
import java.util.Collections

/**
 * The adapter edits the passed videoList itself, so the caller sees the spacer entries added to
 * it. maximumProgress is the duration, in ms, that maps to the full progress bar width.
 */
class ScrollableCollectionAdapter(val context: Context, private var videoList: MutableList<VideoTypes>,
                                  private val mDragStartListener: OnStartDragListener,
                                  private val interaction: RecordCollectionInteraction,
                                  val progressBar: ProgressBar,
                                  private val mLayoutId: Int,
                                  private val maximumProgress: Long = (1000 * 60).toLong())
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * The two view type codes only need to differ; getItemViewType returns TYPE_THUMB when an
     * entry holds a clip.
     */
    companion object {
        val TYPE_THUMB = 21
        val TYPE_SPACE = 12
    }

    /**
     * Thumbnails keyed by clip path, filled on first bind so later binds of that path reuse them;
     * a null result is stored too, and then no thumbnails are set.
     */
    var thumbnailsMap: HashMap<String, List<Bitmap>?> = HashMap()
    /**
     * Shortest duration, in ms, used for a clip's width when calculate is called with
     * minimumRequired true.
     */
    var minimDurationWidth: Long = 3800
    /**
     * Pixel height of each clip strip; the thumbnail count loop also uses it as the height of one
     * 16:9 slot.
     */
    var height = MediaUtils.getDimension(context, R.integer.movie_timeline_record_width)
    /**
     * Adapter position of the clip whose delete button is shown; -1 until a drag first selects a
     * clip.
     */
    var deletedPos = -1
    /**
     * True between onItemSelected and onItemClear; the click handler reads it to avoid opening the
     * clip being held.
     */
    private var isStartDrag = false
    /**
     * Assigned in onAttachedToRecyclerView; reading it before the adapter is attached throws.
     */
    lateinit var mRecyclerView:RecyclerView

    init {
        // Leading spacer at index 0 whose width comes from left_thumbnail_width; clips always
        // follow it.
        videoList.add(ScrollableCollectionAdapter.VideoTypes(MediaUtils.getDimension(context, R.integer.left_thumbnail_width).toInt()))
        notifyDataSetChanged()
    }

    interface RecordCollectionInteraction {

        fun isMaximumVideoDurationReached(): Boolean

        fun onItemClicked(movieMaker: VideoMovieMaker)

        fun onItemDeleteClicked(movieMaker: VideoMovieMaker)
    }

    // Converts a duration into a width relative to the progress bar
    private fun calculate(duration: Long, minimumRequired: Boolean = true): Long {
        // Example with a 600 px bar and maximumProgress 60000: a 2000 ms clip is raised to 3800 ms
        // and drawn 3800*600/60000 = 38 px wide. With minimumRequired false, as for spacers, 2000
        // ms gives 20 px. The multiplication comes before the division, so integer rounding
        // happens only once.
        val widthDp = if (duration < minimDurationWidth && minimumRequired)
            minimDurationWidth
        else
            duration
        return (widthDp * progressBar.measuredWidth) / maximumProgress
    }

    /**
     * Adds the drawable's own padding to the view's current padding, so the padding the view
     * already had is kept.
     */
    private fun setBackgroundAndKeepPadding(view: View, background: Drawable) {
        val rectf = Rect()
        background.getPadding(rectf)

        val paddingTop: Int = view.paddingTop + rectf.top
        val paddingLeft: Int = view.paddingLeft + rectf.left
        val paddingRight: Int = view.paddingRight + rectf.right
        val paddingBottom: Int = view.paddingBottom + rectf.bottom
        view.background = background
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * One timeline entry. It is a clip when videoMovieMaker is set, with space 0, or a spacer that
     * is space pixels wide when videoMovieMaker is null.
     */
    class VideoTypes {
        var videoMovieMaker: VideoMovieMaker? = null
        var space: Int

        constructor(space: Int) {
            this.space = space
        }

        constructor(videoMovieMaker: VideoMovieMaker) {
            this.videoMovieMaker = videoMovieMaker
            this.space = 0
        }
    }

    /**
     * Holder for spacer entries. It inflates the same layout as clips, so that layout must contain
     * all three ids, or creating the holder throws.
     */
    open inner class ViewHolderSpace(v: View) : RecyclerView.ViewHolder(v) {
        internal var itemPreview: MultipleThumbnailImageView = v.findViewById(R.id.itemPreview)
        internal var playBtn: ImageView = v.findViewById(R.id.playBtn)
        internal var btnDelete: ImageView = v.findViewById(R.id.btnDelete)
    }

    open inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), ItemTouchHelperViewHolder {

        internal var itemPreview: MultipleThumbnailImageView = v.findViewById(R.id.itemPreview)
        internal var playBtn: ImageView = v.findViewById(R.id.playBtn)
        internal var btnDelete: ImageView = v.findViewById(R.id.btnDelete)

        /**
         * Called when a drag picks up this row. It hides the delete button on the previously
         * selected row, selects this row and shows its button directly on the attached views,
         * without a rebind.
         */
        override fun onItemSelected() {
            isStartDrag = true

            mRecyclerView.layoutManager?.findViewByPosition(deletedPos)
                    ?.findViewById<ImageView>(R.id.btnDelete)
                    ?.visibility = View.INVISIBLE
            deletedPos = adapterPosition
            mRecyclerView.layoutManager?.findViewByPosition(deletedPos)?.findViewById<ImageView>(R.id.btnDelete)?.
                visibility = View.VISIBLE

        }

        /**
         * When the drag ends, everything is rebound so delete buttons, backgrounds and captured
         * positions match the new order.
         */
        override fun onItemClear() {

            isStartDrag = false
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (videoList[position].videoMovieMaker!=null)
            TYPE_THUMB
        else
            TYPE_SPACE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both view types inflate mLayoutId. With a null parent the root's layout params are not
        // applied, and onBindViewHolder sets them itself.
        val mView = LayoutInflater.from(viewGroup.context).inflate(mLayoutId, null, false)
        return if (viewType == TYPE_THUMB)
            ViewHolder(mView)
        else
            ViewHolderSpace(mView)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) {
        holder.setIsRecyclable(false)
        val context = holder.itemView.context

        if (holder is ViewHolder) {
            // TYPE_THUMB is only chosen when videoMovieMaker is non-null, so this cast holds for
            // every ViewHolder.
            val item = videoList[position].videoMovieMaker as VideoMovieMaker

            var width = calculate(item.totalTime).toInt()
            val layoutParameters = RelativeLayout.LayoutParams(width, height.toInt())
            holder.itemPreview.layoutParams = layoutParameters
            if (holder.itemPreview.visibility != View.VISIBLE){
                holder.itemView.visibility = View.VISIBLE
            }
            holder.itemPreview.setOrientation(RecyclerView.HORIZONTAL)
            if (item.equals("")) {
                holder.itemPreview.visibility = View.INVISIBLE
                return
            }

            // Every bind sets the delete button one way or the other, so only the selected
            // position shows it.
            if (position == deletedPos)
                holder.btnDelete.visibility = View.VISIBLE
            else
                holder.btnDelete.visibility = View.INVISIBLE

            // A path seen before reuses its stored thumbnails instead of decoding video frames
            // again.
            if (thumbnailsMap.containsKey(item.path)){
                thumbnailsMap[item.path]?.let { holder.itemPreview.setThumbnails(it) }
            }else{
                // One thumbnail for every 16:9 slot of the item's width
                var thumbnailNumber = 1
                // Example with width 120 and height 30: 120/30 = 4, so 53 is subtracted, leaving
                // 67 and count 2. 67/30 is still above 1.78, leaving 14 and count 3. 14/30 stops
                // the loop, so 3 thumbnails are requested.
                while (width/height>1.7777778f){
                    width -= (16*height/9).toInt()
                    thumbnailNumber++
                }
                val listBitmap = MediaUtils.getVideoThumbnails(context, Uri.parse(item.path),thumbnailNumber)
                thumbnailsMap[item.path] = listBitmap
                holder.itemPreview.setThumbnails(listBitmap)

            }
            holder.playBtn.visibility = View.VISIBLE

            // position is captured at bind time, so rows must be rebound after positions shift. A
            // tap opens the clip unless that same clip is currently held in a drag.
            holder.itemPreview.setOnClickListener(View.OnClickListener {

                if (!isStartDrag || deletedPos != position)
                    interaction.onItemClicked(item)

            })

            holder.btnDelete.setOnClickListener(View.OnClickListener {
                interaction.onItemDeleteClicked(item)
            })
            // Every touch down starts a drag. Returning false lets the touch go on to the click
            // listeners.
            holder.itemView.setOnTouchListener(View.OnTouchListener { v, event ->

                if (MotionEvent.ACTION_DOWN == event.actionMasked) {
                    mDragStartListener.onStartDrag(holder)
                }
                false
            })
            var background: Drawable
            // The last clip sits at itemCount - 2 because the trailing spacer is last. It gets the
            // wh background until isMaximumVideoDurationReached is true; every other clip gets bk.
            background = if (position == itemCount - 2) {
                if (interaction.isMaximumVideoDurationReached())
                    ContextCompat.getDrawable(context,
                            R.drawable.i_collection_background_bk) as Drawable
                else
                    ContextCompat.getDrawable(context,
                            R.drawable.i_collection_background_wh) as Drawable
            } else {
                ContextCompat.getDrawable(context,
                        R.drawable.i_collection_background_bk) as Drawable

            }
            setBackgroundAndKeepPadding(holder.itemPreview, background)
        } else {
            // A spacer is a zero-width, invisible view whose marginStart supplies its width.
            val params = FrameLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            holder.itemView.visibility = View.INVISIBLE
            params.marginStart = videoList[position].space
            holder.itemView.layoutParams = params
            // Tapping empty timeline space hides the selected clip's delete button but leaves
            // deletedPos unchanged.
            holder.itemView.setOnClickListener {
                mRecyclerView.layoutManager?.findViewByPosition(deletedPos)
                        ?.findViewById<ImageView>(R.id.btnDelete)
                        ?.visibility = View.INVISIBLE
            }

        }

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.mRecyclerView = recyclerView
    }


    /**
     * Sums the durations of all clips; spacers add nothing.
     */
    private fun getCurrentTime(): Long {
        var currentTime: Long = 0
        for (videoMovieMaker in videoList) {
            if (videoMovieMaker.videoMovieMaker != null)
                currentTime += videoMovieMaker.videoMovieMaker!!.totalTime
        }
        return currentTime
    }

    fun addItem(video: VideoMovieMaker) {
        // With more than one entry, the last one is the trailing spacer and is dropped. With only
        // the leading spacer present, nothing is removed. A new trailing spacer covers the time
        // left, for example 15000 ms left on a 600 px bar gives 150 px.
        if (videoList.size > 1)
            videoList.removeAt(videoList.lastIndex)
        videoList.add(VideoTypes(video))
        videoList.add(VideoTypes(calculate((1000 * 60) - getCurrentTime(), false).toInt()))
        notifyDataSetChanged()
    }

    fun addItems(videos: List<VideoMovieMaker>) {
        // Appends only when the size differs from videos plus two spacers, or when the list is
        // empty. From the single initial spacer, three clips give 3 + 2 = 5 != 1, so the clips and
        // a trailing spacer are added. A second call with the same three sees 5 == 5 and does
        // nothing.
        if (videos.size + 2 != videoList.size || videoList.size == 0) {
            videos.let {
                for (video in videos)
                    videoList.add(VideoTypes(video))
            }
            videoList.add(VideoTypes(calculate((1000 * 60) - getCurrentTime(), false).toInt()))
            notifyDataSetChanged()
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The backing list is swapped before notifying, so binds see the new order. The listener
        // is told about the move, and the moved clip stays selected through its new position.
        Collections.swap(videoList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        mDragStartListener.onDragFinished(fromPosition, toPosition)
        deletedPos = toPosition
        return true
    }

    override fun onItemDismiss(position: Int) {

        // The clip is read while it is still at this position; the delete callback takes it out of
        // videoList and rebuilds the trailing spacer (notifyVideoRemoved).
        videoList[position].videoMovieMaker?.let {
            interaction.onItemDeleteClicked(it)
        }
    }

    /**
     * Clips in timeline order, with spacers left out.
     */
    fun getVideos() : List<VideoMovieMaker>{
        val videos = mutableListOf<VideoMovieMaker>()
        videoList.forEach { video->video.videoMovieMaker?.let { videos.add(it) } }
        return videos
    }
    fun refreshList() {
        notifyDataSetChanged()
    }

    /**
     * position is an adapter index that counts the leading spacer. One clip and the trailing
     * spacer are removed and one spacer is appended, so the size drops by one, matching
     * notifyItemRemoved. The range change rebinds later rows, whose click handlers captured old
     * positions.
     */
    fun notifyVideoRemoved(position: Int) {
        if (videoList.size > 0){
            videoList.removeAt(videoList.lastIndex)
        }
        videoList.removeAt(position)
        videoList.add(VideoTypes(calculate((1000*60)- getCurrentTime(),false).toInt()))
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, videoList.size - position)
    }

}
