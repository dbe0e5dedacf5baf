package com.alrenex.etils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Vibrator
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alrenex.etils.databinding.SettingsThemeSectionBinding
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.workoutfh.R.style.DayTheme_Custom
import com.alrenex.workoutfh.R.style.DuskTheme_Custom
import com.alrenex.workoutfh.R.style.NightTheme_Custom
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The NPS survey, themes and floating dialogs. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

  private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

  @Test
  fun surveySavesTheScoreWhoseNumberWasTouched() {
    // show adds the dialog fragment under the tag that is looked up below.
    NPSSurvey.create(activity.supportFragmentManager, FirebaseDatabase.getInstance(), "ann.lee@example.com",
      Color.BLACK, Color.WHITE, 12, "How likely are you to recommend us?").show()
    idle()
    val survey = activity.supportFragmentManager.findFragmentByTag("NPSSurveyDialogFragment") as DialogFragment
    val numbers = survey.requireView().requireViewById<ViewGroup>(R.id.nps_numbers_container)
    // Touching child 7 saves the score 7, so child index and score match.
    val seven = numbers.getChildAt(7)
    // Near the number's left edge, still on it
    val x = seven.left + seven.width / 5f
    numbers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5f, 0))
    numbers.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5f, 0))
    survey.requireView().requireViewById<View>(R.id.submit_button).performClick()
    idle()
    // The email becomes the key with each dot changed to an underscore, and the stored value is
    // the touched score.
    val saved = FirebaseDatabase.getInstance().getReference("survey_results/ann_lee@example_com").get().result.value
    assertEquals(7L, saved)
    // Submitting dismisses the survey and removes its fragment.
    assertNull(activity.supportFragmentManager.findFragmentByTag("NPSSurveyDialogFragment"))
  }

  @Test
  fun surveyIsRecreatedWithItsSettings() {
    val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    NPSSurvey.create(controller.get().supportFragmentManager, FirebaseDatabase.getInstance(), "bo@example.com",
      Color.BLACK, Color.WHITE, 12, "Would you recommend us?").show()
    idle()
    // Recreating the activity rebuilds the fragment from saved state, and the question text must
    // survive.
    controller.recreate()
    idle()
    val survey = controller.get().supportFragmentManager.findFragmentByTag("NPSSurveyDialogFragment") as DialogFragment
    assertEquals("Would you recommend us?",
      survey.requireView().requireViewById<TextView>(R.id.how_likely_text).text.toString())
    survey.requireView().requireViewById<View>(R.id.submit_button).performClick()
    idle()
    // Submitting without touching any number stores -1.
    assertEquals(-1L, FirebaseDatabase.getInstance().getReference("survey_results/bo@example_com").get().result.value)
  }

  @Test
  fun themeCircleSavesTheThemeAndMovesTheCheckmark() {
    val binding = SettingsThemeSectionBinding.inflate(activity.layoutInflater)
    activity.setContentView(binding.root)
    val prefs = activity.getSharedPreferences("themes_test", 0)
    // The controller wires the three circles and the checkmark; before any click, the stored theme
    // resolves to the day style.
    SettingsThemeController(activity, prefs, binding.dayThemeCircleOption, binding.nightThemeCircleOption,
      binding.duskThemeCircleOption, binding.settingsThemeCheckmark)
    idle()
    assertEquals(DayTheme_Custom, getThemeFromSharedPrefs(prefs, DayTheme_Custom, NightTheme_Custom, DuskTheme_Custom))

    binding.nightThemeCircleOption.performClick()
    idle()
    // A click stores the Theme's value under CURRENT_THEME, aligns the checkmark's left edge with
    // the chosen circle and vibrates for 4 ms.
    assertEquals(Theme.NIGHT.value, prefs.getInt(CURRENT_THEME, -1))
    assertEquals(NightTheme_Custom, getThemeFromSharedPrefs(prefs, DayTheme_Custom, NightTheme_Custom, DuskTheme_Custom))
    val checkmark = binding.settingsThemeCheckmark.layoutParams as RelativeLayout.LayoutParams
    assertEquals(R.id.night_theme_circle_option, checkmark.rules[RelativeLayout.ALIGN_LEFT])
    assertEquals(4L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
  }

  @Test
  fun unknownThemeValueFallsBackToDay() {
    // 7 matches no Theme value, so the lookup falls back to DAY, and the prefs lookup returns the
    // day style.
    assertEquals(Theme.DAY, getThemeByValue(7))
    val prefs = activity.getSharedPreferences("themes_test", 0)
    prefs.edit().putInt(CURRENT_THEME, 7).commit()
    assertEquals(DayTheme_Custom, getThemeFromSharedPrefs(prefs, DayTheme_Custom, NightTheme_Custom, DuskTheme_Custom))
  }

  @Test
  fun todoDialogOpensAtItsAnchorCreatesTodosAndClosesOnBack() {
    val anchor = View(activity)
    activity.setContentView(FrameLayout(activity).apply {
      addView(anchor, FrameLayout.LayoutParams(40, 40).apply { leftMargin = 20; topMargin = 60 })
    })
    val saved = mutableListOf<String>()
    GodTodoPresenter(activity.supportFragmentManager, GodTodoAdapter(emptyList()) {}) { saved.add(it) }
      .bindTriggerView(anchor, TriggerViewMethod.CLICK)
    anchor.performClick()
    idle()
    val dialog = activity.supportFragmentManager.findFragmentByTag("GodTodoPresenter") as GodTodoDialog
    val root = dialog.requireView()
    // Opening fades the black underlay fully in and puts the dialog container at the anchor's
    // screen position.
    assertEquals(1f, root.requireViewById<View>(R.id.black_underlay).alpha)
    assertArrayEquals(ViewEtil.getViewCoordOnScreen(anchor), ViewEtil.getViewCoordOnScreen(root.requireViewById<View>(R.id.dialog_container)))

    val text = root.requireViewById<EditText>(R.id.new_todo_edit_text)
    val create = root.requireViewById<TextView>(R.id.new_todo_create_button)
    text.setText("Stretch")
    // With text in the field, the create button uses the highlight colour with white text.
    assertEquals(activity.getColor(R.color.yellow_highlight), (create.background as ColorDrawable).color)
    assertEquals(activity.getColor(R.color.white), create.currentTextColor)
    // Creating passes the text to the callback and clears the field; with the field empty the
    // button takes the theme's inactive colours.
    create.performClick()
    assertEquals(listOf("Stretch"), saved)
    assertEquals("", text.text.toString())
    val inactive = ColorEtil.getAttributeColor(activity, R.attr.fgPrimaryT30)
    // The inactive colour must differ from white, the helper's fallback, so the check below cannot
    // pass on the fallback.
    assertNotEquals(Color.WHITE, inactive)
    assertEquals(inactive, (create.background as ColorDrawable).color)
    assertEquals(ColorEtil.getAttributeColor(activity, R.attr.fgPrimaryT40), create.currentTextColor)

    // The back key dismisses the dialog and removes its fragment.
    dialog.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    idle()
    assertNull(activity.supportFragmentManager.findFragmentByTag("GodTodoPresenter"))
  }

  /** Runs what is posted, animations included. */
  private fun idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
  }
}
