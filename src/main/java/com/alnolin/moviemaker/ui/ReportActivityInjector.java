/*
 * Assigns the given presenter factory to a ReportActivity's presenterFactory field and touches
 * nothing else.
 */
package com.alnolin.moviemaker.ui;

import com.alnolin.moviemaker.bl.factory.ReportPresenterFactory;

public final class ReportActivityInjector {
	public static void injectPresenter(ReportActivity instance, ReportPresenterFactory presenterFactory) {
		instance.presenterFactory = presenterFactory;
	}
}
