/*
 * Wraps the base_floating_dialog_fragment layout in a holder that exposes its root FrameLayout and
 * two child views as typed, non-null fields. Both inflate overloads lead into bind. bind looks up
 * each child by id and builds the holder only when every lookup succeeds, so callers never see a
 * partly filled instance.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.FrameLayout;

import com.alrenex.etils.R;

public final class BaseFloatingDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackUnderlay;

  @NonNull
  public final FrameLayout dialogContainer;

  /**
   * The constructor is private, so the only way to get an instance is through bind, after every
   * required view has been found.
   */
  private BaseFloatingDialogFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View blackUnderlay, @NonNull FrameLayout dialogContainer) {
    this.rootView = rootView;
    this.blackUnderlay = blackUnderlay;
    this.dialogContainer = dialogContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFloatingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFloatingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so that it can build layout params that suit the
    // parent, and attaching is left to addView below. A null parent with attachToParent set to
    // true fails at addView.
    View root = inflater.inflate(R.layout.base_floating_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFloatingDialogFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.black_underlay;
      View blackUnderlay = rootView.findViewById(id);
      if (blackUnderlay == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      // findViewById is generic, so this assignment casts the result to carbon's FrameLayout, and
      // a view of another class with this id throws ClassCastException instead of breaking out.
      FrameLayout dialogContainer = rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root is cast to carbon's FrameLayout, so a root of any other class throws
      // ClassCastException.
      return new BaseFloatingDialogFragmentBinding((FrameLayout) rootView, blackUnderlay,
          dialogContainer);
    }
    // This line is reached only through a break, and id then holds the first id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
