/*
 * Helpers that let a BaseActivity drive the LegoId sign-in flows through a presenter and a user
 * object, both held as LiveData by the application component from ApplicationState. Each present,
 * logout and refresh helper first runs readyCheck and returns early when no presenter is set, then
 * reads the presenter and starts its flow with a fixed request code. The observe helpers bind
 * callbacks to the activity's lifecycle, one for presenter readiness and one for user changes.
 */
package com.alnolin.moviemaker.legoid;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.alnolin.moviemaker.base.BaseActivity;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.sdk.legoid.LegoIdPresenter;
import com.alnolin.sdk.legoid.OnOneTimeTokenFailed;
import com.alnolin.sdk.legoid.RefreshActivity;

public final class LegoIdExtensionsKt {
    // Logs and yields false while the presenter is not yet available
    private static final Function0<Boolean> readyCheck = LegoIdReadyCheck.INSTANCE;

    /**
     * The activity is only null-checked; the LiveData itself comes from the application component.
     */
    public static final LiveData<LegoIdUserWrapper> getLegoIdUser(BaseActivity $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        return ApplicationState.Companion.getInstance().getApplicationComponent().legoIdUser();
    }

    public static final void presentLegoIdLogin(BaseActivity $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        // A call made before the presenter exists does nothing beyond the log line, and the caller
        // gets no callback for it.
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        // The presenter is read again and null-checked here instead of relying on the readiness
        // check above.
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            // Each flow passes its own request code (2001 login, 2002 anonymous, 2003 upgrade,
            // 2007 full register, 2005 logout, 2004 refresh), so a result handler can tell them
            // apart.
            presenter.presentLogin($receiver, 2001);
        }
    }

    public static final void presentRegisterLegoIdAnonymousAccount(BaseActivity $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.presentRegisterLifeAccount($receiver, 2002);
        }
    }

    public static final void presentUpgradeLegoIdAccount(BaseActivity $receiver, OnOneTimeTokenFailed ottFailedListener) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(ottFailedListener, "ottFailedListener");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            // The listener goes to the presenter together with the activity and request code 2003.
            presenter.presentUpgradeAccount($receiver, 2003, ottFailedListener);
        }
    }

    public static final void presentRegisterFullLegoIdAccount(BaseActivity $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.presentRegisterAccount($receiver, 2007);
        }
    }

    public static final void logoutOfLegoId(BaseActivity $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.logout($receiver, 2005);
        }
    }

    public static final void refreshLegoIdAccessToken(BaseActivity $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            // Here the presenter only serves as a gate; RefreshActivity is started directly for a
            // result, with request code 2004.
            RefreshActivity.Companion.startActivityForResult((Activity) $receiver, 2004);
        }
    }

    /**
     * Needs no activity and skips readyCheck, so it logs nothing. It returns false when no
     * presenter is set, and otherwise returns whatever isAuthorized() reports.
     */
    public static final boolean isLoggedIntoLegoId() {
        if (legoIdPresenterLiveData().getValue() != null) {
            LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
            if (presenter != null ? presenter.isAuthorized() : false) {
                return true;
            }
        }
        return false;
    }

    public static final void observeLegoIdReadyState(BaseActivity $receiver, Function1<? super Boolean, Unit> onLegoIdReadyChanged) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(onLegoIdReadyChanged, "onLegoIdReadyChanged");
        Observer readyObserver = new Observer<LegoIdPresenter>() {
            @Override
            public final void onChanged(LegoIdPresenter legoIdPresenter) {
                // Readiness is derived from the value alone: a non-null presenter gives true, and
                // null gives false.
                onLegoIdReadyChanged.invoke(Boolean.valueOf(legoIdPresenter != null));
            }
        };
        // Tied to the activity's lifecycle, so callbacks arrive only while it is active, and the
        // observer is removed when it is destroyed.
        legoIdPresenterLiveData().observe((LifecycleOwner) $receiver, readyObserver);
    }

    public static final void observeLegoIdUser(BaseActivity $receiver, Function1<? super LegoIdUserWrapper, Unit> onLegoIdUserChanged) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(onLegoIdUserChanged, "onLegoIdUserChanged");
        Observer legoIdObserver = new LegoIdObserver(onLegoIdUserChanged);
        // Each emitted user value goes straight to onLegoIdUserChanged through LegoIdObserver.
        getLegoIdUser($receiver).observe((LifecycleOwner) $receiver, legoIdObserver);
    }

    public static final LiveData<LegoIdPresenter> getLegoIdPresenter() {
        return legoIdPresenterLiveData();
    }

    /**
     * The single lookup that every helper here uses for the presenter; getLegoIdPresenter exposes
     * the same LiveData.
     */
    private static final LiveData<LegoIdPresenter> legoIdPresenterLiveData() {
        return ApplicationState.Companion.getInstance().getApplicationComponent().legoIdPresenter();
    }
}
