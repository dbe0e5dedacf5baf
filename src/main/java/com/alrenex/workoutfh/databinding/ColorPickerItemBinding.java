/*
 * Binds the color picker item layout. bind checks for the color circle and then the circle button
 * view, wraps them together with the FrameLayout root, or throws naming the first id it did not
 * find. The inflate overloads only produce the root view and then delegate to bind.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrenex.workoutfh.R;

public final class ColorPickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout colorCircle;

  @NonNull
  public final View colorCircleButton;

  private ColorPickerItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout colorCircle,
      @NonNull View colorCircleButton) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.colorCircleButton = colorCircleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching through the inflater keeps the return value as the item root itself. addView
    // is done separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.color_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.color_circle;
      FrameLayout colorCircle = rootView.findViewById(id);
      if (colorCircle == null) {
        break missingId;
      }

      id = R.id.color_circle_button;
      View colorCircleButton = rootView.findViewById(id);
      if (colorCircleButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new ColorPickerItemBinding((FrameLayout) rootView, colorCircle, colorCircleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
