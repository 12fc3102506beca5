package com.alnolin.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.di.RoomModule;
import com.alnolin.moviemaker.model.table.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/** The app's start (J1) and its kill switch (J14), run as the README's start command runs them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Test
    public void withTheKillSwitchOnItsDialogShowsAndNoOtherScreen() throws Exception {
        assertEquals(Arrays.asList("open the app", "screen KillSwitchActivity", "dialog KILLSWITCH"), StartApp.run(true, 1));
    }
}
