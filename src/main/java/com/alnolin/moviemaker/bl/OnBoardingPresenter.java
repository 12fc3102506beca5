/*
 * Presenter for the onboarding view that does nothing. Attaching a view keeps neither the view nor
 * its lifecycle, and removing a continuation always reports false.
 */
package com.alnolin.moviemaker.bl;

import android.arch.lifecycle.Lifecycle;

import com.alnolin.moviemaker.base.BasePresenter;
import com.alnolin.moviemaker.view.OnBoardingView;


public final class OnBoardingPresenter implements BasePresenter<OnBoardingView> {
    
    @java.lang.Override()
    public void attachView(@org.jetbrains.annotations.NotNull()
    OnBoardingView view, @org.jetbrains.annotations.NotNull()
    Lifecycle viewLifecycle) {
    }
    
    @java.lang.Override()
    public boolean removeStickyContinuation(@org.jetbrains.annotations.NotNull()
    StickyContinuation<?> continuation) {
        // The presenter has no fields, so it holds no continuation that could be removed.
        return false;
    }
    
    public OnBoardingPresenter() {
        super();
    }
}
