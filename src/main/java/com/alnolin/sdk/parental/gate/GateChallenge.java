/*
 * Builds a random multiplication or division question and checks typed answers against it, posting
 * the outcome once through LiveData. The constructor rolls the first question, and setQuestion can
 * replace it. checkAnswer waits until the input has as many characters as the answer before
 * judging it, so observers of getResult see at most one verdict from a numeric input.
 */
package com.alnolin.sdk.parental.gate;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.v4.util.Pair;

import java.util.Random;

public class GateChallenge {
    private GateQuestion question;
    private MutableLiveData<Boolean> result = new MutableLiveData<>();

    GateChallenge() {
        generateQuestion();
    }

    /**
     * Returns a value from fromInt up to toInt - 1 inclusive; toInt must exceed fromInt or nextInt
     * throws.
     */
    private int randomInt(int fromInt, int toInt) {
        return new Random().nextInt(toInt - fromInt) + fromInt;
    }

    private void generateQuestion() {
        // A coin flip picks the operator, and the displayed symbol and the solution formula both
        // follow the same flag.
        boolean isMultiply = new Random().nextBoolean();
        String mathSymbol = isMultiply ? "x" : "/";

        Pair<Integer, Integer> operands;
        if (isMultiply)
            operands = createMultiplyOperands();
        else
            operands = createDivideOperands();

        if (operands.first == null || operands.second == null)
            return;

        String questionText = operands.first.toString() + " " + mathSymbol + " " + operands.second.toString();
        // Division is exact here because createDivideOperands only returns a dividend that the
        // divisor divides evenly.
        int questionSolution = isMultiply ? operands.first * operands.second : operands.first / operands.second;

        question = new GateQuestion(questionSolution, questionText);
    }

    /**
     * Both factors lie in 2..9, so products range from 4 to 81.
     */
    private Pair<Integer, Integer> createMultiplyOperands() {
        int first;
        int second = randomInt(2, 10);
        first = randomInt(2, 10);
        return Pair.create(first, second);
    }

    /**
     * The divisor is 2..9 and candidates for the dividend are redrawn until divisible, so the
     * quotient is always 1..9; for example, divisor 4 allows dividends 4, 8, … 36 out of 1..39.
     */
    private Pair<Integer, Integer> createDivideOperands() {
        int first;
        int second = randomInt(2, 10);
        first = randomInt(1, 10 * second); //dividend range is from 1 to below second multiplied by 10
        while (first % second != 0) {
            first = randomInt(1, 10 * second);
        }
        return Pair.create(first, second);
    }

    public GateQuestion getQuestion() {
        return question;
    }

    public void setQuestion(GateQuestion question) {
        this.question = question;
    }

    /**
     * The input is judged only while no verdict exists and its length equals the answer's digit
     * count. For answer 42, "4" is ignored, "42" posts true and "43" posts false. Any non-numeric
     * input, including an empty string, posts false straight away.
     */
    public void checkAnswer(String solution) {
        try {
            int intSolution = Integer.parseInt(solution);
            if (result.getValue() == null && solution.length() == String.valueOf(question.getAnswer()).length()) {
                result.postValue(intSolution == question.getAnswer());
            }
        } catch (NumberFormatException e) {
            result.postValue(false);
        }
    }

    public LiveData<Boolean> getResult() {
        return result;
    }
}
