/*
 * Splash screen that loads effects and then routes the user onward. setUpPresenter gets a
 * SplashPresenter from the ViewModel store using the injected presenterFactory, attaches this
 * activity as its view and registers it as a lifecycle observer. onCreate shows the progress
 * spinner and asks the presenter to load effects from the local store. The presenter reports back
 * through setLoading, which hides the spinner and opens onboarding on first launch, the record
 * screen on later launches, or an error dialog on failure; both buttons of that dialog lead to the
 * record screen.
 */
package com.alnolin.moviemaker.ui;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.alnolin.moviemaker.ViewIds;
import com.alnolin.moviemaker.base.BaseActivity;
import com.alnolin.moviemaker.base.BaseView;
import com.alnolin.moviemaker.bl.SplashPresenter;
import com.alnolin.moviemaker.bl.factory.SplashPresenterFactory;
import com.alnolin.moviemaker.config.AppState;
import com.alnolin.moviemaker.di.SplashModule;
import com.alnolin.moviemaker.dialog.DialogType;
import com.alnolin.moviemaker.injection.ApplicationComponent;
import com.alnolin.moviemaker.injection.SplashComponent;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.view.SplashView;

import java.util.HashMap;

public final class SplashActivity extends BaseActivity implements SplashView {
	private SplashPresenter presenter;
	private HashMap viewCache;
	/**
	 * Filled in by injectDependencies. setUpPresenter casts it to ViewModelProvider.Factory, so it
	 * must be set, and must implement that interface, before setUpPresenter runs.
	 */
	public SplashPresenterFactory presenterFactory;

	@Override
	public void injectDependencies() {
		ApplicationComponent applicationComponent = ApplicationState.Companion.getInstance().getApplicationComponent();
		SplashComponent splashComponent;
		// If either the application component or the splash component is null, injection is
		// skipped and presenterFactory stays unset.
		if(applicationComponent != null) {
			splashComponent = applicationComponent.splashComponent(new SplashModule());
			if(splashComponent != null) {
				splashComponent.inject(this);
			}
		}

	}

	private final void showOrDismissProgress(boolean show) {
		int visibility;
		ProgressBar progressBar;
		// Visibility 0 is View.VISIBLE and 8 is View.GONE, so the hidden spinner takes up no
		// layout space.
		if(show) {
			progressBar = (ProgressBar)this.findCachedViewById(ViewIds.ResourceIds.splashProgress);
			visibility = 0;
		} else {
			progressBar = (ProgressBar)this.findCachedViewById(ViewIds.ResourceIds.splashProgress);
			visibility = 8;
		}

		progressBar.setVisibility(visibility);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_splash);
		// The spinner is shown before loading starts and stays up until setLoading hides
		// it.
		this.showOrDismissProgress(true);
		SplashPresenter splashPresenter = this.presenter;
		// This relies on setUpPresenter having already assigned presenter. The load result comes
		// back later through setLoading.
		splashPresenter.getEffectsFromLocalStore();
	}

	@Override
	public void setUpPresenter() {
		FragmentActivity activity = (FragmentActivity)this;
		ViewModelProvider.Factory factory = (ViewModelProvider.Factory)this.presenterFactory;
		// ViewModelProviders keeps the presenter in this activity's ViewModel store, so an
		// activity recreated after rotation gets the same presenter instance rather than a new
		// one.
		ViewModel viewModel = ViewModelProviders.of(activity, factory).get(SplashPresenter.class);
		this.presenter = (SplashPresenter)viewModel;
		SplashPresenter splashPresenter = this.presenter;
		SplashView baseView = this;
		Lifecycle lifecycle = this.getLifecycle();
		splashPresenter.attachView(baseView, lifecycle);
		lifecycle = this.getLifecycle();
		splashPresenter = this.presenter;
		// The view is attached before the presenter is added as an observer, so any lifecycle
		// events replayed on registration find the view already in place.
		lifecycle.addObserver((LifecycleObserver)splashPresenter);
	}

	@Override
	public void track() {
		this.getTracker().track(AppState.SplashScreen);
	}

	@Override
	public void setLoading(boolean isSuccessful) {
		this.showOrDismissProgress(false);
		// In both success branches, finish() runs before the next screen starts, which takes the
		// splash screen off the back stack.
		if(isSuccessful) {
			SplashPresenter splashPresenter = this.presenter;
			Intent intent;
			if(splashPresenter.isFirstLaunch((Context)this)) {
				this.finish();
				intent = new Intent((Context)this, OnBoardingActivity.class);
			} else {
				this.finish();
				RecordVideoActivity.Companion companion = RecordVideoActivity.Companion;
				Context context = this.getContext();
				intent = companion.getStartIntent(context);
			}

			this.startActivity(intent);
		} else {
			// On failure the error dialog is shown and the ErrorScreen state is tracked. The
			// dialog's buttons are handled by the two click callbacks below.
			BaseActivity.showDialog$default(this, DialogType.ERROR, null, null, null, null, false, 62, null);
			this.getTracker().track(AppState.ErrorScreen);
		}

	}

	@Override
	public void onPositiveButtonClicked(String actionYes) {
		// Both dialog buttons start the record screen and ignore the action string. Unlike
		// setLoading, neither callback finishes this activity.
		RecordVideoActivity.Companion companion = RecordVideoActivity.Companion;
		Context context = this.getContext();
		this.startActivity(companion.getStartIntent(context));
	}

	@Override
	public void onNegativeButtonClicked(String actionNo) {
		RecordVideoActivity.Companion companion = RecordVideoActivity.Companion;
		Context context = this.getContext();
		this.startActivity(companion.getStartIntent(context));
	}

	@Override
	public View findCachedViewById(int viewId) {
		// This is the same lazily created id-to-view cache as in KillSwitchActivity: on a miss it
		// calls findViewById and stores the result.
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(Integer.valueOf(viewId));
		if(view == null) {
			view = this.findViewById(viewId);
			this.viewCache.put(Integer.valueOf(viewId), view);
		}

		return view;
	}
}
