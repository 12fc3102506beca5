/*
 * Holds a generated arithmetic challenge for a gate screen whose layout a subclass provides
 * through getLayoutId. Creating the challenge first rolls a fresh question, and on a restore the
 * saved answer and text replace it. A rotated screen therefore shows the same question, as long as
 * the save and restore keys match.
 */
package com.alnolin.sdk.parental.gate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseGateActivity extends AppCompatActivity {

    protected GateChallenge challenge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        challenge = new GateChallenge();
        if (savedInstanceState != null) {
            challenge.setQuestion(new GateQuestion(savedInstanceState.getInt("LEGOParentalGateQuestionAnswer"), savedInstanceState.getString("LEGOParentalGateQuestionText")));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("LEGOParentalGateQuestionText", challenge.getQuestion().getText());
            outState.putInt("LEGOParentalGateQuestionAnswer", challenge.getQuestion().getAnswer());
        }
        super.onSaveInstanceState(outState);
    }

    public abstract int getLayoutId();
}
