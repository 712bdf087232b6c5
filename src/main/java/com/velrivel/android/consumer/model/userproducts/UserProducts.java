/*
 * A list of UserProduct entries, held in the shared Items container.
 */
package com.velrivel.android.consumer.model.userproducts;

import com.velrivel.android.consumer.model.Items;

public class UserProducts extends Items<UserProduct> {
}
