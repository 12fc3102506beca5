/*
 * The reasons a video can be reported for, each tied to its string resource.
 */
package com.alnolin.moviemaker.ui.controls.reporting

import android.content.Context
import com.alnolin.moviemaker.thelegomovie2.R

/**
 * Why a video is reported; the text is what the moderation service receives.
 */
enum class ReportReason(private val textId: Int) {
    /**
     * The declaration order is the index that ReportItemView's reportReason attribute selects.
     */
    SCARY(R.string.report_reason_scary),
    MEAN(R.string.report_reason_mean),
    VIOLENT(R.string.report_reason_violent),
    PERSONAL(R.string.report_reason_personal),
    SPAM(R.string.report_reason_spam),
    OTHER(R.string.report_reason_other);

    /**
     * The text comes from resources, so it follows the device language.
     */
    fun getReasonText(context: Context): String = context.getString(textId)
}
