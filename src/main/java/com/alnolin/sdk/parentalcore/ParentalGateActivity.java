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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 13}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\u0012\u0010\u000b\u001a\u00020\b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/alnolin/sdk/parentalcore/ParentalGateActivity;",
        "Lcom/alnolin/sdk/parental/gate/LEGOParentalGateActivity;", "()V", "inputField",
        "Lcom/alnolin/sdk/parentalcore/StateTextInputField;", "getLayoutId", "", "goBack", "", "view",
        "Landroid/view/View;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "Companion",
        "parentalcore_release"})
public final class ParentalGateActivity extends BaseGateActivity {
    private static final long ACTIVITY_CORRECT_ANSWER_FINISH_DELAY = 100L;
    private static final long ACTIVITY_WRONG_ANSWER_FINISH_DELAY = 650L;
    public static final ParentalGateActivity.Companion Companion = new ParentalGateActivity.Companion(null);
    private StateTextInputField inputField;
    
    public final void goBack(View view) {
        Intrinsics.checkParameterIsNotNull(view,"view");
        onBackPressed();
    }
    
    @Override
    public int getLayoutId() {
        return com.android.a.a_2.e_2.lego_parental_gate_activity;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View localView = findViewById(com.android.a.a_2.d_2.parental_gate_math_problem);
        Intrinsics.checkExpressionValueIsNotNull(localView, "findViewById(R.id.parental_gate_math_problem)");
        TextView mathProblem = (TextView) localView;
        localView = findViewById(com.android.a.a_2.d_2.parental_gate_input_field);
        Intrinsics.checkExpressionValueIsNotNull(localView, "findViewById(R.id.parental_gate_input_field)");
        this.inputField = ((StateTextInputField) localView);
        GateChallenge viewModel = this.challenge;
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "viewModel");
        GateQuestion parentalGate = viewModel.getQuestion();
        Intrinsics.checkExpressionValueIsNotNull(parentalGate, "viewModel.parentalGate");
        mathProblem.setText((CharSequence)parentalGate.getText());
        StateTextInputField stateTextInputField = this.inputField;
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
                if (isCorrect != null) {
                    inputField.setState(isCorrect.booleanValue() ? StateTextInputField.State.CORRECT : StateTextInputField.State.ERROR);
                    // Finish after a short delay so the user can see the answer state
                    new Handler().postDelayed((Runnable) new Runnable()
                    {
                        @Override
                        public final void run() {
                            Intent localIntent = new Intent().putExtra("LEGOParentalGateIntentResult", (Serializable) (isCorrect.booleanValue() ? LEGOParentalGateStatus.SUCCESS : LEGOParentalGateStatus.FAILED));
                            setResult(-1, localIntent);
                            finish();
                        }
                    }, (isCorrect.booleanValue() ? ACTIVITY_CORRECT_ANSWER_FINISH_DELAY : ACTIVITY_WRONG_ANSWER_FINISH_DELAY));
                }
            }
        });
    }
    @Metadata(mv = {1, 1, 13}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", d2 = {"Lcom/alnolin/sdk/parentalcore/ParentalGateActivity$Companion;",
            "", "()V", "ACTIVITY_CORRECT_ANSWER_FINISH_DELAY", "", "ACTIVITY_WRONG_ANSWER_FINISH_DELAY",
            "parentalcore_release"})
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
