package com.alnolin.moviemaker.di;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.m;

import com.alnolin.moviemaker.config.LegoIdConfigurationBuilder;
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.sdk.core.LEGOSDK;
import com.alnolin.sdk.core.config.AppConfig;
import com.alnolin.sdk.legoid.Environment;
import com.alnolin.sdk.legoid.LegoId;
import com.alnolin.sdk.legoid.LegoIdConfiguration;
import com.alnolin.sdk.legoid.LegoIdEvent;
import com.alnolin.sdk.legoid.LegoIdEventListener;
import com.alnolin.sdk.legoid.LegoIdException;
import com.alnolin.sdk.legoid.LegoIdLogger;
import com.alnolin.sdk.legoid.LegoIdPresenter;
import com.alnolin.sdk.legoid.LegoIdUser;
import com.alnolin.sdk.legoid.LegoIdUserEvent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(
   mv = {1, 1, 13},
   d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0002J\u0010\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u0012H\u0007J\u0010\u0010\u0013\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00070\u0014H\u0007J\u0010\u0010\u0015\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\t0\u0014H\u0007R\u0016\u0010\u0005\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\t0\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016",
   d2 = {"Lcom/alnolin/moviemaker/module/LegoIdModule;", "Lcom/alnolin/sdk/legoid/LegoIdEventListener;", "application", "Landroid/app/Application;", "(Landroid/app/Application;)V", "legoIdPresenter", "Landroid/arch/lifecycle/MutableLiveData;", "Lcom/alnolin/sdk/legoid/LegoIdPresenter;", "legoIdUser", "Lcom/alnolin/moviemaker/legoid/LegoIdUserWrapper;", "handlePresenterError", "", "exception", "Lcom/alnolin/sdk/legoid/LegoIdException;", "onLegoIdEvent", "legoIdEvent", "Lcom/alnolin/sdk/legoid/LegoIdEvent;", "provideLegoId", "Lcom/alnolin/sdk/legoid/LegoId;", "provideLegoIdPresenter", "Landroid/arch/lifecycle/LiveData;", "provideLegoIdUser", "app_liveRelease"}
)
public final class LegoIdModule implements LegoIdEventListener {
   private final m<LegoIdPresenter> legoIdPresenter;
   private final m<LegoIdUserWrapper> legoIdUser;
   private final class ErrorCallback extends Lambda implements Function1 {
      ErrorCallback() {
         super(1);
      }

      public final void onError(LegoIdException error) {
         LegoIdModule.this.handlePresenterError(error);
      }

      @Override
      public Object invoke(Object error) {
         this.onError((LegoIdException)error);
         return Unit.INSTANCE;
      }
   }
   private final class PresenterCallback extends Lambda implements Function1 {
      PresenterCallback() {
         super(1);
      }

      public final void setPresenter(LegoIdPresenter presenter) {
         LegoIdModule.this.legoIdPresenter.a(presenter);
      }

      @Override
      public Object invoke(Object presenter) {
         this.setPresenter((LegoIdPresenter)presenter);
         return Unit.INSTANCE;
      }
   }

   public final LegoId provideLegoId() {
      return LegoId.instance;
   }

   private final void handlePresenterError(LegoIdException exception) {
      f.a.a_2.c("Could not initialize LEGO ID presenter, got exception: " + exception.getMessage());
   }

   public final LiveData<LegoIdPresenter> provideLegoIdPresenter() {
      return (LiveData)this.legoIdPresenter;
   }

   public final LiveData<LegoIdUserWrapper> provideLegoIdUser() {
      return (LiveData)this.legoIdUser;
   }

   @Override
   public void onLegoIdEvent(LegoIdEvent legoIdEvent) {
      if(legoIdEvent instanceof LegoIdUserEvent) {
         LegoIdUser user = ((LegoIdUserEvent)legoIdEvent).getUser();
         f.a.a_2.a("New value for Lego ID user: " + user);
         this.legoIdUser.a(new LegoIdUserWrapper(user));
      }

   }

   public LegoIdModule(Application application) {
      this.legoIdPresenter = new m<>();
      this.legoIdUser = new m<>();
      String[] scopes = new String[]{"openid", "profile", "offline_access", "ott"};
      AppConfig coreConfiguration = LEGOSDK.getLEGOCoreConfiguration();
      LegoIdConfiguration legoIdConfiguration = new LegoIdConfigurationBuilder("YOUR_LEGO_ID_CLIENT_ID", true, true, coreConfiguration).build();
      Environment environment = Environment.LIVE;
      // The build flavor selects the LEGO ID environment.
      if(Intrinsics.areEqual("live", (Object)"qa")) {
         environment = Environment.QA;
      } else if(Intrinsics.areEqual("live", (Object)"dev")) {
         environment = Environment.DEV;
      }

      LegoIdLogger logger = LegoIdLogger.Companion.getDefault();
      LegoId legoId = LegoId.instance;
      String redirectScheme = application.getString(R.string.LEGO_ID_REDIRECT_SCHEME);
      String redirectHost = application.getString(R.string.LEGO_ID_REDIRECT_HOST);
      legoId.init(application, legoIdConfiguration, redirectScheme, redirectHost, scopes, environment, logger);
      PresenterCallback presenterCallback = new PresenterCallback();
      ErrorCallback errorCallback = new ErrorCallback();
      LegoId.instance.initLegoIdPresenter((Function1)presenterCallback, (Function1)errorCallback);
      LegoId.instance.setLegoIdEventListener((LegoIdEventListener)this);
   }
}
