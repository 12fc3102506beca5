/*
 * Checks the parental gate: generated arithmetic questions must carry their right answer, and the
 * gate activity must show an error state and fail on a wrong answer but succeed on a right one.
 * Questions are answered by parsing their text, so both tests rely on the "a x b" or "a / b"
 * layout.
 */
package com.alnolin.sdk.parental.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolin.sdk.parentalcore.ParentalGateActivity;
import com.android.parentalcore.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ParentalGateTest {

    /** The answer to a question shown as "a x b" or "a / b". */
    private static int solve(String text) {
        // The text splits on single spaces into operand, operator and operand, so "12 / 4" gives 3
        // and "6 x 7" gives 42. A division that leaves a remainder fails the test.
        String[] parts = text.split(" ");
        int first = Integer.parseInt(parts[0]);
        int second = Integer.parseInt(parts[2]);
        if (parts[1].equals("x")) return first * second;
        assertEquals("/", parts[1]);
        assertEquals(0, first % second);
        return first / second;
    }

    @Test
    public void questionsOfBothOperatorsHaveTheirWholeAnswer() {
        Set<String> operators = new HashSet<>();
        // 200 draws must between them show both operators, and each answer must match the parsed
        // text.
        for (int i = 0; i < 200; i++) {
            GateQuestion question = new GateChallenge().getQuestion();
            assertEquals(solve(question.getText()), question.getAnswer());
            operators.add(question.getText().split(" ")[1]);
        }
        assertEquals(2, operators.size());
    }

    private static ParentalGateActivity answer(boolean right) {
        ParentalGateActivity gate = Robolectric.buildActivity(ParentalGateActivity.class).setup().get();
        int answer = solve(((TextView) gate.findViewById(R.id.parental_gate_math_problem)).getText().toString());
        // A wrong answer one away from the right one, going down when the last digit is 9 so that
        // it never carries: 19 gives 18 and 7 gives 8.
        int wrong = answer % 10 == 9 ? answer - 1 : answer + 1;
        ((EditText) gate.findViewById(R.id.input_field)).setText(String.valueOf(right ? answer : wrong));
        // Nothing is submitted, because the gate reacts to the typed text itself; idling runs what
        // that reaction posts.
        shadowOf(Looper.getMainLooper()).idle();
        return gate;
    }

    @Test
    public void wrongAnswerShowsTheErrorStateThenFails() {
        ParentalGateActivity gate = answer(false);
        ColorDrawable lock = (ColorDrawable) gate.findViewById(R.id.parental_gate_lock_image).getBackground();
        // Right after the wrong answer, the lock's background is light red and the gate is still
        // open.
        assertEquals(ContextCompat.getColor(gate, R.color.light_red_transparent), lock.getColor());
        assertFalse(gate.isFinishing());

        // 650 ms on the main looper lets the delayed failure run, after which the gate finishes
        // with FAILED as its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        ShadowActivity shadow = shadowOf(gate);
        assertTrue(gate.isFinishing());
        assertEquals(LEGOParentalGateStatus.FAILED, shadow.getResultIntent().getSerializableExtra("LEGOParentalGateIntentResult"));
    }

    @Test
    public void rightAnswerReturnsSuccess() {
        ParentalGateActivity gate = answer(true);
        // Success needs only 100 ms of looper time. -1 is Activity.RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity shadow = shadowOf(gate);
        assertTrue(gate.isFinishing());
        assertEquals(-1, shadow.getResultCode());
        assertEquals(LEGOParentalGateStatus.SUCCESS, shadow.getResultIntent().getSerializableExtra("LEGOParentalGateIntentResult"));
    }
}
