package com.velrivel.android.consumer.api;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Requests that run together.
 */
public class NetworkRequest {

    /**
     * The results of two requests, in the order they were passed.
     */
    public static class ZipResult {
        public Object object1;
        public Object object2;
    }

    /**
     * Runs both requests on the io thread; onNext gets both results on the main thread once both
     * succeed, onError the first failure.
     */
    public static Subscription asyncZipTaskForTwo(Observable<?> first, Observable<?> second,
                                                  Action1<ZipResult> onNext, Action1<Throwable> onError) {
        return Observable.<Object, Object, ZipResult>zip(first, second, (object1, object2) -> {
            ZipResult result = new ZipResult();
            result.object1 = object1;
            result.object2 = object2;
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }
}
