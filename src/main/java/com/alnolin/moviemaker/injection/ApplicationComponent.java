/*
 * Root dependency graph contract for the app. It exposes app-wide objects such as the context, the
 * analytics tracker, the effect downloader, the video status updater and the two LegoId live data
 * holders. For each screen it creates a child component from that screen's module, and the child
 * then injects the screen's presenter and activity. Children reach the shared objects of this
 * graph instead of building their own.
 */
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
import com.alnolin.moviemaker.di.TimelineModule;
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper;
import com.alnolin.moviemaker.manager.DownloadEffectsUpdater;
import com.alnolin.moviemaker.manager.VideoStatusUpdater;

import com.alnolin.sdk.legoid.LegoIdPresenter;

public abstract interface ApplicationComponent {
    
    public abstract void inject(Application application);
    
    public abstract Context getContext();
    
    public abstract AnalyticsTracker getTracker();
    
    /**
     * Each factory method takes the screen's module and returns a new child component bound to
     * this graph.
     */
    public abstract SoundComponent soundComponent(SoundModule module);
    
    public abstract LibraryComponent libraryComponent(LibraryModule module);
    
    public abstract RecordComponent recordComponent(RecordModule module);
    
    public abstract AnimationComponent animationComponent(AnimationModule module);
    
    public abstract TimelineComponent timelineComponent(TimelineModule module);
    
    public abstract ReportComponent reportComponent(ReportModule module);
    
    public abstract OnBoardingComponent onBoardingComponent(OnBoardingModule module);
    
    public abstract SplashComponent splashComponent(SplashModule module);
    
    /**
     * In ApplicationComponentImpl these accessors and getTracker are backed by double-checked
     * providers, so repeated calls return the same instance.
     */
    public abstract DownloadEffectsUpdater effectDownloader();
    
    public abstract VideoStatusUpdater videoStatusUpdater();
    
    public abstract LiveData<LegoIdPresenter> legoIdPresenter();
    
    public abstract LiveData<LegoIdUserWrapper> legoIdUser();
}
