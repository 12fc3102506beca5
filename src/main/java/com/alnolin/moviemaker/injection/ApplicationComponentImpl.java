package com.alnolin.moviemaker.injection;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.alnolin.moviemaker.api.EffectsAPI;
import com.alnolin.moviemaker.api.ReportApi;
import com.alnolin.moviemaker.api.VideoAPI;
//[screen:animation] import com.alnolin.moviemaker.bl.AnimationPresenter;
//[screen:animation] import com.alnolin.moviemaker.bl.AnimationPresenterInjector;
//[screen:library] import com.alnolin.moviemaker.bl.LibraryPresenter;
//[screen:library] import com.alnolin.moviemaker.bl.LibraryPresenterInjector;
//[screen:record] import com.alnolin.moviemaker.bl.RecordPresenter;
//[screen:record] import com.alnolin.moviemaker.bl.RecordPresenterInjector;
//[screen:report] import com.alnolin.moviemaker.bl.ReportPresenter;
//[screen:report] import com.alnolin.moviemaker.bl.ReportPresenterInjector;
import com.alnolin.moviemaker.bl.RoomRepository;
//[screen:sound] import com.alnolin.moviemaker.bl.SoundPresenter;
//[screen:sound] import com.alnolin.moviemaker.bl.SoundPresenterInjector;
//[screen:splash] import com.alnolin.moviemaker.bl.SplashPresenter;
//[screen:splash] import com.alnolin.moviemaker.bl.SplashPresenterInjector;
//[screen:animation] import com.alnolin.moviemaker.bl.factory.AnimationPresenterFactory;
//[screen:library] import com.alnolin.moviemaker.bl.factory.LibraryPresenterFactory;
//[screen:record] import com.alnolin.moviemaker.bl.factory.RecordPresenterFactory;
//[screen:report] import com.alnolin.moviemaker.bl.factory.ReportPresenterFactory;
//[screen:sound] import com.alnolin.moviemaker.bl.factory.SoundPresenterFactory;
//[screen:splash] import com.alnolin.moviemaker.bl.factory.SplashPresenterFactory;
import com.alnolin.moviemaker.config.AnalyticsTracker;
import com.alnolin.moviemaker.di.AnimationModule;
import com.alnolin.moviemaker.di.AppModule;
import com.alnolin.moviemaker.di.ApplicationFactory;
import com.alnolin.moviemaker.di.ConfigFactory;
import com.alnolin.moviemaker.di.ConfigModule;
import com.alnolin.moviemaker.di.ContextFactory;
import com.alnolin.moviemaker.di.EffectsApiFactory;
import com.alnolin.moviemaker.di.EffectsDownloaderFactory;
import com.alnolin.moviemaker.di.LegoIdFactory;
import com.alnolin.moviemaker.di.LegoIdModule;
import com.alnolin.moviemaker.di.LegoIdPresenterLiveDataFactory;
import com.alnolin.moviemaker.di.LegoIdUserLiveDataFactory;
import com.alnolin.moviemaker.di.LibraryModule;
import com.alnolin.moviemaker.di.MovieMakerDatabaseFactory;
import com.alnolin.moviemaker.di.OnBoardingModule;
import com.alnolin.moviemaker.di.RecordModule;
import com.alnolin.moviemaker.di.ReportApiFactory;
import com.alnolin.moviemaker.di.ReportModule;
import com.alnolin.moviemaker.di.RoomModule;
import com.alnolin.moviemaker.di.RoomRepositoryFactory;
import com.alnolin.moviemaker.di.SoundModule;
import com.alnolin.moviemaker.di.SplashModule;
import com.alnolin.moviemaker.di.TimelineModule;
import com.alnolin.moviemaker.di.VideoApiFactory;
import com.alnolin.moviemaker.di.VideoStatusUpdaterFactory;
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper;
import com.alnolin.moviemaker.manager.DownloadEffectsUpdater;
import com.alnolin.moviemaker.manager.FeedServiceFactory;
import com.alnolin.moviemaker.manager.ShareService;
import com.alnolin.moviemaker.manager.VideoFeedService;
import com.alnolin.moviemaker.manager.VideoStatusUpdater;
import com.alnolin.moviemaker.manager.room.MovieMakerDatabase;
//[screen:animation] import com.alnolin.moviemaker.ui.AnimationActivity;
//[screen:animation] import com.alnolin.moviemaker.ui.AnimationActivityInjector;
//[screen:library] import com.alnolin.moviemaker.ui.LibraryActivity;
//[screen:library] import com.alnolin.moviemaker.ui.LibraryActivityInjector;
//[screen:player] import com.alnolin.moviemaker.ui.MoviePlayerActivity;
//[screen:onboarding] import com.alnolin.moviemaker.ui.OnBoardingActivity;
//[screen:record] import com.alnolin.moviemaker.ui.RecordVideoActivity;
//[screen:record] import com.alnolin.moviemaker.ui.RecordVideoActivityInjector;
//[screen:report] import com.alnolin.moviemaker.ui.ReportActivity;
//[screen:report] import com.alnolin.moviemaker.ui.ReportActivityInjector;
//[screen:sound] import com.alnolin.moviemaker.ui.SoundActivity;
//[screen:sound] import com.alnolin.moviemaker.ui.SoundActivityInjector;
//[screen:splash] import com.alnolin.moviemaker.ui.SplashActivity;
//[screen:splash] import com.alnolin.moviemaker.ui.SplashActivityInjector;
import com.alnolin.sdk.legoid.LegoId;
import com.alnolin.sdk.legoid.LegoIdPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Holds the app-wide graph. Each instance owns its own cached objects, so two components built
 * from separate builders never share a database, repository or API client.
 */
