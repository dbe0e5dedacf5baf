/*
 * Binds the record-habit dialog layout and exposes its background, count input, dialog container
 * and description text alongside the root. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to the parent, then hand it to bind. bind resolves the four
 * children in a fixed order and builds the instance only when each one is found. The first lookup
 * that returns null aborts with an exception carrying that id's resource name.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.workoutfh.R;

public final class NewRecordHabitFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackBackground;

  @NonNull
  public final FontEditText habitCountEditText;

  /**
   * The layout element with this id must be of this carbon class, because the result of
   * findViewById is cast on assignment and a mismatch throws ClassCastException.
   */
  @NonNull
  public final carbon.widget.FrameLayout mainDialogContainer;

  @NonNull
  public final FontTextView newHabitRecordDialogDescription;

  private NewRecordHabitFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View blackBackground, @NonNull FontEditText habitCountEditText,
      @NonNull carbon.widget.FrameLayout mainDialogContainer,
      @NonNull FontTextView newHabitRecordDialogDescription) {
    this.rootView = rootView;
    this.blackBackground = blackBackground;
    this.habitCountEditText = habitCountEditText;
    this.mainDialogContainer = mainDialogContainer;
    this.newHabitRecordDialogDescription = newHabitRecordDialogDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewRecordHabitFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root element's layout_ attributes are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewRecordHabitFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_record_habit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewRecordHabitFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.black_background;
      View blackBackground = rootView.findViewById(id);
      if (blackBackground == null) {
        break missingId;
      }

      id = R.id.habit_count_edit_text;
      FontEditText habitCountEditText = rootView.findViewById(id);
      if (habitCountEditText == null) {
        break missingId;
      }

      id = R.id.main_dialog_container;
      carbon.widget.FrameLayout mainDialogContainer = rootView.findViewById(id);
      if (mainDialogContainer == null) {
        break missingId;
      }

      id = R.id.new_habit_record_dialog_description;
      FontTextView newHabitRecordDialogDescription = rootView.findViewById(id);
      if (newHabitRecordDialogDescription == null) {
        break missingId;
      }

      return new NewRecordHabitFragmentBinding((FrameLayout) rootView, blackBackground,
          habitCountEditText, mainDialogContainer, newHabitRecordDialogDescription);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
