/*
 * Fills in OnBoardingActivity's injected fields when the activity passes itself to inject.
 */
package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.ui.OnBoardingActivity;

public interface OnBoardingComponent {
    void inject(OnBoardingActivity activity);
}