public final class ApplicationComponentImpl implements ApplicationComponent {
    private AppModule appModule;
    private Provider<MovieMakerDatabase> databaseProvider;
    private Provider<RoomRepository> roomRepositoryProvider;
    private Provider<LegoId> legoIdProvider;
    private Provider<VideoAPI> apiService;
    private FeedServiceFactory feedService;
    private Provider<LiveData<LegoIdUserWrapper>> legoIdUserProvider;
    private Provider<DownloadEffectsUpdater> effectDownloaderProvider;
    private Provider<EffectsAPI> shareApiProvider;
    private Provider<VideoStatusUpdater> sharingServiceProvider;
    private Provider<LiveData<LegoIdPresenter>> legoIdPresenterProvider;
    private Provider<AnalyticsTracker> trackerProvider;
    
    /**
     * Private, so instances come only from ApplicationComponentBuilder.build, which has already
     * rejected any missing module.
     */
    private ApplicationComponentImpl(ApplicationComponentBuilder builder) {
        initialize(builder);
    }
    
    /**
     * Order matters here. Each provider must be assigned before a later line passes it to a
     * factory, or that factory captures null and fails on its first get. The database comes before
     * the repository. The repository, feed service and user provider all come before the status
     * updater.
     */
    private void initialize(ApplicationComponentBuilder builder) {
        appModule = builder.appModule;
        // DoubleCheck caches the first value with locking, so every get on this component returns
        // the same database, even when the first access is concurrent.
        databaseProvider = DoubleCheck.provider(MovieMakerDatabaseFactory.create(builder.databaseModule));
        roomRepositoryProvider = DoubleCheck.provider(RoomRepositoryFactory.create(builder.databaseModule, databaseProvider));
        legoIdProvider = DoubleCheck.provider(LegoIdFactory.create(builder.legoIdModule));
        // SingleCheck caches without locking. If two threads call get before a value exists, each
        // may build an API client, and later calls return whichever one was stored.
        apiService = SingleCheck.provider(VideoApiFactory.create(legoIdProvider));
        // Not wrapped in DoubleCheck or SingleCheck, so this line adds no caching of what the
        // factory produces.
        feedService = FeedServiceFactory.create(apiService);
        legoIdUserProvider = DoubleCheck.provider(LegoIdUserLiveDataFactory.create(builder.legoIdModule));
        sharingServiceProvider = DoubleCheck.provider(VideoStatusUpdaterFactory.create(roomRepositoryProvider, feedService, legoIdUserProvider));
        // Follows the same SingleCheck rule as the video API: cached after the first get, but a
        // concurrent first access may build it more than once.
        shareApiProvider = SingleCheck.provider(EffectsApiFactory.create());
        effectDownloaderProvider = DoubleCheck.provider(EffectsDownloaderFactory.create(shareApiProvider, roomRepositoryProvider));
        legoIdPresenterProvider = DoubleCheck.provider(LegoIdPresenterLiveDataFactory.create(builder.legoIdModule));
        trackerProvider = DoubleCheck.provider(ConfigFactory.create(builder.trackerModule));
    }
    
    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }
    
    @Override
    public Context getContext() {
        // Resolved through appModule on every call; nothing here caches the result.
        return ContextFactory.createContext(appModule);
    }
    
