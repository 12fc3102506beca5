/*
 * Custom Gson deserializer that reads AppConfigPayload from the JSON's top-level "configuration"
 * object rather than from the root. That object is parsed twice: once into the typed payload and
 * once into a generic map kept as the raw configuration.
 */
package com.alnolin.sdk.core.config;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.alnolin.sdk.core.util._JsonDeserializer;

import java.lang.reflect.Type;
import java.util.Map;

class AppConfigDeserializer extends _JsonDeserializer<AppConfigPayload> {

    public AppConfigPayload readAppConfig(JsonElement json, Type type, JsonDeserializationContext context) {
        final JsonElement configurationJsonElement = json.getAsJsonObject().get("configuration");

        // A plain Gson is used so this deserializer is not entered again; Gson returns null when
        // the member is absent.
        final AppConfigPayload appConfigPayload = new Gson().fromJson(configurationJsonElement, type);
        // Without a "configuration" object there is nothing to load: a parse error, as a missing field is.
        if (appConfigPayload == null) {
            throw new JsonParseException("The following fields are missing in the JSON file: configuration");
        }
        final Type configurationMapType = new TypeToken<Map<String, Object>>(){}.getType();
        // The second pass keeps every key, including ones the payload has no field for.
        final Map<String, Object> configurationMap = new Gson().fromJson(configurationJsonElement, configurationMapType);

        appConfigPayload.setConfiguration(configurationMap);

        return appConfigPayload;
    }

    @Override
    protected AppConfigPayload createObject(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return readAppConfig(json, typeOfT, context);
    }
}
