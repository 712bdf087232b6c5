/*
 * Holds a shopping list's id and its item quantity total as a double.
 */
package com.velrivel.android.consumer.model.shopping;

public class ShoppingList {
    private String id;
    private double itemQuantityTotal;

    public double getItemQuantityTotal() {
        return itemQuantityTotal;
    }
}
