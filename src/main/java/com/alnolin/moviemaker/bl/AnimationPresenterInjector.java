package com.alnolin.moviemaker.bl;

/**
 * Assigns the injected dependencies of {@link AnimationPresenter}.
 */
public final class AnimationPresenterInjector {

    /**
     * Writes the field directly, so roomRepository must stay visible within this package.
     */
    public static final void setRepository(AnimationPresenter target, RoomRepository targetParam){
        target.roomRepository = targetParam;
    }


}
