package com.alnolin.moviemaker.model.poko

/**
 * A video as the video service lists it; status is a VideoStatus value, url where it streams from.
 */
data class VideoResponse(val id: String?, val status: String?, val url: String?)
