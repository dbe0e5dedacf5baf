/*
 * Lists the user's habits in ascending createdAtMillis order and draws each habit's count circle
 * for one day. startListening registers one Firestore listener on the habit subcollection. Each
 * snapshot replaces the habit list and, through the optional listener helper, adds one HabitDay
 * listener per habit id. Those listeners fill habitDaysMap and refresh only their own habit's row.
 * onBindViewHolder looks up that day's HabitDay, or falls back to the last earlier listed day. The
 * record button opens NewHabitRecordFragment with the habit's day map.
 */
package com.alrenex.workoutfh.habit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.workoutfh.Analytics
import com.alrenex.workoutfh.FirestoreRecyclerAdapterListenerHelper
import com.alrenex.workoutfh.NewHabitRecordFragment
import com.alrenex.workoutfh.R
import com.alrenex.workoutfh.databinding.HabitItemBinding
import com.alrenex.workoutfh.model.Habit
import com.alrenex.workoutfh.model.HabitDay
import com.alrenex.workoutfh.ui.WorkoutCircleLongClickListener
import com.alrenex.workoutfh.util.CrashUtil
import com.alrenex.workoutfh.util.DateUtil
import com.alrenex.workoutfh.util.StringUtil
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

/**
 * The user's habits for one day, kept current from snapshot listeners: the habits here, each
 * habit's HabitDays through the listener helper.
 */
class HabitRecyclerAdapter(
  private val fragmentManager: FragmentManager,
  private val listenerHelper: FirestoreRecyclerAdapterListenerHelper?,
  private val yearMonthDay: String?,
) : RecyclerView.Adapter<HabitRecyclerAdapter.HabitViewHolder>() {

  private val habits = ArrayList<Habit>()
  /** Per habit id, its HabitDays keyed by getYearMonthDayInteger(). */
  private val habitDaysMap = HashMap<String, LinkedHashMap<Int, HabitDay>>()
  /**
   * Non-null exactly while the habit listener is registered; startListening checks it so it never
   * registers twice.
   */
  private var registration: ListenerRegistration? = null

  class HabitViewHolder(val b: HabitItemBinding) : RecyclerView.ViewHolder(b.root)

  fun startListening() {
    if (registration != null) return
    registration = Habit.getHabitSubcollection()
      .orderBy(Habit.FIELD_CREATED_AT_MILLIS, Query.Direction.ASCENDING)
      .addSnapshotListener { snapshot, error ->
        if (snapshot == null) {
          CrashUtil.log("Failed to listen to habits: $error")
          return@addSnapshotListener
        }
        habits.clear()
        habits.addAll(snapshot.toObjects(Habit::class.java))
        // Runs for every habit on every snapshot, but the helper ignores an id it already holds,
        // so each habit keeps one HabitDay listener. With a null helper no HabitDays are ever
        // loaded.
        habits.forEach { listenToHabitDays(it) }
        notifyDataSetChanged()
      }
  }

  fun stopListening() {
    registration?.remove()
    registration = null
  }

  /**
   * getOrPut keeps one map per habit id, so the HabitDay listener and the bind code share the same
   * map object.
   */
  private fun getHabitDays(habitId: String) = habitDaysMap.getOrPut(habitId) { LinkedHashMap() }

  private fun listenToHabitDays(habit: Habit) {
    // Captured once; the listener clears and refills this same object, so it stays the map stored
    // in habitDaysMap.
    val habitDays = getHabitDays(habit.id)
    listenerHelper?.addListener(habit.id, HabitDay.getHabitDayQuery(habit.id)) { snapshot, error ->
      if (snapshot == null) {
        CrashUtil.log("Failed to listen to habit days: $error")
        return@addListener
      }
      habitDays.clear()
      for (habitDay in snapshot.toObjects(HabitDay::class.java)) {
        // Keyed by the day integer, so when two HabitDays share a day, the one later in the
        // snapshot wins.
        habitDays[habitDay.yearMonthDayInteger] = habitDay
      }
      // The row is looked up at delivery time, because the habit list may have been replaced since
      // the listener was added. -1 (the habit is gone) refreshes nothing.
      val position = habits.indexOfFirst { it.id == habit.id }
      if (position >= 0) notifyItemChanged(position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    HabitViewHolder(HabitItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  override fun getItemCount() = habits.size

  override fun onBindViewHolder(holder: HabitViewHolder, position: Int) {
    val habit = habits[position]
    val habitDays = getHabitDays(habit.id)
    val b = holder.b
    val res = b.root.resources

    b.habitName.text = habit.habitName
    b.habitTotalCount.text = StringUtil.getCountString(habit.totalHabitCount)
    b.habitRecordButton.setBackgroundColor(habit.color ?: res.getColor(R.color.habit_default))

    // A null yearMonthDay means today, read again on each bind.
    val day = yearMonthDay ?: DateUtil.getTodayYearMonthDay()
    val habitDay = habitDays[DateUtil.getYearMonthDayInteger(day)]
    b.workoutCircle.setHabit(habit)
    if (habitDay != null) {
      b.workoutCircle.setBestKnownDayCount(habitDay.bestKnownDayCount)
      b.workoutCircle.setLastKnownDayCount(habitDay.lastKnownDayCount)
      b.workoutCircle.setTodayCount(habitDay.dayCount)
    } else {
      // No count yet: the last known day's count and best, carried over as HabitRecord does
      val lastKnownHabitDay = habit.findLastKnownHabitDayId(day)
        ?.let { habitDays[DateUtil.getYearMonthDayInteger(it)] }
      // Example: if the last earlier day has best 5 and count 7, the best shown is 7. With no
      // earlier day, the best shown is 0 and both the last and today counts are null.
      b.workoutCircle.setBestKnownDayCount(lastKnownHabitDay
        ?.let { Math.max(it.bestKnownDayCount, it.dayCount) } ?: 0f)
      b.workoutCircle.setLastKnownDayCount(lastKnownHabitDay?.dayCount)
      b.workoutCircle.setTodayCount(null)
    }
    // A new listener is made on each bind, tied to this row's circle.
    b.workoutCircle.setOnLongClickListener(WorkoutCircleLongClickListener(b.workoutCircle))

    b.habitRecordButton.setOnClickListener {
      Analytics.track(Analytics.HABIT_RECORD_NEW_BUTTON)
      // Passes the map object held in habitDaysMap for this habit.
      val f = NewHabitRecordFragment.newInstance(day, habitDays)
      f.setHabit(habit)
      f.show(fragmentManager, NewHabitRecordFragment.TAG)
    }
  }
}
