/*
 * An Application subclass that adds nothing to the platform's Application.
 */
package com.velrivel.android.consumer;

import android.app.Application;

public class VelrivelApplication extends Application {
}
