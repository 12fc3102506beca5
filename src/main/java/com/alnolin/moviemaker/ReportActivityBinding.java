/*
 * Holds direct references to the report button and the six report item views. They are looked up
 * once from the inflated root, so callers skip repeated findViewById calls.
 */
package com.alnolin.moviemaker;

import android.view.View;

import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.reporting.ReportItemView;

/**
 * Data binding of layout activity_report (generated code, written by hand): the views ReportActivity
 * uses. DataBinderMapperImpl makes it for the layout.
 */
public class ReportActivityBinding {
    public final View reportScreenReportButton;
    public final ReportItemView reportItemOne;
    public final ReportItemView reportItemTwo;
    public final ReportItemView reportItemThree;
    public final ReportItemView reportItemFour;
    public final ReportItemView reportItemFive;
    public final ReportItemView reportItemSix;

    /**
     * findViewById searches root and its descendants and returns null for an id it does not find,
     * so a field is null when root lacks that view; a view of another type fails the assignment
     * with ClassCastException.
     */
    public ReportActivityBinding(View root) {
        reportScreenReportButton = root.findViewById(R.id.reportScreenReportButton);
        reportItemOne = root.findViewById(R.id.reportItemOne);
        reportItemTwo = root.findViewById(R.id.reportItemTwo);
        reportItemThree = root.findViewById(R.id.reportItemThree);
        reportItemFour = root.findViewById(R.id.reportItemFour);
        reportItemFive = root.findViewById(R.id.reportItemFive);
        reportItemSix = root.findViewById(R.id.reportItemSix);
    }
}
