/*
 * Maps each StateTextInputField.State ordinal to a 1-based case number: NORMAL 1, ERROR 2, FOCUS
 * 3, CORRECT 4.
 */
package com.alnolin.sdk.parentalcore;


public final class StateTextInputFieldMap {
    /**
     * Sized by the number of states; any state not set below keeps 0.
     */
    public static final int[] $SwitchMap$com$lego$sdk$parentalcore$StateTextInputField$State = new int[StateTextInputField.State.values().length];

    static {
        $SwitchMap$com$lego$sdk$parentalcore$StateTextInputField$State[StateTextInputField.State.NORMAL.ordinal()] = 1;
        $SwitchMap$com$lego$sdk$parentalcore$StateTextInputField$State[StateTextInputField.State.ERROR.ordinal()] = 2;
        $SwitchMap$com$lego$sdk$parentalcore$StateTextInputField$State[StateTextInputField.State.FOCUS.ordinal()] = 3;
        $SwitchMap$com$lego$sdk$parentalcore$StateTextInputField$State[StateTextInputField.State.CORRECT.ordinal()] = 4;
    }
}
