/*
 * Adapts a Kotlin function to a LiveData observer by passing each emitted value straight to the
 * callback.
 */
package com.alnolin.moviemaker.legoid;

import android.arch.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class LegoIdObserver implements Observer {
    private final Function1 callback;

    LegoIdObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override // android.arch.lifecycle.Observer
    public final void onChanged(Object o) {
        // The callback's result must be non-null or Intrinsics throws; Unit-returning lambdas meet
        // this.
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(o), "invoke(...)");
    }
}
