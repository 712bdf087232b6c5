/*
 * The signed-in user's id, email, token, selected store and last-used shopping list.
 */
package com.velrivel.android.consumer.model.user.me;

/**
 * The signed-in user, as login and users/me return it.
 */
public class Me {
    private String id;
    private String email;
    private String token;
    private String selectedStoreId;
    private String lastUsedShoppingListId;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getSelectedStoreId() {
        return selectedStoreId;
    }

    /**
     * Preferences.getActiveListId falls back to this id when no active list has been saved.
     */
    public String getLastUsedShoppingListId() {
        return lastUsedShoppingListId;
    }
}
