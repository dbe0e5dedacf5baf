/*
 * Binds the habit_item layout, giving typed access to a habit's container, name, record button
 * with its plus icon, total count text and its container, and a WorkoutCircle. Creation always
 * goes through bind, either directly or after one of the inflate overloads creates the root view.
 * bind checks all seven ids in order and throws for the first one not found, so every field of a
 * returned binding holds a view.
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
import com.alrenex.workoutfh.ui.WorkoutCircle;

/**
 * Mixes widget libraries: FrameLayout is the platform class used for the root, the simple name
 * LinearLayout is carbon's, and the other two are written fully qualified. Each field type has to
 * match the tag used in the layout.
 */
public final class HabitItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout habitContainer;

  @NonNull
  public final FontTextView habitName;

  @NonNull
  public final carbon.widget.FrameLayout habitRecordButton;

  @NonNull
  public final FontTextView habitRecordPlusIcon;

  @NonNull
  public final FontTextView habitTotalCount;

  /**
   * Spelled out as the platform class because LinearLayout alone means carbon's widget in this
   * file.
   */
  @NonNull
  public final android.widget.LinearLayout habitTotalCountContainer;

  @NonNull
  public final WorkoutCircle workoutCircle;

  private HabitItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout habitContainer,
      @NonNull FontTextView habitName, @NonNull carbon.widget.FrameLayout habitRecordButton,
      @NonNull FontTextView habitRecordPlusIcon, @NonNull FontTextView habitTotalCount,
      @NonNull android.widget.LinearLayout habitTotalCountContainer,
      @NonNull WorkoutCircle workoutCircle) {
    this.rootView = rootView;
    this.habitContainer = habitContainer;
    this.habitName = habitName;
    this.habitRecordButton = habitRecordButton;
    this.habitRecordPlusIcon = habitRecordPlusIcon;
    this.habitTotalCount = habitTotalCount;
    this.habitTotalCountContainer = habitTotalCountContainer;
    this.workoutCircle = workoutCircle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HabitItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HabitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater so the item root comes back. With attachToParent true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.habit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HabitItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.habit_container;
      LinearLayout habitContainer = rootView.findViewById(id);
      if (habitContainer == null) {
        break missingId;
      }

      id = R.id.habit_name;
      FontTextView habitName = rootView.findViewById(id);
      if (habitName == null) {
        break missingId;
      }

      id = R.id.habit_record_button;
      carbon.widget.FrameLayout habitRecordButton = rootView.findViewById(id);
      if (habitRecordButton == null) {
        break missingId;
      }

      id = R.id.habit_record_plus_icon;
      FontTextView habitRecordPlusIcon = rootView.findViewById(id);
      if (habitRecordPlusIcon == null) {
        break missingId;
      }

      id = R.id.habit_total_count;
      FontTextView habitTotalCount = rootView.findViewById(id);
      if (habitTotalCount == null) {
        break missingId;
      }

      id = R.id.habit_total_count_container;
      android.widget.LinearLayout habitTotalCountContainer = rootView.findViewById(id);
      if (habitTotalCountContainer == null) {
        break missingId;
      }

      // WorkoutCircle is the app's own view class. As with every lookup here, a matching id on a
      // view of another class throws ClassCastException instead of breaking.
      id = R.id.workout_circle;
      WorkoutCircle workoutCircle = rootView.findViewById(id);
      if (workoutCircle == null) {
        break missingId;
      }

      return new HabitItemBinding((FrameLayout) rootView, habitContainer, habitName,
          habitRecordButton, habitRecordPlusIcon, habitTotalCount, habitTotalCountContainer,
          workoutCircle);
    }
    // Example: a layout holding the container, name and record button but no plus icon stops at
    // R.id.habit_record_plus_icon, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
