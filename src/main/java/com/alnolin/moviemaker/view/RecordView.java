/*
 * Calls the record screen takes: the clips on the timeline, whether library videos exist, a clip
 * too short or added, and the merge result.
 */
package com.alnolin.moviemaker.view;

import com.alnolin.moviemaker.base.BaseView;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;

import java.util.List;

public interface RecordView extends BaseView {
    void showTimelineVideos(List<VideoMovieMaker> videos);

    void showLibraryVideosAvailable(boolean show);

    void onVideoTooShort();

    void onVideoAdded(VideoMovieMaker videoMovieMaker);

    void onVideosNotMerged();

    void onVideosMerged(String path);
}
