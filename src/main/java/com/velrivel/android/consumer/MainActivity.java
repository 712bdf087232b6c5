/*
 * Starts the home screen by adding a UserProductsFragment as the whole content, handing it the
 * launching intent's extras and the product list type read from them.
 */
package com.velrivel.android.consumer;

import android.os.Bundle;

import com.velrivel.android.consumer.fragments.user.UserProductsFragment;

/**
 * The signed-in home: the user's products, past buys unless the intent asks for another type.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreate the fragment manager restores the fragment
        // itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            // A missing key, or no extras at all, falls back to TYPE_BUYS.
            int type = extras.getInt("user_products.type", UserProductsFragment.TYPE_BUYS);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, UserProductsFragment.newInstance(type, extras))
                    .commit();
        }
    }
}
