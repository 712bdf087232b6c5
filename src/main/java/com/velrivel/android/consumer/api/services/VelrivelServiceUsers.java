/*
 * Wraps the user endpoints of the API server: email verification, login, the current user, and the
 * user's bought and upsell products. Login is the one call with a side effect: it saves the
 * returned token to Preferences, and VelrivelService's interceptor adds that token to later
 * requests. The two product calls add the store id to the caller's query map before sending.
 */
package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.model.user.me.Me;
import com.velrivel.android.consumer.model.userproducts.UserProducts;
import com.velrivel.android.consumer.utils.Preferences;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

public class VelrivelServiceUsers {

    interface Api {
        @POST("users/email_verify")
        Observable<JsonObject> emailVerify(@Body Map<String, String> params);

        @POST("users/login")
        Observable<Me> login(@Body Map<String, String> params);

        /**
         * The token passed here is sent in place of the saved one, since the interceptor leaves an
         * existing Authorization header alone.
         */
        @GET("users/me")
        Observable<Me> me(@Header("Authorization") String token);

        @GET("users/me/products/buys")
        Observable<UserProducts> buys(@QueryMap Map<String, String> params);

        @GET("users/me/products/upsell")
        Observable<UserProducts> upsell(@QueryMap Map<String, String> params);
    }

    private static Api api(Context context) {
        return VelrivelService.api(context, AppProperties.VelrivelURIType.API, Api.class);
    }

    public static Observable<JsonObject> emailVerify(Context context, Map<String, String> params) {
        return api(context).emailVerify(params);
    }

    /**
     * Signs in with username and password and saves the user's token for the later calls.
     */
    public static Observable<Me> apiLogin(Context context, Map<String, String> params) {
        // doOnNext runs only once subscribed and only when an answer arrives, so a failed login
        // saves nothing. The token is saved before the caller's onNext sees the user.
        return api(context).login(params).doOnNext(me -> Preferences.setToken(context, me.getToken()));
    }

    public static Observable<Me> userMe(Context context, String token) {
        return api(context).me(token);
    }

    public static Observable<UserProducts> getUserProductBuys(Context context, String storeId, Map<String, String> params) {
        // Writes into the caller's map, so the map must be mutable and still holds store_id
        // afterwards; any store_id already in it is overwritten.
        params.put("store_id", storeId);
        return api(context).buys(params);
    }

    public static Observable<UserProducts> getUserProductUpsell(Context context, String storeId, Map<String, String> params) {
        params.put("store_id", storeId);
        return api(context).upsell(params);
    }
}
