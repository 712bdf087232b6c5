/*
 * Looks up three required LinearLayouts in the fragment's view and stores them in its fields.
 * unbind sets the fields to null so the fragment no longer holds the views, and it may run only
 * once.
 */
package com.velrivel.android.consumer.fragments.user;

import android.view.View;
import android.widget.LinearLayout;

import com.velrivel.android.consumer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the fragment's fields to views in its layout. unbind() clears them.
 */
public class UserProductsFragment_ViewBinding implements Unbinder {
  private UserProductsFragment target;

  public UserProductsFragment_ViewBinding(UserProductsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout; the
    // string names the field in that error.
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loading_overlay, "field 'loadingOverlay'", LinearLayout.class);
    target.no_results = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'no_results'", LinearLayout.class);
    target.emptyReorder = Utils.findRequiredViewAsType(source, R.id.empty_reorder, "field 'emptyReorder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserProductsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingOverlay = null;
    target.no_results = null;
    target.emptyReorder = null;
  }
}
