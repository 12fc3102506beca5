/*
 * Models a language's legal document, holding a title, its policies and lazily built display
 * content. load reads "legal/<lowercased tag>.json" from assets, falls back to en-us, and parses
 * the file with Gson using custom deserializers. Read or open failures become RuntimeExceptions
 * with localized messages. The class is Parcelable so the detail screen can save it; content
 * travels as a plain string, so its spans do not survive the round trip.
 */
package com.alnolin.sdk.parental.legal;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.alnolin.sdk.parental.R;
import com.alnolin.sdk.parental.util.RequiredField;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;

final class LegalDocument implements Parcelable {
    private SpannableStringBuilder content;
    @SerializedName("title")
    @RequiredField
    private String title;
    @SerializedName("policies")
    @RequiredField
    private LegalPolicy[] policies;

    public static final Creator<LegalDocument> CREATOR = new Creator<LegalDocument>() {
        @Override
        public LegalDocument createFromParcel(Parcel parcel) {
            return new LegalDocument(parcel);
        }

        @Override
        public LegalDocument[] newArray(int length) {
            return new LegalDocument[length];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: title, content text, policies.
     */
    protected LegalDocument(Parcel in) {
        title = in.readString();
        String text = in.readString();
        content = text != null ? new SpannableStringBuilder(text) : null;
        // the parcel returns a plain Parcelable[], so copy it into a typed array
        Parcelable[] parcelables = in.readParcelableArray(LegalPolicy[].class.getClassLoader());
        policies = parcelables != null ? Arrays.copyOf(parcelables, parcelables.length, LegalPolicy[].class) : null;
    }

    /**
     * Lines are joined without separators because readLine strips them. A null stream returns
     * null; otherwise a parse or read failure throws.
     */
    public static LegalDocument load(Activity activity, String language) {
        try {
            BufferedReader reader = null;
            InputStream stream = openDocumentStream(activity, language);
            if (stream != null) {
                reader = new BufferedReader(new InputStreamReader(stream));
            }
            StringBuilder buffer  = new StringBuilder();
            String nextLine;
            if (reader != null) {
                while ((nextLine = reader.readLine()) != null) {
                    buffer.append(nextLine);
                }
                reader.close();
            }else{
                return null;
            }
            String docFromFile = buffer.toString();
            GsonBuilder gsonBuilder = new GsonBuilder()
                    .registerTypeAdapter(LegalDocument.class, new LegalDocumentsDeserializer())
                    .registerTypeAdapter(LegalDocumentSection.class, new LegalDocumentsSectionDeserializer());
            Gson gson = gsonBuilder.create();
            try {
                return gson.fromJson(docFromFile, LegalDocument.class);
            }catch (JsonSyntaxException e1){
                throw new RuntimeException(activity.getString(R.string.legaldocuments_syntaxerror_exception) + e1.getLocalizedMessage() + activity.getString(R.string.legaldocuments_syntaxerror_exception_providedjson) + docFromFile);
            }catch (JsonParseException e){
                throw new RuntimeException(e.getLocalizedMessage());
            }
        } catch (IOException e1) {
            throw new RuntimeException(activity.getString(R.string.legaldocuments_openerror_exception) + e1.getLocalizedMessage());
        }
    }

    /**
     * For example "de-DE" opens "legal/de-de.json". A missing file retries once with en-us, and a
     * missing en-us file throws, so the recursion is at most one level deep.
     */
    private static InputStream openDocumentStream(Activity activity, String language) {
        //lowercase filename
        String filename = language.toLowerCase(Locale.US) + ".json";
        try {
            return activity.getAssets().open("legal/" + filename);
        } catch (IOException e1) {
            if (!language.equalsIgnoreCase("en-us"))
                return openDocumentStream(activity, "en-us");
            else
                throw new RuntimeException(activity.getString(R.string.legaldocuments_openerror_exception) + e1.getLocalizedMessage());
        }
    }

    /**
     * A no-argument constructor for Gson to instantiate through.
     */
    public LegalDocument() {
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    public void setContent(SpannableStringBuilder builder) {
        this.content = builder;
    }

    public String getTitle() {
        return title;
    }

    public LegalPolicy[] getPolicies() {
        return policies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content != null ? content.toString() : null);
        dest.writeParcelableArray(policies, flags);
    }
}
