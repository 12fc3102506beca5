/*
 * Fills in the detail screen's showParentalGate by starting ParentalGateActivity for a result. The
 * gate's answer comes back to this activity's onActivityResult.
 */
package com.alnolin.sdk.parentalcore;

import android.content.Intent;

import com.alnolin.sdk.parental.legal.LegalDetailActivity;

/**
 * One policy in detail; a tapped link opens only after the parental gate, whose result comes
 * back under request 777.
 */
public final class LegoLegalDetailActivity extends LegalDetailActivity {
    @Override
    public void showParentalGate() {
        startActivityForResult(new Intent(this, ParentalGateActivity.class), 777);
    }
}
