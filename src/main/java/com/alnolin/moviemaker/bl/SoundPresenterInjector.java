package com.alnolin.moviemaker.bl;

/**
 * Assigns the injected dependencies of {@link SoundPresenter}.
 */
public final class SoundPresenterInjector {

    /**
     * Writes the field directly, so roomRepository must stay visible within this package.
     */
    public static final void setRepository(SoundPresenter target, RoomRepository targetParam){
        target.roomRepository = targetParam;
    }


}
