package com.velrivel.android.consumer.model.store;

/**
 * Where a store's product images live: an image's path is appended to the base URL.
 */
public class ImageConfig {
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }
}