//[screen:animation]     @Override
//[screen:animation]     public AnimationComponent animationComponent(AnimationModule module) {
//[screen:animation]         // Creates a new subcomponent on every call. It reads the outer component's providers, so
//[screen:animation]         // the cached repository is the same instance across all subcomponents of this component.
//[screen:animation]         return new AnimationComponentImpl(module);
//[screen:animation]     }
    
//[screen:library]     @Override
//[screen:library]     public LibraryComponent libraryComponent(LibraryModule module) {
//[screen:library]         return new LibraryComponentImpl(module);
//[screen:library]     }
    
//[screen:onboarding]     @Override
//[screen:onboarding]     public OnBoardingComponent onBoardingComponent(OnBoardingModule module) {
//[screen:onboarding]         return new OnBoardingComponentImpl(module);
//[screen:onboarding]     }
    
//[screen:record]     @Override
//[screen:record]     public RecordComponent recordComponent(RecordModule module) {
//[screen:record]         return new RecordComponentImpl(module);
//[screen:record]     }
    
//[screen:report]     @Override
//[screen:report]     public ReportComponent reportComponent(ReportModule module) {
//[screen:report]         return new ReportComponentImpl(module);
//[screen:report]     }
    
//[screen:sound]     @Override
//[screen:sound]     public SoundComponent soundComponent(SoundModule module) {
//[screen:sound]         return new SoundComponentImpl(module);
//[screen:sound]     }
    
//[screen:splash]     @Override
//[screen:splash]     public SplashComponent splashComponent(SplashModule module) {
//[screen:splash]         return new SplashComponentImpl(module);
//[screen:splash]     }
    
//[screen:player]     @Override
//[screen:player]     public TimelineComponent timelineComponent(TimelineModule module) {
//[screen:player]         return new TimelineComponentImpl(module);
//[screen:player]     }
    
    @Override
    public void inject(Application application) {
    }
    
    @Override
    public DownloadEffectsUpdater effectDownloader() {
        // Returns the cached instance. The first call builds it, together with any provider it
        // depends on that has not been built yet.
        return effectDownloaderProvider.get();
    }
    
    @Override
    public VideoStatusUpdater sharingService() {
        return sharingServiceProvider.get();
    }
    
    @Override
    public LiveData<LegoIdPresenter> legoIdPresenter() {
        return legoIdPresenterProvider.get();
    }
    
    @Override
    public LiveData<LegoIdUserWrapper> legoIdUser() {
        return legoIdUserProvider.get();
    }
    
    @Override
    public AnalyticsTracker getTracker() {
        return trackerProvider.get();
    }
    
    /**
     * Creates a new service on every call, each wrapping the one API client cached in apiService.
     */
    public VideoFeedService createDownloadService() {
        return new VideoFeedService(apiService.get());
    }
    
    /**
     * Follows the same rule: a fresh service per call around the shared API client.
     */
    public ShareService createFeedService() {
        return new ShareService(apiService.get());
    }
    
//[screen:onboarding]     private final class OnBoardingComponentImpl implements OnBoardingComponent {
//[screen:onboarding]         private final OnBoardingModule module;
        
//[screen:onboarding]         private OnBoardingComponentImpl(OnBoardingModule module) {
//[screen:onboarding]             // A null module fails here with a NullPointerException rather than later.
//[screen:onboarding]             this.module = Preconditions.checkNotNull(module);
//[screen:onboarding]         }
        
