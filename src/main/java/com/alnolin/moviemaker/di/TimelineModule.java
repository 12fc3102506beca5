/*
 * Declares an empty final class that holds no members, providers or state.
 */
package com.alnolin.moviemaker.di;

public final class TimelineModule {
}
