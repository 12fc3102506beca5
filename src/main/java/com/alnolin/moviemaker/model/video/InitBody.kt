package com.alnolin.moviemaker.model.video

/**
 * The answer to the first upload step: where to upload the bytes, and the new video's id.
 */
data class InitBody(val uploadUrl: String?, val videoId: String?)
