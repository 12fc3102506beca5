/*
 * Gives the status string "completed" that goes with an exported file.
 */
package com.alnolin.moviemaker.ui.controls.ffmpeg

/**
 * The kind of result an export hands to FFMpegCallback.onSuccess.
 */
class ExportStatus {
    companion object {
        fun completed(): String = "completed"
    }
}
