package com.alnolin.moviemaker.model.poko

/**
 * A report to the moderation service: what is reported (type) and why.
 */
data class ReportRequest(val videoId: String, val reason: String, val type: String)
