/*
 * Creates a ReportPresenter through ReportPresenterFactory with the Robolectric application and
 * asserts that its repository, feed service, share service and report API fields are all non-null;
 * a single unset field fails the test.
 */
package com.alnolin.moviemaker.bl.factory;

import static org.junit.Assert.assertNotNull;

import com.alnolin.moviemaker.bl.ReportPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A presenter made by its factory is injected from the app graph. */
@RunWith(RobolectricTestRunner.class)
public class PresenterFactoryTest {
    @Test
    public void thePresenterGetsItsRepositoryAndServices() {
        ReportPresenter presenter = new ReportPresenterFactory(RuntimeEnvironment.getApplication()).create(ReportPresenter.class);
        assertNotNull(presenter.roomRepository);
        assertNotNull(presenter.feedService);
        assertNotNull(presenter.shareService);
        assertNotNull(presenter.reportAPI);
    }
}
