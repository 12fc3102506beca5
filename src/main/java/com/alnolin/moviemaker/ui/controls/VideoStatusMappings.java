/*
 * Holds a lookup array indexed by VideoStatus ordinal and filled once in the static initializer,
 * which gives each of the fourteen listed statuses a distinct number from 1 to 14.
 */
package com.alnolin.moviemaker.ui.controls;

import com.alnolin.moviemaker.model.VideoStatus;

/**
 * Maps each VideoStatus ordinal to its branch index in a switch over the status.
 */
public final class VideoStatusMappings {
    /**
     * Sized from VideoStatus.values(), so any constant not assigned below reads 0, outside the 1
     * to 14 range used here.
     */
    public static final int[] $SwitchMap$com$lego$moviemaker$model$VideoStatus = new int[VideoStatus.values().length];

    static {
        // The numbers follow the order of these assignments, not the enum's declaration order; for
        // example TO_BE_DELETED maps to 2 whatever its ordinal is.
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.TO_BE_DELETED.ordinal()] = 2;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.TRANSCODING_FAILED.ordinal()] = 3;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.DELETED.ordinal()] = 4;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.FINALIZED.ordinal()] = 5;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.INITIALIZED.ordinal()] = 6;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.TRANSCODING_COMPLETED.ordinal()] = 7;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.IN_MODERATION.ordinal()] = 8;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.VALID.ordinal()] = 9;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.TRANSCODING_IN_PROGRESS.ordinal()] = 10;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.INVALID.ordinal()] = 11;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.REJECTED.ordinal()] = 12;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.APPROVED.ordinal()] = 13;
        $SwitchMap$com$lego$moviemaker$model$VideoStatus[VideoStatus.IN_DOWNLOAD_MODE.ordinal()] = 14;
    }
}
