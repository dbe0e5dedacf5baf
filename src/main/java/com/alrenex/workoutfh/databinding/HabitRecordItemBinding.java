/*
 * Binds the habit_record_item layout, whose only required child is the record count text view
 * inside a FrameLayout root. bind either wraps both or throws naming that id, and the inflate
 * overloads produce the root and delegate to bind.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.workoutfh.R;

public final class HabitRecordItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontTextView habitRecordCount;

  private HabitRecordItemBinding(@NonNull FrameLayout rootView,
      @NonNull FontTextView habitRecordCount) {
    this.rootView = rootView;
    this.habitRecordCount = habitRecordCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HabitRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HabitRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so the return value is the item root. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.habit_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HabitRecordItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.habit_record_count;
      FontTextView habitRecordCount = rootView.findViewById(id);
      if (habitRecordCount == null) {
        break missingId;
      }

      // A root of any class other than FrameLayout passes the lookup but throws ClassCastException
      // at this cast.
      return new HabitRecordItemBinding((FrameLayout) rootView, habitRecordCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
