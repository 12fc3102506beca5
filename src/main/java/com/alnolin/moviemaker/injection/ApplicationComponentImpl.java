/*
 * Builds and holds the app-wide object graph behind ApplicationComponent. The builder collects
 * four modules, build checks that each one is set, and the constructor wires the providers in
 * dependency order. Most providers are memoized, so one database, repository, LegoId, video API,
 * pair of updaters and tracker serve the whole component. The per-screen child components are
 * inner classes that read the parent's providers: they give a presenter the repository and
 * services, and give each activity a fresh presenter factory built from the application module.
 * Services built by createVideoFeedService and createShareService are new on each call but share
 * the one cached VideoAPI.
 */
package com.alnolin.moviemaker.injection;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.alnolin.moviemaker.api.EffectsAPI;
import com.alnolin.moviemaker.api.ReportApi;
import com.alnolin.moviemaker.api.VideoAPI;
import com.alnolin.moviemaker.bl.AnimationPresenter;
import com.alnolin.moviemaker.bl.AnimationPresenterInjector;
import com.alnolin.moviemaker.bl.LibraryPresenter;
import com.alnolin.moviemaker.bl.LibraryPresenterInjector;
import com.alnolin.moviemaker.bl.RecordPresenter;
import com.alnolin.moviemaker.bl.RecordPresenterInjector;
import com.alnolin.moviemaker.bl.ReportPresenter;
import com.alnolin.moviemaker.bl.ReportPresenterInjector;
import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.bl.SoundPresenter;
import com.alnolin.moviemaker.bl.SoundPresenterInjector;
import com.alnolin.moviemaker.bl.SplashPresenter;
import com.alnolin.moviemaker.bl.SplashPresenterInjector;
import com.alnolin.moviemaker.bl.factory.AnimationPresenterFactory;
import com.alnolin.moviemaker.bl.factory.LibraryPresenterFactory;
import com.alnolin.moviemaker.bl.factory.RecordPresenterFactory;
import com.alnolin.moviemaker.bl.factory.ReportPresenterFactory;
import com.alnolin.moviemaker.bl.factory.SoundPresenterFactory;
import com.alnolin.moviemaker.bl.factory.SplashPresenterFactory;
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
import com.alnolin.moviemaker.ui.AnimationActivity;
import com.alnolin.moviemaker.ui.AnimationActivityInjector;
import com.alnolin.moviemaker.ui.LibraryActivity;
import com.alnolin.moviemaker.ui.LibraryActivityInjector;
import com.alnolin.moviemaker.ui.MoviePlayerActivity;
import com.alnolin.moviemaker.ui.OnBoardingActivity;
import com.alnolin.moviemaker.ui.RecordVideoActivity;
import com.alnolin.moviemaker.ui.RecordVideoActivityInjector;
import com.alnolin.moviemaker.ui.ReportActivity;
import com.alnolin.moviemaker.ui.ReportActivityInjector;
import com.alnolin.moviemaker.ui.SoundActivity;
import com.alnolin.moviemaker.ui.SoundActivityInjector;
import com.alnolin.moviemaker.ui.SplashActivity;
import com.alnolin.moviemaker.ui.SplashActivityInjector;
import com.alnolin.sdk.legoid.LegoId;
import com.alnolin.sdk.legoid.LegoIdPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class ApplicationComponentImpl implements ApplicationComponent {
    /**
     * Stored raw rather than wrapped in a provider, because getContext and every child's presenter
     * factory read it on each call.
     */
    private AppModule appModule;
    /**
     * Double-checked, so the database factory runs at most once for this component even when first
     * calls race.
     */
    private Provider<MovieMakerDatabase> databaseProvider;
    /**
     * One repository instance, handed to every screen presenter injected through any child
     * component.
     */
    private Provider<RoomRepository> roomRepositoryProvider;
    /**
     * Single LegoId instance; the video API and the report API in each report component are both
     * built from this provider.
     */
    private Provider<LegoId> legoIdProvider;
    /**
     * SingleCheck caches the VideoAPI after it is first created, but it takes no lock, so the
     * factory may run more than once if first calls race.
     */
    private Provider<VideoAPI> apiService;
    /**
     * Not wrapped in a caching provider here; its only use is being passed to the video status
     * updater's factory.
     */
    private FeedServiceFactory feedService;
    /**
     * Double-checked like the presenter live data, so every caller of legoIdUser gets the same
     * LiveData object.
     */
    private Provider<LiveData<LegoIdUserWrapper>> legoIdUserProvider;
    private Provider<DownloadEffectsUpdater> effectDownloaderProvider;
    private Provider<EffectsAPI> effectsApiProvider;
    private Provider<VideoStatusUpdater> videoStatusUpdaterProvider;
    private Provider<LiveData<LegoIdPresenter>> legoIdPresenterProvider;
    private Provider<AnalyticsTracker> trackerProvider;
    
    private ApplicationComponentImpl(ApplicationComponentBuilder builder) {
        initialize(builder);
    }
    
    private void initialize(ApplicationComponentBuilder builder) {
        appModule = builder.appModule;
        // Order matters: each provider must be assigned before any later factory that takes it, so
        // the database comes before the repository, LegoId before the video API, and the video API
        // before the feed service and the status updater. Reordering would hand a still-null field
        // to a factory.
        databaseProvider = DoubleCheck.provider(MovieMakerDatabaseFactory.create(builder.databaseModule));
        roomRepositoryProvider = DoubleCheck.provider(RoomRepositoryFactory.create(builder.databaseModule, databaseProvider));
        // The LegoId module feeds three separate providers: the LegoId itself, the user live data
        // and the presenter live data.
        legoIdProvider = DoubleCheck.provider(LegoIdFactory.create(builder.legoIdModule));
        // The video API depends on the LegoId provider, and this one cached API is later shared by
        // the feed service factory, every share service and every video feed service.
        apiService = SingleCheck.provider(VideoApiFactory.create(legoIdProvider));
        feedService = FeedServiceFactory.create(apiService);
        legoIdUserProvider = DoubleCheck.provider(LegoIdUserLiveDataFactory.create(builder.legoIdModule));
        // The status updater combines the shared repository, the feed service factory and the user
        // live data; DoubleCheck means every call to videoStatusUpdater returns this one instance.
        videoStatusUpdaterProvider = DoubleCheck.provider(VideoStatusUpdaterFactory.create(roomRepositoryProvider, feedService, legoIdUserProvider));
        // The effects API takes no dependency from this graph, so it can be created at any point
        // before the downloader that uses it.
        effectsApiProvider = SingleCheck.provider(EffectsApiFactory.create());
        effectDownloaderProvider = DoubleCheck.provider(EffectsDownloaderFactory.create(effectsApiProvider, roomRepositoryProvider));
        legoIdPresenterProvider = DoubleCheck.provider(LegoIdPresenterLiveDataFactory.create(builder.legoIdModule));
        // The tracker comes from the config module supplied through the builder's trackerModule
        // setter.
        trackerProvider = DoubleCheck.provider(ConfigFactory.create(builder.trackerModule));
    }
    
    /**
     * Entry point: set all four modules on the returned builder, then call build.
     */
    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }
    
    @Override
    public Context getContext() {
        // Not cached: ContextFactory is asked again on every call, with the stored application
        // module.
        return ContextFactory.createContext(appModule);
    }
    
    @Override
    public AnimationComponent animationComponent(AnimationModule module) {
        return new AnimationComponentImpl(module);
    }
    
    @Override
    public LibraryComponent libraryComponent(LibraryModule module) {
        return new LibraryComponentImpl(module);
    }
    
    @Override
    public OnBoardingComponent onBoardingComponent(OnBoardingModule module) {
        return new OnBoardingComponentImpl(module);
    }
    
    @Override
    public RecordComponent recordComponent(RecordModule module) {
        return new RecordComponentImpl(module);
    }
    
    @Override
    public ReportComponent reportComponent(ReportModule module) {
        return new ReportComponentImpl(module);
    }
    
    @Override
    public SoundComponent soundComponent(SoundModule module) {
        return new SoundComponentImpl(module);
    }
    
    @Override
    public SplashComponent splashComponent(SplashModule module) {
        return new SplashComponentImpl(module);
    }
    
    @Override
    public TimelineComponent timelineComponent(TimelineModule module) {
        return new TimelineComponentImpl(module);
    }
    
    @Override
    public void inject(Application application) {
    }
    
    @Override
    public DownloadEffectsUpdater effectDownloader() {
        return effectDownloaderProvider.get();
    }
    
    @Override
    public VideoStatusUpdater videoStatusUpdater() {
        return videoStatusUpdaterProvider.get();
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
     * Each call returns a new VideoFeedService, and all of them wrap the one cached VideoAPI; the
     * report and library presenters each get their own instance.
     */
    public VideoFeedService createVideoFeedService() {
        return new VideoFeedService(apiService.get());
    }
    
    /**
     * Like createVideoFeedService, this returns a new ShareService on every call, built around the
     * same shared VideoAPI.
     */
    public ShareService createShareService() {
        return new ShareService(apiService.get());
    }
    
    private final class OnBoardingComponentImpl implements OnBoardingComponent {
        private final OnBoardingModule module;
        
        private OnBoardingComponentImpl(OnBoardingModule module) {
            // A null module is rejected here with a NullPointerException; every child constructor
            // applies the same check.
            this.module = Preconditions.checkNotNull(module);
        }
        
        @Override
        public void inject(OnBoardingActivity onBoardingActivity) {
        }
    }
    
    private final class AnimationComponentImpl implements AnimationComponent {
        private final AnimationModule module;
        
        private AnimationComponentImpl(AnimationModule module) {
            this.module = Preconditions.checkNotNull(module);
        }
        
        /**
         * Built fresh for each activity injection from the application object that the parent's
         * module provides; nothing is kept between calls.
         */
        private AnimationPresenterFactory createPresenterFactory() {
            return new AnimationPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
        }
        
        private AnimationPresenter injectPresenter(AnimationPresenter presenter) {
            // The presenter receives the parent's single repository, so all screen presenters work
            // on the same repository object.
            AnimationPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
            return presenter;
        }
        
        private AnimationActivity injectActivity(AnimationActivity activity) {
            // The activity is given a presenter factory, not a presenter or a repository;
            // presenters get their dependencies through the separate inject overload.
            AnimationActivityInjector.injectPresenter(activity, createPresenterFactory());
            return activity;
        }
        
        @Override
        public void inject(AnimationPresenter presenter) {
            // The public inject methods only delegate to the private helpers and discard the
            // returned object.
            injectPresenter(presenter);
        }
        
        @Override
        public void inject(AnimationActivity activity) {
            injectActivity(activity);
        }
    }
    
    private final class SoundComponentImpl implements SoundComponent {
        private final SoundModule module;
        
        private SoundComponentImpl(SoundModule module) {
            this.module = Preconditions.checkNotNull(module);
        }
        
        private SoundPresenterFactory createPresenterFactory() {
            return new SoundPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
        }
        
        private SoundPresenter injectPresenter(SoundPresenter presenter) {
            // Same pattern as the animation child: the shared repository goes into the presenter
            // and a new factory goes into the activity.
            SoundPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
            return presenter;
        }
        
        private SoundActivity injectActivity(SoundActivity activity) {
            SoundActivityInjector.injectPresenter(activity, createPresenterFactory());
            return activity;
        }
        
        @Override
        public void inject(SoundPresenter presenter) {
            injectPresenter(presenter);
        }
        
        @Override
        public void inject(SoundActivity soundActivity) {
            injectActivity(soundActivity);
        }
    }
    
    private final class ReportComponentImpl implements ReportComponent {
        /**
         * Cached per ReportComponentImpl, so each component returned by reportComponent holds its
         * own ReportApi, created from the parent's LegoId provider.
         */
        private Provider<ReportApi> reportApiProvider;
        private final ReportModule module;
        
        private ReportComponentImpl(ReportModule module) {
            this.module = Preconditions.checkNotNull(module);
            // Must run after the module is stored and before any inject call, because
            // injectPresenter reads reportApiProvider.
            initialize();
        }
        
        private ReportPresenterFactory createPresenterFactory() {
            return new ReportPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
        }
        
        private ReportPresenter injectPresenter(ReportPresenter presenter) {
            // The report presenter gets the most wiring of any screen: the shared repository, a
            // new feed service, a new share service and this child's cached report API.
            ReportPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
            ReportPresenterInjector.setFeedService(presenter, ApplicationComponentImpl.this.createVideoFeedService());
            ReportPresenterInjector.setShareService(presenter, ApplicationComponentImpl.this.createShareService());
            ReportPresenterInjector.setReportApi(presenter, reportApiProvider.get());
            return presenter;
        }
        
        private ReportActivity injectActivity(ReportActivity activity) {
            ReportActivityInjector.injectPresenter(activity, createPresenterFactory());
            return activity;
        }
        
        private void initialize() {
            reportApiProvider = SingleCheck.provider(ReportApiFactory.create(ApplicationComponentImpl.this.legoIdProvider));
        }
        
        @Override
        public void inject(ReportPresenter reportPresenter) {
            injectPresenter(reportPresenter);
        }
        
        @Override
        public void inject(ReportActivity reportActivity) {
            injectActivity(reportActivity);
        }
    }
    
    private final class LibraryComponentImpl implements LibraryComponent {
        private final LibraryModule module;
        
        private LibraryComponentImpl(LibraryModule module) {
            this.module = Preconditions.checkNotNull(module);
        }
        
        private LibraryPresenterFactory createPresenterFactory() {
            return new LibraryPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
        }
        
        private LibraryPresenter injectPresenter(LibraryPresenter presenter) {
            // Like the report presenter but without a report API; the share and feed services are
            // new objects that wrap the shared VideoAPI.
            LibraryPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
            LibraryPresenterInjector.setShareService(presenter, ApplicationComponentImpl.this.createShareService());
            LibraryPresenterInjector.setFeedService(presenter, ApplicationComponentImpl.this.createVideoFeedService());
            return presenter;
        }
        
        private LibraryActivity injectActivity(LibraryActivity activity) {
            LibraryActivityInjector.injectPresenter(activity, createPresenterFactory());
            return activity;
        }
        
        @Override
        public void inject(LibraryPresenter libraryPresenter) {
            injectPresenter(libraryPresenter);
        }
        
        @Override
        public void inject(LibraryActivity libraryActivity) {
            injectActivity(libraryActivity);
        }
    }
    
    private final class RecordComponentImpl implements RecordComponent {
        private final RecordModule module;
        
        private RecordComponentImpl(RecordModule module) {
            this.module = Preconditions.checkNotNull(module);
        }
        
        private RecordPresenterFactory createPresenterFactory() {
            return new RecordPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
        }
        
        private RecordPresenter injectPresenter(RecordPresenter presenter) {
            // The record presenter needs only the shared repository; its activity gets a new
            // presenter factory below.
            RecordPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
            return presenter;
        }
        
        private RecordVideoActivity injectActivity(RecordVideoActivity activity) {
            RecordVideoActivityInjector.injectPresenter(activity, createPresenterFactory());
            return activity;
        }
        
        @Override
        public void inject(RecordPresenter presenter) {
            injectPresenter(presenter);
        }
        
        @Override
        public void inject(RecordVideoActivity recordActivity) {
            injectActivity(recordActivity);
        }
    }
    
    private final class TimelineComponentImpl implements TimelineComponent {
        private final TimelineModule module;
        
        private TimelineComponentImpl(TimelineModule module) {
            this.module = Preconditions.checkNotNull(module);
        }
        
        @Override
        public void inject(MoviePlayerActivity moviePlayerActivity) {
        }
    }
    
    private final class SplashComponentImpl implements SplashComponent {
        private final SplashModule module;
        
        private SplashComponentImpl(SplashModule module) {
            this.module = Preconditions.checkNotNull(module);
        }
        
        private SplashPresenterFactory createPresenterFactory() {
            return new SplashPresenterFactory(ApplicationFactory.provide(ApplicationComponentImpl.this.appModule));
        }
        
        private SplashPresenter injectPresenter(SplashPresenter presenter) {
            // As with the record screen, only the shared repository is set on the splash
            // presenter.
            SplashPresenterInjector.setRepository(presenter, ApplicationComponentImpl.this.roomRepositoryProvider.get());
            return presenter;
        }
        
        private SplashActivity injectActivity(SplashActivity activity) {
            SplashActivityInjector.injectPresenter(activity, createPresenterFactory());
            return activity;
        }
        
        @Override
        public void inject(SplashPresenter presenter) {
            injectPresenter(presenter);
        }
        
        @Override
        public void inject(SplashActivity splashActivity) {
            injectActivity(splashActivity);
        }
    }
    
    /**
     * Collects the four modules. Each setter rejects null immediately and returns the builder for
     * chaining, and calling a setter again replaces the module set earlier.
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
            // The checks run in a fixed order and stop at the first gap. For example, with only
            // appModule set, the exception names RoomModule, which is set through databaseModule.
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
            // The builder itself is passed to the constructor, which reads the modules once during
            // initialize.
            return new ApplicationComponentImpl(this);
        }
        
        public ApplicationComponentBuilder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
        
        public ApplicationComponentBuilder legoIdModule(LegoIdModule legoIdModule) {
            this.legoIdModule = Preconditions.checkNotNull(legoIdModule);
            return this;
        }
        
        /**
         * The setter is named databaseModule but takes a RoomModule; in the same way,
         * trackerModule takes a ConfigModule.
         */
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
