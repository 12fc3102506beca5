/*
 * A value object for one legal-document language that can travel between activities in a Parcel.
 * Its identity is the tag alone, so equals and hashCode ignore the name and the icon. The
 * package-private constructor means instances are made only in this package or by CREATOR.
 */
package com.alnolin.sdk.parental.legal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A language the legal documents come in: its tag (e.g. "en-us", the asset file name), its name
 * in its own language, and its flag drawable (0 when there is none).
 */
public final class LegalLanguage implements Parcelable {
    private final String code;
    private final String name;
    private final int iconResId;

    LegalLanguage(String code, String name, int iconResId) {
        this.code = code;
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Languages are the same when their tags are, so a language restored from saved state matches
     * the one scanned from assets.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LegalLanguage && code.equals(((LegalLanguage) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order code, name, iconResId. createFromParcel reads in the same order, so
        // the two methods must change together.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(iconResId);
    }

    public static final Creator<LegalLanguage> CREATOR = new Creator<LegalLanguage>() {
        @Override
        public LegalLanguage createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, which keeps the three reads in the
            // order they were written.
            return new LegalLanguage(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public LegalLanguage[] newArray(int size) {
            return new LegalLanguage[size];
        }
    };
}
