/*
 * A list of ShoppingListItem entries, held in the shared Items container.
 */
package com.velrivel.android.consumer.model.shopping.listitems;

import com.velrivel.android.consumer.model.Items;

public class ShoppingListItems extends Items<ShoppingListItem> {
}
