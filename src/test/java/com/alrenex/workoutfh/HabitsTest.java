/*
 * Robolectric tests that sign a fresh user in, store habits or records, launch MainActivity and
 * then drive the day view fragment and its dialogs through real clicks, key presses and long
 * presses. Each test must call signIn before launch, so that the activity starts with that user.
 * After every action that posts work, the test calls settle before reading views. The habitItems,
 * dialogView and circleToast helpers read the result back from the screen. The day view is cached
 * in a field and must be looked up again whenever the activity is rebuilt.
 */
package com.alrenex.workoutfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrenex.etils.eui.FontCache;
import com.alrenex.workoutfh.god.SecondGodFragment;
import com.alrenex.workoutfh.model.Habit;
import com.alrenex.workoutfh.model.HabitRecord;
import com.alrenex.workoutfh.model.UserFS;
import com.alrenex.workoutfh.util.DateUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The day view and its dialogs, from the launcher with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HabitsTest {

  /**
   * Kept so that a test can call recreate() on the same activity to simulate a configuration
   * change.
   */
  private ActivityController<MainActivity> controller;
  /**
   * Set by findDayView. After controller.recreate() it still points at the destroyed fragment
   * until findDayView runs again.
   */
  private SecondGodFragment dayView;

  @After
  public void signOut() {
    // The sign-in stand-in is process-wide; other tests start signed out
    FirebaseAuth.getInstance().signOut();
  }

  /** Signs a new user in and saves it, as the sign-in screen does. */
  static void signIn(String name) {
    // Appending System.nanoTime keeps the address distinct on every call, even when two tests pass
    // the same name, so no habits carry over between users.
    System.setProperty("auth.standin.email", name + System.nanoTime() + "@example.com");
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, null));
    // Drains posted sign-in work so that getCurrentUser returns the new user before UserFS is
    // built from it.
    settle();
    new UserFS(FirebaseAuth.getInstance().getCurrentUser()).saveUserToFirestore(null);
    settle();
  }

  static void settle() {
    // Advances the main looper clock by 3 seconds and runs every task due in that window,
    // including delayed posts. Work scheduled further out stays queued.
    shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
  }

  private void launch() {
    // setup() drives the activity through create, start, resume and visible. settle then lets
    // fragment transactions and loads posted after that finish before the day view is looked up.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    findDayView();
  }

  private void findDayView() {
    for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
      // If several day-view fragments are attached, the last one in the list wins. If none is
      // attached, dayView keeps its previous value (null before the first launch), and find()
      // would then throw.
      if (f instanceof SecondGodFragment) dayView = (SecondGodFragment) f;
    }
  }

  private View find(int id) {
    return dayView.requireView().findViewById(id);
  }

  private View dialogView(String tag) {
    Fragment f = dayView.getChildFragmentManager().findFragmentByTag(tag);
    // Returns null when no fragment has this tag, which is how the tests check that a dialog has
    // closed. requireDialog throws if the fragment exists but has no dialog.
    return f == null ? null : ((DialogFragment) f).requireDialog().findViewById(android.R.id.content);
  }

  /** The habit items on screen, by name. */
  private LinkedHashMap<String, View> habitItems() {
    RecyclerView list = (RecyclerView) find(R.id.workout_recycler_view);
    LinkedHashMap<String, View> items = new LinkedHashMap<>();
    // Only children the RecyclerView has currently laid out are listed. If two items share a name,
    // the later one replaces the earlier one in the map.
    for (int i = 0; i < list.getChildCount(); i++) {
      View item = list.getChildAt(i);
      items.put(((TextView) item.findViewById(R.id.habit_name)).getText().toString(), item);
    }
    return items;
  }

  private static String text(View item, int id) {
    return ((TextView) item.findViewById(id)).getText().toString();
  }

  /** Long-presses the item's circle and returns the toast it shows. */
  private static String circleToast(View item) {
    item.findViewById(R.id.workout_circle).performLongClick();
    // Reads the text view inside the custom view of the most recent toast. An earlier toast from
    // another long press is therefore not what is returned.
    return text(ShadowToast.getLatestToast().getView(), R.id.custom_toast_text);
  }

  private static String title(Calendar c) {
    // Builds a title such as "March 5" from the full month name in the default locale plus the day
    // of the month.
    return c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " "
        + c.get(Calendar.DAY_OF_MONTH);
  }

  @Test
  public void dayViewShowsTheWeekAndSwitchesDayOnTap() {
    signIn("a4");
    Habit habit = new Habit("Steps", null);
    habit.saveHabitToFirestore();
    launch();

    int[] days = {R.id.day_monday, R.id.day_tuesday, R.id.day_wednesday, R.id.day_thursday,
        R.id.day_friday, R.id.day_saturday, R.id.day_sunday};
    Calendar today = Calendar.getInstance();
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Adding 5 and taking mod 7 maps Monday (2)
    // to 0, Saturday (7) to 5 and Sunday (1) to 6, matching the Monday-first days array.
    int todayIndex = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    TextView todayView = (TextView) find(days[todayIndex]);
    assertEquals(title(today), text(dayView.requireView(), R.id.day_of_week_title));
    // Today's label is expected to use the typeface FontCache returns for 14 and the today_red
    // colour.
    assertEquals(FontCache.get(todayView.getContext(), 14), todayView.getTypeface());
    assertEquals(dayView.getResources().getColor(R.color.today_red), todayView.getCurrentTextColor());
    // Nothing recorded yet: no today count and no earlier day
    assertEquals("Habit: Steps Today: null Last Known: null Best Known: 0.0",
        circleToast(habitItems().get("Steps")));

    // Another day of this week, with a count stored for it
    int otherIndex = todayIndex == 0 ? 1 : 0;
    Calendar other = Calendar.getInstance();
    // Moves to the chosen day of the same week. For example, when today is Thursday (index 3) the
    // other day is Monday (index 0), so 3 days are subtracted; on Monday, Tuesday is used instead.
    other.add(Calendar.DAY_OF_YEAR, otherIndex - todayIndex);
    // The record is written before the tap, so the day switch itself must load and show the stored
    // count.
    HabitRecord.createNewHabitRecordOnFirestore(
        habit, new LinkedHashMap<>(), DateUtil.getYearMonthDayString(other), 4f);
    TextView otherView = (TextView) find(days[otherIndex]);
    otherView.performClick();
    settle();

    assertEquals(title(other), text(dayView.requireView(), R.id.day_of_week_title));
    // The tapped day is shown at full opacity while today is dimmed to 0.4, and today's label
    // still keeps its red colour.
    assertEquals(1f, otherView.getAlpha(), 0f);
    assertEquals(.4f, todayView.getAlpha(), 0f);
    assertEquals(dayView.getResources().getColor(R.color.today_red), todayView.getCurrentTextColor());
    // The circle's toast now reports the selected day's stored count rather than today's.
    assertEquals("Habit: Steps Today: 4.0 Last Known: 0.0 Best Known: 0.0",
        circleToast(habitItems().get("Steps")));
  }

  @Test
  public void newHabitIsSavedWithItsColourAndListed() {
    signIn("a5");
    launch();
    find(R.id.new_habit_button).performClick();
    settle();
    View dialog = dialogView(NewHabitFragment.TAG);
    View submit = dialog.findViewById(R.id.new_habit_submit_button);

    // An empty name saves nothing and keeps the dialog open
    submit.performClick();
    settle();
    // The dialog is still found by its tag, so the empty submit did not dismiss it.
    assertNotNull(dialogView(NewHabitFragment.TAG));

    ((EditText) dialog.findViewById(R.id.new_habit_name_input)).setText("Reading");
    RecyclerView colors = dialog.findViewById(R.id.color_selector_recyclerview);
    // Picks the third laid-out colour circle, which this test expects to map to habit_yellow on
    // the record button below.
    colors.getChildAt(2).findViewById(R.id.color_circle_button).performClick();
    submit.performClick();
    settle();

    // After a valid submit the tagged dialog is gone, which is why dialogView returns null.
    assertNull(dialogView(NewHabitFragment.TAG));
    View item = habitItems().get("Reading");
    assertEquals(Arrays.asList("Reading"), new ArrayList<>(habitItems().keySet()));
    // A habit with no records shows a total of "0".
    assertEquals("0", text(item, R.id.habit_total_count));
    assertEquals(dayView.getResources().getColor(R.color.habit_yellow),
        ((ColorDrawable) item.findViewById(R.id.habit_record_button).getBackground()).getColor());
  }

  @Test
  public void recordedCountUpdatesTotalAndCircle() {
    signIn("a6");
    new Habit("Water", null).saveHabitToFirestore();
    launch();
    // The record button opens the NewHabitRecordFragment dialog for this habit.
    habitItems().get("Water").findViewById(R.id.habit_record_button).performClick();
    settle();
    View dialog = dialogView(NewHabitRecordFragment.TAG);
    EditText count = dialog.findViewById(R.id.habit_count_edit_text);
    assertEquals(View.VISIBLE,
        dialog.findViewById(R.id.new_habit_record_dialog_description).getVisibility());

    // Enter with no count saves nothing
    press(count, KeyEvent.KEYCODE_ENTER);
    settle();
    assertNotNull(dialogView(NewHabitRecordFragment.TAG));

    // A turn of the device keeps the open dialog with its habit
    controller.recreate();
    settle();
    findDayView();
    count = dialogView(NewHabitRecordFragment.TAG).findViewById(R.id.habit_count_edit_text);

    // Keys go through dispatchKeyEvent, so the EditText's own input handling builds "12" from the
    // two digit presses.
    press(count, KeyEvent.KEYCODE_1);
    press(count, KeyEvent.KEYCODE_2);
    assertEquals("12", count.getText().toString());
    press(count, KeyEvent.KEYCODE_ENTER);
    settle();

    assertNull(dialogView(NewHabitRecordFragment.TAG));
    View item = habitItems().get("Water");
    // The total is shown without a decimal ("12"), while the circle's toast formats the same count
    // as 12.0.
    assertEquals("12", text(item, R.id.habit_total_count));
    assertEquals("Habit: Water Today: 12.0 Last Known: 0.0 Best Known: 0.0", circleToast(item));
  }

  private static void press(View view, int keyCode) {
    // Sends a down event and then an up event, like a real key press, so listeners that act on
    // either action receive it.
    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  @Test
  public void godModeSeedListsThreeHabitsWithTheirDays() {
    signIn("a7");
    launch();
    // A long press on the day title opens the GodModeFragment dialog.
    find(R.id.day_of_week_title).performLongClick();
    settle();
    dialogView(GodModeFragment.TAG).findViewById(R.id.god_mode_seed_button).performClick();
    settle();

    LinkedHashMap<String, View> items = habitItems();
    // The seeded habits are compared as a set because the test does not rely on their list order.
    assertEquals(new HashSet<>(Arrays.asList("Pushups", "Bicep Curls", "Jogging")), items.keySet());
    assertEquals("30", text(items.get("Pushups"), R.id.habit_total_count));
    // A fractional total keeps one decimal, as in "3.2".
    assertEquals("3.2", text(items.get("Jogging"), R.id.habit_total_count));
    // Today 15 after 10 yesterday and 5 the day before
    assertEquals("Habit: Pushups Today: 15.0 Last Known: 10.0 Best Known: 10.0",
        circleToast(items.get("Pushups")));
    assertEquals("Habit: Bicep Curls Today: 5.0 Last Known: 10.0 Best Known: 15.0",
        circleToast(items.get("Bicep Curls")));
    assertEquals("Habit: Jogging Today: 0.5 Last Known: 1.5 Best Known: 1.5",
        circleToast(items.get("Jogging")));
  }
}
