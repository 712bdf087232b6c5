/*
 * Builds the app's server base URLs, keys and feature flags from two bundled properties files, the
 * environment names saved in Preferences and the saved store configuration. Each public method is
 * static and stateless: it makes a new PropertiesReader, asks it for a properties file and reads
 * one or a few keys, so every call reads again and nothing is cached here. apiUri turns a saved
 * environment name into a base URL, with a fixed WordPress address as the last fallback. The other
 * getters return one value from the store properties file, with "" or false when the key is
 * absent.
 */
package com.velrivel.android.consumer.api.utils;

import android.content.Context;

import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.PropertiesReader;
import com.google.gson.JsonObject;

import java.util.Properties;

import okhttp3.Cache;

public class AppProperties {

    /**
     * Selects which branch runs in apiUri and appKey. API_ADHOC has no branch of its own in
     * apiUri, so urlString stays empty there and the word_press default is returned; ASSET and
     * API_2 have none in appKey's key lookup beyond those shown, so API_2 and WORDPRESS get null
     * from it.
     */
    public enum VelrivelURIType {
        API, API_2, API_ADHOC, ASSET, WORDPRESS
    }

    /**
     * Fixed base URLs kept as enum constants; in this class only word_press is read, as the
     * WordPress fallback in apiUri.
     */
    public enum baseURLs {

        word_press("https://demo.grocer-platform.example/wp-json/velrivel/v1/"),
        velrivel("https://api.grocer-platform.example/1/");

        private final String url;

