/*
 * Binds Effect items into a draggable list: the first row shows only a header image, and each
 * other row loads its effect image from a local file with Glide. Tapping a row's image reports the
 * row to the CollectionSoundTrackInteraction callback and plays the effect's sound through one
 * MediaPlayer that all rows share. The owning activity calls onPauseActivity and onDestroyActivity
 * to stop and release that player. The context is set on the first bind, so playback can only
 * start after a row has been bound.
 */
package com.alnolin.moviemaker.ui.controls

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.support.v4.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolin.moviemaker.model.table.Effect
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.ui.controls.dragdrop.DragItemAdapter
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.ArrayList

class SoundCollectionItemAdapter(list: ArrayList<Effect>, private val layoutId: Int, private val grabHandleId: Int, private var dragOnLongPress: Boolean, val collectionSoundTrackIteraction: CollectionSoundTrackInteraction) : DragItemAdapter<Effect, SoundCollectionItemAdapter.ViewHolder>() {
    private lateinit var context: Context
    /**
     * A single player serves every row, so tapping a new sound stops the one that is playing.
     */
    private val mediaPlayer: MediaPlayer
    /**
     * Path of the most recently tapped effect, which resetMediaPlayer reads.
     */
    var soundPath: String? = null

    companion object {
        interface CollectionSoundTrackInteraction {
            fun onSoundClicked(index: String, id: String, name: String)
        }
    }

    init {
        mediaPlayer = MediaPlayer()
        mItemList = list
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        context = holder.itemView.context
        // Every bind sets this to false, so only holders created before the first bind receive the
        // constructor's value.
        dragOnLongPress = false
        holder.itemView.tag = mItemList[position]
        // The first row only shows the header image.
        if(position==0) {
            holder.mHeaderImg.visibility = View.VISIBLE
            holder.mSoundImg.visibility = View.GONE
            holder.mItemBackground.visibility = View.GONE
        }else {
            holder.mHeaderImg.visibility = View.GONE
            holder.mSoundImg.visibility = View.VISIBLE
            holder.mItemBackground.visibility = View.VISIBLE
            GlideProvider.get(context).load(File((mItemList[position] as Effect).imageUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.mSoundImg)
        }

        // The listener reads the holder's current position and reports it as a string index.
        holder.mSoundImg.setOnClickListener {
            var effect = mItemList[holder.adapterPosition] as Effect
            collectionSoundTrackIteraction.onSoundClicked(holder.adapterPosition.toString(),effect.key,effect.name)
            soundPath =effect.path
            // When the path is null, the callback still fires but no sound plays.
            if (soundPath != null) {
                try {
                     if (mediaPlayer.isPlaying)
                         mediaPlayer.stop()
                    resetMediaPlayer()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // These player settings are reapplied for each new holder; the values never change, so the
        // repeats have no effect.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setVolume(1f, 1f)
        mediaPlayer.isLooping = false
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun getUniqueItemId(position: Int): Long {
        // The row id is the effect's own id, so it follows the item rather than its position.
        return (mItemList[position] as Effect).id
    }


    inner class ViewHolder(itemView: View) : DragItemAdapter.ViewHolder(itemView, grabHandleId, dragOnLongPress) {
         var mSoundImg = itemView.findViewById<View>(R.id.soundImage) as ImageView
         var mHeaderImg = itemView.findViewById<View>(R.id.musicImg) as ImageView
        var mItemBackground = itemView.findViewById<View>(R.id.itemBackground) as ImageView
    }

    fun onPauseActivity() {
        // Afterwards the player is idle, and the next tap gives it a new data source through
        // resetMediaPlayer.
        mediaPlayer.stop()
        mediaPlayer.reset()
    }

    /**
     * Releases the player when the activity is destroyed; the adapter plays nothing after that.
     */
    fun onDestroyActivity() {
        mediaPlayer.release()
    }

    private fun resetMediaPlayer() {
        // Reset, set source, prepare and start follow MediaPlayer's required state order.
        // prepare() is synchronous and blocks until the file is ready. Any failure is logged and
        // nothing plays.
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(context, Uri.fromFile(File(soundPath)))
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            Timber.e(e.message)
        } catch (e: IllegalArgumentException) {
            Timber.e(e.message)
        }

    }
}
