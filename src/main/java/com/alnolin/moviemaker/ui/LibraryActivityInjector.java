/*
 * Assigns the given presenter factory to a LibraryActivity's presenterFactory field and touches
 * nothing else.
 */
package com.alnolin.moviemaker.ui;

import com.alnolin.moviemaker.bl.factory.LibraryPresenterFactory;

public final class LibraryActivityInjector {
	public static void injectPresenter(LibraryActivity instance, LibraryPresenterFactory presenterFactory) {
		instance.presenterFactory = presenterFactory;
	}
}
