package com.alnolin.moviemaker.bl;

/**
 * Assigns the injected dependencies of {@link SplashPresenter}.
 */
public final class SplashPresenterInjector {

    /**
     * Writes the field directly, so roomRepository must stay visible within this package.
     */
    public static final void setRepository(SplashPresenter target, RoomRepository targetParam){
        target.roomRepository = targetParam;
    }


}
