/*
 * Runs the sign-in module's login, edit-account and logout flows end to end in Robolectric against
 * a local services server. setUp writes an app config that points the sign-in endpoints at that
 * server, initialises the SDK and waits for the module's presenter. It also records every user
 * value in users and registers a listener that writes login, logout and failures to results.
 * runFlow and run play each started activity in turn and pass results back up the chain, while
 * await pumps the main looper until a condition holds. tearDown unregisters the listener, deletes
 * the config file and stops the server.
 */
package com.alnolin.moviemaker.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alnolin.moviemaker.legoid.LegoIdListenerRegistry;
import com.alnolin.moviemaker.legoid.LegoIdResultListener;
import com.alnolin.moviemaker.legoid.LegoIdSessionInterceptor;
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper;
import com.alnolin.sdk.core.LEGOSDK;
import com.alnolin.sdk.legoid.LegoIdException;
import com.alnolin.sdk.legoid.LegoIdPresenter;
import com.alnolin.stubs.device.Browser;
import com.alnolin.stubs.services.Services;
import com.alnolin.stubs.services.SignInProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class LegoIdModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Config file in the app's external files directory; setUp writes it before the SDK's init and
     * tearDown deletes it after each test.
     */
    private final File injected = new File(app.getExternalFilesDir(null), "appconfig.json");
    private final List<Object> results = new ArrayList<>();
    /**
     * Every value the module's user LiveData emits, in order; comparing its size before and after
     * a step shows that a new user value arrived.
     */
    private final List<LegoIdUserWrapper> users = new ArrayList<>();
    private final LegoIdResultListener listener = new LegoIdResultListener() {
        @Override
        public void onLoginSuccess(Context context) {
            results.add("login");
        }

        @Override
        public void onLogoutSuccess(Context context) {
            results.add("logout");
        }

        @Override
        public void onLoginFailed(Context context, LegoIdException exception) {
            results.add(exception);
        }
    };
    private Services services;
    private LegoIdModule module;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl gives the address actually bound.
        services = Services.start(0);
        String provider = services.baseUrl() + "/legoid";
        try (FileWriter writer = new FileWriter(injected)) {
            // Both sign-in endpoints, the OpenID discovery document and the custom flows, point
            // under /legoid on the local server.
            writer.write("{\"configuration\": {\"@name\": \"test\", \"@version\": \"1\", \"@contentlanguage\": \"en-US\","
                    + " \"experience\": \"test\", \"minimumversion\": \"1.0.0\", \"killswitch\": \"0\", \"tracking\": \"0\","
                    + " \"commonconfigurations\": {\"legoid\": {\"endpoints\": {\"legoidconfiguration\": \"" + provider
                    + "/.well-known/openid-configuration\", \"customflows\": \"" + provider + "/flows/\"}}}}}");
        }
        Browser.install(app);
        LEGOSDK.init(app);
        module = new LegoIdModule(app);
        // The presenter arrives asynchronously, so the test waits until the LiveData holds one
        // before using it.
        await(() -> module.provideLegoIdPresenter().getValue() != null);
        module.provideLegoIdUser().observeForever(users::add);
        // A plain activity that starts the flows; the intents it starts are read through its
        // shadow.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        LegoIdListenerRegistry.addListener(listener);
    }

    @After
    public void tearDown() {
        LegoIdListenerRegistry.removeListener(listener);
        injected.delete();
        services.stop();
    }

    @Test
    public void signInReachesTheUserAndItsSessionTheVideoServiceAndSignOutClearsIt() throws Exception {
        LegoIdPresenter presenter = module.provideLegoIdPresenter().getValue();
        // The flow's result is later handed back under this same request code by runFlow.
        presenter.presentLogin(caller, 2001);
        runFlow(2001);
        LegoIdUserWrapper user = module.provideLegoIdUser().getValue();
        assertTrue(user.isAuthorized());
        assertEquals(SignInProvider.NICKNAME, user.getNickName());
        assertEquals(UUID.fromString(SignInProvider.USER_ID), user.getPublicUserId());
        assertTrue(presenter.isAuthorized());

        // the next start of the app hears of the stored session's user
        module = new LegoIdModule(app);
        // A fresh module starts with no authorised user, so this waits until the stored session
        // has been read and an authorised user published.
        await(() -> module.provideLegoIdUser().getValue() != null && module.provideLegoIdUser().getValue().isAuthorized());
        module.provideLegoIdUser().observeForever(users::add);

        // the video service sees the session's token; its 403 makes the SDK fetch the user again
        List<String> headers = new ArrayList<>();
        // Bound to the loopback address on port 0, so the server takes any free local port.
        HttpServer video = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        video.createContext("/", exchange -> {
            headers.add(exchange.getRequestHeaders().getFirst("Authorization"));
            // Every request gets a 403 with no body, since -1 means no response body for
            // HttpServer.
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        video.start();
        // Baseline for the await below, where a new entry in users shows that the user was fetched
        // again.
        int seen = users.size();
        // The request carries no Authorization header of its own, so the header the server records
        // is the one the interceptor added from the session.
        new OkHttpClient.Builder().addInterceptor(new LegoIdSessionInterceptor(module.provideLegoId())).build()
                .newCall(new Request.Builder().url("http://127.0.0.1:" + video.getAddress().getPort() + "/api/v1/videos").build()).execute().close();
        video.stop(0);
        assertEquals(1, headers.size());
        // The header is Bearer followed by a 36-character token of hex digits and dashes, the
        // shape of a UUID.
        assertTrue(headers.get(0).matches("Bearer [-0-9a-f]{36}"));
        await(() -> users.size() > seen);
        assertTrue(module.provideLegoIdUser().getValue().isAuthorized());

        presenter.logout(caller, 2005);
        runFlow(2005);
        assertFalse(module.provideLegoIdUser().getValue().isAuthorized());
        assertFalse(presenter.isAuthorized());
        // The failure callback never fired, so results holds only the two successes, in order.
        assertEquals(Arrays.asList("login", "logout"), results);
    }

    @Test
    public void anErrorFromTheProviderReachesTheCallerAsLegoIdException() throws Exception {
        // prompt=none without a session at the provider: it answers login_required
        module.provideLegoIdPresenter().getValue().presentEditAccount(caller, 2006);
        runFlow(2006);
        assertEquals(1, results.size());
        assertEquals("The user is not signed in.", ((LegoIdException) results.get(0)).getExceptionMessage());
        assertFalse(module.provideLegoIdUser().getValue().isAuthorized());

        // the sign-in page is left with back: the flow ends as cancelled, with no result data
        module.provideLegoIdPresenter().getValue().presentLogin(caller, 2002);
        Intent register = shadowOf(caller).getNextStartedActivity();
        // The sign-in step is run by hand here rather than through runFlow, so that its inner
        // result can be answered with RESULT_CANCELED.
        Activity step = Robolectric.buildActivity(Class.forName(register.getComponent().getClassName()).asSubclass(Activity.class), register).setup().get();
        await(() -> shadowOf(step).peekNextStartedActivity() != null);
        // A null intent with RESULT_CANCELED is what the step gets when the browser page is left
        // with back.
        shadowOf(step).receiveResult(shadowOf(step).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(step.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(step).getResultCode());
    }

    /**
     * Plays the system for the flow the caller started: each activity started for a result runs,
     * the browser step goes through the stand-in browser, results go back to their starters, and the
     * caller's result to the registry, as BaseActivity hands it on.
     */
    private void runFlow(int requestCode) throws Exception {
        // The caller's first started intent is the flow's first step, and run returns that
        // activity once it has finished with its result set.
        Activity step = run(shadowOf(caller).getNextStartedActivity());
        int seen = users.size();
        // The registry dispatches the result to registered listeners, which is how results gets
        // its login, logout or exception entry.
        LegoIdListenerRegistry.onActivityResult(caller, requestCode, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        // Every flow in these tests ends with a new user value, so this wait keeps the looper
        // running until the module has published it.
        await(() -> users.size() > seen);
    }

    /**
     * Builds the activity from the intent's component class and waits until it either finishes or
     * starts something. A browser intent is answered by sending the browser's reply back in as a
     * new intent. Any other started intent is run recursively, and that activity's result is
     * returned to this one. Finally it waits for this activity to finish and returns it.
     */
    private Activity run(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity activity = controller.get();
        await(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && Browser.PACKAGE.equals(next.getPackage())) {
            // The reply is delivered between pause and resume, as Android delivers onNewIntent to
            // a running activity.
            controller.pause().newIntent(Browser.open(next)).resume();
        } else if (next != null) {
            Activity done = run(next);
            // The nested activity's result code and data go back to this one as if it had started
            // it for a result.
            shadowOf(activity).receiveResult(next, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        // When nothing was started, this is the wait for the activity to finish on its own.
        await(activity::isFinishing);
        return activity;
    }

    /**
     * Polls done every 10 ms for up to 30 seconds, idling the main looper each round so that
     * posted work and LiveData updates run; the final assertion turns a timeout into a test
     * failure.
     */
    private void await(Callable<Boolean> done) throws Exception {
        // a generous deadline, for a busy machine
        for (long end = System.currentTimeMillis() + 30_000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop drains any work queued by the last round before done is
        // checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }
}
