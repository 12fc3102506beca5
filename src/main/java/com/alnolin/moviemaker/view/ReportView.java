/*
 * Tells the report screen whether sending the report worked.
 */
package com.alnolin.moviemaker.view;

import com.alnolin.moviemaker.base.BaseView;

public interface ReportView extends BaseView {
    void onReportSuccess();

    void onReportFailure();
}
