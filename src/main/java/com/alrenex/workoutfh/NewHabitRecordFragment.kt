/*
 * A floating dialog where the user types a numeric count for a habit on one date and presses Enter
 * to have it passed to HabitRecord.createNewHabitRecordOnFirestore. newInstance puts the date in
 * the arguments and the habit days in a field, and the caller supplies the habit through setHabit.
 * onCreateView reads the date, shows the keyboard and sets the text shadow. The key listener lives
 * only between onResume and onPause, and on a parseable Enter it saves, tracks, vibrates and
 * dismisses.
 */
package com.alrenex.workoutfh

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.workoutfh.databinding.NewRecordHabitFragmentBinding
import com.alrenex.workoutfh.model.Habit
import com.alrenex.workoutfh.model.HabitDay
import com.alrenex.workoutfh.model.HabitRecord
import com.alrenex.workoutfh.ui.FloatingBaseFragment
import com.alrenex.workoutfh.util.OnboardingUtil
import com.google.common.base.Preconditions

class NewHabitRecordFragment : FloatingBaseFragment() {

  private lateinit var binding: NewRecordHabitFragmentBinding
  private lateinit var res: Resources
  private lateinit var context: Context

  private var mHabit: Habit? = null
  private var mHabitDays: LinkedHashMap<Int, HabitDay>? = null
  private var mYearMonthDay: String? = null

  override val blackBackground: View
    get() = binding.blackBackground

  override val keyboardFocusView: View
    get() = binding.habitCountEditText

  override fun getMainDialogContainer(): View = binding.mainDialogContainer

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The binding and the res and context fields must be set before initArguments, initViews and
    // init run, because init reads them.
    binding = NewRecordHabitFragmentBinding.inflate(inflater)

    context = requireContext()
    res = requireContext().resources

    initArguments()

    initViews()

    init()

    return binding.root
  }

  private fun initArguments() {
    arguments?.let {
      mYearMonthDay = it.getString(ARG_YEAR_MONTH_DAY)
    }
  }

  /**
   * Public so the creator can pass the habit after newInstance; the value is handed unchanged to
   * the save call, null included.
   */
  fun setHabit(habit: Habit?) {
    mHabit = habit
  }

  private fun setHabitDays(habitDays: LinkedHashMap<Int, HabitDay>?) {
    mHabitDays = habitDays
  }

  private fun init() {
    showKeyboard()
    setEditTextShadow()
    initDescriptionVisibility()
  }

  private fun initViews() {
  }

  private fun initDescriptionVisibility() {
    OnboardingUtil.hideAfterDaysOfUse(
      activity, binding.newHabitRecordDialogDescription, 7)
  }

  private fun setEditTextShadow() {
    // Pixel sizes come from dp, so the shadow looks the same across screen densities.
    val shadowRadius = Etil.dpToPx(4)
    val shadowDx = 0
    val shadowDy = Etil.dpToPx(2)
    val shadowColor = res.getColor(R.color.black_t15)
    binding.habitCountEditText.setShadowLayer(shadowRadius.toFloat(),
        shadowDx.toFloat(), shadowDy.toFloat(), shadowColor)
  }

  private fun showKeyboard() {
    // Posting defers the focus and keyboard request until the edit text has been attached and laid
    // out.
    binding.habitCountEditText.post {
      binding.habitCountEditText.requestFocus()
      val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      Preconditions.checkNotNull(imm)
      imm.showSoftInput(binding.habitCountEditText, InputMethodManager.SHOW_IMPLICIT)
    }
  }

  override fun onResume() {
    super.onResume()

    // Attaching here and detaching in onPause keeps the listener active only while the fragment is
    // resumed.
    attachListeners()
  }

  private fun attachListeners() {
    binding.habitCountEditText.setOnKeyListener { view, keyCode, keyEvent ->
      if (keyEvent.action == KeyEvent.ACTION_DOWN) {
        // Digits and delete fall to the else branch, which vibrates and still returns false, so
        // the edit text inserts or erases the character itself. Other keys except Enter also
        // return false without vibrating, and key-up events skip all of this.
        if (!isKeyEventNumeric(keyEvent) && keyEvent.keyCode != KeyEvent.KEYCODE_DEL) {
          // For the text 12, Enter parses 12.0, saves it and consumes the key, so no newline
          // reaches the field.
          if (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
            // An empty or unparseable count saves nothing, so it is neither tracked nor felt
            if (binding.habitCountEditText.text.toString().toFloatOrNull() == null) return@setOnKeyListener true
            // |-> SAVE
            saveHabitRecordAndDismissWithAnimation()
            Analytics.track(Analytics.HABIT_RECORD_SAVE_BUTTON)
            VibrationEtil.vibrate(context, 2)
            return@setOnKeyListener true
          } else {
            // no-op
          }
        } else {
          VibrationEtil.vibrate(context, 2)
        }
      }
      return@setOnKeyListener false
    }
  }

  /**
   * Only KEYCODE_0 to KEYCODE_9 count, so keys such as the decimal point take the non-numeric
   * path.
   */
  private fun isKeyEventNumeric(keyEvent: KeyEvent): Boolean {
    return (keyEvent.keyCode == KeyEvent.KEYCODE_0 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_1 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_2 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_3 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_4 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_5 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_6 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_7 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_8 ||
        keyEvent.keyCode == KeyEvent.KEYCODE_9)
  }

  private fun saveHabitRecordAndDismissWithAnimation() {
    // An empty or unparseable count is not saved
    val habitCount = binding.habitCountEditText.text.toString().toFloatOrNull() ?: return
    HabitRecord.createNewHabitRecordOnFirestore(mHabit,
        mHabitDays, mYearMonthDay,
        habitCount)
    // Dismissal follows the create call and is skipped along with it when the count does not
    // parse.
    dismissWithAnimation()
  }

  override fun onPause() {
    super.onPause()

    detachListeners()
  }

  private fun detachListeners() {
    binding.habitCountEditText.setOnKeyListener(null)
  }

  companion object {
    /**
     * JvmField exposes TAG to Java callers as a plain static field.
     */
    @JvmField
    val TAG = NewHabitRecordFragment::class.java.simpleName

    private const val ARG_YEAR_MONTH_DAY = "year_month_day"
    @JvmStatic
    fun newInstance(yearMonthDay: String?, habitDays: LinkedHashMap<Int, HabitDay>) =
      NewHabitRecordFragment().apply {
        arguments = Bundle().apply {
          putString(ARG_YEAR_MONTH_DAY, yearMonthDay)
        }
        // Only the date goes into the arguments Bundle. The habit days, like the habit from
        // setHabit, live in fields, so the instance is kept across configuration changes.
        setHabitDays(habitDays)
        retainInstance = true
      }
  }

}