//[screen:onboarding]         @Override
//[screen:onboarding]         public void inject(OnBoardingActivity onBoardingActivity) {
//[screen:onboarding]         }
//[screen:onboarding]     }
    
//[screen:animation]     private final class AnimationComponentImpl implements AnimationComponent {
//[screen:animation]         private final AnimationModule module;
        
//[screen:animation]         private AnimationComponentImpl(AnimationModule module) {
//[screen:animation]             this.module = Preconditions.checkNotNull(module);
//[screen:animation]         }
        
//[screen:animation]         /**
//[screen:animation]          * Creates a new presenter factory for each injected activity, built from the application
//[screen:animation]          * that appModule supplies.
//[screen:animation]          */
//[screen:animation]         private AnimationPresenterFactory createPresenterFactory() {
//[screen:animation]             return new AnimationPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
//[screen:animation]         }
        
//[screen:animation]         /**
//[screen:animation]          * Returns the same presenter it was given, after setting its repository from the
//[screen:animation]          * component-wide cached repository.
//[screen:animation]          */
//[screen:animation]         private AnimationPresenter injectPresenter(AnimationPresenter presenter) {
//[screen:animation]             AnimationPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
//[screen:animation]             return presenter;
//[screen:animation]         }
        
//[screen:animation]         private AnimationActivity injectActivity(AnimationActivity activity) {
//[screen:animation]             AnimationActivityInjector.injectPresenter(activity, createPresenterFactory());
//[screen:animation]             return activity;
//[screen:animation]         }
        
//[screen:animation]         @Override
//[screen:animation]         public void inject(AnimationPresenter presenter) {
//[screen:animation]             injectPresenter(presenter);
//[screen:animation]         }
        
//[screen:animation]         @Override
//[screen:animation]         public void inject(AnimationActivity activity) {
//[screen:animation]             injectActivity(activity);
//[screen:animation]         }
//[screen:animation]     }
    
//[screen:sound]     private final class SoundComponentImpl implements SoundComponent {
//[screen:sound]         private final SoundModule module;
        
//[screen:sound]         private SoundComponentImpl(SoundModule module) {
//[screen:sound]             this.module = Preconditions.checkNotNull(module);
//[screen:sound]         }
        
//[screen:sound]         private SoundPresenterFactory createPresenterFactory() {
//[screen:sound]             return new SoundPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
//[screen:sound]         }
        
//[screen:sound]         private SoundPresenter injectPresenter(SoundPresenter presenter) {
//[screen:sound]             SoundPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
//[screen:sound]             return presenter;
//[screen:sound]         }
        
//[screen:sound]         private SoundActivity injectActivity(SoundActivity activity) {
//[screen:sound]             SoundActivityInjector.injectPresenter(activity, createPresenterFactory());
//[screen:sound]             return activity;
//[screen:sound]         }
        
//[screen:sound]         @Override
//[screen:sound]         public void inject(SoundPresenter presenter) {
//[screen:sound]             injectPresenter(presenter);
//[screen:sound]         }
        
//[screen:sound]         @Override
//[screen:sound]         public void inject(SoundActivity soundActivity) {
//[screen:sound]             injectActivity(soundActivity);
//[screen:sound]         }
//[screen:sound]     }
    
//[screen:report]     private final class ReportComponentImpl implements ReportComponent {
//[screen:report]         /**
//[screen:report]          * This provider belongs to the subcomponent, so each reportComponent call gets its own.
//[screen:report]          * The report API client is cached only for the lifetime of that subcomponent.
//[screen:report]          */
//[screen:report]         private Provider<ReportApi> reportApiProvider;
//[screen:report]         private final ReportModule module;
        
//[screen:report]         private ReportComponentImpl(ReportModule module) {
//[screen:report]             this.module = Preconditions.checkNotNull(module);
//[screen:report]             // Must run after module is assigned and before any inject, because injectPresenter
//[screen:report]             // reads reportApiProvider.
//[screen:report]             initialize();
//[screen:report]         }
        
//[screen:report]         private ReportPresenterFactory createPresenterFactory() {
//[screen:report]             return new ReportPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
//[screen:report]         }
        
