/*
 * Drives the recording screen: it lists the current timeline's clips, reports whether any
 * finalised timelines exist, adds or removes clips, and merges clips into one output file. Clips
 * and timelines are kept in the repository and mirrored in the shared ApplicationState, whose
 * currentTimeline ties these steps together. Each public method starts a coroutine through the
 * base presenter, runs its repository and file work inside asyncAwait blocks, and hands results to
 * the view through awaitView(). onInjectDependencies must run before any method that touches the
 * repository.
 */
package com.alnolin.moviemaker.bl

import android.content.Context
import android.net.Uri
import com.googlecode.mp4parser.authoring.Movie
import com.alnolin.moviemaker.base.BasePresenterImpl
import com.alnolin.moviemaker.di.RecordModule
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.manager.CoroutinesManager
import com.alnolin.moviemaker.model.table.Timeline
import com.alnolin.moviemaker.model.table.VideoMovieMaker
import com.alnolin.moviemaker.util.MediaUtils
import com.alnolin.moviemaker.view.RecordView
import timber.log.Timber
import java.io.File
import javax.inject.Inject

class RecordPresenter(coroutinesManager: CoroutinesManager) : BasePresenterImpl<RecordView>(coroutinesManager) {

    /**
     * As a lateinit property, reading this before injection has filled it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var roomRepository: RoomRepository

    /**
     * Called to inject the presenter's dependencies
     */
    override fun onInjectDependencies() {
        // The safe calls mean that a null applicationComponent skips injection without any error,
        // leaving roomRepository unset.
        ApplicationState.instance.applicationComponent?.recordComponent(RecordModule())?.inject(this)
    }

    fun getTimelineVideos() {
        // A null timeline means no clip has been added yet, since addToTimeline is what creates
        // one.
        val timeline = ApplicationState.instance.currentTimeline
        if (timeline != null) {
            // When the repository returns null, the coroutine ends early and the view is never
            // called.
            launchOnUITryCatch(
                {
                    // retrieve videos from timeline
                    val videos = asyncAwait { getAsyncTimelineVideos(timeline.id) }
                            ?:  return@launchOnUITryCatch

                    awaitView().showTimelineVideos(videos)
                },
                {
                    GetRecordException("Videos not retrieved")
                    Timber.e(it.message)
                }
            )
        } else {
            GetRecordException("Videos not retrieved")
        }
    }

    /**
     * Checks whether there are any finalised timelines and passes the result to the view.
     */
    fun getVideosFromLibrary() {
        launchOnUI {
            val newTimelines = getAsyncTimelineVideos()
            // This is true only for a list that is neither null nor empty.
            awaitView().showLibraryVideosAvailable(!newTimelines.isNullOrEmpty())
        }
    }

    // database access
    private suspend fun getAsyncTimelineVideos(timelineId: Long) : List<VideoMovieMaker>? {
        return asyncAwait { roomRepository.retrieveMovies(timelineId) }
    }
    /**
     * The whole list from the caller is handed to replaceMovies, so the stored clips match it
     * before merging starts.
     */
    private suspend fun resyncVideoList(videosNew: List<VideoMovieMaker>) {
        return asyncAwait { roomRepository.replaceMovies(videosNew) }
    }
    /**
     * This overload differs from the one above only by taking no id, and it returns timelines
     * rather than clips.
     */
    private suspend fun getAsyncTimelineVideos(): List<Timeline>? {
        return asyncAwait { roomRepository.retrieveFinalisedTimelines() }
    }

    fun removeVideoFromTimeline(path: String) {
        launchOnUITryCatch (
                {
                    // The row is deleted before the file. File.delete signals failure by returning
                    // false rather than throwing, so a file that stays on disk never reaches the
                    // error handler.
                    asyncAwait {
                        // delete from db
                        roomRepository.deleteVideoByPath(path)

                        // delete from device
                        File(path).delete()
                    }
                },
                {
                    it.message?.let { message -> GetRecordException(message) }
                    Timber.e(it.message)
                }
        )
    }

    fun addToTimeline(path: String, context: Context) {

        launchOnUITryCatch (
                {
                    // read the video duration, 0 when it can't be read
                    val duration = asyncAwait {
                        // The duration is read only when getDurationFromUri returns non-null;
                        // otherwise it is 0.
                        val fileDuration: Long = if (MediaUtils.getDurationFromUri(context, Uri.fromFile(File(path))) != null) {
                            MediaUtils.getMediaDuration(context, path)
                        } else {
                            0
                        }
                        fileDuration
                    }
                    // Any value of 1000 or less is rejected, including the 0 from an unreadable
                    // file. For example, 1000 is rejected and 1001 goes on.
                    if (duration <= 1000) {
                        awaitView().onVideoTooShort()
                        return@launchOnUITryCatch
                    }
                    val videoMovieMaker = asyncAwait {
                        // The timeline is created lazily on the first accepted clip. Unsaved
                        // timelines are deleted first, so only the new one remains unsaved.
                        var timeline = ApplicationState.instance.currentTimeline
                        if (timeline == null) {
                            // delete previous unfinished timeline (if any)
                            roomRepository.deleteUnsavedTimelines()

                            // create new timeline
                            timeline = Timeline(0L)
                            roomRepository.insertOrReplaceTimeline(timeline)

                            // store it locally
                            ApplicationState.instance.currentTimeline = timeline
                        }

                        // insert video
                        val vom = VideoMovieMaker(path, timeline.id, duration)
                        // The clip is written to the repository first and only then added to the
                        // in-memory state, so a failed insert leaves ApplicationState unchanged.
                        roomRepository.insertMovie(vom)

                        // store it locally
                        ApplicationState.instance.addVideo(vom)
                        vom
                    }
                    awaitView().onVideoAdded(videoMovieMaker)
                },
                {
                    it.message?.let { message -> GetRecordException(message) }
                    Timber.e(it.message)
                }
        )
    }

    /**
     * When there is no current timeline, this method does nothing and the view gets no callback.
     */
    fun mergeVideos(path: String, videos: List<VideoMovieMaker>) {
        // merge videos
        val timeline = ApplicationState.instance.currentTimeline
        if (timeline != null) {

            launchOnUITryCatch (
                    {
                        val outputFile = asyncAwait {
                            // sync videos to db
                            resyncVideoList(videos)

                            // perform the actual merge
                            val videosList = ArrayList<Movie>()
                            // Clips are read in list order. Any clip that readMovie returns null
                            // for is skipped, so the merged file leaves it out.
                            for (i in videos.indices) {
                                // read movies
                                val m = MediaUtils.readMovie(videos[i].path)
                                if (m != null) videosList.add(m)
                            }

                            // write finalised movie
                            MediaUtils.writeMovie(File(path), videosList)
                        }
                        // A null result from writeMovie counts as a failed merge.
                        if (outputFile == null) {
                            GetRecordException("Videos not merged")
                            awaitView().onVideosNotMerged()
                            return@launchOnUITryCatch
                        }

                        // store timeline path locally
                        timeline.path = outputFile.path
                        ApplicationState.instance.currentTimeline = timeline

                        // everything went ok
                        awaitView().onVideosMerged(outputFile.path)
                    },
                    {
                        // The view is told about the failure before the error is logged.
                        awaitView().onVideosNotMerged()
                        GetRecordException("Videos not merged")
                        Timber.e(it.message)
                    }
            )
        }
    }
}
