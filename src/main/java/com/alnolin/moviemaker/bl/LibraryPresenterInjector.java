/*
 * Each static setter stores one dependency directly in a field of the given LibraryPresenter, with
 * no null check. A later call replaces the earlier value, and the setters may run in any order.
 */
package com.alnolin.moviemaker.bl;

import com.alnolin.moviemaker.manager.ShareService;
import com.alnolin.moviemaker.manager.VideoFeedService;

/**
 * Assigns the injected dependencies of {@link LibraryPresenter}.
 */
public final class LibraryPresenterInjector {

    public static final void setRepository(LibraryPresenter target, RoomRepository targetParam){
        target.roomRepository = targetParam;
    }

    public static final void setFeedService(LibraryPresenter target, VideoFeedService targetParam){
        target.feedService = targetParam;
    }

    public static final void setShareService(LibraryPresenter target, ShareService targetParam){
        target.shareService = targetParam;
    }


}
