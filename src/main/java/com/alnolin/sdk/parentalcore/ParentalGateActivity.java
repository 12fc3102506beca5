/*
 * Runs the parental gate screen: it shows the question text from the inherited challenge, passes
 * each non-empty edit of the input field to checkAnswer, and observes the challenge's result. When
 * a result arrives, the field is set to CORRECT or ERROR. After a short delay, the activity
 * returns RESULT_OK with a SUCCESS or FAILED status and finishes. The challenge is read only after
 * super.onCreate, and inputField is assigned before the observer that uses it is registered.
 */
package com.alnolin.sdk.parentalcore;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alnolin.sdk.parental.gate.BaseGateActivity;
import com.alnolin.sdk.parental.gate.GateChallenge;
import com.alnolin.sdk.parental.gate.GateQuestion;
import com.alnolin.sdk.parental.gate.LEGOParentalGateStatus;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ParentalGateActivity extends BaseGateActivity {
    /**
     * Delays in milliseconds for postDelayed; a wrong answer stays on screen 650 ms, a right one
     * 100 ms.
     */
    private static final long ACTIVITY_CORRECT_ANSWER_FINISH_DELAY = 100L;
    private static final long ACTIVITY_WRONG_ANSWER_FINISH_DELAY = 650L;
    public static final ParentalGateActivity.Companion Companion = new ParentalGateActivity.Companion();
    /**
     * Set in onCreate from the layout and read later by the result observer to show the answer
     * state.
     */
    private StateTextInputField inputField;
    
    /**
     * Sends a view click down the same path as the back button.
     */
    public final void goBack(View view) {
        Intrinsics.checkParameterIsNotNull(view,"view");
        onBackPressed();
    }
    
    @Override
    public int getLayoutId() {
        return com.android.parentalcore.R.layout.lego_parental_gate_activity;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View localView = findViewById(com.android.parentalcore.R.id.parental_gate_math_problem);
        Intrinsics.checkExpressionValueIsNotNull(localView, "findViewById(R.id.parental_gate_math_problem)");
        TextView mathProblem = (TextView) localView;
        localView = findViewById(com.android.parentalcore.R.id.parental_gate_input_field);
        Intrinsics.checkExpressionValueIsNotNull(localView, "findViewById(R.id.parental_gate_input_field)");
        this.inputField = ((StateTextInputField) localView);
        GateChallenge viewModel = this.challenge;
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "viewModel");
        GateQuestion parentalGate = viewModel.getQuestion();
        Intrinsics.checkExpressionValueIsNotNull(parentalGate, "viewModel.parentalGate");
        mathProblem.setText((CharSequence)parentalGate.getText());
        StateTextInputField stateTextInputField = this.inputField;
        // Throws via Intrinsics if inputField were unset; it was just assigned from a view checked
        // non-null.
        if (stateTextInputField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputField");
        }
        stateTextInputField.setTextChangedListener((TextWatcher) new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkParameterIsNotNull(s,"s");
            }
            
            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after) {
                Intrinsics.checkParameterIsNotNull(s,"s");
            }
            
            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count) {
                Intrinsics.checkParameterIsNotNull(s,"s");
                // Every edit checks the whole current text, so typing 1 then 2 checks "1" and then
                // "12"; clearing the field checks nothing.
                if (s.length() > 0) {
                    ParentalGateActivity.this.challenge.checkAnswer(s.toString());
                }
            }
        });
        viewModel = this.challenge;
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "viewModel");
        viewModel.getResult().observe((LifecycleOwner) this, (Observer) new Observer<Boolean>()
        {
            @Override
            public final void onChanged(final Boolean isCorrect) {
                // A null result is ignored, so no state change or finish happens.
                if (isCorrect != null) {
                    inputField.setState(isCorrect.booleanValue() ? StateTextInputField.State.CORRECT : StateTextInputField.State.ERROR);
                    // Finish after a short delay so the user can see the answer state
                    new Handler().postDelayed((Runnable) new Runnable()
                    {
                        @Override
                        public final void run() {
                            // The result code is RESULT_OK either way; pass or fail is carried
                            // only in the LEGOParentalGateIntentResult extra.
                            Intent localIntent = new Intent().putExtra("LEGOParentalGateIntentResult", (Serializable) (isCorrect.booleanValue() ? LEGOParentalGateStatus.SUCCESS : LEGOParentalGateStatus.FAILED));
                            setResult(RESULT_OK, localIntent);
                            finish();
                        }
                    }, (isCorrect.booleanValue() ? ACTIVITY_CORRECT_ANSWER_FINISH_DELAY : ACTIVITY_WRONG_ANSWER_FINISH_DELAY));
                }
            }
        });
    }
    /**
     * Holds no members, only a private constructor used by the static Companion field.
     */
    public static final class Companion {
        private Companion() {}
    }
}
