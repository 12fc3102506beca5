/*
 * A Gson deserializer base class: subclasses build the object in createObject, then reflection
 * checks that every field marked @RequiredField is non-null, and JsonParseException is thrown
 * otherwise. Only fields declared directly on the object's runtime class are checked, not
 * inherited ones.
 */
package com.alnolin.sdk.core.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public abstract class _JsonDeserializer<T> implements JsonDeserializer<T> {
    private void validateRequiredFields(Object obj) {
        Field[] fields = obj.getClass().getDeclaredFields();

        for (Field field: fields) {
            boolean isRequired = field.getAnnotation(RequiredField.class) != null;
            if (!isRequired) {
                continue;
            }

            try {
                // setAccessible lets private fields be read.
                field.setAccessible(true);
                // A primitive field is boxed by get and so never counts as missing.
                if (field.get(obj) == null) {
                    // Stops at the first missing field and throws JsonParseException out of deserialize.
                    throw new JsonParseException("The following fields are missing in the JSON file: " + field.getName());
                }
            } catch (IllegalAccessException e) {
                // Reflection access errors are rethrown as JsonParseException, so callers handle a
                // single exception type.
                throw new JsonParseException("Problem reading the JSON, please validate the content");
            }
        }
    }

    protected abstract T createObject(JsonElement json, Type typeOfT, JsonDeserializationContext context);

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        T obj = createObject(json, typeOfT, context);
        validateRequiredFields(obj);

        return obj;
    }
}
