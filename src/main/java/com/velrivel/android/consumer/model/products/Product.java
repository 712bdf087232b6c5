package com.velrivel.android.consumer.model.products;

import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItem;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItems;

import java.io.Serializable;
import java.util.List;

/**
 * A store's product. The fields after image are not sent by the API: they tell whether and how
 * much of the product the user's list holds, as the list items or a list change set them.
 */
public class Product implements Serializable {
    private String id;
    private String storeId;
    private String name;
    private String size;
    private Double quantityStep;
    private List<String> varieties;
    private String image;

    private boolean currentlySelected;
    private boolean isInTheList;
    private String shoppingListItemId;
    private Double quantityInTheList;

    public String getId() {
        return id;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public Double getQuantityStep() {
        return quantityStep;
    }

    public boolean hasVarieties() {
        return varieties != null && !varieties.isEmpty();
    }

    public String getImage() {
        return image;
    }

    public void setCurrentlySelected(boolean currentlySelected) {
        this.currentlySelected = currentlySelected;
    }

    public boolean isInTheList() {
        return isInTheList;
    }

    public void setIsInTheList(boolean isInTheList) {
        this.isInTheList = isInTheList;
    }

    public String getShoppingListItemId() {
        return shoppingListItemId;
    }

    public void setShoppingListItemId(String shoppingListItemId) {
        this.shoppingListItemId = shoppingListItemId;
    }

    /**
     * The quantity last set on this product, or else that of its item in the given list, or 0.
     */
    public double getQuantityInTheList(ShoppingListItems shoppingListItems) {
        if (quantityInTheList != null) return quantityInTheList;
        ShoppingListItem item = itemIn(shoppingListItems);
        return item != null ? item.getQuantity() : 0.0;
    }

    public void setQuantityInTheList(double quantityInTheList) {
        this.quantityInTheList = quantityInTheList;
    }

    /**
     * This product's item in the list, or null.
     */
    public ShoppingListItem itemIn(ShoppingListItems shoppingListItems) {
        if (shoppingListItems == null || shoppingListItems.getItems() == null) return null;
        for (ShoppingListItem item : shoppingListItems.getItems()) {
            if (id != null && id.equals(item.getProductId())) return item;
        }
        return null;
    }
}
