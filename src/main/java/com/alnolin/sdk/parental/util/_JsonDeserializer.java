package com.alnolin.sdk.parental.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Abstract class used to normalize complex deserialization.
 */
public abstract class _JsonDeserializer<T> implements JsonDeserializer<T> {
    /**
     * Validates that all required fields in the provided object has been set to something other than null after the deserialization.
     */
    private void validateRequiredFields(T objectFromJson) {
        // getDeclaredFields covers only this class's own fields, so inherited RequiredField fields
        // are not checked.
        for (Field f : objectFromJson.getClass().getDeclaredFields()) {
            if (f.getAnnotation(RequiredField.class) != null) {
                try {
                    // Needed because model fields such as those in LegalPolicy are private.
                    f.setAccessible(true);
                    if (f.get(objectFromJson) == null) {
                        // Stops at the first null field, so only one missing name is reported.
                        throw new JsonParseException("The following fields are missing in the JSON file: " + f.getName());
                    }
                } catch (IllegalAccessException e) {
                    throw new JsonParseException("Problem reading the JSON, please validate the content");
                }
            }
        }
    }
    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        T obj = createObject(json, typeOfT, context);
        // Runs after createObject, so any subclass defaults count as set.
        validateRequiredFields(obj);
        return obj;
    }
    /**
     * Creates a new instance of type T from json.
     */
    protected abstract T createObject(JsonElement json, Type typeOfT, JsonDeserializationContext context);
}