//[screen:report]         private ReportPresenter injectPresenter(ReportPresenter presenter) {
//[screen:report]             ReportPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
//[screen:report]             // Both services are created fresh for each presenter injected. Only the video API
//[screen:report]             // client underneath them is shared.
//[screen:report]             ReportPresenterInjector.setDataManager(presenter, ApplicationComponentImpl.this.createDownloadService());
//[screen:report]             ReportPresenterInjector.setFileManager(presenter, ApplicationComponentImpl.this.createFeedService());
//[screen:report]             // The first inject on this subcomponent builds the report client and later ones reuse
//[screen:report]             // it. SingleCheck applies, so there is no locking on that first build.
//[screen:report]             ReportPresenterInjector.setReportModel(presenter, reportApiProvider.get());
//[screen:report]             return presenter;
//[screen:report]         }
        
//[screen:report]         private ReportActivity injectActivity(ReportActivity activity) {
//[screen:report]             ReportActivityInjector.injectPresenter(activity, createPresenterFactory());
//[screen:report]             return activity;
//[screen:report]         }
        
//[screen:report]         private void initialize() {
//[screen:report]             // Reuses a provider from the outer component, which stays cached for that component's
//[screen:report]             // whole life. The client built from it is cached only in this subcomponent.
//[screen:report]             reportApiProvider = SingleCheck.provider(ReportApiFactory.create(ApplicationComponentImpl.this.legoIdProvider));
//[screen:report]         }
        
//[screen:report]         @Override
//[screen:report]         public void inject(ReportPresenter reportPresenter) {
//[screen:report]             injectPresenter(reportPresenter);
//[screen:report]         }
        
//[screen:report]         @Override
//[screen:report]         public void inject(ReportActivity reportActivity) {
//[screen:report]             injectActivity(reportActivity);
//[screen:report]         }
//[screen:report]     }
    
//[screen:library]     private final class LibraryComponentImpl implements LibraryComponent {
//[screen:library]         private final LibraryModule module;
        
//[screen:library]         private LibraryComponentImpl(LibraryModule module) {
//[screen:library]             this.module = Preconditions.checkNotNull(module);
//[screen:library]         }
        
//[screen:library]         private LibraryPresenterFactory createPresenterFactory() {
//[screen:library]             return new LibraryPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
//[screen:library]         }
        
//[screen:library]         private LibraryPresenter injectPresenter(LibraryPresenter presenter) {
//[screen:library]             LibraryPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
//[screen:library]             // Like the report presenter, this presenter gets a new share service and a new feed
//[screen:library]             // service on each injection, both around the shared video API client.
//[screen:library]             LibraryPresenterInjector.setFileManager(presenter, ApplicationComponentImpl.this.createFeedService());
//[screen:library]             LibraryPresenterInjector.setDataManager(presenter, ApplicationComponentImpl.this.createDownloadService());
//[screen:library]             return presenter;
//[screen:library]         }
        
//[screen:library]         private LibraryActivity injectActivity(LibraryActivity activity) {
//[screen:library]             LibraryActivityInjector.injectPresenter(activity, createPresenterFactory());
//[screen:library]             return activity;
//[screen:library]         }
        
//[screen:library]         @Override
//[screen:library]         public void inject(LibraryPresenter libraryPresenter) {
//[screen:library]             injectPresenter(libraryPresenter);
//[screen:library]         }
        
//[screen:library]         @Override
//[screen:library]         public void inject(LibraryActivity libraryActivity) {
//[screen:library]             injectActivity(libraryActivity);
//[screen:library]         }
//[screen:library]     }
    
//[screen:record]     private final class RecordComponentImpl implements RecordComponent {
//[screen:record]         private final RecordModule module;
        
//[screen:record]         private RecordComponentImpl(RecordModule module) {
//[screen:record]             this.module = Preconditions.checkNotNull(module);
//[screen:record]         }
        
//[screen:record]         private RecordPresenterFactory createPresenterFactory() {
//[screen:record]             return new RecordPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
//[screen:record]         }
        
//[screen:record]         private RecordPresenter injectPresenter(RecordPresenter presenter) {
//[screen:record]             RecordPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
//[screen:record]             return presenter;
//[screen:record]         }
        
