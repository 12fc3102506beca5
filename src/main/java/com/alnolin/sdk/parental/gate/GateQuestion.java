/*
 * Holds a gate question's display text and integer answer, created only within its package.
 */
package com.alnolin.sdk.parental.gate;

public class GateQuestion {
    private int answer;
    private String text;

    GateQuestion(int answer, String text) {
        this.answer = answer;
        this.text = text;
    }

    public int getAnswer() {
        return answer;
    }

    public String getText() {
        return text;
    }
}
