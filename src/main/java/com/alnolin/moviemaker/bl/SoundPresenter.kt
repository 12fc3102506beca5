/*
 * Presenter for the sound screen: it loads the current timeline's clips and the duration of its
 * media file, loads sound effects from the repository, and replaces or clears the timeline's
 * sounds. Its suspend helpers run repository, media and file work through asyncAwait, and its
 * public methods launch them and pass the results to the view. The shared state is
 * ApplicationState.instance.currentTimeline, and methods that need it do nothing when it is null.
 */
package com.alnolin.moviemaker.bl

import com.alnolin.moviemaker.base.BasePresenterImpl
import com.alnolin.moviemaker.di.SoundModule
import com.alnolin.moviemaker.util.MediaUtils
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.manager.CoroutinesManager
import com.alnolin.moviemaker.model.EffectType
import com.alnolin.moviemaker.model.table.Effect
import com.alnolin.moviemaker.model.table.VideoMovieMaker
import com.alnolin.moviemaker.view.SoundView
import timber.log.Timber
import java.io.File
import javax.inject.Inject

class SoundPresenter(coroutinesManager: CoroutinesManager) : BasePresenterImpl<SoundView>(coroutinesManager) {

	/**
	 * Set only by onInjectDependencies; being lateinit, reading it before injection throws
	 * UninitializedPropertyAccessException.
	 */
	@Inject internal lateinit var roomRepository: RoomRepository

	private val TAG = SoundPresenter::class.java.canonicalName

	override fun onInjectDependencies() {
		val app = ApplicationState.instance
		// The safe calls skip injection silently when applicationComponent is null, leaving
		// roomRepository uninitialized.
		app.applicationComponent?.soundComponent(SoundModule())?.inject(this)
	}

	suspend fun getAsyncVideos(timelineId: Long): List<VideoMovieMaker>? = asyncAwait {
		roomRepository.retrieveMovies(timelineId)
	}

	suspend fun getAsyncSoundEffect(): List<Effect> = asyncAwait {
		roomRepository.retrieveEffects(EffectType.SOUNDS)
	}

	suspend fun getAsyncVideoDuration(path: String): Long = asyncAwait {
		MediaUtils.getMediaDuration(ApplicationState.instance.applicationContext, path)
	}

	/**
	 * Returns true when the file is already missing, so false means only that an existing file
	 * could not be deleted.
	 */
	suspend fun deleteFileWithPath(path: String): Boolean = asyncAwait {
		val fileDelete = File(path)
		var isDeleted = true
		if (fileDelete.exists()) {
			isDeleted = fileDelete.delete()
		}
		isDeleted
	}

	fun getVideos() {
		val timeline = ApplicationState.instance.currentTimeline
		if (timeline != null) {
			launchOnUI {
				val videos = getAsyncVideos(timeline.id)
				// A timeline without a path gives a null duration, which sends control to the
				// error branch even when videos loaded.
				val duration = timeline.path?.let { getAsyncVideoDuration(it) }
				if (videos != null && duration != null) {
					awaitView().showVideos(videos, duration)
				} else {
					Timber.e("Failed to load videos for the sound screen!")
					awaitView().showError()
				}
			}
		}
	}

	fun getLocalSoundEffects() {
		launchOnUITryCatch({
						val effects = getAsyncSoundEffect()
						awaitView().showSoundEffects(effects)
					}, {
						GetRecordException("Effects not retrieved")
						Timber.e(it.message)
						awaitView().showError()
					})
	}

	fun saveSoundsToTimeline(sounds: List<Effect>) {
		val timeline = ApplicationState.instance.currentTimeline
		if(timeline != null) {
			launchOnUITryCatch({
				asyncAwait {
					// Clearing before adding makes this a replacement, not an append.
					timeline.sounds.clear()
					timeline.sounds.addAll(sounds)
				}
			}, {
				GetRecordException("sounds not saved to timeline")
				Timber.e(it.message)
			})
		}
	}

	fun backToClips(path: String) {
		launchOnUI {
			// Clear the sounds from the timeline and the timeline's path
			val timeline = ApplicationState.instance.currentTimeline
			if (timeline != null) {
				timeline.sounds = ArrayList()
				timeline.path = null
				ApplicationState.instance.currentTimeline = timeline
			}

			// Delete the file if it exists, then close the sound screen
			if (deleteFileWithPath(path)) {
				awaitView().closeSoundScreen()
			}
		}
	}
}
