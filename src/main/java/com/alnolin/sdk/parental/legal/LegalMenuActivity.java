/*
 * Shows three buttons for the cookie, privacy and terms policies, each titled from the document in
 * the current language. A tap hands the policy type and language to a subclass's showPolicy. The
 * language comes from saved state or the intent's locale tag. It changes when a result for request
 * 777 returns a "LegalLanguage" extra, which the detail screen sends on back press after a
 * language switch. The buttons are then relabelled from the reloaded document.
 */
package com.alnolin.sdk.parental.legal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.alnolin.sdk.parental.R;
import com.alnolin.sdk.parental.util.LocaleUtils;

public abstract class LegalMenuActivity extends AppCompatActivity {

    private Button cookiesButton;
    private Button privacyButton;
    private Button termsButton;
    private String language;

    /**
     * Uses the first policy whose type equals the enum identifier; with no match, the button keeps
     * its layout text.
     */
    private void setButtonText(Button button, LegalPolicyType type, LegalPolicy[] docs) {
        for (LegalPolicy doc : docs) {
            if (doc.getType().contentEquals(type.identifier)) {
                button.setText(doc.getTitle());
                break;
            }
        }
    }

    private void loadPolicy(LegalPolicyType type) {
        showPolicy(type, language);
    }

    /**
     * A subclass opens the detail screen for the given policy in the given language.
     */
    public abstract void showPolicy(LegalPolicyType type, String language);

    /**
     * Public with a View parameter, the form a layout's onClick attribute requires.
     */
    public void btnActionLegalCookies(View view) {
        loadPolicy(LegalPolicyType.Cookie);
    }

    public void btnActionLegalPrivacy(View view) {
        loadPolicy(LegalPolicyType.Privacy);
    }

    public void btnActionLegalTerms(View view) {
        loadPolicy(LegalPolicyType.Terms);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relabels the buttons in the language chosen on the detail screen.
        if (requestCode == 777 && resultCode == RESULT_OK) {
            language = data.getStringExtra("LegalLanguage");
            LegalDocument menu = LegalDocument.load(this, language);
            bindDocument(menu);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_main);

        cookiesButton = findViewById(R.id.legal_btn_cookies);
        privacyButton = findViewById(R.id.legal_btn_privacyPolicy);
        termsButton = findViewById(R.id.legal_btn_terms);

        // A saved language takes priority over the intent's locale tag.
        if (savedInstanceState != null && savedInstanceState.getString("LEGAL_LANGUAGE_IDENTIFIER") != null) {
            language = savedInstanceState.getString("LEGAL_LANGUAGE_IDENTIFIER");
        }

        if (language == null)
            language = LocaleUtils.languageTagFromIntent(getIntent());


        LegalDocument menu = LegalDocument.load(this, language);
        bindDocument(menu);
    }

    private void bindDocument(LegalDocument menu) {
        // A null document leaves the button labels unchanged.
        if (menu != null) {
            LegalPolicy[] docs = menu.getPolicies();
            setButtonText(cookiesButton, LegalPolicyType.Cookie, docs);
            setButtonText(privacyButton, LegalPolicyType.Privacy, docs);
            setButtonText(termsButton, LegalPolicyType.Terms, docs);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps a language changed by the detail screen across recreation.
        outState.putString("LEGAL_LANGUAGE_IDENTIFIER", language);
        super.onSaveInstanceState(outState);
    }
}
