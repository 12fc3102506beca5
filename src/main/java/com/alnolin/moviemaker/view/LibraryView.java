/*
 * Calls the library screen takes: the feed or its error, upload results and status keyed by local
 * path with the video id, a removal, the saved timelines, and download results.
 */
package com.alnolin.moviemaker.view;

import com.alnolin.moviemaker.base.BaseView;
import com.alnolin.moviemaker.model.VideoStatus;
import com.alnolin.moviemaker.model.poko.VideoResponse;
import com.alnolin.moviemaker.model.table.Timeline;

import java.util.List;

public interface LibraryView extends BaseView {
    void showFeedVideos(List<VideoResponse> videos);

    void showFeedError(boolean show);

    void onVideoUploaded(String path, String videoId);

    void onVideoUploadStatus(String path, boolean failed, String videoId, VideoStatus status);

    void onVideoRemoved();

    void showVideosByIds(List<Timeline> videos);

    void showVideos(List<Timeline> videos);

    void onDownloadResult(String path, boolean failed);
}
