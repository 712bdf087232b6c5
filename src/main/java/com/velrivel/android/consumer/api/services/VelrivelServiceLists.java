/*
 * Wraps the shopping-list endpoints of the API server as Retrofit observables: reading a list and
 * its items, and creating, updating and deleting single items. Each public method builds a fresh
 * Retrofit proxy through VelrivelService.api and returns an Observable, so no request is sent
 * until the caller subscribes.
 */
package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.model.shopping.ShoppingList;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItem;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItems;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public class VelrivelServiceLists {

    interface Api {
        @GET("shopping_lists/{id}/items")
        Observable<ShoppingListItems> items(@Path("id") String listId, @Query("store_id") String storeId);

        @GET("shopping_lists/{id}")
        Observable<ShoppingList> list(@Path("id") String listId, @QueryMap Map<String, String> params);

        /**
         * Gson sends the params map as the JSON request body, one field for each entry.
         */
        @POST("shopping_list_items")
        Observable<ShoppingListItem> post(@Body Map<String, String> params);

        @PUT("shopping_list_items/{id}")
        Observable<ShoppingListItem> put(@Path("id") String itemId, @Body Map<String, String> params);

        /**
         * The DELETE carries its params in the query string, since this call has no body.
         */
        @DELETE("shopping_list_items/{id}")
        Observable<ShoppingListItem> delete(@Path("id") String itemId, @QueryMap Map<String, String> params);
    }

    private static Api api(Context context) {
        return VelrivelService.api(context, AppProperties.VelrivelURIType.API, Api.class);
    }

    /**
     * The arguments are swapped into the interface's order: the list id first for the path, the
     * store id as the store_id query.
     */
    public static Observable<ShoppingListItems> getShoppingListItems(Context context, String storeId, String shoppingListId) {
        return api(context).items(shoppingListId, storeId);
    }

    public static Observable<ShoppingList> getShoppingListWithId(Context context, Map<String, String> params, String shoppingListId) {
        return api(context).list(shoppingListId, params);
    }

    public static Observable<ShoppingListItem> postShoppingListItem(Context context, Map<String, String> params) {
        return api(context).post(params);
    }

    public static Observable<ShoppingListItem> putShoppingListItem(Context context, Map<String, String> params, String shoppingListItemId) {
        return api(context).put(shoppingListItemId, params);
    }

    public static Observable<ShoppingListItem> deleteShoppingListItem(Context context, Map<String, String> params, String shoppingListItemId) {
        return api(context).delete(shoppingListItemId, params);
    }
}
