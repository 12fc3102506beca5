/*
 * Four static setters each store one dependency in a ReportPresenter field: the report API, the
 * repository, the feed service and the share service. They are independent assignments with no
 * null check, so they can run in any order, and calling one again replaces its value.
 */
package com.alnolin.moviemaker.bl;

import com.alnolin.moviemaker.api.ReportApi;
import com.alnolin.moviemaker.manager.ShareService;
import com.alnolin.moviemaker.manager.VideoFeedService;

/**
 * Assigns the injected dependencies of {@link ReportPresenter}.
 */
public final class ReportPresenterInjector {

    public static final void setReportApi(ReportPresenter target, ReportApi targetParam){
        target.reportAPI = targetParam;
    }

    public static final void setRepository(ReportPresenter target, RoomRepository targetParam){
        target.roomRepository = targetParam;
    }

    public static final void setFeedService(ReportPresenter target, VideoFeedService targetParam){
        target.feedService = targetParam;
    }

    public static final void setShareService(ReportPresenter target, ShareService targetParam){
        target.shareService = targetParam;
    }


}
