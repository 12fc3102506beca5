package com.alnolin.sdk.parental.legal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alnolin.sdk.parental.util.RequiredField;

final class LegalDocument2 implements Parcelable {

    @SerializedName("title")
    @RequiredField
    private String title;

    @SerializedName("type")
    @RequiredField
    private String type;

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
    protected LegalDocument2(Parcel in) {
        title = in.readString();
        type = in.readString();
        lastChanged = in.readString();
        sections = in.createTypedArray(LegalDocumentSection.CREATOR);
    }

    public LegalDocument2() {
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

    public static final Creator<LegalDocument2> CREATOR = new Creator<LegalDocument2>() {
        @Override
        public LegalDocument2 createFromParcel(Parcel in) {
            return new LegalDocument2(in);
        }

        @Override
        public LegalDocument2[] newArray(int size) {
            return new LegalDocument2[size];
        }
    };
}
