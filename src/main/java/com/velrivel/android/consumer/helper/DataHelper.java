package com.velrivel.android.consumer.helper;

import com.google.gson.JsonObject;
import com.velrivel.android.consumer.model.products.Product;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItem;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItems;
import com.velrivel.android.consumer.model.store.configuration.Configuration;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class DataHelper {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The configuration's "logos" section (keyed by density, such as "3x"), or null.
     */
    public static JsonObject getLogos(Configuration configuration) {
        JsonObject json = configuration != null ? configuration.getJson() : null;
        return json != null && json.has("logos") ? json.getAsJsonObject("logos") : null;
    }

    /**
     * A product without a quantity step is counted in ones.
     */
    public static double productQuantityStep(Double quantityStep) {
        return quantityStep != null && quantityStep > 0 ? quantityStep : 1.0;
    }

    /**
     * The step as a message starts: 1.0 gives "1 x ", 0.5 gives "0.5 x ".
     */
    public static String productQuantityStepForMsg(Double quantityStep) {
        return new DecimalFormat("0.##").format(productQuantityStep(quantityStep)) + " x ";
    }

    /**
     * Marks each product with its item in the list: whether the list holds it, the item's id and
     * quantity.
     */
    public static void updateProductsWithFavAndListItems(List<Product> products, ShoppingListItems shoppingListItems) {
        if (products == null) return;
        for (Product product : products) {
            ShoppingListItem item = product.itemIn(shoppingListItems);
            product.setIsInTheList(item != null);
            product.setShoppingListItemId(item != null ? item.getId() : null);
            product.setQuantityInTheList(item != null ? item.getQuantity() : 0.0);
        }
    }

    /**
     * "14:00" gives "2:00 PM"; a time that does not parse is returned as it is.
     */
    public static String convert24Hrsto12hrs(String time) {
        try {
            return new SimpleDateFormat("h:mm a").format(new SimpleDateFormat("HH:mm").parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
