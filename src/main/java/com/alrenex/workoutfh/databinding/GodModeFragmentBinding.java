/*
 * Binds the god_mode_fragment layout: its FrameLayout root plus a background view, a seed button
 * text view and a dialog container. bind looks up the three children by id in that order and
 * throws naming the first one that is absent. The inflate overloads only create the root and pass
 * it to bind.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.workoutfh.R;

public final class GodModeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackBackground;

  @NonNull
  public final FontTextView godModeSeedButton;

  /**
   * The simple name LinearLayout here is the imported carbon widget, not the platform class.
   */
  @NonNull
  public final LinearLayout mainDialogContainer;

  private GodModeFragmentBinding(@NonNull FrameLayout rootView, @NonNull View blackBackground,
      @NonNull FontTextView godModeSeedButton, @NonNull LinearLayout mainDialogContainer) {
    this.rootView = rootView;
    this.blackBackground = blackBackground;
    this.godModeSeedButton = godModeSeedButton;
    this.mainDialogContainer = mainDialogContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GodModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GodModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attaching out of the inflater so the returned view is this layout's root. An
    // attachToParent of true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.god_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GodModeFragmentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.black_background;
      View blackBackground = rootView.findViewById(id);
      if (blackBackground == null) {
        break missingId;
      }

      id = R.id.god_mode_seed_button;
      FontTextView godModeSeedButton = rootView.findViewById(id);
      if (godModeSeedButton == null) {
        break missingId;
      }

      id = R.id.main_dialog_container;
      LinearLayout mainDialogContainer = rootView.findViewById(id);
      if (mainDialogContainer == null) {
        break missingId;
      }

      // All three lookups must succeed before the root is cast, and a root that is not a
      // FrameLayout throws ClassCastException.
      return new GodModeFragmentBinding((FrameLayout) rootView, blackBackground, godModeSeedButton,
          mainDialogContainer);
    }
    // id still holds the lookup that failed, for example R.id.god_mode_seed_button when only the
    // black background was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
