/*
 * Injection contract for the animation screen, with one overload that fills an
 * AnimationPresenter's dependencies and another that fills an AnimationActivity's.
 */
package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.bl.AnimationPresenter;
import com.alnolin.moviemaker.ui.AnimationActivity;

public interface AnimationComponent {
    public abstract void inject(AnimationPresenter animationPresenter);

    public abstract void inject(AnimationActivity animationEditingActivity);
}
