package com.velrivel.android.consumer.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * The parameters of one API call: the JSON body of a POST or PUT, the query of a GET or DELETE.
 */
public class Params<T> extends HashMap<String, T> {

    public Params(Context context) {
        super();
    }
}
