/*
 * Sets up the LEGO ID SDK singleton when constructed and turns its asynchronous results into
 * LiveData. The constructor configures LegoId.instance, asks it for a presenter with a success and
 * an error callback, and registers this module as its event listener. The presenter callback and
 * user events post into the two MutableLiveData fields, which the provide methods expose read-only
 * to the LiveData factories. An error from presenter setup is only logged and posts nothing.
 */
package com.alnolin.moviemaker.di;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

public final class LegoIdModule implements LegoIdEventListener {
   /**
    * Starts with no value and is filled when the SDK hands back a presenter.
    */
   private final MutableLiveData<LegoIdPresenter> legoIdPresenter;
   /**
    * Holds the latest wrapped user, posted from each user event.
    */
   private final MutableLiveData<LegoIdUserWrapper> legoIdUser;
   /**
    * Kotlin one-argument lambda passed to the SDK as the presenter error handler; super(1) sets
    * the arity.
    */
   private final class ErrorCallback extends Lambda implements Function1 {
      ErrorCallback() {
         super(1);
      }

      public final void onError(LegoIdException error) {
         LegoIdModule.this.handlePresenterError(error);
      }

      /**
       * Casts the untyped argument and returns Unit.INSTANCE, as a Kotlin function with no result
       * must.
       */
      @Override
      public Object invoke(Object error) {
         this.onError((LegoIdException)error);
         return Unit.INSTANCE;
      }
   }
   /**
    * Success handler for presenter setup; postValue lets the SDK call it off the main thread, and
    * observers are notified on the main thread.
    */
   private final class PresenterCallback extends Lambda implements Function1 {
      PresenterCallback() {
         super(1);
      }

      public final void setPresenter(LegoIdPresenter presenter) {
         LegoIdModule.this.legoIdPresenter.postValue(presenter);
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
      Timber.e("Could not initialize LEGO ID presenter, got exception: " + exception.getMessage());
   }

   public final LiveData<LegoIdPresenter> provideLegoIdPresenter() {
      return (LiveData)this.legoIdPresenter;
   }

   public final LiveData<LegoIdUserWrapper> provideLegoIdUser() {
      return (LiveData)this.legoIdUser;
   }

   /**
    * Only user events are acted on; any other event type is ignored.
    */
   @Override
   public void onLegoIdEvent(LegoIdEvent legoIdEvent) {
      if(legoIdEvent instanceof LegoIdUserEvent) {
         LegoIdUser user = ((LegoIdUserEvent)legoIdEvent).getUser();
         Timber.d("New value for Lego ID user: " + user);
         this.legoIdUser.postValue(new LegoIdUserWrapper(user));
      }

   }

   /**
    * Runs the whole SDK setup eagerly, so the SDK is configured as soon as the module is built.
    */
   public LegoIdModule(Application application) {
      this.legoIdPresenter = new MutableLiveData<>();
      this.legoIdUser = new MutableLiveData<>();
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
      // Redirect scheme and host are read from the app's string resources.
      String redirectScheme = application.getString(R.string.LEGO_ID_REDIRECT_SCHEME);
      String redirectHost = application.getString(R.string.LEGO_ID_REDIRECT_HOST);
      legoId.init(application, legoIdConfiguration, redirectScheme, redirectHost, scopes, environment, logger);
      PresenterCallback presenterCallback = new PresenterCallback();
      ErrorCallback errorCallback = new ErrorCallback();
      // Requested only after init has configured the singleton; the result arrives through the
      // callbacks, not as a return value.
      LegoId.instance.initLegoIdPresenter((Function1)presenterCallback, (Function1)errorCallback);
      LegoId.instance.setLegoIdEventListener((LegoIdEventListener)this);
   }
}
