/*
 * Casts Robolectric's application to ApplicationState, which works because the manifest names that
 * class, and checks it is the singleton instance. It also checks that the SDK config has a
 * videoservice endpoint and that the component holds the same context, a tracker and a user.
 * Finally it checks that the effect downloader was handed that context.
 */
package com.alnolin.moviemaker.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.alnolin.moviemaker.injection.ApplicationComponent;
import com.alnolin.sdk.core.LEGOSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application loads the config, builds the app graph and starts the updaters. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStateTest {
    @Test
    public void startsWithTheGraph() {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationState.Companion.getInstance());
        // A videoservice endpoint being present means the config was loaded while the application
        // started.
        assertNotNull(LEGOSDK.getLEGOCoreConfiguration().getEndpoints().get("videoservice"));
        ApplicationComponent component = app.getApplicationComponent();
        assertSame(app, component.getContext());
        assertNotNull(component.getTracker());
        assertNotNull(component.legoIdUser());
        // the effect downloader was started: start() hands it the component's context
        assertSame(app, component.effectDownloader().getContext());
    }
}
