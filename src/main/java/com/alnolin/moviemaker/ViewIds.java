/*
 * Re-exposes R.id values as plain int constants grouped under ViewIds, ViewIds.ResourceIds and
 * ViewIds.id. Each constant is copied from R.id, so one view id can be reached under several names
 * and all of them follow the layout's id. A name exists in a group only if that group lists it:
 * splashProgress is in ResourceIds but not in id.
 */
package com.alnolin.moviemaker;

import com.alnolin.moviemaker.thelegomovie2.R;

/**
 * The view ids the screens look up, under the three names their callers use.
 */
public final class ViewIds {
    public static final int list = R.id.list;
    public static final int avatar = R.id.avatar;
    public static final int logoutBtn = R.id.logoutBtn;
    public static final int feedList = R.id.feedList;
    public static final int feedRecyclerView = R.id.feedRecyclerView;
    public static final int waitingForDeleteOverlay = R.id.waitingForDeleteOverlay;
    public static final int btClear = R.id.btClear;

    /**
     * Ids of the splash, sound, effect, video and list-item views; every entry of id is also here,
     * with the same value.
     */
    public static final class ResourceIds {
        public static final int splashProgress = R.id.splashProgress;
        public static final int mEffectControler = R.id.mEffectControler;
        public static final int listOfSounds = R.id.listOfSounds;
        public static final int i_sounds_list = R.id.i_sounds_list;
        public static final int progressBar = R.id.progressBar;
        public static final int exo_progress = R.id.exo_progress;
        public static final int mVideoCollectionView = R.id.mVideoCollectionView;
        public static final int mVideoView = R.id.mVideoView;
        public static final int playerControls = R.id.playerControls;
        public static final int btNext = R.id.btNext;
        public static final int bubblePin = R.id.bubblePin;
        public static final int pinBar = R.id.pinBar;
        public static final int itemBackground = R.id.itemBackground;
        public static final int deleteBtn = R.id.deleteBtn;
    }

    /**
     * Repeats eight ResourceIds entries under the class name id, so code written against either
     * name gets equal ints.
     */
    public static final class id {
        public static final int mEffectControler = R.id.mEffectControler;
        public static final int listOfSounds = R.id.listOfSounds;
        public static final int i_sounds_list = R.id.i_sounds_list;
        public static final int progressBar = R.id.progressBar;
        public static final int exo_progress = R.id.exo_progress;
        public static final int mVideoCollectionView = R.id.mVideoCollectionView;
        public static final int mVideoView = R.id.mVideoView;
        public static final int playerControls = R.id.playerControls;
    }
}
