/*
 * Lists four effect kinds, each holding a capitalized display value used as stored text, while
 * Gson reads and writes the lowercase @SerializedName names. The nested Companion maps a stored
 * string back to a constant; @Keep keeps the enum from being stripped or renamed by code
 * shrinking.
 */
package com.alnolin.moviemaker.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public enum EffectType {

    @SerializedName("images")
    IMAGES("Images"),

    @SerializedName("animations")
    ANIMATIONS("Animations"),

    @SerializedName("taxonomy")
    TAXONOMY("Taxonomy"),

    @SerializedName("sounds")
    SOUNDS("Sounds");

    public static final Companion Companion = new Companion();

    private final String value;

    EffectType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static final class Companion {

        private Companion() {
        }

        // Unknown values fall back to SOUNDS
        public final EffectType fromString(String name) {

            // Matching is exact and case-sensitive against the display values, not the Gson names,
            // so "Images" gives IMAGES but "images" or null gives the fallback.
            List<EffectType> list = new ArrayList<>();
            for (EffectType type : EffectType.values()) {
                if (type.getValue().equals(name)) {
                    list.add(type);
                }
            }

            if (!list.isEmpty()) {
                return list.get(0);
            }

            return SOUNDS;
        }
    }

}
