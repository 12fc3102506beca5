/*
 * Presenter for the animation screen that loads the current timeline's videos, duration, applied
 * sounds and stored animation effects and passes them to the view. Each public method launches a
 * coroutine on the UI side, runs repository or media work inside asyncAwait, then reaches the view
 * through awaitView. Finishing an edit either saves the timeline straight away or first runs
 * EffectsToVideo with the caller's callback. ApplicationState.instance.currentTimeline is the
 * shared state: most methods read it, and saving clears it.
 */
package com.alnolin.moviemaker.bl

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import com.alnolin.moviemaker.base.BasePresenterImpl
import com.alnolin.moviemaker.di.AnimationModule
import com.alnolin.moviemaker.util.MediaUtils
import com.alnolin.moviemaker.injection.ApplicationComponent
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.manager.CoroutinesManager
import com.alnolin.moviemaker.model.EffectType
import com.alnolin.moviemaker.model.table.Effect
import com.alnolin.moviemaker.model.table.Timeline
import com.alnolin.moviemaker.model.table.VideoMovieMaker
import com.alnolin.moviemaker.ui.controls.ffmpeg.EffectsToVideo
import com.alnolin.moviemaker.ui.controls.ffmpeg.callback.FFMpegCallback
import com.alnolin.moviemaker.view.AnimationView
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

class AnimationPresenter(coroutinesManager: CoroutinesManager) : BasePresenterImpl<AnimationView>(coroutinesManager) {
    /**
     * Lateinit, so it is filled only by onInjectDependencies; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var roomRepository: RoomRepository

    /**
     * Writes the bitmap as a PNG into an app-private directory and returns that file's path. The
     * path is built before writing, so it is returned whether or not the write succeeded.
     */
    private fun saveToInternalStorage(bitmapImage: Bitmap, context: Context): String {
        val cw = ContextWrapper(context)
        val directory = cw.getDir("", Context.MODE_PRIVATE)
        // storing the image at the created directory.
        val mypath = File(directory, MediaUtils.createFileName())

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(mypath)
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing in finally releases the stream even when compress throws; fos is still
                // null if the FileOutputStream constructor failed.
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return mypath.toString()
    }

    private suspend fun getAsyncVideos(timelineId: Long): List<VideoMovieMaker>? = asyncAwait {
        roomRepository.retrieveMovies(timelineId)
    }

    /**
     * Saves a thumbnail of the old video, deletes the old file if needed, marks the timeline
     * merged and points it at newPath. It then clears the current timeline and persists the
     * record.
     */
    private suspend fun deleteAndStoreToLibrary(currentTimeline: Timeline, newPath: String) {
        val oldVideoPath = File(currentTimeline.path)
        // The thumbnail must be taken from the old video before currentTimeline.path is replaced
        // by newPath.
        val thumb = getThumb(oldVideoPath, awaitView().getContext())
        if (thumb != null) {
            val thumbPath = saveToInternalStorage(thumb, awaitView().getContext())
            currentTimeline.thumbnailPath = thumbPath
        }
        // When no effects were applied, newPath equals the current path, and deleting it would
        // remove the very video being kept.
        if (newPath != currentTimeline.path) {
            currentTimeline.path?.let { deleteFileWithPath(it) }
        }
        currentTimeline.isMergedDone = true
        currentTimeline.path = newPath
        // After this, saveTimeline and getVideos do nothing until a new current timeline is set.
        ApplicationState.instance.currentTimeline = null
        asyncAwait { roomRepository.insertOrReplaceTimeline(currentTimeline) }
    }

    private suspend fun getThumb(file: File, context: Context): Bitmap? = asyncAwait {
        MediaUtils.getVideoThumbnail(context, Uri.fromFile(file))
    }

    private suspend fun getAsyncVideoDuration(path: String): Long = asyncAwait {
        MediaUtils.getMediaDuration(ApplicationState.instance.applicationContext, path)
    }

    private suspend fun deleteFileWithPath(path: String): Boolean? = asyncAwait {
        val file = File(path)
        // A file that is already missing counts as deleted and yields true.
        if (file.exists()) file.delete() else true
    }

    /**
     * Does nothing when there is no current timeline; failures are only logged, and the loading
     * view is dismissed only on success.
     */
    fun saveTimeline(path: String) {
        ApplicationState.instance.currentTimeline?.let { timeline ->
            launchOnUITryCatch({
                deleteAndStoreToLibrary(timeline, path)
                awaitView().dismissLoading()
            }, { error ->
                BasePresenterImpl.GetRecordException("Timeline not added")
                Timber.d(error.message)
            })
        }
    }

    /**
     * With both effect lists empty, the path is saved as is. Otherwise EffectsToVideo renders the
     * effects into a new output file and reports progress through ffMpegCallback instead of saving
     * here.
     */
    fun finishEditingTimeline(path: String, totalDuration: Long, ffMpegCallback: FFMpegCallback, soundEffects: List<Effect>, visualEffects: List<Effect>) {
        launchOnUITryCatch({
            if (soundEffects.isEmpty() && visualEffects.isEmpty()) {
                saveTimeline(path)
            } else {
                EffectsToVideo.create(ApplicationState.instance, ffMpegCallback)
                        .setInputFile(path)
                        .setTotalDuration(totalDuration)
                        .addAudioEffects(soundEffects)
                        .setVisualEffects(visualEffects)
                        .setOutputFileName(MediaUtils.getOutputFileName(ApplicationState.instance))
                        .execute()
            }
        }, { error ->
            BasePresenterImpl.GetRecordException("Timeline not added")
            Timber.d(error.message)
        })
    }

    suspend fun getAsyncAnimationsEffect(): List<Effect>? = asyncAwait {
        roomRepository.retrieveEffects(EffectType.ANIMATIONS)
    }

    private suspend fun getAppliedSounds(): List<Effect> = asyncAwait {
        // Keeps only sounds flagged isApplied, for example two of five, and yields an empty list
        // when there is no current timeline.
        ApplicationState.instance.currentTimeline?.let { timeline -> timeline.sounds.filter { it.isApplied } } ?: emptyList()
    }

    override fun onInjectDependencies() {
        // If the application component is null, injection is skipped and roomRepository stays
        // uninitialized.
        ApplicationState.instance.applicationComponent?.let { applicationComponent: ApplicationComponent ->
            applicationComponent.animationComponent(AnimationModule())?.inject(this)
        }
    }

    fun getVideos() {
        val timeline = ApplicationState.instance.currentTimeline
        timeline?.let { t ->
            launchOnUI {
                val videos = getAsyncVideos(t.id)
                val path = t.path
                // A timeline without a path gives a null duration, which, like a null video list,
                // leads to showNoVideos.
                val duration = if (path != null) getAsyncVideoDuration(path) else null
                if (videos == null || duration == null) {
                    awaitView().showNoVideos()
                } else {
                    awaitView().showVideos(videos, duration)
                }
            }
        }
    }

    fun getSounds() {
        launchOnUITryCatch({
            awaitView().showAppliedSounds(getAppliedSounds())
        }, { error ->
            BasePresenterImpl.GetRecordException("Timeline not added")
            Timber.d(error.message)
        })
    }

    fun getLocalAnimationEffects() {
        launchOnUITryCatch({
            // A null result is passed to the view unchanged.
            val effects = getAsyncAnimationsEffect()
            awaitView().showAnimationEffects(effects)
        }, { error ->
            BasePresenterImpl.GetRecordException("Effects not retrieved")
            Timber.d(error.message)
        })
    }
}
