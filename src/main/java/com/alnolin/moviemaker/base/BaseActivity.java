/*
 * Gives every screen a fixed setup order, a view lookup cache and dialog helpers. onCreate calls
 * the three abstract hooks after the platform's onCreate, so injected fields exist before
 * setUpPresenter runs and the presenter exists before track. Results of started activities are
 * forwarded to the sign-in registry. Dialog button clicks come back through the two empty
 * callbacks that screens override.
 */
package com.alnolin.moviemaker.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alnolin.moviemaker.config.AnalyticsTracker;
import com.alnolin.moviemaker.dialog.DialogType;
import com.alnolin.moviemaker.dialog.FullScreenDialog;
import com.alnolin.moviemaker.legoid.LegoIdListenerRegistry;
import com.alnolin.moviemaker.manager.ApplicationState;

import java.util.HashMap;

/**
 * Base of every screen: onCreate injects the screen's dependencies, sets up its presenter and
 * tracks the screen, in that order, so a subclass can use its presenter right after
 * super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, FullScreenDialog.DialogFragmentResponse {
    /**
     * Created on first lookup; keyed by view id and kept for the activity's lifetime.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        setUpPresenter();
        track();
    }

    /**
     * The sign-in flows (request codes 2001-2007) report back here; the SDK takes their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code.
        LegoIdListenerRegistry.onActivityResult(this, requestCode, resultCode, data);
    }

    public abstract void injectDependencies();

    public abstract void setUpPresenter();

    public abstract void track();

    @Override
    public Context getContext() {
        return this;
    }

    public AnalyticsTracker getTracker() {
        // Fetched anew from the application-wide component on each call; the activity holds no
        // reference.
        return ApplicationState.Companion.getInstance().getApplicationComponent().getTracker();
    }

    /**
     * Looks a view up once; later calls return the cached view.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A missing view is stored as null, and because get then returns null again, an absent id
        // is searched for on every call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Same lookup under a second name, sharing the same cache.
     */
    public View _$_findCachedViewById(int viewId) {
        return findCachedViewById(viewId);
    }

    /**
     * Shows a FullScreenDialog of the given type; null or empty texts take the type's defaults.
     * Its buttons report to this activity's onPositiveButtonClicked / onNegativeButtonClicked.
     */
    public FullScreenDialog showDialog(DialogType type, String message, String subMessage, String actionYes, String actionNo, boolean dismissOnPositive) {
        // Nulls become empty strings before they reach FullScreenDialog.
        FullScreenDialog dialog = FullScreenDialog.Companion.newInstance(message != null ? message : "",
                subMessage != null ? subMessage : "", actionYes != null ? actionYes : "",
                actionNo != null ? actionNo : "", type, dismissOnPositive);
        // The fragment tag is the type's name, e.g. DELETE_MOVIE, so two dialogs of one type share
        // a tag.
        dialog.show(getSupportFragmentManager(), type.name());
        return dialog;
    }

    /**
     * With every text empty, each text falls back to the type's defaults, and a positive click
     * dismisses the dialog.
     */
    public FullScreenDialog showDialog(DialogType type) {
        return showDialog(type, "", "", "", "", true);
    }

    // Default-argument bridge: each set bit of the mask means that argument was left out
    public static FullScreenDialog showDialog$default(BaseActivity activity, DialogType type, String message, String subMessage, String actionYes, String actionNo, boolean dismissOnPositive, int mask, Object obj) {
        // Bit 1 is never checked, so type is always required. Mask 40 (8 + 32) resets actionYes to
        // "" and dismissOnPositive to true and keeps the other passed values.
        if ((mask & 2) != 0) {
            message = "";
        }
        if ((mask & 4) != 0) {
            subMessage = "";
        }
        if ((mask & 8) != 0) {
            actionYes = "";
        }
        if ((mask & 16) != 0) {
            actionNo = "";
        }
        if ((mask & 32) != 0) {
            dismissOnPositive = true;
        }
        return activity.showDialog(type, message, subMessage, actionYes, actionNo, dismissOnPositive);
    }

    /**
     * A screen that shows dialogs with actions overrides these; by default a click only closes
     * the dialog.
     */
    @Override
    public void onPositiveButtonClicked(@NonNull String actionYes) {
    }

    @Override
    public void onNegativeButtonClicked(@NonNull String actionNo) {
    }
}
