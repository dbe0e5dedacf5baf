/*
 * A floating dialog for creating a habit, with a name field and a horizontal row of six colour
 * choices. onCreateView resolves the colour resources to ints and preselects the first one; the
 * picker's callback then overwrites selectedColor. The submit listener is attached in onResume and
 * cleared in onPause, so a tap saves only while the fragment is resumed. Submit stores the trimmed
 * name with the chosen colour in the habit's options, tracks the event and dismisses the dialog.
 */
package com.alrenex.workoutfh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrenex.workoutfh.color_picker.ColorPickerRecyclerAdapter
import com.alrenex.workoutfh.databinding.NewHabitFragmentBinding
import com.alrenex.workoutfh.model.Habit
import com.alrenex.workoutfh.ui.FloatingBaseFragment

/**
 * Names a new habit and picks its colour; submit saves it.
 */
class NewHabitFragment : FloatingBaseFragment() {

  private lateinit var binding: NewHabitFragmentBinding
  /**
   * Holds a resolved colour int, not a resource id; it is 0 only until onCreateView sets it to
   * colors[0].
   */
  private var selectedColor = 0

  override val blackBackground: View
    get() = binding.blackBackground

  override val keyboardFocusView: View
    get() = binding.newHabitNameInput

  override fun getMainDialogContainer(): View = binding.mainDialogContainer

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = NewHabitFragmentBinding.inflate(inflater, container, false)

    val res = requireContext().resources
    // Turns each resource id into a colour int, so colors[i] is the colour for HABIT_COLORS[i].
    val colors = HABIT_COLORS.map { res.getColor(it) }.toIntArray()
    selectedColor = colors[0]
    binding.colorSelectorRecyclerview.apply {
      layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
      adapter = ColorPickerRecyclerAdapter(colors) { color -> selectedColor = color }
    }
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    binding.newHabitSubmitButton.setOnClickListener { submit() }
  }

  override fun onPause() {
    super.onPause()
    binding.newHabitSubmitButton.setOnClickListener(null)
  }

  private fun submit() {
    // An empty name is not saved
    val habitName = binding.newHabitNameInput.text.toString().trim()
    // trim() makes a name of only spaces count as empty: "  " becomes "", nothing is saved, and
    // the dialog stays open.
    if (habitName.isEmpty()) return
    // The colour goes under OPTION_COLOR, the key Habit.getColor reads back.
    Habit(habitName, mapOf<String, Any>(Habit.OPTION_COLOR to selectedColor)).saveHabitToFirestore()
    Analytics.track(Analytics.NEW_WORKOUT_SAVE_BUTTON)
    dismissWithAnimation()
  }

  companion object {
    @JvmField
    val TAG = NewHabitFragment::class.java.simpleName

    private val HABIT_COLORS = intArrayOf(
      R.color.habit_red, R.color.habit_orange, R.color.habit_yellow, R.color.habit_green,
      R.color.habit_blue, R.color.habit_purple)

    @JvmStatic
    fun newInstance() = NewHabitFragment()
  }
}
