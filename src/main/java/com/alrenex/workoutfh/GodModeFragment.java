/*
 * Floating dialog fragment with one button that seeds Firestore with sample habit data. Pressing
 * the button creates three habits, stores each one, then writes a record for each habit on today,
 * yesterday and the day before, each with its own amount. The button listener is set in onResume
 * and cleared in onPause, so taps count only while the fragment is resumed. The view binding
 * created in onCreateView supplies the button and the two views the base class asks for.
 */
package com.alrenex.workoutfh;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrenex.workoutfh.databinding.GodModeFragmentBinding;
import com.alrenex.workoutfh.model.Habit;
import com.alrenex.workoutfh.model.HabitDay;
import com.alrenex.workoutfh.model.HabitRecord;
import com.alrenex.workoutfh.ui.FloatingBaseFragment;
import com.alrenex.workoutfh.util.DateUtil;
import com.google.common.base.Preconditions;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class GodModeFragment extends FloatingBaseFragment {
  public static final String TAG = GodModeFragment.class.getSimpleName();

  private Context mContext;
  private Resources mResources;

  private GodModeFragmentBinding mBinding;

  /**
   * Takes no arguments, so there is no bundle state to restore.
   */
  public static GodModeFragment newInstance() {
    return new GodModeFragment();
  }

  @Override
  public View getKeyboardFocusView() {
    return null;
  }

  @Override public View getBlackBackground() {
    // This getter and the next are valid only after onCreateView has set mBinding; calling either
    // earlier throws a NullPointerException.
    return mBinding.blackBackground;
  }

  @Override public View getMainDialogContainer() {
    return mBinding.mainDialogContainer;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    mBinding = GodModeFragmentBinding.inflate(inflater, container, false);

    // Fails fast with an exception if the fragment has no context.
    mContext = Preconditions.checkNotNull(getContext());
    mResources = mContext.getResources();
    return mBinding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    attachListeners();
  }

  @Override
  public void onPause() {
    super.onPause();
    detachListeners();
  }

  private void attachListeners() {
    mBinding.godModeSeedButton.setOnClickListener(view -> seedDatabase());
  }

  private void detachListeners() {
    mBinding.godModeSeedButton.setOnClickListener(null);
  }

  private void seedDatabase() {
    // Configure the habit model itself
    Habit pushupsHabit = new Habit("Pushups", null /* options */);
    Habit bicepCurlsHabit = new Habit("Bicep Curls", null /* options */);
    Habit joggingHabit = new Habit("Jogging", null /* options */);
    // Stored first, since their records update them; each habit keeps its own loaded days
    for (Habit habit : new Habit[] {pushupsHabit, bicepCurlsHabit, joggingHabit}) habit.saveHabitToFirestore();
    LinkedHashMap<Integer, HabitDay> pushupsDays = new LinkedHashMap<>();
    LinkedHashMap<Integer, HabitDay> bicepCurlsDays = new LinkedHashMap<>();
    LinkedHashMap<Integer, HabitDay> joggingDays = new LinkedHashMap<>();

    String todayYearMonthDay = DateUtil.getTodayYearMonthDay();
    Calendar calendar = DateUtil.getYearMonthDayCalendar(todayYearMonthDay);
    // Calendar arithmetic rolls across month and year boundaries, so stepping back from the first
    // of a month lands on the last day of the previous month.
    calendar.add(Calendar.DAY_OF_YEAR, -1);
    String yesterdayYearMonthDay = DateUtil.getYearMonthDayString(calendar);
    calendar.add(Calendar.DAY_OF_YEAR, -1);
    String twoDaysAgoYearMonthDay = DateUtil.getYearMonthDayString(calendar);

    // Add some habit records that have real data
    HabitRecord.createNewHabitRecordOnFirestore(pushupsHabit, pushupsDays, twoDaysAgoYearMonthDay, 5);
    HabitRecord.createNewHabitRecordOnFirestore(pushupsHabit, pushupsDays, yesterdayYearMonthDay, 10);
    HabitRecord.createNewHabitRecordOnFirestore(pushupsHabit, pushupsDays, todayYearMonthDay, 15);

    HabitRecord.createNewHabitRecordOnFirestore(bicepCurlsHabit, bicepCurlsDays, twoDaysAgoYearMonthDay, 15);
    HabitRecord.createNewHabitRecordOnFirestore(bicepCurlsHabit, bicepCurlsDays, yesterdayYearMonthDay, 10);
    HabitRecord.createNewHabitRecordOnFirestore(bicepCurlsHabit, bicepCurlsDays, todayYearMonthDay, 5);

    // Jogging uses float amounts of 1.2, 1.5 and 0.5, unlike the whole numbers above.
    HabitRecord.createNewHabitRecordOnFirestore(joggingHabit, joggingDays, twoDaysAgoYearMonthDay, 1.2f);
    HabitRecord.createNewHabitRecordOnFirestore(joggingHabit, joggingDays, yesterdayYearMonthDay, 1.5f);
    HabitRecord.createNewHabitRecordOnFirestore(joggingHabit, joggingDays, todayYearMonthDay, 0.5f);
  }

}
