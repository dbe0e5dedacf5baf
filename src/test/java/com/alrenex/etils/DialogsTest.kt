/*
 * Tests the etils dialog helpers on a Robolectric FragmentActivity: DialogEtil's button and input
 * dialogs, OnboardingEtil's show-once, show-N-times, age-gated and stepwise dialogs, and
 * PromotionDialog's capped promotion. Each check takes the newest AlertDialog from ShadowDialog
 * and reads its views by id. Onboarding and promotion state is kept in one SharedPreferences file,
 * so the counts and times written by one call decide what the next call in the same test shows.
 * Button listeners run through the main looper, so it is idled before their results are checked.
 */
package com.alrenex.etils

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.OnboardingEtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Dialogs, onboarding dialogs and the promotion dialog. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {

  /**
   * JUnit builds a new test instance per test, so each test gets its own activity and prefs
   * handle.
   */
  private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
  private val prefs = activity.getSharedPreferences("dialogs_test", 0)

  @Test
  fun customDialogsShowTheirTextsAndButtonColours() {
    var answer = ""
    // The string ids give the title and description asserted below, and the two colour ids become
    // the positive and negative button text colours.
    DialogEtil.showCustomDialog(activity, R.string.etils_new_todo, R.string.etils_new_todo_hint,
      R.string.etils_create, R.string.etils_submit, R.color.yellow_highlight, R.color.blue_end_color,
      DialogInterface.OnClickListener { _, _ -> answer = "yes" }, DialogInterface.OnClickListener { _, _ -> answer = "no" })
    val twoButtons = latestDialog()
    assertEquals("New todo", twoButtons.text(R.id.title))
    assertEquals("What do you want to do?", twoButtons.text(R.id.description))
    assertEquals(activity.getColor(R.color.yellow_highlight), twoButtons.getButton(AlertDialog.BUTTON_POSITIVE).currentTextColor)
    assertEquals(activity.getColor(R.color.blue_end_color), twoButtons.getButton(AlertDialog.BUTTON_NEGATIVE).currentTextColor)
    // Clicking the negative button runs the second listener, so answer becomes "no".
    twoButtons.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("no", answer)

    // The input dialog opens with "Run" filled in; the lambda receives the field's text when the
    // positive button is pressed.
    DialogEtil.showCustomDialogWithInput(activity, "Rename habit", "Run", Color.BLUE, Color.GREEN) { answer = it }
    shadowOf(Looper.getMainLooper()).idle()
    val input = latestDialog()
    assertEquals("Rename habit", input.text(R.id.title))
    val editText = input.findViewById<EditText>(R.id.input)!!
    assertEquals(Color.BLUE, editText.currentTextColor)
    assertEquals(Color.GREEN, input.getButton(AlertDialog.BUTTON_POSITIVE).currentTextColor)
    // Appended to the filled-in text, this gives "Run daily" to the callback, and pressing the
    // button also dismisses the dialog.
    editText.append(" daily")
    input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("Run daily", answer)
    assertFalse(input.isShowing)
  }

  @Test
  fun onboardingDialogIsShownOnce() {
    // The second call finds the count already stored for "hold_hint" and shows nothing, so one
    // dialog is shown and the count stays 1.
    repeat(2) { OnboardingEtil.showOnce(activity, prefs, "hold_hint", R.string.etils_new_todo, R.string.etils_create) }
    assertEquals(1, ShadowDialog.getShownDialogs().size)
    assertEquals("New todo", latestDialog().text(R.id.title))
    assertEquals(1, prefs.getInt("o9g_hold_hint", 0))
  }

  @Test
  fun onboardingCountsAndDayThresholds() {
    // With a limit of 2, the third call finds the count at 2 and is skipped.
    repeat(3) { OnboardingEtil.showMultipleTimes(activity, prefs, "twice", 2, R.string.etils_new_todo, R.string.etils_create) }
    assertEquals(2, ShadowDialog.getShownDialogs().size)

    // Younger than 1 day: 47 hours is 1 whole day and shows; 49 hours is 2 and does not; never
    // shown before reads as 0, far in the past.
    val now = System.currentTimeMillis()
    prefs.edit().putLong("young_shown", now - 47 * HOUR).putLong("old_shown", now - 49 * HOUR).commit()
    OnboardingEtil.showOnceIfYoungerThan(activity, prefs, "young", "young_shown", 1, R.string.etils_new_todo, R.string.etils_create)
    OnboardingEtil.showOnceIfYoungerThan(activity, prefs, "old", "old_shown", 1, R.string.etils_new_todo, R.string.etils_create)
    OnboardingEtil.showOnceIfYoungerThan(activity, prefs, "never", "never_shown", 1, R.string.etils_new_todo, R.string.etils_create)
    // The two earlier dialogs plus "young" make 3; "old" and "never" show nothing.
    assertEquals(3, ShadowDialog.getShownDialogs().size)
    // The dialog that was shown also stores its show count.
    assertEquals(1, prefs.getInt("o9g_young", 0))
  }

  @Test
  fun sequenceShowsTheNextStepOnlyAfterTwoDays() {
    val titles = intArrayOf(R.string.etils_new_todo, R.string.etils_your_todos)
    val messages = intArrayOf(R.string.etils_create, R.string.etils_submit)
    // The first call shows the first step and records the time; the second, made at once, is
    // inside the gap and shows nothing.
    OnboardingEtil.showSequence(activity, prefs, "tour", titles, messages)
    assertEquals("New todo", latestDialog().text(R.id.title))
    OnboardingEtil.showSequence(activity, prefs, "tour", titles, messages)
    // 47 hours back is still under two days, so the third call shows nothing either, leaving one
    // dialog.
    val lastShown = System.currentTimeMillis() - 47 * HOUR
    prefs.edit().putLong("o9g_tour_last_shown_millis", lastShown).commit()
    OnboardingEtil.showSequence(activity, prefs, "tour", titles, messages)
    assertEquals(1, ShadowDialog.getShownDialogs().size)
    // A call that shows nothing keeps the time of the last dialog shown
    assertEquals(lastShown, prefs.getLong("o9g_tour_last_shown_millis", 0L))
    prefs.edit().putLong("o9g_tour_last_shown_millis", System.currentTimeMillis() - 49 * HOUR).commit()
    OnboardingEtil.showSequence(activity, prefs, "tour", titles, messages)
    assertEquals("Your todos", latestDialog().text(R.id.title))
    // With both steps shown, even a last-shown time of 0 brings nothing more, and the total stays
    // 2.
    prefs.edit().putLong("o9g_tour_last_shown_millis", 0L).commit()
    OnboardingEtil.showSequence(activity, prefs, "tour", titles, messages)
    assertEquals(2, ShadowDialog.getShownDialogs().size)
  }

  @Test
  fun promotionDialogIsShownAtMostMaxTimes() {
    var accepted = false
    var declined = 0
    // The last three arguments are the maximum number of shows and the prefs and key where the
    // show count is stored.
    val promotion = PromotionDialog(activity, ColorDrawable(Color.RED), null, "Go premium", "Every theme, no limits",
      PromotionDialog.ButtonInfo("Yes", Color.GREEN, Runnable { accepted = true }, Runnable {}),
      PromotionDialog.ButtonInfo("Later", Color.GRAY, null, Runnable { declined++ }),
      2, prefs, "premium_promotion_shown")
    assertTrue(promotion.show())
    val dialog = latestDialog()
    assertEquals("Go premium", dialog.text(R.id.promotion_dialog_title))
    assertEquals("Every theme, no limits", dialog.text(R.id.promotion_dialog_description))
    assertEquals(70, dialog.findViewById<ImageView>(R.id.promotion_dialog_logo)!!.layoutParams.width)
    assertEquals(Color.GREEN, dialog.getButton(AlertDialog.BUTTON_POSITIVE).currentTextColor)
    assertEquals(Color.GRAY, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).currentTextColor)
    // Accepting runs the positive button's action only, so declined stays 0.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(accepted)
    assertEquals(0, declined)

    assertTrue(promotion.show())
    latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(1, declined)
    // Both allowed shows are used up, so a third show returns false and the stored count is 2.
    assertFalse(promotion.show())
    assertEquals(2, prefs.getInt("premium_promotion_shown", 0))
  }

  /**
   * Takes the newest dialog Robolectric recorded and casts it, so this throws if the newest dialog
   * is not an AlertDialog.
   */
  private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

  private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

  private companion object {
    // Milliseconds in one hour, 3,600,000.
    const val HOUR = 60 * 60 * 1000L
  }
}
