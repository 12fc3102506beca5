/*
 * Fills in the menu's showPolicy. LEGAL_TYPE and LEGAL_LOCALE are the extra keys the detail screen
 * receives, and its result arrives in this activity's onActivityResult.
 */
package com.alnolin.sdk.parentalcore;

import android.content.Intent;

import com.alnolin.sdk.parental.legal.LegalMenuActivity;
import com.alnolin.sdk.parental.legal.LegalPolicyType;

/**
 * The legal menu: a policy opens in LegoLegalDetailActivity, which hands the language chosen
 * there back under request 777.
 */
public final class LegoLegalActivity extends LegalMenuActivity {
    @Override
    public void showPolicy(LegalPolicyType type, String language) {
        Intent intent = new Intent(this, LegoLegalDetailActivity.class)
                .putExtra("LEGAL_TYPE", type)
                .putExtra("LEGAL_LOCALE", language);
        startActivityForResult(intent, 777);
    }
}
