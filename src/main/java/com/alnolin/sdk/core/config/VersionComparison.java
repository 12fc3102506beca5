/*
 * Result of AppVersion.compareTo: the installed version is newer, equal or older.
 */
package com.alnolin.sdk.core.config;

enum VersionComparison {
    NEWER,
    EQUAL,
    OUTDATED
}
