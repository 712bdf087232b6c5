/*
 * Loads store data: the store configuration from the asset server by asset key, and a store record
 * from the API server by id.
 */
package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.model.store.Stores;
import com.velrivel.android.consumer.model.store.configuration.Configuration;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public class VelrivelServiceStores {

    interface Api {
        @GET("stores/configuration")
        Observable<Configuration> configuration(@Query("asset_key") String assetKey);

        /**
         * The id is a filter on the stores list endpoint, so the answer is a Stores collection
         * rather than a single store.
         */
        @GET("stores")
        Observable<Stores> stores(@Query("id") String id);
    }

    /**
     * The store configuration comes from the asset server.
     */
    public static Observable<Configuration> getConfiguration(Context context, String assetKey) {
        return VelrivelService.api(context, AppProperties.VelrivelURIType.ASSET, Api.class).configuration(assetKey);
    }

    public static Observable<Stores> getStoreById(Context context, String storeId) {
        return VelrivelService.api(context, AppProperties.VelrivelURIType.API, Api.class).stores(storeId);
    }
}