//[screen:record]         private RecordVideoActivity injectActivity(RecordVideoActivity activity) {
//[screen:record]             RecordVideoActivityInjector.injectPresenter(activity, createPresenterFactory());
//[screen:record]             return activity;
//[screen:record]         }
        
//[screen:record]         @Override
//[screen:record]         public void inject(RecordPresenter presenter) {
//[screen:record]             injectPresenter(presenter);
//[screen:record]         }
        
//[screen:record]         @Override
//[screen:record]         public void inject(RecordVideoActivity recordActivity) {
//[screen:record]             injectActivity(recordActivity);
//[screen:record]         }
//[screen:record]     }
    
//[screen:player]     private final class TimelineComponentImpl implements TimelineComponent {
//[screen:player]         private final TimelineModule module;
        
//[screen:player]         private TimelineComponentImpl(TimelineModule module) {
//[screen:player]             this.module = Preconditions.checkNotNull(module);
//[screen:player]         }
        
//[screen:player]         @Override
//[screen:player]         public void inject(MoviePlayerActivity moviePlayerActivity) {
//[screen:player]         }
//[screen:player]     }
    
//[screen:splash]     private final class SplashComponentImpl implements SplashComponent {
//[screen:splash]         private final SplashModule module;
        
//[screen:splash]         private SplashComponentImpl(SplashModule module) {
//[screen:splash]             this.module = Preconditions.checkNotNull(module);
//[screen:splash]         }
        
//[screen:splash]         private SplashPresenterFactory createPresenterFactory() {
//[screen:splash]             return new SplashPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
//[screen:splash]         }
        
//[screen:splash]         private SplashPresenter injectPresenter(SplashPresenter presenter) {
//[screen:splash]             SplashPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
//[screen:splash]             return presenter;
//[screen:splash]         }
        
//[screen:splash]         private SplashActivity injectActivity(SplashActivity activity) {
//[screen:splash]             SplashActivityInjector.injectPresenter(activity, createPresenterFactory());
//[screen:splash]             return activity;
//[screen:splash]         }
        
//[screen:splash]         @Override
//[screen:splash]         public void inject(SplashPresenter presenter) {
//[screen:splash]             injectPresenter(presenter);
//[screen:splash]         }
        
//[screen:splash]         @Override
//[screen:splash]         public void inject(SplashActivity splashActivity) {
//[screen:splash]             injectActivity(splashActivity);
//[screen:splash]         }
//[screen:splash]     }
    
    /**
     * Each setter overwrites any earlier value. build can be called again to make another,
     * independent component with its own cached objects.
     */
    public static final class ApplicationComponentBuilder {
        private AppModule appModule;
        private RoomModule databaseModule;
        private LegoIdModule legoIdModule;
        private ConfigModule trackerModule;
        
        private ApplicationComponentBuilder() {
        }
        
        // Every module is required before the component can be created.
        public ApplicationComponent build() {
            // The modules are checked in this order, so only the first missing one is named in the
            // exception.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (databaseModule == null) {
                throw new IllegalStateException(RoomModule.class.getCanonicalName() + " must be set");
            }
            if (legoIdModule == null) {
                throw new IllegalStateException(LegoIdModule.class.getCanonicalName() + " must be set");
            }
            if (trackerModule == null) {
                throw new IllegalStateException(ConfigModule.class.getCanonicalName() + " must be set");
            }
            return new ApplicationComponentImpl(this);
        }
        
        public ApplicationComponentBuilder appModule(AppModule appModule) {
            // Null is rejected when the module is set, so build only ever sees null for a module
            // that was never set.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
        
        public ApplicationComponentBuilder legoIdModule(LegoIdModule legoIdModule) {
            this.legoIdModule = Preconditions.checkNotNull(legoIdModule);
            return this;
        }
        
        public ApplicationComponentBuilder databaseModule(RoomModule databaseModule) {
            this.databaseModule = Preconditions.checkNotNull(databaseModule);
            return this;
        }
        
        public ApplicationComponentBuilder trackerModule(ConfigModule trackerModule) {
            this.trackerModule = Preconditions.checkNotNull(trackerModule);
            return this;
        }
    }
}
