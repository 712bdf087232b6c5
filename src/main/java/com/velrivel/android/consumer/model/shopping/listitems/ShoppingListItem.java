/*
 * One shopping list entry. It has its own id and links a list id to a product id. Quantity is a
 * double, so amounts such as 0.5 or 1.5 fit.
 */
package com.velrivel.android.consumer.model.shopping.listitems;

public class ShoppingListItem {
    private String id;
    private String shoppingListId;
    private String productId;
    private double quantity;

    public String getId() {
        return id;
    }

    public String getShoppingListId() {
        return shoppingListId;
    }

    public String getProductId() {
        return productId;
    }

    public double getQuantity() {
        return quantity;
    }
}
