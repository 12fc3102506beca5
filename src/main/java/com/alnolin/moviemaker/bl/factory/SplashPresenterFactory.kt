/*
 * Builds a SplashPresenter for ViewModelProvider, each with a CoroutinesManager of its own.
 */
package com.alnolin.moviemaker.bl.factory

import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.alnolin.moviemaker.bl.SplashPresenter
import com.alnolin.moviemaker.manager.CoroutinesManager

/**
 * Makes the screen's presenter, with coroutines of its own.
 */
class SplashPresenterFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {
    /**
     * modelClass is not checked; a wrong request fails with ClassCastException where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SplashPresenter(CoroutinesManager()) as T
}