        baseURLs(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Builds an OkHttp disk cache in the app's cache directory. The size is 10 × 1024 × 1024 =
     * 10,485,760 bytes, and each call returns a new Cache object over that same directory.
     */
    public static Cache okhttpCache(Context context) {

        int cacheSize = (10 * 1024 * 1024);
        return new Cache(context.getCacheDir(), cacheSize);
    }

    /**
     * Resolves a base URL in a fixed order: a known environment name whose key exists in
     * environments.properties, then the saved value itself, then the default production key. API
     * and ASSET append "/1/" and API_2 appends "/2/", but only when apiVersion is non-empty. The
     * API, ASSET and API_2 branches return directly, so an unresolved lookup gives "" rather than
     * the WordPress fallback.
     */
    public static String apiUri(Context context, VelrivelURIType type) {

        // Starts empty so the final line can tell whether any branch produced a URL.
        String urlString = "";
        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("environments.properties");
        // A saved name counts as known only if its property key is present. If the saved name is
        // "dte1" but "api_dte1" is missing, the chain falls through to the raw-value branch, and
        // "dte1" itself becomes the URL prefix.
        if (type == VelrivelURIType.API) {
            if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("production") && properties.containsKey("api_environment")) {
                // Only the presence of api_version matters; its value is never used in the path.
                // With a property value "X" and api_version "3", the result is "X/1/". With
                // api_version missing, it is just "X".
                urlString += properties.getProperty("api_environment") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("pre-production") && properties.containsKey("api_pre_prod_api")) {
                urlString += properties.getProperty("api_pre_prod_api") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("pre-production-2") && properties.containsKey("api_pre_prod_api_2")) {
                urlString += properties.getProperty("api_pre_prod_api_2") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("pre-production-3") && properties.containsKey("api_pre_prod_api_3")) {
                urlString += properties.getProperty("api_pre_prod_api_3") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("dte1") && properties.containsKey("api_dte1")) {
                urlString += properties.getProperty("api_dte1") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("fedRAMP-staging") && properties.containsKey("api_fedRAMP-staging")) {
                urlString += properties.getProperty("api_fedRAMP-staging") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("fedRAMP") && properties.containsKey("api_fedRAMP")) {
                urlString += properties.getProperty("api_fedRAMP") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("dte2") && properties.containsKey("api_dte2")) {
                urlString += properties.getProperty("api_dte2") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("GCP") && properties.containsKey("api_GCP")) {
                urlString += properties.getProperty("api_GCP") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("GCP-dev") && properties.containsKey("api_GCP-dev")) {
                urlString += properties.getProperty("api_GCP-dev") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("Ingles-Test") && properties.containsKey("api_Ingles-Test")) {
                urlString += properties.getProperty("api_Ingles-Test") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(!DataHelper.isNullOrEmpty(Preferences.getCurrentApiEnv(context))){
                urlString += Preferences.getCurrentApiEnv(context)+ (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }else if(properties.containsKey("api_environment")) {
                urlString += properties.getProperty("api_environment") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
            }
            return urlString;
        } else if (type == VelrivelURIType.ASSET) {
            if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("production") && properties.containsKey("asset_environment")) {
            urlString += properties.getProperty("asset_environment") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("pre-production") && properties.containsKey("asset_pre_prod_api")) {
            urlString += properties.getProperty("asset_pre_prod_api") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("dte1") && properties.containsKey("asset_dte1")) {
            urlString += properties.getProperty("asset_dte1") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("dte2") && properties.containsKey("asset_dte2")) {
            urlString += properties.getProperty("asset_dte2") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("fedRAMP-staging") && properties.containsKey("asset_fedRAMP-staging")) {
            urlString += properties.getProperty("asset_fedRAMP-staging") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("fedRAMP") && properties.containsKey("asset_fedRAMP")) {
            urlString += properties.getProperty("asset_fedRAMP") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("GCP") && properties.containsKey("asset_GCP")) {
            urlString += properties.getProperty("asset_GCP") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("GCP-dev") && properties.containsKey("asset_GCP-dev")) {
            urlString += properties.getProperty("asset_GCP-dev") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(Preferences.getCurrentAssetEnv(context)!=null && Preferences.getCurrentAssetEnv(context).equals("Ingles-Test") && properties.containsKey("asset_Ingles-Test")) {
            urlString += properties.getProperty("asset_Ingles-Test") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(!DataHelper.isNullOrEmpty(Preferences.getCurrentAssetEnv(context))){
            urlString += Preferences.getCurrentAssetEnv(context)+ (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }else if(properties.containsKey("asset_environment")) {
            urlString += properties.getProperty("asset_environment") + (!apiVersion(context).isEmpty() ? ("/1/") : "");
        }
            return urlString;
        } else if (type == VelrivelURIType.API_2) {
            if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("production") && properties.containsKey("api_environment")) {
                urlString += properties.getProperty("api_environment") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("pre-production") && properties.containsKey("api_pre_prod_api")) {
                urlString += properties.getProperty("api_pre_prod_api") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("pre-production-2") && properties.containsKey("api_pre_prod_api_2")) {
                urlString += properties.getProperty("api_pre_prod_api_2") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("pre-production-3") && properties.containsKey("api_pre_prod_api_3")) {
                urlString += properties.getProperty("api_pre_prod_api_3") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("dte1") && properties.containsKey("api_dte1")) {
                urlString += properties.getProperty("api_dte1") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("dte2") && properties.containsKey("api_dte2")) {
                urlString += properties.getProperty("api_dte2") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("fedRAMP-staging") && properties.containsKey("api_fedRAMP-staging")) {
                urlString += properties.getProperty("api_fedRAMP-staging") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("fedRAMP") && properties.containsKey("api_fedRAMP")) {
                urlString += properties.getProperty("api_fedRAMP") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("GCP") && properties.containsKey("api_GCP")) {
                urlString += properties.getProperty("api_GCP") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("GCP-dev") && properties.containsKey("api_GCP-dev")) {
                urlString += properties.getProperty("api_GCP-dev") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(Preferences.getCurrentApiEnv(context)!=null && Preferences.getCurrentApiEnv(context).equals("Ingles-Test") && properties.containsKey("api_Ingles-Test")) {
                urlString += properties.getProperty("api_Ingles-Test") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(!DataHelper.isNullOrEmpty(Preferences.getCurrentApiEnv(context))){
                urlString += Preferences.getCurrentApiEnv(context)+ (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }else if(properties.containsKey("api_environment")) {
                urlString += properties.getProperty("api_environment") + (!apiVersion(context).isEmpty() ? ("/2/") : "");
            }
            return urlString;
        }else if(type == VelrivelURIType.WORDPRESS){
            Configuration configuration = Preferences.getStoreConfiguration(context);
            JsonObject jsonObject = configuration != null ? configuration.getJson() : null;
            if(jsonObject != null && jsonObject.has("wordpress")) {
                JsonObject wordpress = jsonObject.getAsJsonObject("wordpress");
                if (wordpress != null && wordpress.has("url")) {
                    // The configured url is expected without a trailing slash. For example,
                    // "<url>" becomes "<url>/wp-json/velrivel/v1/".
                    return wordpress.get("url").getAsString() + "/wp-json/velrivel/v1/";
                }
            }
            // Reached when the store configuration gives no usable URL; this makes the WORDPRESS
            // result non-empty.
            urlString = baseURLs.word_press.getUrl();
        }
        // Only the WORDPRESS and API_ADHOC paths reach this line. For API_ADHOC, urlString is
        // still "", so the word_press URL is returned.
        return (urlString.isEmpty() ? baseURLs.word_press.getUrl() : urlString);
    }

    /**
     * API and ASSET read their keys from the store properties file, returning "" if the key is
     * missing. API_ADHOC returns a fixed constant. API_2 and WORDPRESS return null, so callers
     * passing those types must handle null.
     */
    public static String appKey(Context context, VelrivelURIType type) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");
        if (type == VelrivelURIType.API) {
            return (properties.containsKey("api_key") ? properties.getProperty("api_key") : "");
        } else if (type == VelrivelURIType.ASSET) {
            return (properties.containsKey("asset_key") ? properties.getProperty("asset_key") : "");
        } else if (type == VelrivelURIType.API_ADHOC) {
            return "ADHOC_APP_KEY_PLACEHOLDER";
        } else {
            return null;
        }
    }

    /**
     * A generic lookup in the store properties file. Unlike the named getters below, it returns
     * null, not "", when the key is absent.
     */
    public static String getValue(Context context,String value){
        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");
        return (properties.containsKey(value) ? properties.getProperty(value) : null);
    }

    /**
     * apiUri calls this for every branch it builds; an empty result drops the "/1/" or "/2/" path
     * segment.
     */
    public static String apiVersion(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("api_version") ? properties.getProperty("api_version") : "");
    }

    /**
     * Returns the raw api_build string, or "" if the key is missing; there is no parsing or
     * validation.
     */
    public static String apiBuild(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("api_build") ? properties.getProperty("api_build") : "");
    }

    /**
     * Analytics tracker id from the analytics_id key, or "" when it is missing.
     */
    public static String trackerId(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("analytics_id") ? properties.getProperty("analytics_id") : "");
    }

    /**
     * Returns "" when firebase_app_id is missing, so callers should check for emptiness before
     * initialising with it.
     */
    public static String firebaseAppId(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("firebase_app_id") ? properties.getProperty("firebase_app_id") : "");
    }

    /**
     * Defaults to true only when the key is absent. A present value other than "true"
     * (case-insensitive), such as "yes", yields false through Boolean.valueOf.
     */
    public static boolean useFirebase(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("use_firebase") ? Boolean.valueOf(properties.getProperty("use_firebase")) : true);
    }

