/*
 * Fills in the injected fields of ReportPresenter or ReportActivity, with the overload picked by
 * argument type.
 */
package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.bl.ReportPresenter;
import com.alnolin.moviemaker.ui.ReportActivity;

public interface ReportComponent {
    void inject(ReportPresenter presenter);

    void inject(ReportActivity activity);
}
