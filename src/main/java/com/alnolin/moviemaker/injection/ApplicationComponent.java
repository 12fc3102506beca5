package com.alnolin.moviemaker.injection;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.alnolin.moviemaker.config.AnalyticsTracker;
import com.alnolin.moviemaker.di.AnimationModule;
import com.alnolin.moviemaker.di.LibraryModule;
import com.alnolin.moviemaker.di.OnBoardingModule;
import com.alnolin.moviemaker.di.RecordModule;
import com.alnolin.moviemaker.di.ReportModule;
import com.alnolin.moviemaker.di.SoundModule;
import com.alnolin.moviemaker.di.SplashModule;
import com.alnolin.moviemaker.di.TimelineModuleMetadata;
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper;
import com.alnolin.moviemaker.manager.DownloadEffectsUpdater;
import com.alnolin.moviemaker.manager.VideoStatusUpdater;

import com.alnolin.sdk.legoid.LegoIdPresenter;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\u00a0\u0001\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bg\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0007H'J\b\u0010\b\u001a\u00020\tH&J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH&J\u0010\u0010\n\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H&J\u0010\u0010\n\u001a\u00020\u00112\u0006\u0010\u000f\u001a\u00020\u0012H&J\u0010\u0010\n\u001a\u00020\u00132\u0006\u0010\u000f\u001a\u00020\u0014H&J\u0010\u0010\n\u001a\u00020\u00152\u0006\u0010\u000f\u001a\u00020\u0016H&J\u0010\u0010\n\u001a\u00020\u00172\u0006\u0010\u000f\u001a\u00020\u0018H&J\u0010\u0010\n\u001a\u00020\u00192\u0006\u0010\u000f\u001a\u00020\u001aH&J\u0010\u0010\n\u001a\u00020\u001b2\u0006\u0010\u000f\u001a\u00020\u001cH&J\u0010\u0010\n\u001a\u00020\u001d2\u0006\u0010\u000f\u001a\u00020\u001eH&J\u0010\u0010\n\u001a\u00020\u001f2\u0006\u0010\u000f\u001a\u00020 H&J\b\u0010!\u001a\u00020\"H&J\u0010\u0010#\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010%0$H&J\u0010\u0010&\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010'0$H&J\b\u0010(\u001a\u00020)H&J\b\u0010*\u001a\u00020+H&J\b\u0010,\u001a\u00020-H&\u00a8\u0006."}, d2 = {"Lcom/alnolin/moviemaker/component/ApplicationComponent;", "", "effectDownloader", "Lcom/alnolin/moviemaker/manager/DownloadEffectsUpdater;", "feedService", "Lcom/alnolin/moviemaker/manager/FeedService;", "getContext", "Landroid/content/Context;", "getTracker", "Lcom/alnolin/moviemaker/config/Tracker;", "inject", "", "application", "Landroid/app/Application;", "Lcom/alnolin/moviemaker/component/AnimationComponent;", "module", "Lcom/alnolin/moviemaker/module/AnimationModule;", "Lcom/alnolin/moviemaker/component/AuthTestComponent;", "Lcom/alnolin/moviemaker/module/AuthTestModule;", "Lcom/alnolin/moviemaker/component/LibraryComponent;", "Lcom/alnolin/moviemaker/module/LibraryModule;", "Lcom/alnolin/moviemaker/component/OnBoardingComponent;", "Lcom/alnolin/moviemaker/module/OnBoardingModule;", "Lcom/alnolin/moviemaker/component/RecordComponent;", "Lcom/alnolin/moviemaker/module/RecordModule;", "Lcom/alnolin/moviemaker/component/ReportComponent;", "Lcom/alnolin/moviemaker/module/ReportModule;", "Lcom/alnolin/moviemaker/component/SoundComponent;", "Lcom/alnolin/moviemaker/module/SoundModule;", "Lcom/alnolin/moviemaker/component/SplashComponent;", "Lcom/alnolin/moviemaker/module/SplashModule;", "Lcom/alnolin/moviemaker/component/TimelineComponent;", "Lcom/alnolin/moviemaker/module/TimelineModule;", "legoId", "Lcom/alnolin/sdk/legoid/LegoId;", "legoIdPresenter", "Landroid/arch/lifecycle/LiveData;", "Lcom/alnolin/sdk/legoid/LegoIdPresenter;", "legoIdUser", "Lcom/alnolin/moviemaker/legoid/LegoIdUserWrapper;", "roomRepository", "Lcom/alnolin/moviemaker/bl/RoomRepository;", "sharingService", "Lcom/alnolin/moviemaker/manager/ShareService;", "videoStatusUpdater", "Lcom/alnolin/moviemaker/manager/VideoStatusUpdater;", "app_liveRelease"})
public abstract interface ApplicationComponent {
    
    public abstract void inject(Application application);
    
    public abstract Context getContext();
    
    public abstract AnalyticsTracker getTracker();
    
    public abstract SoundComponent soundComponent(SoundModule module);
    
    public abstract LibraryComponent libraryComponent(LibraryModule module);
    
    public abstract RecordComponent recordComponent(RecordModule module);
    
    public abstract AnimationComponent animationComponent(AnimationModule module);
    
    public abstract TimelineComponent timelineComponent(TimelineModuleMetadata module);
    
    public abstract ReportComponent reportComponent(ReportModule module);
    
    public abstract OnBoardingComponent onBoardingComponent(OnBoardingModule module);
    
    public abstract SplashComponent splashComponent(SplashModule module);
    
    public abstract VideoStatusUpdater effectDownloader();
    
    public abstract DownloadEffectsUpdater sharingService();
    
    public abstract LiveData<LegoIdPresenter> legoIdPresenter();
    
    public abstract LiveData<LegoIdUserWrapper> legoIdUser();
}
