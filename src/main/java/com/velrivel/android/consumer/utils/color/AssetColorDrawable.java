package com.velrivel.android.consumer.utils.color;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

/**
 * Button backgrounds in the store's colors.
 */
public class AssetColorDrawable {

    /**
     * The button shows color, and pressedColor while pressed.
     */
    public static void setButtonBackgroundDrawable(Button button, int color, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(color));
        button.setBackground(drawable);
    }
}
