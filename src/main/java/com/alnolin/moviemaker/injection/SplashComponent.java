/*
 * Fills in the injected fields of SplashPresenter or SplashActivity, with the overload picked by
 * argument type.
 */
package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.bl.SplashPresenter;
import com.alnolin.moviemaker.ui.SplashActivity;

public interface SplashComponent {
    void inject(SplashPresenter presenter);

    void inject(SplashActivity activity);
}