    /**
     * The property name read here is "firebas_api_key" exactly as written, so the file entry must
     * use that spelling to be found.
     */
    public static String firebaseApiKey(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("firebas_api_key") ? properties.getProperty("firebas_api_key") : "");
    }

    /**
     * Splash background value taken as a plain string, or "" when the key is missing; this method
     * does no resource lookup.
     */
    public static String splashBackground(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("splash_background") ? properties.getProperty("splash_background") : "");
    }

    public static String splashLogo(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("splash_logo") ? properties.getProperty("splash_logo") : "");
    }

    /**
     * Returns the color text unparsed; the splashColorBackground flag is stored separately under
     * color_background.
     */
    public static String splashColorBackgroundValue(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("color_background_value") ? properties.getProperty("color_background_value") : "");
    }

    /**
     * Boolean.valueOf never returns null, so the null is only the missing-key case; the boxed
     * result is never null, and it is false when the key is missing.
     */
    public static Boolean splashColorBackground(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        Boolean colorBackground = (properties.containsKey("color_background") ? Boolean.valueOf(properties.getProperty("color_background")) : null);

        return (colorBackground != null ? colorBackground : false);
    }

    /**
     * Unlike most getters here, it tolerates a null context and returns false without reading any
     * file.
     */
    public static Boolean storeSelectorRequired(Context context) {
        if(context != null){
            PropertiesReader propertiesReader = new PropertiesReader(context);
            Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

            Boolean showStoreSelector = (properties.containsKey("store_selector") ? Boolean.valueOf(properties.getProperty("store_selector")) : null);

            return (showStoreSelector != null ? showStoreSelector : false);
        }
        return false;
    }

    /**
     * Same null-context and missing-key handling as storeSelectorRequired; here the property name
     * matches the camel-case method name.
     */
    public static Boolean hideStoreTitle(Context context) {
        if(context != null){
            PropertiesReader propertiesReader = new PropertiesReader(context);
            Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

            Boolean hideStoreTitle = (properties.containsKey("hideStoreTitle") ? Boolean.valueOf(properties.getProperty("hideStoreTitle")) : null);

            return (hideStoreTitle != null ? hideStoreTitle : false);
        }
        return false;
    }
    /**
     * Returns true only when hideCategoriesCount is present and parses as "true"; a null context
     * or missing key gives false.
     */
    public static Boolean hideCategoriesCount(Context context) {
        if(context != null){
            PropertiesReader propertiesReader = new PropertiesReader(context);
            Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

            Boolean hideCategoriesCount = (properties.containsKey("hideCategoriesCount") ? Boolean.valueOf(properties.getProperty("hideCategoriesCount")) : null);

            return (hideCategoriesCount != null ? hideCategoriesCount : false);
        }
        return false;
    }
    /**
     * An empty or missing asset_key is replaced with a fixed default constant. This differs from
     * appKey with ASSET, which returns "" in the same case.
     */
    public static String assetKey(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        String assetKey = (properties.containsKey("asset_key") ? properties.getProperty("asset_key") : "");

        return (assetKey.isEmpty() ? "DEFAULT_ASSET_KEY_PLACEHOLDER" : assetKey);
    }

    /**
     * Returns the onesignal_app_id value, or "" when it is missing; the caller decides what an
     * empty id means.
     */
    public static String onesignalAppId(Context context) {

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

        return (properties.containsKey("onesignal_app_id") ? properties.getProperty("onesignal_app_id") : "");
    }

    /**
     * Defaults to disabled: a null context, a missing key or any value other than "true" gives
     * false.
     */
    public static Boolean crashlyticsIsEnabled(Context context) {
        if(context != null){
            PropertiesReader propertiesReader = new PropertiesReader(context);
            Properties properties = propertiesReader.getProperties("ronssupermarket.properties");

            Boolean isEnabled = (properties.containsKey("is_crashlytics_enabled") ? Boolean.valueOf(properties.getProperty("is_crashlytics_enabled")) : null);

            return (isEnabled != null ? isEnabled : false);
        }
        return false;
    }

}
