/*
 * Assigns the given presenter factory to a SoundActivity's presenterFactory field and touches
 * nothing else.
 */
package com.alnolin.moviemaker.ui;

import com.alnolin.moviemaker.bl.factory.SoundPresenterFactory;

public final class SoundActivityInjector {
	public static void injectPresenter(SoundActivity instance, SoundPresenterFactory presenterFactory) {
		instance.presenterFactory = presenterFactory;
	}
}
