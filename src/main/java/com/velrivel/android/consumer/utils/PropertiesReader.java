package com.velrivel.android.consumer.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets. A missing or unreadable file gives no keys.
 */
public class PropertiesReader {
    private final Context context;

    public PropertiesReader(Context context) {
        this.context = context;
    }

    public Properties getProperties(String fileName) {
        Properties properties = new Properties();
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Log.e("PropertiesReader", "Unable to read " + fileName, e);
        }
        return properties;
    }
}
