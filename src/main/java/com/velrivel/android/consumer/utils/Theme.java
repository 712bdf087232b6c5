/*
 * Holds the primary and dark primary colors as shared static ints that start from built-in
 * defaults. updateApplicationColors overwrites them from a store configuration's colors section,
 * and every later reader in the process sees the new values. hudDismiss closes a progress HUD only
 * when one is given and it is showing.
 */
package com.velrivel.android.consumer.utils;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.velrivel.android.consumer.model.store.configuration.Configuration;

/**
 * The app's colors, taken from the store configuration's "colors" section.
 */
public class Theme {
    public static int primaryColor = Color.parseColor("#2E7D32");
    public static int primaryDarkColor = Color.parseColor("#1B5E20");

    /**
     * Colors that the configuration lacks keep their current value.
     */
    public static void updateApplicationColors(Configuration configuration) {
        JsonObject json = configuration != null ? configuration.getJson() : null;
        // A null configuration, null JSON or a missing colors section leaves both colors as they
        // are.
        if (json == null || !json.has("colors")) return;
        JsonObject colors = json.getAsJsonObject("colors");
        // Each color is replaced only when its own key is present, so a section holding only
        // primary keeps the current dark color.
        if (colors.has("primary")) primaryColor = Color.parseColor(colors.get("primary").getAsString());
        if (colors.has("primary_dark")) primaryDarkColor = Color.parseColor(colors.get("primary_dark").getAsString());
    }

    public static void hudDismiss(KProgressHUD hud) {
        if (hud != null && hud.isShowing()) hud.dismiss();
    }
}
