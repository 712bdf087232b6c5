/*
 * Builds its view in code, a padded TextView with the product's name above its size, taken from
 * the Serializable "product" extra.
 */
package com.velrivel.android.consumer;

import android.os.Bundle;
import android.widget.TextView;

import com.velrivel.android.consumer.model.products.Product;

/**
 * Shows the product of the "product" extra: its name and size.
 */
public class ProductDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the intent carries a Product under "product", since the cast and the
        // getName call below rely on it.
        Product product = (Product) getIntent().getSerializableExtra("product");
        TextView details = new TextView(this);
        details.setPadding(48, 48, 48, 48);
        details.setText(product.getName() + "\n" + product.getSize());
        setContentView(details);
    }
}
