/*
 * Deserializes a JSON object into a LegalDocumentSection through createObject, the hook it
 * overrides from _JsonDeserializer. A fresh Gson without registered adapters does the parsing, so
 * it does not call itself again. A non-object element makes getAsJsonObject throw.
 */
package com.alnolin.sdk.parental.legal;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alnolin.sdk.parental.util._JsonDeserializer;

import java.lang.reflect.Type;

class LegalDocumentsSectionDeserializer extends _JsonDeserializer {
    public LegalDocumentSection deserializeSection(final JsonElement json, final Type type, final JsonDeserializationContext context) {
        final JsonObject object = json.getAsJsonObject();
        final Gson gson = new Gson();
        return gson.fromJson(object, LegalDocumentSection.class);
    }

    @Override
    public Object createObject(final JsonElement json, final Type type, final JsonDeserializationContext context) {
        return this.deserializeSection(json, type, context);
    }
}
