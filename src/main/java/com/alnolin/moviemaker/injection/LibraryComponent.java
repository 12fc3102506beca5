/*
 * Injection contract for the library screen, with one overload for its presenter and one for its
 * activity.
 */
package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.bl.LibraryPresenter;
import com.alnolin.moviemaker.ui.LibraryActivity;

public interface LibraryComponent {
    void inject(LibraryPresenter presenter);

    void inject(LibraryActivity activity);
}
