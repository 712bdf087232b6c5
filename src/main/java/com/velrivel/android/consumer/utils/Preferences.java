/*
 * Persists session, user, store, theme, list and environment values across launches in one private
 * SharedPreferences file named velrivel. Every setter goes through put, which turns the value into
 * JSON with one shared Gson. Every getter goes through get, which parses that JSON back into the
 * requested class. Each value sits under a fixed string key, so a getter sees a setter's data only
 * when both use the same key.
 */
package com.velrivel.android.consumer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velrivel.android.consumer.model.session.Session;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.model.subapps.SubApp;
import com.velrivel.android.consumer.model.user.me.Me;

/**
 * What the app keeps between launches, each value saved as JSON in the app's shared preferences.
 */
public class Preferences {
    /**
     * One Gson is shared by every put and get, so all values use the same JSON mapping.
     */
    private static final Gson GSON = new Gson();

    private static SharedPreferences preferences(Context context) {
        // Android hands back the same preferences instance for a name within a process, so a value
        // written by put is seen by a later get even though each call looks the file up again.
        return context.getSharedPreferences("velrivel", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, Object value) {
        // Even plain strings are stored as JSON, so a token abc is kept as "abc" with quotes and
        // must be parsed back by get. A null value stores null, which SharedPreferences treats as
        // removing the key, so the getter then returns null. apply() updates memory at once and
        // writes to disk in the background.
        preferences(context).edit().putString(key, value != null ? GSON.toJson(value) : null).apply();
    }

    private static <T> T get(Context context, String key, Class<T> type) {
        // A missing key gives null without calling Gson.
        String json = preferences(context).getString(key, null);
        // The stored JSON is mapped onto the given class, so the reader must ask for the same
        // class the writer saved.
        return json != null ? GSON.fromJson(json, type) : null;
    }

    public static String getToken(Context context) {
        return get(context, "token", String.class);
    }

    public static void setToken(Context context, String token) {
        put(context, "token", token);
    }

    public static void setSession(Context context, Session session) {
        put(context, "session", session);
    }

    public static Me getUserMeSessions(Context context) {
        return get(context, "user_me", Me.class);
    }

    public static void setUserMeSessions(Context context, Me me) {
        put(context, "user_me", me);
    }

    public static Store getUserStore(Context context) {
        return get(context, "user_store", Store.class);
    }

    public static void setUserStore(Context context, Store store) {
        put(context, "user_store", store);
    }

    public static void setGuestLogin(Context context, boolean guestLogin) {
        put(context, "guest_login", guestLogin);
    }

    public static Configuration getStoreConfiguration(Context context) {
        return get(context, "store_configuration", Configuration.class);
    }

    public static void setStoreConfiguration(Context context, Configuration configuration) {
        put(context, "store_configuration", configuration);
    }

    /**
     * The asset key of the store chosen in the store selector, if any.
     */
    public static String getCurrentAssetKey(Context context) {
        return get(context, "current_asset_key", String.class);
    }

    public static SubApp getSelectedSubApp(Context context) {
        return get(context, "selected_sub_app", SubApp.class);
    }

    /**
     * The list that the cart shows: the one last added to, else the user's last-used list.
     */
    public static String getActiveListId(Context context) {
        String listId = get(context, "active_list_id", String.class);
        Me me = getUserMeSessions(context);
        // A saved list id always wins. With none saved, the profile's last-used list is used, and
        // with no profile either the result is null. Example: saved l9 gives l9; nothing saved and
        // a profile with last-used l1 gives l1.
        return listId != null || me == null ? listId : me.getLastUsedShoppingListId();
    }

    public static void setActiveListId(Context context, String listId) {
        put(context, "active_list_id", listId);
    }

    /**
     * The API environment: a name from environments.properties, or a base URL as it is.
     */
    public static String getCurrentApiEnv(Context context) {
        // Returns null when never set. AppPropertiesTest shows that this unset case resolves to
        // the same base as the production name.
        return get(context, "current_api_env", String.class);
    }

    public static void setCurrentApiEnv(Context context, String environment) {
        put(context, "current_api_env", environment);
    }

    /**
     * The asset environment: a name from environments.properties, or a base URL as it is.
     */
    public static String getCurrentAssetEnv(Context context) {
        return get(context, "current_asset_env", String.class);
    }

    public static void setCurrentAssetEnv(Context context, String environment) {
        put(context, "current_asset_env", environment);
    }
}
