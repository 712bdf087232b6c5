package com.velrivel.android.consumer.model.userproducts;

/**
 * A product that the user bought before, or that is offered to them.
 */
public class UserProduct {
    private String productId;

    public String getProductId() {
        return productId;
    }
}
