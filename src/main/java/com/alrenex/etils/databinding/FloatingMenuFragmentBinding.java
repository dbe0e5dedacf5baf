/*
 * Wraps the floating_menu_fragment layout in a holder that exposes its root FrameLayout, a plain
 * View and a carbon LinearLayout container as typed fields. The inflate overloads feed into bind.
 * bind checks the two children in a fixed order and stops at the first one that is missing.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;

public final class FloatingMenuFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackCurtainBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  private FloatingMenuFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View blackCurtainBackground, @NonNull LinearLayout dialogContainer) {
    this.rootView = rootView;
    this.blackCurtainBackground = blackCurtainBackground;
    this.dialogContainer = dialogContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so the root is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params, and attaching is done by addView. That call
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.floating_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingMenuFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.black_curtain_background;
      // This child is typed as a plain View, so any view class with this id is accepted and no
      // implicit cast can fail.
      View blackCurtainBackground = rootView.findViewById(id);
      if (blackCurtainBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      // The generic lookup casts to carbon's LinearLayout, so a view with this id that is not that
      // class throws ClassCastException.
      LinearLayout dialogContainer = rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root is cast to android.widget.FrameLayout, while the container is carbon's
      // LinearLayout, so the two sets of types must not be swapped in the layout.
      return new FloatingMenuFragmentBinding((FrameLayout) rootView, blackCurtainBackground,
          dialogContainer);
    }
    // id holds whichever of the two lookups returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
