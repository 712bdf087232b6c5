package com.velrivel.android.consumer.utils;

/**
 * A screen that colors its views from the store's theme.
 */
public interface ViewTheme {
    void prepareViewTheme();
}
