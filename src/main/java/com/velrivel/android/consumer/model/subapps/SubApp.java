package com.velrivel.android.consumer.model.subapps;

import java.io.Serializable;

/**
 * A store of a multi-store app, as the store selector saves it.
 */
public class SubApp implements Serializable {
    private String id;
    private String name;
}
