/*
 * Reads a store's service provider configurations from the API server, filtered by type, provider
 * and store.
 */
package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.model.serviceproviderconfigurations.ServiceProviderConfigurations;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public class VelrivelServiceProviderConfigurations {

    /**
     * Each argument becomes a query parameter. Retrofit leaves out a query whose value is null,
     * which is how a null provider widens the request.
     */
    interface Api {
        @GET("service_provider_configurations")
        Observable<ServiceProviderConfigurations> configurations(@Query("type") String type,
                                                                 @Query("provider") String provider,
                                                                 @Query("store_id") String storeId);
    }

    /**
     * The store's configurations of a type; a null provider asks for every provider's.
     */
    public static Observable<ServiceProviderConfigurations> getServiceProviderConfigurations(Context context, String type, String provider, String storeId) {
        // The base URL is looked up again through AppProperties on each call.
        return VelrivelService.api(context, AppProperties.VelrivelURIType.API, Api.class).configurations(type, provider, storeId);
    }
}
