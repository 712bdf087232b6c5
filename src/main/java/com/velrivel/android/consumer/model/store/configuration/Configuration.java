package com.velrivel.android.consumer.model.store.configuration;

import com.google.gson.JsonObject;

/**
 * A store's look, fetched by asset key: colors, logos and other optional sections as raw JSON.
 */
public class Configuration {
    private JsonObject json;

    public JsonObject getJson() {
        return json;
    }
}
