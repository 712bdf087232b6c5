/*
 * A list of Product entries, held in the shared Items container.
 */
package com.velrivel.android.consumer.model.products;

import com.velrivel.android.consumer.model.Items;

public class Products extends Items<Product> {
}
