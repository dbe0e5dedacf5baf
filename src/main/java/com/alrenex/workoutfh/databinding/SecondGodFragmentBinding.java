/*
 * Binds a layout that holds seven weekday text views, a title and a container for them, a
 * new-habit button and a workout list, all under a LinearLayout root. inflate inflates the layout
 * detached, attaches it to parent only when asked, and delegates to bind. bind looks up all eleven
 * children in alphabetical order of their field names and passes them to the private constructor.
 * Because an instance exists only when every lookup succeeded, callers can use any field without
 * null checks. When a lookup fails, bind stops at that id and throws, so the message names one
 * missing view even if several are absent.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.workoutfh.R;

public final class SecondGodFragmentBinding implements ViewBinding {
  /**
   * The root is android.widget.LinearLayout, the same class as dayOfWeekContainer, and bind casts
   * the passed view to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView dayFriday;

  @NonNull
  public final FontTextView dayMonday;

  /**
   * Container for the day views. findViewById searches the whole subtree, so bind does not depend
   * on the days being its direct children.
   */
  @NonNull
  public final LinearLayout dayOfWeekContainer;

  @NonNull
  public final FontTextView dayOfWeekTitle;

  @NonNull
  public final FontTextView daySaturday;

  @NonNull
  public final FontTextView daySunday;

  @NonNull
  public final FontTextView dayThursday;

  @NonNull
  public final FontTextView dayTuesday;

  @NonNull
  public final FontTextView dayWednesday;

  @NonNull
  public final FrameLayout newHabitButton;

  @NonNull
  public final RecyclerView workoutRecyclerView;

  private SecondGodFragmentBinding(@NonNull LinearLayout rootView, @NonNull FontTextView dayFriday,
      @NonNull FontTextView dayMonday, @NonNull LinearLayout dayOfWeekContainer,
      @NonNull FontTextView dayOfWeekTitle, @NonNull FontTextView daySaturday,
      @NonNull FontTextView daySunday, @NonNull FontTextView dayThursday,
      @NonNull FontTextView dayTuesday, @NonNull FontTextView dayWednesday,
      @NonNull FrameLayout newHabitButton, @NonNull RecyclerView workoutRecyclerView) {
    this.rootView = rootView;
    this.dayFriday = dayFriday;
    this.dayMonday = dayMonday;
    this.dayOfWeekContainer = dayOfWeekContainer;
    this.dayOfWeekTitle = dayOfWeekTitle;
    this.daySaturday = daySaturday;
    this.daySunday = daySunday;
    this.dayThursday = dayThursday;
    this.dayTuesday = dayTuesday;
    this.dayWednesday = dayWednesday;
    this.newHabitButton = newHabitButton;
    this.workoutRecyclerView = workoutRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondGodFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondGodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so when attachToParent is true the explicit addView puts the
    // root into parent. A null parent with attachToParent set to true throws NullPointerException.
    View root = inflater.inflate(R.layout.second_god_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondGodFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Each step records id before its lookup, so after a break id holds the one that was not
    // found. For example, if day_saturday is absent, the four earlier lookups succeed and the
    // message names day_saturday.
    missingId: {
      id = R.id.day_friday;
      FontTextView dayFriday = rootView.findViewById(id);
      if (dayFriday == null) {
        break missingId;
      }

      id = R.id.day_monday;
      FontTextView dayMonday = rootView.findViewById(id);
      if (dayMonday == null) {
        break missingId;
      }

      id = R.id.day_of_week_container;
      LinearLayout dayOfWeekContainer = rootView.findViewById(id);
      if (dayOfWeekContainer == null) {
        break missingId;
      }

      id = R.id.day_of_week_title;
      FontTextView dayOfWeekTitle = rootView.findViewById(id);
      if (dayOfWeekTitle == null) {
        break missingId;
      }

      id = R.id.day_saturday;
      FontTextView daySaturday = rootView.findViewById(id);
      if (daySaturday == null) {
        break missingId;
      }

      id = R.id.day_sunday;
      FontTextView daySunday = rootView.findViewById(id);
      if (daySunday == null) {
        break missingId;
      }

      id = R.id.day_thursday;
      FontTextView dayThursday = rootView.findViewById(id);
      if (dayThursday == null) {
        break missingId;
      }

      id = R.id.day_tuesday;
      FontTextView dayTuesday = rootView.findViewById(id);
      if (dayTuesday == null) {
        break missingId;
      }

      id = R.id.day_wednesday;
      FontTextView dayWednesday = rootView.findViewById(id);
      if (dayWednesday == null) {
        break missingId;
      }

      id = R.id.new_habit_button;
      FrameLayout newHabitButton = rootView.findViewById(id);
      if (newHabitButton == null) {
        break missingId;
      }

      id = R.id.workout_recycler_view;
      RecyclerView workoutRecyclerView = rootView.findViewById(id);
      if (workoutRecyclerView == null) {
        break missingId;
      }

      return new SecondGodFragmentBinding((LinearLayout) rootView, dayFriday, dayMonday,
          dayOfWeekContainer, dayOfWeekTitle, daySaturday, daySunday, dayThursday, dayTuesday,
          dayWednesday, newHabitButton, workoutRecyclerView);
    }
    // getResourceName throws Resources.NotFoundException if these resources do not know the id,
    // instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
