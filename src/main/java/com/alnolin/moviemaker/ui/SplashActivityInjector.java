/*
 * Assigns the given presenter factory to a SplashActivity's presenterFactory field and touches
 * nothing else.
 */
package com.alnolin.moviemaker.ui;

import com.alnolin.moviemaker.bl.factory.SplashPresenterFactory;

public final class SplashActivityInjector {
	public static void injectPresenter(SplashActivity instance, SplashPresenterFactory presenterFactory) {
		instance.presenterFactory = presenterFactory;
	}
}
