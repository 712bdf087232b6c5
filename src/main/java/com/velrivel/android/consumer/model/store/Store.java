/*
 * A store's id and name, with the ImageConfig that gives its image base URL.
 */
package com.velrivel.android.consumer.model.store;

public class Store {
    private String id;
    private String name;
    private ImageConfig imageConfig;

    public String getId() {
        return id;
    }

    public ImageConfig getImageConfig() {
        return imageConfig;
    }
}
