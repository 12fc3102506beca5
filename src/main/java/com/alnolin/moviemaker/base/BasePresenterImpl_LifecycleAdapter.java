/*
 * Forwards Android lifecycle events to a BasePresenterImpl: the any-event pass calls
 * onViewStateChanged, ON_RESUME calls the two continuation hooks in that order, ON_DESTROY calls
 * onViewDestroyed, and other events do nothing.
 */
package com.alnolin.moviemaker.base;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BasePresenterImpl_LifecycleAdapter implements GeneratedAdapter {

    final BasePresenterImpl  presenter;

    BasePresenterImpl_LifecycleAdapter(BasePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner,
            Lifecycle.Event event,
            boolean onAny,
            MethodCallsLogger logger) {

        // With a null logger every matching hook runs; otherwise each hook runs only when
        // approveCall returns true for it.
        boolean hasLogger = logger != null;

        // This branch returns early, so an onAny pass never also runs the event-specific hooks.
        if (onAny) {
            if (!hasLogger || logger.approveCall("onViewStateChanged", 1)) {
                presenter.onViewStateChanged();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onViewReadyForContinuations", 1)) {
                presenter.onViewReadyForContinuations();
            }
            if (!hasLogger || logger.approveCall("onViewReadyForStickyContinuations", 1)) {
                presenter.onViewReadyForStickyContinuations();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onViewDestroyed", 1)) {
                presenter.onViewDestroyed();
            }
        }
    }
}
