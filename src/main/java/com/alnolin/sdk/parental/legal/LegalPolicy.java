/*
 * Holds one legal policy, parsed by Gson from the JSON keys named in SerializedName, and passes it
 * between components as a Parcelable. Gson fills the private fields after building the object with
 * the no-argument constructor. The getters return the fields as stored, including the sections
 * array itself rather than a copy.
 */
package com.alnolin.sdk.parental.legal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alnolin.sdk.parental.util.RequiredField;

/**
 * Package-private, so only code in this package parses or reads a policy.
 */
final class LegalPolicy implements Parcelable {

    @SerializedName("title")
    @RequiredField
    private String title;

    @SerializedName("type")
    @RequiredField
    private String type;

    /**
     * Kept as the raw string from the JSON; nothing here parses it as a date.
     */
    @SerializedName("lastChanged")
    @RequiredField
    private String lastChanged;

    /**
     * RequiredField: a _JsonDeserializer subclass rejects the JSON if this field is still null
     * after parsing.
     */
    @SerializedName("sections")
    @RequiredField
    private LegalDocumentSection[] sections;

    /**
     * Reads fields in the same order writeToParcel writes them, so both methods must change
     * together.
     */
    protected LegalPolicy(Parcel in) {
        title = in.readString();
        type = in.readString();
        lastChanged = in.readString();
        // Each element is rebuilt through LegalDocumentSection's CREATOR, in the order
        // writeTypedArray stored them.
        sections = (LegalDocumentSection[]) in.createTypedArray(LegalDocumentSection.CREATOR);
    }

    /**
     * Gson uses this constructor, and fields whose key is absent stay null until the RequiredField
     * check.
     */
    public LegalPolicy() {
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getLastChanged() {
        return lastChanged;
    }

    public LegalDocumentSection[] getSections() {
        return sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(lastChanged);
        // A null array is written so that createTypedArray reads it back as null.
        dest.writeTypedArray(sections, 0);
    }

    public static final Creator<LegalPolicy> CREATOR = new Creator<LegalPolicy>() {
        @Override
        public LegalPolicy createFromParcel(Parcel in) {
            return new LegalPolicy(in);
        }

        @Override
        public LegalPolicy[] newArray(int size) {
            return new LegalPolicy[size];
        }
    };
}
