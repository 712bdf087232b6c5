package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the KProgressHUD library, which no registry here serves: a plain dialog with a
 * spinner and a label, with the calls the app makes.
 */
public class KProgressHUD {
    private final Dialog dialog;
    private final TextView label;

    private KProgressHUD(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(context));
        label = new TextView(context);
        content.addView(label);
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(content);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD show() {
        if (!isShowing()) dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
