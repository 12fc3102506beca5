/*
 * Calls the sound screen takes: the movie's clips with their total duration, an error, the sound
 * effects, and closing the screen.
 */
package com.alnolin.moviemaker.view;

import com.alnolin.moviemaker.base.BaseView;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;

import java.util.List;

public interface SoundView extends BaseView {
    void showVideos(List<VideoMovieMaker> videos, long duration);

    void showError();

    void showSoundEffects(List<Effect> effects);

    void closeSoundScreen();
}
