/*
 * Tells the splash screen whether its loading succeeded.
 */
package com.alnolin.moviemaker.view;

import com.alnolin.moviemaker.base.BaseView;

public interface SplashView extends BaseView {
    void setLoading(boolean isSuccessful);
}
