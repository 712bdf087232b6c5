package com.velrivel.android.consumer.model;

import java.util.List;

/**
 * A page of the API's answers, which carry their results under "items".
 */
public class Items<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
