/*
 * Checks how AppProperties builds base URIs for each VelrivelURIType from the saved API and asset
 * environments and the cached store configuration. It also checks that app keys and flags come
 * from the store's properties. It runs without the stub server, so it starts with no saved
 * environment.
 */
package com.velrivel.android.consumer.api.utils;

import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.API;
import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.API_2;
import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.API_ADHOC;
import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.ASSET;
import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.WORDPRESS;
import static com.velrivel.android.consumer.api.utils.AppProperties.apiUri;
import static com.velrivel.android.consumer.api.utils.AppProperties.appKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPropertiesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The built-in WORDPRESS base, which holds until a store configuration names its own.
     */
    private final String wordPress = AppProperties.baseURLs.word_press.getUrl();

    @Test
    public void apiUriResolvesEachTypeFromTheSavedEnvironment() {
        // With nothing saved, API and API_2 use the default host and differ only in the version
        // path, /1/ or /2/.
        assertEquals("http://127.0.0.1:8080/1/", apiUri(context, API));
        assertEquals("http://127.0.0.1:8080/2/", apiUri(context, API_2));

        // The environment name production resolves to that same host.
        Preferences.setCurrentApiEnv(context, "production");
        assertEquals("http://127.0.0.1:8080/1/", apiUri(context, API));
        assertEquals("http://127.0.0.1:8080/2/", apiUri(context, API_2));

        // A saved value that is a URL is used as it is, with the version path appended.
        Preferences.setCurrentApiEnv(context, "http://localhost:9000");
        Preferences.setCurrentAssetEnv(context, "http://localhost:9001");
        assertEquals("http://localhost:9000/1/", apiUri(context, API));
        // ASSET follows the asset environment, not the API one.
        assertEquals("http://localhost:9001/1/", apiUri(context, ASSET));

        assertEquals(wordPress, apiUri(context, WORDPRESS));
        // API_ADHOC shares the WORDPRESS base here.
        assertEquals(wordPress, apiUri(context, API_ADHOC));
        Preferences.setStoreConfiguration(context, new Gson().fromJson(
                "{\"json\": {\"wordpress\": {\"url\": \"http://localhost:9002\"}}}", Configuration.class));
        // A wordpress url in the cached configuration replaces the default, with the wp-json
        // velrivel v1 path appended.
        assertEquals("http://localhost:9002/wp-json/velrivel/v1/", apiUri(context, WORDPRESS));
    }

    @Test
    public void keysAndFlagsComeFromTheStoreProperties() {
        assertEquals("ronssupermarket-api-key", appKey(context, API));
        assertEquals("ronssupermarket", appKey(context, ASSET));
        assertEquals("ADHOC_APP_KEY_PLACEHOLDER", appKey(context, API_ADHOC));
        // WORDPRESS has no app key, so appKey returns null.
        assertNull(appKey(context, WORDPRESS));

        assertTrue(AppProperties.useFirebase(context));
        assertFalse(AppProperties.storeSelectorRequired(context));
        assertTrue(AppProperties.splashColorBackground(context));
        // An absent key gives null rather than failing.
        assertNull(AppProperties.getValue(context, "no_such_key"));
    }
}
