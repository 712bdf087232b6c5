/*
 * Callback for a tapped RecyclerView row, giving its view, position and bound object.
 */
package com.velrivel.android.consumer.helper.interfaces;

import android.view.View;

public interface RecyclerOnItemClickListener {
    void onClick(View view, int position, Object object);
}
