/*
 * Assigns the given presenter factory to an AnimationActivity's presenterFactory field and touches
 * nothing else.
 */
package com.alnolin.moviemaker.ui;

import com.alnolin.moviemaker.bl.factory.AnimationPresenterFactory;

public final class AnimationActivityInjector {
	public static void injectPresenter(AnimationActivity instance, AnimationPresenterFactory presenterFactory) {
		instance.presenterFactory = presenterFactory;
	}
}
