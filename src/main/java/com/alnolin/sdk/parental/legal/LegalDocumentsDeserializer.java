/*
 * Deserializes a JSON object into a LegalDocument through createObject, the hook it overrides from
 * _JsonDeserializer. A fresh Gson without registered adapters does the parsing, so this
 * deserializer is not called again for the same type. A non-object element makes getAsJsonObject
 * throw.
 */
package com.alnolin.sdk.parental.legal;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alnolin.sdk.parental.util._JsonDeserializer;

import java.lang.reflect.Type;

class LegalDocumentsDeserializer extends _JsonDeserializer {
    public LegalDocument deserializeDocument(final JsonElement json, final Type type, final JsonDeserializationContext context) {
        final JsonObject object = json.getAsJsonObject();
        final Gson gson = new Gson();
        return gson.fromJson(object, LegalDocument.class);
    }

    @Override
    public Object createObject(final JsonElement json, final Type type, final JsonDeserializationContext context) {
        return this.deserializeDocument(json, type, context);
    }
}
