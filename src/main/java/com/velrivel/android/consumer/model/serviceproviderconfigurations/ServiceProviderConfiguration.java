package com.velrivel.android.consumer.model.serviceproviderconfigurations;

import com.google.gson.JsonObject;

/**
 * Which outside provider serves a store for a type of service, with that provider's settings.
 */
public class ServiceProviderConfiguration {
    private String type;
    private String provider;
    private JsonObject configuration;

    public String getType() {
        return type;
    }

    public String getProvider() {
        return provider;
    }

    public JsonObject getConfiguration() {
        return configuration;
    }
}
