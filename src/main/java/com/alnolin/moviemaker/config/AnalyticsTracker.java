package com.alnolin.moviemaker.config;

import b.f.b.j;
import b.m;

import com.adobe.mobile.Analytics;

import java.util.Arrays;
import java.util.Map;

@m(a = {1, 1, 13}, b = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\0\n\u0002\u0018\u0002\n\u0002\b\r\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bJ\"\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0012\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00040\nJ\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\fJ&\u0010\r\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\b2\u0016\b\u0002\u0010\t\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u00010\nJ\u000e\u0010\u000e\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\bJ\u000e\u0010\u000f\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\bJ&\u0010\u0010\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\b2\u0016\b\u0002\u0010\t\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u00010\nJ&\u0010\u0011\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\b2\u0016\b\u0002\u0010\t\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u00010\nJ\u000e\u0010\u0012\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\bJ\u000e\u0010\u0013\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\bJ&\u0010\u0014\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\b2\u0016\b\u0002\u0010\t\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u00010\nJ\u000e\u0010\u0015\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\bJ&\u0010\u0016\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\b2\u0016\b\u0002\u0010\t\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u00010\nJ&\u0010\u0017\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\b2\u0016\b\u0002\u0010\t\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u00010\nJ\u000e\u0010\u0018\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019", c = {"Lcom/alnolin/moviemaker/config/Tracker;", "", "()V", "appKey", "", "track", "", "action", "Lcom/alnolin/moviemaker/config/AppAction;", "map", "", "state", "Lcom/alnolin/moviemaker/config/AppState;", "trackAnimation", "trackAnimationRemoved", "trackError", "trackFeed", "trackLibrary", "trackLogin", "trackMovieComplete", "trackMovieCreation", "trackMovieDelete", "trackRecord", "trackSound", "trackSoundRemoved", "app_liveRelease"})
public final class AnalyticsTracker {
    private final String appKey = "moviemaker";

    public final void trackMovieComplete(AppAction action) {
        j.b(action, "state");
        track(AppState.MovieComplete);
        track(action);
    }

    // Default-argument bridge: bit 2 of the mask means the map was left out
    public static void trackRecord$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackRecord(action, map);
    }

    public final void trackRecord(AppAction action, Map<String, String> map) {
        j.b(action, "state");
        track(AppState.RecordScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackLogin(AppAction action) {
        j.b(action, "state");
        track(AppState.LoginScreen);
        track(action);
    }

    public static void trackFeed$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackFeed(action, map);
    }

    public final void trackFeed(AppAction action, Map<String, String> map) {
        j.b(action, "state");
        track(AppState.FeedScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackSoundRemoved(AppAction action) {
        j.b(action, "state");
        track(AppState.SoundRemoved);
        track(action);
    }

    public static void trackLibrary$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackLibrary(action, map);
    }

    public final void trackLibrary(AppAction action, Map<String, String> map) {
        j.b(action, "state");
        track(AppState.LibraryScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackAnimationRemoved(AppAction action) {
        j.b(action, "state");
        track(AppState.AnimationsRemoved);
        track(action);
    }

    public static void trackAnimation$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackAnimation(action, map);
    }

    public final void trackAnimation(AppAction action, Map<String, String> map) {
        j.b(action, "state");
        track(AppState.AnimationScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackMovieDelete(AppAction action) {
        j.b(action, "state");
        track(AppState.MovieDelete);
        track(action);
    }

    public static void trackSound$default(AnalyticsTracker tracker, AppAction action, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        tracker.trackSound(action, map);
    }

    public final void trackSound(AppAction action, Map<String, String> map) {
        j.b(action, "state");
        track(AppState.SoundsScreen);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void trackMovieCreation(AppAction action, Map<String, String> map) {
        j.b(action, "state");
        track(AppState.MovieCreated);
        if (map != null) {
            track(action, map);
        } else {
            track(action);
        }
    }

    public final void track(AppAction action) {
        j.b(action, "action");
        Analytics.trackAction(action.getValue(), null);
    }

    public final void track(AppAction action, Map<String, String> map) {
        j.b(action, "action");
        j.b(map, "map");
        Analytics.trackAction(action.getValue(), map);
    }

    // States are reported as "<appKey>:<state>"
    public final void track(AppState state) {
        j.b(state, "state");
        StringBuilder sb = new StringBuilder();
        sb.append(appKey);
        sb.append(":%s");
        String format = String.format(sb.toString(), Arrays.copyOf(new Object[]{state.getValue()}, 1));
        j.a(format, "java.lang.String.format(format, *args)");
        Analytics.trackState(format, null);
    }
}
