/*
 * Shows one day's habits in a three-column staggered grid, with a Monday-to-Sunday strip for
 * picking another nearby date and a title giving the month and day. Every date change goes through
 * loadNewYearMonthDay, which stops the old listeners, replaces the Firestore adapter and its
 * helper, restyles and retags the strip, then starts listening again. The lifecycle hooks come in
 * pairs: onStart and onStop start and stop the data listeners, while onResume and onPause attach
 * and detach the click handlers. Clicking a day reloads the screen with the date stored in that
 * view's tag.
 */
package com.alrenex.workoutfh.god

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.eui.FontCache
import com.alrenex.workoutfh.Analytics
import com.alrenex.workoutfh.FirestoreRecyclerAdapterListenerHelper
import com.alrenex.workoutfh.NewHabitFragment
import com.alrenex.workoutfh.R
import com.alrenex.workoutfh.databinding.SecondGodFragmentBinding
import com.alrenex.workoutfh.habit.HabitRecyclerAdapter
import com.alrenex.workoutfh.util.DateUtil
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.LONG
import java.util.Calendar.MONTH
import java.util.Locale

class SecondGodFragment : Fragment() {
  private lateinit var b: SecondGodFragmentBinding
  private lateinit var c: Context
  private lateinit var res: Resources
  private var habitRecyclerAdapter: HabitRecyclerAdapter? = null
  private var firestoreRecyclerAdapterListenerHelper: FirestoreRecyclerAdapterListenerHelper? = null
  /**
   * Null until onCreateView loads today's date; every init step in a reload reads it, so it is
   * assigned before they run.
   */
  private var currentYearMonthDay: String? = null // yearMonthDayString
  /**
   * Position of the current date in dayOfWeekViews, where 0 is the Monday view and 6 the Sunday
   * view.
   */
  private var currentDayOfWeekIndex = 0

  /**
   * Filled by initWeekViewData during onCreateView, which runs before onResume loops over it to
   * attach listeners.
   */
  private lateinit var dayOfWeekViews: Array<TextView>

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    b = SecondGodFragmentBinding.inflate(inflater, container, false)
    c = requireContext()
    res = c.resources

    // Creates the adapter and listener helper here, so the non-null assertion in onStart's call to
    // currentDayOfWeekOnStart holds.
    loadNewYearMonthDay(DateUtil.getTodayYearMonthDay())

