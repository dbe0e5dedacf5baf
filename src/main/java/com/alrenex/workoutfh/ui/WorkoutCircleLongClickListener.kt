/*
 * On long press, shows a toast with the circle's habit name and its today, last known and best
 * known counts, and returns true so the press is consumed.
 */
package com.alrenex.workoutfh.ui

import android.view.View

import com.alrenex.etils.etil.Etil

internal class WorkoutCircleLongClickListener(val circle: WorkoutCircle) : View.OnLongClickListener{
  override fun onLongClick(view: View): Boolean {
    val context = circle.context
    Etil.showToast(context, String.format("Habit: %s Today: %s Last Known: %s Best Known: %s",
        circle.habit?.habitName, circle.mTodayCount, circle.mLastKnownDayCount, circle.mBestKnownDayCount))

    return true
  }
}
