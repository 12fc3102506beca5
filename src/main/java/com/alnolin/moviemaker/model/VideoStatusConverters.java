/*
 * Static pair of conversions that stores a VideoStatus as its value string and reads it back,
 * turning unrecognized text into DEFAULT.
 */
package com.alnolin.moviemaker.model;

public final class VideoStatusConverters {
    public static final VideoStatusConverters INSTANCE = new VideoStatusConverters();

    private VideoStatusConverters() {
    }

    public static final VideoStatus stringToStatus(String databaseValue) {
        return VideoStatus.Companion.fromString(databaseValue);
    }

    public static final String statusToString(VideoStatus videoStatus) {
        return videoStatus.getValue();
    }
}
