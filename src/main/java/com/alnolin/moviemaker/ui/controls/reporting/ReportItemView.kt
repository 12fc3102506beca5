/*
 * A selectable text view for one report reason, with the reason chosen in XML.
 */
package com.alnolin.moviemaker.ui.controls.reporting

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.alnolin.moviemaker.thelegomovie2.R

/**
 * One reason on the report screen (its reason from the layout's reportReason): shows the reason's
 * text, and is picked or not by toggleSelected.
 */
class ReportItemView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    val reason: ReportReason

    init {
        val values = context.obtainStyledAttributes(attrs, R.styleable.ReportItemView)
        // The attribute is an index into ReportReason's constants, so their order must match the
        // layouts; without the attribute, the view is OTHER.
        reason = ReportReason.values()[values.getInt(R.styleable.ReportItemView_reportReason, ReportReason.OTHER.ordinal)]
        values.recycle()
        text = reason.getReasonText(context)
    }

    fun toggleSelected() {
        // Each call flips the state, so a second tap undoes the pick.
        isSelected = !isSelected
    }
}
