/*
 * Shows a DELETE_MOVIE dialog twice from a bare BaseActivity subclass, clicking yes the first time
 * and no the second. It then checks that the activity's callbacks received each button together
 * with its action string. Screen leaves injection, presenter set-up and tracking empty, so only
 * BaseActivity's own behaviour runs.
 */
package com.alnolin.moviemaker.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnolin.moviemaker.base.BaseActivity;
import com.alnolin.moviemaker.thelegomovie2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A dialog shown by a screen reports its buttons to that screen. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenDialogTest {
    public static class Screen extends BaseActivity {
        /**
         * Records each callback as yes: or no: followed by the action it carried.
         */
        final List<String> clicks = new ArrayList<>();

        @Override
        public void injectDependencies() {
        }

        @Override
        public void setUpPresenter() {
        }

        @Override
        public void track() {
        }

        @Override
        public void onPositiveButtonClicked(String actionYes) {
            clicks.add("yes:" + actionYes);
        }

        @Override
        public void onNegativeButtonClicked(String actionNo) {
            clicks.add("no:" + actionNo);
        }
    }

    @Test
    public void yesAndNoReachTheActivity() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        for (int button : new int[]{R.id.btnPositive, R.id.btnNegative}) {
            FullScreenDialog dialog = BaseActivity.showDialog$default(screen, DialogType.DELETE_MOVIE, null, null, "delete", "keep", false, 38, null);
            // Idles the main looper so posted dialog work runs before the view is read, and again
            // after the click so its callback is delivered.
            shadowOf(Looper.getMainLooper()).idle();
            dialog.getView().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The action strings passed to showDialog, delete and keep, come back in the callbacks,
        // one per button.
        assertEquals("[yes:delete, no:keep]", screen.clicks.toString());
    }
}
