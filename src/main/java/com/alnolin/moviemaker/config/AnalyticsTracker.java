/*
 * Reports app screens and user actions to the Analytics library. Every screen helper first sends a
 * state for its screen, then sends the action with or without context data, so each action follows
 * the state it belongs to. The static $default helpers take a bit mask and forward to the
 * two-argument form. States are sent under the appKey prefix, and actions are sent under their own
 * value.
 */
package com.alnolin.moviemaker.config;

import com.adobe.mobile.Analytics;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsTracker {
    /**
     * Prefix for every state name built in track(AppState); it becomes part of a format string
     * ahead of "%s", so a '%' in it would be read as a format specifier.
     */
    private final String appKey = "moviemaker";

    public final void trackMovieComplete(AppAction action) {
        // Kotlin's Intrinsics throws when action is null, before any event is sent, so nothing
        // reaches Analytics for a null action.
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.MovieComplete);
        track(action);
    }

    // Default-argument bridge: bit 2 of the mask means the map was left out
    public static void trackRecord$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        // Example: mask 2 discards whatever map was passed and reports the action with no context
        // data; mask 0 forwards the map unchanged, and it may still be null.
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackRecord(action, map);
    }

    public final void trackRecord(AppAction action) {
        // Same as passing a null map, so only the action's value reaches Analytics.
        trackRecord(action, null);
    }

    public final void trackRecord(AppAction action, Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.RecordScreen);
        // A null map picks the one-argument track, because track(action, map) throws on a null
        // map.
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackLogin(AppAction action) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.LoginScreen);
        track(action);
    }

    /**
     * Same masking as trackRecord$default: bit 2 set drops the map, and otherwise the map goes on
     * as given.
     */
    public static void trackFeed$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackFeed(action, map);
    }

    public final void trackFeed(AppAction action) {
        trackFeed(action, null);
    }

    /**
     * Sends the feed screen state, then the action, with the map as context data when it is
     * present.
     */
    public final void trackFeed(AppAction action, Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.FeedScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackSoundRemoved(AppAction action) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.SoundRemoved);
        track(action);
    }

    public static void trackLibrary$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackLibrary(action, map);
    }

    /**
     * Both arguments must be given; callers wanting no context data pass null or go through
     * trackLibrary$default with bit 2 set.
     */
    public final void trackLibrary(AppAction action, Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.LibraryScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackAnimationRemoved(AppAction action) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.AnimationsRemoved);
        track(action);
    }

    public static void trackAnimation$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackAnimation(action, map);
    }

    /**
     * Sends the animation screen state, then the action; a null map sends the action without
     * context data.
     */
    public final void trackAnimation(AppAction action, Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.AnimationScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackMovieDelete(AppAction action) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.MovieDelete);
        track(action);
    }

    public static void trackSound$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackSound(action, map);
    }

    /**
     * Sends the sounds screen state before the action, choosing the track overload by whether map
     * is null.
     */
    public final void trackSound(AppAction action, Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.SoundsScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    /**
     * Has no $default helper or one-argument form, so callers pass null explicitly for no context
     * data.
     */
    public final void trackMovieCreation(AppAction action, Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(action, "state");
        track(AppState.MovieCreated);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    /**
     * Unlike the screen helpers, this sends only the action, with no preceding state; without bit
     * 2 the map is passed on and must be non-null.
     */
    public static void track$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            tracker.track(action);
        } else {
            tracker.track(action, map);
        }
    }

    public final void track(AppAction action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // The action's value is the reported name, and no context data is attached.
        Analytics.trackAction(action.getValue(), null);
    }

    public final void track(AppAction action, Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(map, "map");
        // The map is handed over as a read-only view, so Analytics cannot change the caller's map
        // through it, though later changes by the caller show through.
        Analytics.trackAction(action.getValue(), java.util.Collections.<String, Object>unmodifiableMap(map));
    }

    // States are reported as "<appKey>:<state>"
    public final void track(AppState state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        // Example: the builder yields "moviemaker:%s", and a state whose getValue() returns "feed"
        // is reported as "moviemaker:feed".
        StringBuilder sb = new StringBuilder();
        sb.append(appKey);
        sb.append(":%s");
        String format = String.format(sb.toString(), Arrays.copyOf(new Object[]{state.getValue()}, 1));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        // States carry no context data; only the formatted name is sent.
        Analytics.trackState(format, null);
    }
}
