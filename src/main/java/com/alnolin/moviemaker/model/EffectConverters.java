/*
 * Static bridge between EffectType and its stored text. A type is written as its display value and
 * read back through the Companion lookup.
 */
package com.alnolin.moviemaker.model;

public final class EffectConverters {
    public static final EffectConverters INSTANCE = new EffectConverters();

    private EffectConverters() {
    }

    public static final EffectType stringToEffectType(String databaseValue) {
        return EffectType.Companion.fromString(databaseValue);
    }

    public static final String convertToDatabaseValue(EffectType effectType) {
        return effectType.getValue();
    }
}