    return b.root
  }

  override fun onStart() {
    super.onStart()
    currentDayOfWeekOnStart()
  }

  override fun onStop() {
    super.onStop()
    currentDayOfWeekOnStop()
  }

  override fun onResume() {
    super.onResume()
    attachListeners()
  }

  override fun onPause() {
    super.onPause()
    detachListeners()
  }

  @SuppressLint("WeekBasedYear", "SetTextI18n")
  private fun initDayTitle() {
    val calendar = DateUtil.getYearMonthDayCalendar(currentYearMonthDay)
    // Uses the default locale's long month name, so the fifth of March renders as "March 5" in
    // English.
    val monthName = calendar.getDisplayName(MONTH, LONG, Locale.getDefault())
    val dayString = calendar.get(DAY_OF_MONTH).toString()
    b.dayOfWeekTitle.text = "$monthName $dayString"
  }

  private fun initRecyclerViews() {
    firestoreRecyclerAdapterListenerHelper = FirestoreRecyclerAdapterListenerHelper()
    habitRecyclerAdapter = HabitRecyclerAdapter(
      childFragmentManager,
      firestoreRecyclerAdapterListenerHelper,
      currentYearMonthDay,
    )
    b.workoutRecyclerView.apply {
      layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
      adapter = habitRecyclerAdapter
    }
  }

  private fun attachListeners() {
    b.dayOfWeekTitle.setOnLongClickListener(SecondGodFragmentLongClickListener(this))
    b.newHabitButton.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        launchNewHabitFragment()
        Analytics.track(Analytics.NEW_WORKOUT_DIALOG_OPEN)
        VibrationEtil.vibrate(b.newHabitButton)
      }
    })

    for (dayOfWeekView in dayOfWeekViews) {
      dayOfWeekView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
          // initWeekViewTags set this tag for the date the strip was built around, so the click
          // rebuilds the whole screen for that date.
          val dayOfWeekViewTag: String = dayOfWeekView.tag as String
          loadNewYearMonthDay(dayOfWeekViewTag)

          Analytics.track(Analytics.DAY_OF_WEEK_CLICK)
          VibrationEtil.vibrate(c, 2)
        }
      })
    }
  }

  private fun detachListeners() {
    b.newHabitButton.setOnClickListener(null)
    b.dayOfWeekTitle.setOnLongClickListener(null)

    for (dayOfWeekView in dayOfWeekViews) {
      dayOfWeekView.setOnClickListener(null)
    }
  }

  private fun currentDayOfWeekOnStart() {
    habitRecyclerAdapter?.startListening()
    // The !! relies on onCreateView having already created the helper through loadNewYearMonthDay.
    firestoreRecyclerAdapterListenerHelper!!.startListeningOnAllAdapters()
  }

  private fun currentDayOfWeekOnStop() {
    // On the first reload in onCreateView both fields are still null, which these safe calls
    // allow; in later reloads the objects stopped here are replaced right afterwards.
    habitRecyclerAdapter?.stopListening()
    firestoreRecyclerAdapterListenerHelper?.stopListeningOnAllAdapters()
    firestoreRecyclerAdapterListenerHelper?.stopRegistrationsCompletely()
  }

  private fun launchNewHabitFragment() {
    val f = NewHabitFragment.newInstance()
    f.show(childFragmentManager, NewHabitFragment.TAG)
  }

  private fun initWeekViewData() {
    currentDayOfWeekIndex = DateUtil.getDayOfWeekIndexFromYearMonthDay(currentYearMonthDay)
    dayOfWeekViews = arrayOf(
      b.dayMonday,
      b.dayTuesday,
      b.dayWednesday,
      b.dayThursday,
      b.dayFriday,
      b.daySaturday,
      b.daySunday
    )
  }

  private fun initWeekView() {
    for ((index, dayOfWeekView) in dayOfWeekViews.withIndex()) {
      val fgColor = ColorEtil.getAttributeColor(c, R.attr.fgPrimary)

      // The selected day is fully opaque with one FontCache typeface; every other day is faded to
      // 40% and uses another.
      if (index == currentDayOfWeekIndex) {
        dayOfWeekView.apply {
          alpha = 1f
          typeface = FontCache.get(c, 14)
          setTextColor(fgColor)
        }
      } else {
        dayOfWeekView.apply {
          alpha = .4f
          typeface = FontCache.get(c, 9)
          setTextColor(fgColor)
        }
      }

      // Runs after the selected and faded styling, so today's view stays red even when another day
      // is selected.
      val todayDayOfWeekIndex = DateUtil.getDayOfWeekIndexFromYearMonthDay(DateUtil.getTodayYearMonthDay())
      if (index == todayDayOfWeekIndex) {
        dayOfWeekView.setTextColor(res.getColor(R.color.today_red))
      }

      ViewEtil.expandTouchTarget(dayOfWeekView, Etil.dpToPx(10))
    }
  }

  private fun initWeekViewTags() {
    for (i in 0 until currentDayOfWeekIndex) {
      val dateDiffFromCurrentDayOfWeek = currentDayOfWeekIndex - i

      val yearMonthDayCalendar = DateUtil.getYearMonthDayCalendar(currentYearMonthDay)
      yearMonthDayCalendar.add(DAY_OF_YEAR, -dateDiffFromCurrentDayOfWeek)
      dayOfWeekViews[i].tag = DateUtil.getYearMonthDayString(yearMonthDayCalendar)
    }

    // set tag for current day of week
    dayOfWeekViews[currentDayOfWeekIndex].tag = currentYearMonthDay

    // Calculate tags for every day of the week
    for (i in dayOfWeekViews.indices) {
      // Each view gets the date offset by its distance from the current index: with index 2, view
      // 0 gets two days earlier and view 6 four days later; DAY_OF_YEAR arithmetic rolls over
      // month and year ends.
      val dateDiffFromCurrentDayOfWeek = i - currentDayOfWeekIndex

      val yearMonthDayCalendar = DateUtil.getYearMonthDayCalendar(currentYearMonthDay)
      yearMonthDayCalendar.add(DAY_OF_YEAR, dateDiffFromCurrentDayOfWeek)
      dayOfWeekViews[i].tag = DateUtil.getYearMonthDayString(yearMonthDayCalendar)
    }
  }

  private fun loadNewYearMonthDay(yearMonthDay: String) {
    // Stops the outgoing adapter and helper before they are replaced, so they do not stay
    // registered.
    currentDayOfWeekOnStop()

    currentYearMonthDay = yearMonthDay

    initDayTitle()
    initRecyclerViews()
    // Must run before initWeekView and initWeekViewTags, which index dayOfWeekViews with
    // currentDayOfWeekIndex.
    initWeekViewData()
    initWeekView()
    initWeekViewTags()

    currentDayOfWeekOnStart()
  }

}
