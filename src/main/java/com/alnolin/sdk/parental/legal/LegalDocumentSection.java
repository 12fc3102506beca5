/*
 * A single titled block of HTML text inside a policy, filled by Gson from the "title" and "text"
 * fields. Parceling packs both values into a two-element string array in title, text order, which
 * createFromParcel reads back.
 */
package com.alnolin.sdk.parental.legal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alnolin.sdk.parental.util.RequiredField;

class LegalDocumentSection implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        public LegalDocumentSection[] newArray(int size) {
            return new LegalDocumentSection[size];
        }

        public LegalDocumentSection createFromParcel(Parcel source) {
            String[] data = new String[2];
            source.readStringArray(data);
            LegalDocumentSection section = new LegalDocumentSection();
            section.title = data[0];
            section.text = data[1];
            return section;
        }
    };
    @SerializedName("title")
    @RequiredField
    private String title;
    @SerializedName("text")
    @RequiredField
    private String text;

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{this.title, this.text});
    }
}
