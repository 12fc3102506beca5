/*
 * Calls the animation screen takes: the end of loading, an empty state, the movie's clips with
 * their total duration, the applied sounds, and the animation effects.
 */
package com.alnolin.moviemaker.view;

import com.alnolin.moviemaker.base.BaseView;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;

import java.util.List;

public interface AnimationView extends BaseView {
    void dismissLoading();

    void showNoVideos();

    void showVideos(List<VideoMovieMaker> videos, long duration);

    void showAppliedSounds(List<Effect> sounds);

    void showAnimationEffects(List<Effect> effects);
}
