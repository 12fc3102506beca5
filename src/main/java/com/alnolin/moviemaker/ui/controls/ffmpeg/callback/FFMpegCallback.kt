/*
 * Implemented by whoever starts an FFmpeg run; onSuccess carries the output file together with a
 * status string such as ExportStatus.completed().
 */
package com.alnolin.moviemaker.ui.controls.ffmpeg.callback

import java.io.File

/**
 * What an FFmpeg conversion reports: the converted file, a failure, and the end of the run
 * either way; progress lines and errors may be left unhandled.
 */
interface FFMpegCallback {
    fun onSuccess(convertedFile: File, type: String)

    fun onFailure(error: Exception)

    fun onFinish()

    fun onError(error: Exception) {
    }

    fun onProgressUpdate(progress: String) {
    }
}
