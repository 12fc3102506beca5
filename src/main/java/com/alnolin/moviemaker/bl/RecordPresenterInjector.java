package com.alnolin.moviemaker.bl;

/**
 * Assigns the injected dependencies of {@link RecordPresenter}.
 */
public final class RecordPresenterInjector {

    /**
     * Writes the field directly, so roomRepository must stay visible within this package.
     */
    public static final void setRepository(RecordPresenter target, RoomRepository targetParam){
        target.roomRepository = targetParam;
    }


}
