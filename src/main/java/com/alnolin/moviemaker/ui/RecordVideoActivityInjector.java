/*
 * Assigns the given presenter factory to a RecordVideoActivity's presenterFactory field and
 * touches nothing else.
 */
package com.alnolin.moviemaker.ui;

import com.alnolin.moviemaker.bl.factory.RecordPresenterFactory;

public final class RecordVideoActivityInjector {
	public static void injectPresenter(RecordVideoActivity instance, RecordPresenterFactory presenterFactory) {
		instance.presenterFactory = presenterFactory;
	}
}
