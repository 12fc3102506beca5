/*
 * A Dagger component that supplies the player screen's dependencies when handed a
 * MoviePlayerActivity.
 */
package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.ui.MoviePlayerActivity;

public interface TimelineComponent {
    void inject(MoviePlayerActivity activity);
}
