/*
 * Binds a list of Effect items to drag-sortable rows and plays a full-size, frame-by-frame preview
 * of a chosen effect over a container view. Position 0 shows only a header image. Every other row
 * loads its thumbnail from a local file through Glide and passes thumbnail clicks to the
 * CollectionTrackIteraction callback. previewAnimation and stopPreview share the sequenceLoader
 * field and one ImageView. Each preview first stops the previous one, then queues numbered PNG
 * frames and attaches the view to the container until the loader reports it has stopped.
 */
package com.alnolin.moviemaker.ui.controls

import android.support.v4.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolin.moviemaker.model.table.Effect
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.ui.controls.dragdrop.DragItemAdapter
import java.io.File

class AnimCollectionItemAdapter(list: ArrayList<Effect>, private val mLayoutId: Int, private val mGrabHandleId: Int, private var mDragOnLongPress: Boolean, val collectionSoundTrackIteraction: CollectionTrackIteraction,
                                private val effectsScreen: ViewGroup) : DragItemAdapter<Effect, AnimCollectionItemAdapter.ViewHolder>() {
    private var sequenceLoader : ImageSequenceLoader? = null
    /**
     * Created once and reused for every preview, so it must be detached from effectsScreen before
     * it is added again.
     */
    private var currentAnimationImage = ImageView(effectsScreen.context)

    init {
        itemList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(mLayoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The ViewHolder constructor reads this flag, so holders created before the first bind get
        // the constructor value and any created later get false.
        mDragOnLongPress = false
        holder.itemView.tag = mItemList[position]
        // Row 0 is a header with no thumbnail, but its tag and unique id still come from item 0 of
        // the list.
        if(position == 0) {
            holder.mHeaderImg.visibility = View.VISIBLE
            holder.mImg.visibility = View.GONE
            holder.mItemBackground.visibility = View.GONE
        } else {
            holder.mHeaderImg.visibility = View.GONE
            holder.mImg.visibility = View.VISIBLE
            holder.mItemBackground.visibility = View.VISIBLE
            val movieAnimation = mItemList[position] as Effect
            GlideProvider.get(holder.itemView.context)
                    .load(File(movieAnimation.imageUrl))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.mImg)
        }
        holder.mImg.setOnClickListener {
            // Uses the holder's current position, not the one captured at bind time.
            val animation = mItemList[holder.adapterPosition] as Effect
            collectionSoundTrackIteraction.onAnimClicked(animation)
        }
    }

    override fun getUniqueItemId(position: Int): Long {
        // The row's identity is the Effect's id, not its position.
        val mMovieAnimation = mItemList[position] as Effect
        return mMovieAnimation.id
    }

    fun previewAnimation(effect: Effect) {
        // Detaches the shared view first, because ViewGroup.addView throws IllegalStateException
        // for a view that already has a parent.
        stopPreview()
        // Uses the container's current size, so a container that has not been laid out yet gives a
        // 0 by 0 preview.
        currentAnimationImage.layoutParams = FrameLayout.LayoutParams(effectsScreen.width, effectsScreen.height)

        var number : Int = 0
        var hasNext = true
        sequenceLoader = ImageSequenceLoader.getInstance(currentAnimationImage)
        sequenceLoader?.let { sequenceLoader ->
            // Queue the numbered frame files until the first missing one
            while(hasNext) {
                // Incremented before use, so the first file checked is number 1 (prefix_001.png).
                // The first missing number ends the sequence, so any later files are not queued.
                number++
                val imageFile = File(effect.path, String.format("/%s_%03d.png", effect.name, number))

                if (imageFile.exists()) {
                    sequenceLoader.addFrame(imageFile, 100)
                } else {
                    hasNext = false
                }
            }
            sequenceLoader.setOnStoppedListener(object : ImageSequenceLoader.Listener {
                override fun onStopped() {
                    // When playback ends, the view is hidden and removed, and its last bitmap is
                    // cleared.
                    stopPreview()
                    currentAnimationImage.setImageBitmap(null)
                }

            })
            sequenceLoader.start()
        }

        // Index 0 puts the preview first in drawing order, so the container's other children draw
        // over it.
        effectsScreen.addView(currentAnimationImage, 0)
        currentAnimationImage.visibility = View.VISIBLE

    }

    fun stopPreview() {
        // Before any preview, sequenceLoader is null and only the view is hidden and removed.
        sequenceLoader?.stop()
        sequenceLoader?.removeAllFrames()

        currentAnimationImage.visibility = View.INVISIBLE
        effectsScreen.removeView(currentAnimationImage)
    }

    companion object {
        interface CollectionTrackIteraction {
            fun onAnimClicked(effect: Effect)
        }
    }

    inner class ViewHolder : DragItemAdapter.ViewHolder {
        var mImg: ImageView
        var mHeaderImg: ImageView
        var mItemBackground: ImageView

        /**
         * Passes the grab handle id and the current long-press flag to the drag base holder.
         */
        constructor(itemView: View) : super(itemView, mGrabHandleId, mDragOnLongPress) {
            mImg = itemView.findViewById(R.id.animImage) as ImageView
            mHeaderImg = itemView.findViewById(R.id.musicImg) as ImageView
            mItemBackground = itemView.findViewById(R.id.itemBackground) as ImageView
        }
    }
}
