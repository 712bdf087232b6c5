/*
 * Base for the app's activities: onCreate builds a progress HUD bound to the activity for
 * subclasses to use, and handleAlertDialog turns a ResponseError into a one-button error dialog.
 */
package com.velrivel.android.consumer;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.velrivel.android.consumer.api.ResponseError;
import com.velrivel.android.consumer.helper.AlertDialogs;

/**
 * The app's screens: a progress HUD, and API errors shown as alerts.
 */
public class BaseActivity extends FragmentActivity {

    protected KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so subclasses must call super.onCreate before they touch
        // hud, or it is still null.
        hud = KProgressHUD.create(this);
    }

    public void handleAlertDialog(ResponseError error) {
        AlertDialogs.simpleErrorDialog(this, error.getErrorMessage()).show();
    }
}
