/*
 * Fixed tag, culture and experience values, named like the query parameters of fetchMyVideos.
 */
package com.alnolin.moviemaker.config

/**
 * What the app's videos are listed under on the video service.
 */
object ServiceValues {
    val tag = arrayOf("moviemaker")
    val culture = arrayOf("en-US")
    const val experience = "moviemaker"
}
