/*
 * Media helpers for the recording and editing screens. New output files are named from a
 * millisecond timestamp, formatted with Locale.US so the digits stay ASCII, under a "movies"
 * folder in app-private storage. Metadata and frames are read with MediaMetadataRetriever, which
 * is always released. Clips are joined by reading each one with readMovie and passing the results
 * to writeMovie. Failures are logged and become null, zero or an empty list instead of exceptions.
 */
package com.alnolin.moviemaker.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Where the app's media files go, what they hold (durations, frames), and the merge of the
 * recorded clips into one movie.
 */
class MediaUtils {

    companion object {

        /** Java callers reach the members through this instance as well as through Companion. */
        @JvmField
        val INSTANCE = MediaUtils()

        /** A new name for a file, from the current time. */
        @JvmStatic
        fun createFileName(): String = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

        /**
         * mkdirs runs on every call, so the folder exists before any path inside it is handed out.
         */
        private fun moviesDir(context: Context): File = File(context.filesDir, "movies").apply { mkdirs() }

        /** A new file for the next recorded clip. */
        @JvmStatic
        fun getRecordingOutputPath(context: Context): String = File(moviesDir(context), "clip_${createFileName()}.mp4").path

        /** A new file for the clips merged into one movie. */
        @JvmStatic
        fun getMergeOutputPath(context: Context): String = File(moviesDir(context), "movie_${createFileName()}.mp4").path

        /** A new file for the movie rendered with its effects. */
        @JvmStatic
        fun getOutputFileName(context: Context): String = File(moviesDir(context), "final_${createFileName()}.mp4").path

        /**
         * Creates the missing parent folders, but not the file itself.
         */
        @JvmStatic
        fun getOutputLocation(fileName: String, path: String): File = File(path, fileName).apply { parentFile?.mkdirs() }

        /** Copies the file to the public movies folder and returns the copy. */
        @JvmStatic
        fun saveToExternalStorage(file: File): File {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            dir.mkdirs()
            // Overwrites an earlier copy with the same name; the copy throws if the source file is
            // missing.
            return file.copyTo(File(dir, file.name), true)
        }

        /** A dimension resource in pixels (also one declared among the integers). */
        @JvmStatic
        fun getDimension(context: Context, id: Int): Float = context.resources.getDimension(id)

        /** The duration in ms read from the media, null when it can't be read. */
        @JvmStatic
        fun getDurationFromUri(context: Context, uri: Uri): String? = read(context, uri) {
            // Null when the source has no duration entry or could not be opened.
            it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        }

        /** The duration in ms of a media file, or of an asset when no such file exists; 0 when unreadable. */
        @JvmStatic
        fun getMediaDuration(context: Context, path: String): Long {
            // A path naming an existing file is read as a file; any other path is tried as an
            // asset.
            if (File(path).exists()) return getDurationFromUri(context, Uri.fromFile(File(path)))?.toLong() ?: 0L
            val retriever = MediaMetadataRetriever()
            return try {
                // The descriptor may be closed as soon as setDataSource returns, so use closes it
                // before the duration is read.
                context.assets.openFd(path).use { retriever.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            } catch (e: Exception) {
                0L
            } finally {
                retriever.release()
            }
        }

        /** [count] frames spread evenly over the video. */
        @JvmStatic
        fun getVideoThumbnails(context: Context, uri: Uri, count: Int): List<Bitmap> = read(context, uri) { retriever ->
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            (0 until count).mapNotNull { retriever.getFrameAtTime(duration * 1000 * it / count) }
        } ?: emptyList()

        /**
         * Asks getVideoThumbnails for one frame. Times there are duration × 1000 × i / count in
         * microseconds, so this frame is at time 0. For comparison, a 3000 ms video with count 3
         * gives frames at 0, 1 and 2 seconds, and frames that can't be decoded are dropped.
         */
        @JvmStatic
        fun getVideoThumbnail(context: Context, uri: Uri): Bitmap? = getVideoThumbnails(context, uri, 1).firstOrNull()

        /**
         * Shared wrapper: an exception from opening the source or from the block is logged and
         * yields null, and the retriever is released either way.
         */
        private fun <T> read(context: Context, uri: Uri, block: (MediaMetadataRetriever) -> T): T? {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(context, uri)
                block(retriever)
            } catch (e: Exception) {
                Timber.e(e.message)
                null
            } finally {
                retriever.release()
            }
        }

        /** The mp4 file as a movie, null when it can't be read. */
        @JvmStatic
        fun readMovie(path: String): Movie? = try {
            MovieCreator.build(path)
        } catch (e: Exception) {
            Timber.e(e.message)
            null
        }

        /** Writes the movies one after the other into [file]; null when that fails. */
        @JvmStatic
        fun writeMovie(file: File, movies: List<Movie>): File? = try {
            val result = Movie()
            for (handler in listOf("vide", "soun")) {
                // Tracks are grouped by handler type, video first and then sound, in movie order.
                // Two clips with picture and sound give one video track (clip 1, then clip 2) and
                // one sound track in the same order; a kind no movie has is left out.
                val tracks = movies.flatMap { it.tracks }.filter { it.handler == handler }
                if (tracks.isNotEmpty()) result.addTrack(AppendTrack(*tracks.toTypedArray<Track>()))
            }
            // FileOutputStream replaces any earlier contents of the file.
            FileOutputStream(file).use { DefaultMp4Builder().build(result).writeContainer(it.channel) }
            file
        } catch (e: Exception) {
            Timber.e(e.message)
            null
        }
    }

    object NetworkChecker {

        @JvmStatic
        fun isOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, activeNetworkInfo is null, which counts as offline.
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
