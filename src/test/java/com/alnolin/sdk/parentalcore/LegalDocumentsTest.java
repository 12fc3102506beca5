/*
 * Walks through the legal documents flow. The menu is opened for a language that has no document
 * of its own, so it falls back to English. A detail screen started from the menu switches its
 * document to German through a popup. The language chosen there returns to the menu through the
 * detail screen's result.
 */
package com.alnolin.sdk.parentalcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alnolin.sdk.parental.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class LegalDocumentsTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void menuFallsBackToEnglishAndTakesBackTheLanguageChosenInDetail() {
        // AsyncTasks run on the calling thread, so the documents are loaded by the time setup()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // no legal/fr-fr.json: the en-us document is the fallback
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LegoLegalActivity.class)
                .putExtra("DEFAULT_LANGUAGE_IDENTIFIER", "fr-FR");
        LegoLegalActivity menu = Robolectric.buildActivity(LegoLegalActivity.class, start).setup().get();
        Button terms = menu.findViewById(R.id.legal_btn_terms);
        assertEquals("Terms of Use", terms.getText().toString());
        assertEquals("Cookie Policy", text(menu, R.id.legal_btn_cookies));

        terms.performClick();
        // The start is recorded, not performed, so the detail activity is built by hand from the
        // recorded intent. 777 is the request code the menu uses.
        ShadowActivity.IntentForResult shown = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(777, shown.requestCode);
        LegoLegalDetailActivity detail = Robolectric.buildActivity(LegoLegalDetailActivity.class, shown.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Terms of Use", text(detail, R.id.legal_detailed_txv_title));
        assertEquals("Last changed: 1 March 2019", text(detail, R.id.legal_detailed_txv_lastupdated));
        assertTrue(text(detail, R.id.legal_detailed_txv_content).contains("Your movies"));

        detail.findViewById(R.id.legal_detailed_btn_language).performClick();
        PopupMenu languages = ShadowPopupMenu.getLatestPopupMenu();
        // Selects the German entry by the start of its title, as a tap in the shown popup would.
        // ShadowPopupMenu keeps the popup created last.
        for (int i = 0; i < languages.getMenu().size(); i++) {
            MenuItem item = languages.getMenu().getItem(i);
            if (item.getTitle().toString().startsWith("Deutsch")) {
                languages.getMenu().performIdentifierAction(item.getItemId(), 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nutzungsbedingungen", text(detail, R.id.legal_detailed_txv_title));
        assertTrue(text(detail, R.id.legal_detailed_txv_content).contains("Deine Filme"));

        detail.onBackPressed();
        // Back has set the detail screen's result, and this passes it to the menu's
        // onActivityResult as the system would; the menu button then shows the German title.
        shadowOf(menu).receiveResult(shown.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("Nutzungsbedingungen", terms.getText().toString());
    }
}
