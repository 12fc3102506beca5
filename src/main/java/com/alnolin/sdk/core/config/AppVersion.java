package com.alnolin.sdk.core.config;

import android.app.Application;

import com.alnolin.sdk.core.ConfigManager;
import com.alnolin.sdk.core.LegoResourceIds;

/**
 * Dotted numeric version such as "2.10.1". The format is checked on construction, so compareTo can
 * parse every part.
 */
class AppVersion {
    /**
     * Stores the version of the app
     */
    private String version;

    /**
     * Creates an app version
     *
     * @param version: the actual version of the app
     */
    public AppVersion(String version) {
        this(version, ConfigManager.getApplication());
    }

    /**
     * Throws IllegalArgumentException for null and for anything but digits separated by single
     * dots, e.g. "1..2", "1." or "v1".
     */
    protected AppVersion(String version, Application application) {
        if (version == null) {
            throw new IllegalArgumentException(application.getString(LegoResourceIds.StringIds.version_notnull_exception));
        }

        // Checks if the version string matches the pattern [0-9]+(\.[0-9]+)*
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException(application.getString(LegoResourceIds.StringIds.version_invalid_format_exception));
        }

        this.version = version;
    }

    /**
     * Compares the version of the app with another version.
     *
     * @param version: another version
     * @return a VersionComparison value
     */
    public VersionComparison compareTo(AppVersion version) {
        // If no part differs, the versions are the same
        VersionComparison versionComparison = VersionComparison.EQUAL;

        // If version has never been installed before, installed version is 'newer'
        if (version == null) {
            versionComparison = VersionComparison.NEWER;
        } else {
            // Splits the two version strings by '.' char
            final String[] thisParts = this.getVersion().split("\\.");
            final String[] thatParts = version.getVersion().split("\\.");

            // Gets the length of the longest string
            final int length = Math.max(thisParts.length, thatParts.length);

            // Compares each part of the version numbers
            for (int i = 0; i < length; i++) {
                // Missing parts count as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so
                // "1.10" is newer than "1.9". A part above Integer.MAX_VALUE throws
                // NumberFormatException.
                final int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
                final int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;

                if (thisPart < thatPart) {
                    // If the installed version is detected to be older at any point, it is 'outdated'
                    versionComparison = VersionComparison.OUTDATED;
                    break;
                } else if (thisPart > thatPart) {
                    // If the installed version is detected to be newer at any point, it is 'newer'
                    versionComparison = VersionComparison.NEWER;
                    break;
                }
            }
        }

        return versionComparison;
    }

    /**
     * Gets the actual version
     *
     * @return a string that contains the actual version
     */
    public final String getVersion() {
        return this.version;
    }
}
