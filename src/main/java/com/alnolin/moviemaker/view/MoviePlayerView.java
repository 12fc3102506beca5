/*
 * Lets the player screen be told that playback has finished.
 */
package com.alnolin.moviemaker.view;

import com.alnolin.moviemaker.base.BaseView;

public interface MoviePlayerView extends BaseView {
    void finishPlayback();
}
