/*
 * Holds the views of the item_list_time layout, whose root is a RadioButton. inflate or bind
 * creates the binding, and getRoot hands back that root.
 */
package com.velrivel.android.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.velrivel.android.consumer.R;

/**
 * The views of item_list_time, in view binding's generated form.
 */
public final class ItemListTimeBinding {
  private final RadioButton rootView;

  public final RadioButton timeSlot;

  private ItemListTimeBinding(RadioButton rootView, RadioButton timeSlot) {
    this.rootView = rootView;
    this.timeSlot = timeSlot;
  }

  public RadioButton getRoot() {
    return rootView;
  }

  public static ItemListTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent gets the view only through addView below, and only
    // when asked.
    View root = inflater.inflate(R.layout.item_list_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemListTimeBinding bind(View rootView) {
    RadioButton timeSlot = rootView.findViewById(R.id.time_slot);
    // A layout without the time_slot id fails here at bind time rather than later at first use.
    if (timeSlot == null) {
      throw new NullPointerException("Missing required view with ID: time_slot");
    }
    // The root must itself be a RadioButton, or this cast throws ClassCastException.
    return new ItemListTimeBinding((RadioButton) rootView, timeSlot);
  }
}
