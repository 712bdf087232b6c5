/*
 * Fetches a store's products by id from the API server.
 */
package com.velrivel.android.consumer.api.services;

import android.content.Context;
import android.text.TextUtils;

import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.model.products.Products;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public class VelrivelServiceProducts {

    interface Api {
        @GET("products")
        Observable<Products> products(@Query("store_id") String storeId, @Query("ids") String ids);
    }

    public static Observable<Products> getProductsByIds(Context context, String storeId, List<String> productIds) {
        // The ids go as one comma-joined ids query: ["a","b"] is sent as ids=a,b.
        return VelrivelService.api(context, AppProperties.VelrivelURIType.API, Api.class)
                .products(storeId, TextUtils.join(",", productIds));
    }
}
