package com.velrivel.android.consumer.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrivel.android.consumer.api.ResponseError;

import retrofit2.HttpException;

public class AlertDialogs {

    public static AlertDialog simpleErrorDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * An API error answer's code and message; for any other failure, no code and the failure's
     * own message.
     */
    public static ResponseError throwableToResponseError(Throwable throwable) {
        if (throwable instanceof ResponseError) return (ResponseError) throwable;
        if (throwable instanceof HttpException) {
            try {
                JsonObject body = JsonParser.parseString(((HttpException) throwable).response().errorBody().string()).getAsJsonObject();
                return new ResponseError(body.get("code").getAsString(), body.get("message").getAsString());
            } catch (Exception e) {
                // Not an API error body: fall back to the failure's message
            }
        }
        return new ResponseError("", String.valueOf(throwable.getMessage()));
    }

    public static void showSnackbar(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
