/*
 * Zero-argument function with one shared INSTANCE that reports whether the presenter LiveData
 * currently holds a value, logging an error through Timber when it does not.
 */
package com.alnolin.moviemaker.legoid;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

final class LegoIdReadyCheck extends Lambda implements Function0 {
    public static final LegoIdReadyCheck INSTANCE = new LegoIdReadyCheck();

    LegoIdReadyCheck() {
        super(0);
    }

    public final boolean isPresenterReady() {
        if (LegoIdExtensionsKt.getLegoIdPresenter().getValue() == null) {
            Timber.e("The LEGO ID presenter is not initialized. Use observeLegoIdReadyState and legoIdIsReady to know when it is initialized.");
            return false;
        }
        return true;
    }

    @Override
    public Object invoke() {
        // The boolean is boxed to Boolean to fit Function0.
        return isPresenterReady();
    }
}
