package com.alnolin.moviemaker.model.video

/**
 * The first upload step: where the video will be listed.
 */
data class InitRequest(val tag: List<String>, val culture: List<String>, val exp: String)
