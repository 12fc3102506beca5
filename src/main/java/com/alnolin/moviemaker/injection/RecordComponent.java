/*
 * Fills in the injected fields of RecordPresenter or RecordVideoActivity; the argument's static
 * type picks the overload.
 */
package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.bl.RecordPresenter;
import com.alnolin.moviemaker.ui.RecordVideoActivity;

public interface RecordComponent {
    void inject(RecordPresenter presenter);

    void inject(RecordVideoActivity activity);
}
