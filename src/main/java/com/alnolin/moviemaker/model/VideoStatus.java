/*
 * Lists fourteen video lifecycle states in which the stored value and the Gson name are the same
 * string. Because of this, JSON names and stored text both round-trip through the Companion
 * lookup. isWaitingStatus splits the states into two groups of seven, and fromString turns stored
 * text back into a constant, falling back to DEFAULT.
 */
package com.alnolin.moviemaker.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public enum VideoStatus {

    @SerializedName("Default")
    DEFAULT("Default"),

    @SerializedName("Initialized")
    INITIALIZED("Initialized"),

    @SerializedName("Finalized")
    FINALIZED("Finalized"),

    @SerializedName("Approved")
    APPROVED("Approved"),

    @SerializedName("Rejected")
    REJECTED("Rejected"),

    @SerializedName("Deleted")
    DELETED("Deleted"),

    @SerializedName("ToBeDeleted")
    TO_BE_DELETED("ToBeDeleted"),

    @SerializedName("TranscodingInProgress")
    TRANSCODING_IN_PROGRESS("TranscodingInProgress"),

    @SerializedName("TranscodingCompleted")
    TRANSCODING_COMPLETED("TranscodingCompleted"),

    @SerializedName("TranscodingFailed")
    TRANSCODING_FAILED("TranscodingFailed"),

    @SerializedName("InDownloadMode")
    IN_DOWNLOAD_MODE("InDownloadMode"),

    @SerializedName("InModeration")
    IN_MODERATION("InModeration"),

    @SerializedName("Invalid")
    INVALID("Invalid"),

    @SerializedName("Valid")
    VALID("Valid");

    public static final Companion Companion = new Companion();

    private final String value;

    VideoStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * True for INITIALIZED, FINALIZED, IN_MODERATION, TRANSCODING_IN_PROGRESS,
     * TRANSCODING_COMPLETED, VALID and TO_BE_DELETED. False for DEFAULT, APPROVED, REJECTED,
     * DELETED, TRANSCODING_FAILED, IN_DOWNLOAD_MODE and INVALID, so a newly added constant counts
     * as not waiting until it is listed here.
     */
    public final boolean isWaitingStatus() {
        return this == INITIALIZED ||
                this == FINALIZED ||
                this == IN_MODERATION ||
                this == TRANSCODING_IN_PROGRESS ||
                this == TRANSCODING_COMPLETED ||
                this == VALID ||
                this == TO_BE_DELETED;
    }

    public static final class Companion {

        private Companion() {
        }

        // Unknown values fall back to DEFAULT
        public final VideoStatus fromString(String name) {

            // Exact, case-sensitive scan of all constants; the values are distinct, so at most one
            // can match. Example: "TranscodingFailed" gives TRANSCODING_FAILED, while
            // "transcodingfailed" or null gives DEFAULT.
            List<VideoStatus> list = new ArrayList<>();
            for (VideoStatus status : VideoStatus.values()) {
                if (status.getValue().equals(name)) {
                    list.add(status);
                }
            }

            if (!list.isEmpty()) {
                return list.get(0);
            }

            return DEFAULT;
        }
    }
}
