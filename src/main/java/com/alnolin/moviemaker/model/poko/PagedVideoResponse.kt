package com.alnolin.moviemaker.model.poko

/**
 * One page of a video list; nextPageUrl leads to the next page, and is absent on the last.
 */
data class PagedVideoResponse(val videos: List<VideoResponse>?, val nextPageUrl: String?)
