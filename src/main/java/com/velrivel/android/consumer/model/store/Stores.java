/*
 * A list of Store entries, held in the shared Items container.
 */
package com.velrivel.android.consumer.model.store;

import com.velrivel.android.consumer.model.Items;

public class Stores extends Items<Store> {
}
