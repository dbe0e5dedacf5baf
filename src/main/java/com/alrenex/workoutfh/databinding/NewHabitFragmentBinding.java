/*
 * Wraps the new-habit dialog layout: it either inflates it or takes a tree that is already
 * inflated, looks up five child views by id, and holds them as final fields next to the root. Both
 * static inflate overloads end in bind, which is the only place an instance is created, so every
 * instance has all five views non-null. A missing view stops construction with an exception that
 * names that view's resource. A layout edit that drops or renames an id therefore fails at bind
 * time rather than at first use.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.FontEditText;
import com.alrenex.workoutfh.R;

public final class NewHabitFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackBackground;

  @NonNull
  public final RecyclerView colorSelectorRecyclerview;

  @NonNull
  public final LinearLayout mainDialogContainer;

  @NonNull
  public final FontEditText newHabitNameInput;

  /**
   * Uses carbon's FrameLayout, which is a different class from the root's
   * android.widget.FrameLayout.
   */
  @NonNull
  public final carbon.widget.FrameLayout newHabitSubmitButton;

  private NewHabitFragmentBinding(@NonNull FrameLayout rootView, @NonNull View blackBackground,
      @NonNull RecyclerView colorSelectorRecyclerview, @NonNull LinearLayout mainDialogContainer,
      @NonNull FontEditText newHabitNameInput,
      @NonNull carbon.widget.FrameLayout newHabitSubmitButton) {
    this.rootView = rootView;
    this.blackBackground = blackBackground;
    this.colorSelectorRecyclerview = colorSelectorRecyclerview;
    this.mainDialogContainer = mainDialogContainer;
    this.newHabitNameInput = newHabitNameInput;
    this.newHabitSubmitButton = newHabitSubmitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewHabitFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHabitFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so the returned root is
    // always the layout's own top view. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.new_habit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHabitFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.black_background;
      View blackBackground = rootView.findViewById(id);
      if (blackBackground == null) {
        break missingId;
      }

      id = R.id.color_selector_recyclerview;
      RecyclerView colorSelectorRecyclerview = rootView.findViewById(id);
      if (colorSelectorRecyclerview == null) {
        break missingId;
      }

      id = R.id.main_dialog_container;
      LinearLayout mainDialogContainer = rootView.findViewById(id);
      if (mainDialogContainer == null) {
        break missingId;
      }

      id = R.id.new_habit_name_input;
      FontEditText newHabitNameInput = rootView.findViewById(id);
      if (newHabitNameInput == null) {
        break missingId;
      }

      id = R.id.new_habit_submit_button;
      carbon.widget.FrameLayout newHabitSubmitButton = rootView.findViewById(id);
      if (newHabitSubmitButton == null) {
        break missingId;
      }

      return new NewHabitFragmentBinding((FrameLayout) rootView, blackBackground,
          colorSelectorRecyclerview, mainDialogContainer, newHabitNameInput, newHabitSubmitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
