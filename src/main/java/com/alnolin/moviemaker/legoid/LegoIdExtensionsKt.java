package com.alnolin.moviemaker.legoid;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import b.f.b.j;
import b.m;
import b.z;

import com.alnolin.moviemaker.base.BaseActivity;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.sdk.legoid.LegoIdPresenter;
import com.alnolin.sdk.legoid.OnOneTimeTokenFailed;

@m(a = {1, 1, 13}, b = "\0F\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\n\u0010\u0012\u001a\u00020\u0013*\u00020\u000b\u001a-\u0010\u0014\u001a\u00020\u0013*\u00020\u000b2!\u0010\u0015\u001a\u001d\u0012\u0013\u0012\u00110\u0002\u00a2\u0006\f\b\u0017\u0012\b\b\u0018\u0012\u0004\b\b(\u0019\u0012\u0004\u0012\u00020\u00130\u0016\u001a/\u0010\u001a\u001a\u00020\u0013*\u00020\u000b2#\u0010\u001b\u001a\u001f\u0012\u0015\u0012\u0013\u0018\u00010\u000f\u00a2\u0006\f\b\u0017\u0012\b\b\u0018\u0012\u0004\b\b(\u001c\u0012\u0004\u0012\u00020\u00130\u0016\u001a\n\u0010\u001d\u001a\u00020\u0013*\u00020\u000b\u001a\n\u0010\u001e\u001a\u00020\u0013*\u00020\u000b\u001a\n\u0010\u001f\u001a\u00020\u0013*\u00020\u000b\u001a\u0012\u0010 \u001a\u00020\u0013*\u00020\u000b2\u0006\u0010!\u001a\u00020\"\u001a\n\u0010#\u001a\u00020\u0013*\u00020\u000b\"\u0014\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\"\u0011\u0010\u0003\u001a\u00020\u00028F\u00a2\u0006\u0006\u001a\u0004\b\u0003\u0010\u0004\"\u001c\u0010\u0005\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00070\u00068BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\b\u0010\t\"\u0015\u0010\n\u001a\u00020\u0002*\u00020\u000b8F\u00a2\u0006\u0006\u001a\u0004\b\f\u0010\r\"\u001d\u0010\u000e\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u000f0\u0006*\u00020\u000b8F\u00a2\u0006\u0006\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006$", c = {"checkIfLegoIdIsReady", "Lkotlin/Function0;", "", "isLoggedIntoLegoId", "()Z", "legoIdPresenter", "Landroid/arch/lifecycle/LiveData;", "Lcom/alnolin/sdk/legoid/LegoIdPresenter;", "getLegoIdPresenter", "()Landroid/arch/lifecycle/LiveData;", "legoIdIsReady", "Lcom/alnolin/moviemaker/base/BaseActivity;", "getLegoIdIsReady", "(Lcom/alnolin/moviemaker/base/BaseActivity;)Z", "legoIdUser", "Lcom/alnolin/moviemaker/legoid/LegoIdUserWrapper;", "getLegoIdUser", "(Lcom/alnolin/moviemaker/base/BaseActivity;)Landroid/arch/lifecycle/LiveData;", "logoutOfLegoId", "", "observeLegoIdReadyState", "onLegoIdReadyChanged", "Lkotlin/Function1;", "Lkotlin/ParameterName;", "name", "ready", "observeLegoIdUser", "onLegoIdUserChanged", "user", "presentLegoIdLogin", "presentRegisterFullLegoIdAccount", "presentRegisterLegoIdAnonymousAccount", "presentUpgradeLegoIdAccount", "ottFailedListener", "Lcom/alnolin/sdk/legoid/OnOneTimeTokenFailed;", "refreshLegoIdAccessToken", "app_liveRelease"})
public final class LegoIdExtensionsKt {
    // Logs and yields false while the presenter is not yet available
    private static final b.f.a.a_2<Boolean> readyCheck = LegoIdReadyCheck.INSTANCE;

    public static final LiveData<LegoIdUserWrapper> getLegoIdUser(BaseActivity $receiver) {
        j.b($receiver, "receiver$0");
        return ApplicationState.Companion.getInstance().getLegoIdManager().getUser();
    }

    public static final void presentLegoIdLogin(BaseActivity $receiver) {
        j.b($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.presentLogin($receiver, 2001);
        }
    }

    public static final void presentRegisterLegoIdAnonymousAccount(BaseActivity $receiver) {
        j.b($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.presentRegisterLifeAccount($receiver, 2002);
        }
    }

    public static final void presentUpgradeLegoIdAccount(BaseActivity $receiver) {
        j.b($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.presentRegisterAccount($receiver, 2003);
        }
    }

    public static final void presentRegisterFullLegoIdAccount(BaseActivity $receiver) {
        j.b($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.presentEditAccount($receiver, 2007);
        }
    }

    public static final void logoutOfLegoId(BaseActivity $receiver) {
        j.b($receiver, "receiver$0");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.logout($receiver, 2005);
        }
    }

    public static final void refreshLegoIdAccessToken(BaseActivity $receiver, OnOneTimeTokenFailed ottFailedListener) {
        j.b($receiver, "receiver$0");
        j.b(ottFailedListener, "ottFailedListener");
        if (!readyCheck.invoke().booleanValue()) {
            return;
        }
        LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
        if (presenter != null) {
            presenter.presentUpgradeAccount((Activity) $receiver, 2004, ottFailedListener);
        }
    }

    public static final boolean isLoggedIntoLegoId() {
        if (legoIdPresenterLiveData().getValue() != null) {
            LegoIdPresenter presenter = legoIdPresenterLiveData().getValue();
            if (presenter != null ? presenter.isAuthorized() : false) {
                return true;
            }
        }
        return false;
    }

    public static final void observeLegoIdReadyState(BaseActivity $receiver, b.f.a.b_2<? super Boolean, z> onLegoIdReadyChanged) {
        j.b($receiver, "receiver$0");
        j.b(onLegoIdReadyChanged, "onLegoIdReadyChanged");
        Observer readyObserver = new Observer<LegoIdPresenter>() {
            @Override
            public final void onChanged(LegoIdPresenter legoIdPresenter) {
                onLegoIdReadyChanged.invoke(Boolean.valueOf(legoIdPresenter != null));
            }
        };
        legoIdPresenterLiveData().observe((LifecycleOwner) $receiver, readyObserver);
    }

    public static final void observeLegoIdUser(BaseActivity $receiver, b.f.a.b_2<? super LegoIdUserWrapper, z> onLegoIdUserChanged) {
        j.b($receiver, "receiver$0");
        j.b(onLegoIdUserChanged, "onLegoIdUserChanged");
        Observer legoIdObserver = new LegoIdObserver(onLegoIdUserChanged);
        getLegoIdUser($receiver).observe((LifecycleOwner) $receiver, legoIdObserver);
    }

    public static final LiveData<LegoIdPresenter> getLegoIdPresenter() {
        return legoIdPresenterLiveData();
    }

    private static final LiveData<LegoIdPresenter> legoIdPresenterLiveData() {
        return ApplicationState.Companion.getInstance().getLegoIdManager().getPresenter();
    }
}
