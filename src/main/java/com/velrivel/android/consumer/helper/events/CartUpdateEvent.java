package com.velrivel.android.consumer.helper.events;

/**
 * Posted when the active list changes: the list's new item quantity total.
 */
public class CartUpdateEvent {
    private final String total;

    public CartUpdateEvent(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }
}
