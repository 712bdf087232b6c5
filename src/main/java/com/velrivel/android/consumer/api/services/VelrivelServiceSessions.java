/*
 * Asks the API server for the user's previous session, using a token the caller supplies.
 */
package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.model.session.Session;

import retrofit2.http.GET;
import retrofit2.http.Header;
import rx.Observable;

public class VelrivelServiceSessions {

    interface Api {
        /**
         * An explicit Authorization header here stops VelrivelService's interceptor from adding
         * the saved token, so the given token is the one sent.
         */
        @GET("sessions/previous")
        Observable<Session> previous(@Header("Authorization") String token);
    }

    public static Observable<Session> getPreviousSession(Context context, String token) {
        return VelrivelService.api(context, AppProperties.VelrivelURIType.API, Api.class).previous(token);
    }
}
