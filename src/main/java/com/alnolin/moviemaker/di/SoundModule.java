/*
 * Empty final class with no members, so no bindings.
 */
package com.alnolin.moviemaker.di;

public final class SoundModule {
}
