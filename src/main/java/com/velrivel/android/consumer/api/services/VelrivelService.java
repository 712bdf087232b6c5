package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.velrivel.android.consumer.api.ResponseError;
import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.helper.AlertDialogs;
import com.velrivel.android.consumer.utils.Preferences;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs the API's requests. Every request goes through one OkHttp client with the app's cache, to
 * the base URL of its type, with the saved token as its Authorization header.
 */
public class VelrivelService {
    private static OkHttpClient client;

    static synchronized <T> T api(Context context, AppProperties.VelrivelURIType type, Class<T> api) {
        if (client == null) {
            client = new OkHttpClient.Builder().cache(AppProperties.okhttpCache(context)).build();
        }
        final Context appContext = context.getApplicationContext();
        OkHttpClient tokenClient = client.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            String token = Preferences.getToken(appContext);
            if (token == null || request.header("Authorization") != null) return chain.proceed(request);
            return chain.proceed(request.newBuilder().header("Authorization", token).build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(AppProperties.apiUri(context, type))
                .client(tokenClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(api);
    }

    /**
     * Subscribes on the io thread; onNext and onError run on the main thread, onError with the
     * failure as a ResponseError.
     */
    public static <T> Subscription service(Observable<T> observable, Action1<T> onNext, Action1<ResponseError> onError) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> onError.call(AlertDialogs.throwableToResponseError(throwable)));
    }
}
