/*
 * Checks the rules behind the habit screens directly against the stores and views. It covers how
 * records carry last known and best counts between stored habit days, the per-day record query,
 * date keys and "ago" titles, count strings, the workout circle's colours, arc and animation
 * times, and the user-age and onboarding-hint thresholds. Tests that touch stored data sign in
 * first through HabitsTest.signIn and wait with HabitsTest.settle, and signOut() clears the user
 * after each test. The circle tests draw into a bitmap in native graphics mode and read pixels on
 * the outer ring.
 */
package com.alrenex.workoutfh;

import static com.alrenex.workoutfh.HabitsTest.settle;
import static com.alrenex.workoutfh.HabitsTest.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.alrenex.etils.etil.Etil;
import com.alrenex.workoutfh.model.Habit;
import com.alrenex.workoutfh.model.HabitDay;
import com.alrenex.workoutfh.model.HabitRecord;
import com.alrenex.workoutfh.model.UserFS;
import com.alrenex.workoutfh.ui.WorkoutCircle;
import com.alrenex.workoutfh.util.DateUtil;
import com.alrenex.workoutfh.util.OnboardingUtil;
import com.alrenex.workoutfh.util.StringUtil;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/** The rules the habit screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HabitRulesTest {

  @After
  public void signOut() {
    // The sign-in stand-in is process-wide; other tests start signed out
    FirebaseAuth.getInstance().signOut();
  }

  private static HabitDay storedDay(Habit habit, String day) {
    // No settle() runs here, so the read must already be complete when getResult() is called.
    return HabitDay.getHabitDayReference(habit.getId(), day).get().getResult().toObject(HabitDay.class);
  }

  /**
   * All three stored counts must match exactly; a delta of 0 allows no rounding.
   */
  private static void assertDay(Habit habit, String day, float count, float lastKnown, float best) {
    HabitDay stored = storedDay(habit, day);
    assertEquals(day + " count", count, stored.getDayCount(), 0f);
    assertEquals(day + " last known", lastKnown, stored.getLastKnownDayCount(), 0f);
    assertEquals(day + " best", best, stored.getBestKnownDayCount(), 0f);
  }

  @Test
  public void recordCarriesLastKnownAndBestCountsToNewAndLaterDays() {
    signIn("carry");
    Habit habit = new Habit("Run", null);
    habit.saveHabitToFirestore();
    // The same map goes into every call, so each call sees the days that earlier calls listed.
    LinkedHashMap<Integer, HabitDay> days = new LinkedHashMap<>();

    // The first day is listed, and a later new day starts from it
    HabitRecord.createNewHabitRecordOnFirestore(habit, days, "20240111", 5);
    HabitRecord.createNewHabitRecordOnFirestore(habit, days, "20240113", 3);
    // The first day has nothing before it, so its last known and best stay 0.
    assertDay(habit, "20240111", 5, 0, 0);
    // The 13th takes the 11th's count of 5 as both its last known and its best.
    assertDay(habit, "20240113", 3, 5, 5);

    // A day before all listed days updates the next day's last known and every later best
    HabitRecord.createNewHabitRecordOnFirestore(habit, days, "20240110", 8);
    // Adding the 10th with 8 gives the 11th a last known and best of 8. The 13th keeps a last
    // known of 5, but its best rises to 8.
    assertDay(habit, "20240111", 5, 8, 8);
    assertDay(habit, "20240113", 3, 5, 8);

    // A day in between takes the day before it and hands its count to the day after
    HabitRecord.createNewHabitRecordOnFirestore(habit, days, "20240112", 2);
    // The 12th takes the 11th's 5 as its last known and the 8 from before it as its best.
    assertDay(habit, "20240112", 2, 5, 8);
    assertDay(habit, "20240113", 3, 2, 8);

    // A second record on a listed day adds to its count
    HabitRecord.createNewHabitRecordOnFirestore(habit, days, "20240112", 7);
    // 2 + 7 = 9 on the 12th. The 13th's last known becomes 9, which passes the old best of 8.
    assertDay(habit, "20240112", 9, 5, 8);
    assertDay(habit, "20240113", 3, 9, 9);

    // A fractional count is carried over as it is
    HabitRecord.createNewHabitRecordOnFirestore(habit, days, "20240113", 6.5f);
    HabitRecord.createNewHabitRecordOnFirestore(habit, days, "20240114", 1);
    // The 13th now holds 3 + 6.5 = 9.5, which becomes the 14th's last known and new best.
    assertDay(habit, "20240114", 1, 9.5f, 9.5f);

    Habit stored = Habit.getHabitSubcollection().document(habit.getId()).get().getResult()
        .toObject(Habit.class);
    // The id list is kept in date order even though the days were added out of order.
    assertEquals(Arrays.asList("20240110", "20240111", "20240112", "20240113", "20240114"),
        stored.getHabitDayIdsList());
    // The total sums every record: 5 + 3 + 8 + 2 + 7 + 6.5 + 1 = 32.5.
    assertEquals(32.5f, stored.getTotalHabitCount(), 0f);
  }

  @Test
  public void habitRecordQueryGivesTheUsersRecordsOfADayNewestFirst() {
    signIn("query");
    Habit habit = new Habit("Read", null);
    habit.saveHabitToFirestore();
    LinkedHashMap<Integer, HabitDay> days = new LinkedHashMap<>();
    // Pairs of {count, createdAtMillis}, written out of time order.
    float[][] records = {{1, 100}, {3, 300}, {2, 200}};
    for (float[] r : records) {
      HabitRecord record = new HabitRecord(habit.getId(), "20240110", r[0]);
      record.setCreatedAtMillis((long) r[1]);
      record.saveHabitRecordToFirestore(habit, days, null);
    }
    // This record is on another day, and the next one belongs to another user, so the query must
    // leave both out.
    new HabitRecord(habit.getId(), "20240111", 9).saveHabitRecordToFirestore(habit, days, null);
    HabitRecord other = new HabitRecord(habit.getId(), "20240110", 7);
    other.setUserEmail("someone.else@example.com");
    other.saveHabitRecordToFirestore(habit, days, null);

    List<Float> counts = new ArrayList<>();
    for (HabitRecord r : HabitRecord.getHabitRecordQuery(habit.getId(), "20240110").get()
        .getResult().toObjects(HabitRecord.class)) {
      counts.add(r.getHabitCount());
    }
    // Newest first by createdAtMillis: 300, 200 and 100 give the counts 3, 2 and 1.
    assertEquals(Arrays.asList(3f, 2f, 1f), counts);
  }

  @Test
  public void dateUtilKeysWeekIndexAndAgoTitles() {
    Calendar june9 = Calendar.getInstance();
    // set() keeps the current time of day; only the date goes into the key.
    june9.set(2020, Calendar.JUNE, 9);
    // Months are zero-based in the key
    assertEquals("20200509", DateUtil.getYearMonthDayString(june9));
    assertEquals(20200509, DateUtil.getYearMonthDayInteger("20200509"));
    // The key 20200508 is June 8 in the zero-based month form. Index 0 is Monday, so the 9th gives
    // 1 and the 14th gives 6.
    assertEquals(0, DateUtil.getDayOfWeekIndexFromYearMonthDay("20200508")); // Monday
    assertEquals(1, DateUtil.getDayOfWeekIndexFromYearMonthDay("20200509"));
    assertEquals(6, DateUtil.getDayOfWeekIndexFromYearMonthDay("20200514")); // Sunday

    TimeZone timeZone = TimeZone.getDefault();
    // The default zone is fixed to UTC while the titles are computed and restored in finally, so
    // later tests keep the original zone.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    try {
      // Each days-ago value pairs with the title at the same index. For example, 10 days is "1w 3d
      // ago", 362 days is still "12m ago" and 400 days is "1y ago".
      int[] daysAgo = {1, 3, 7, 10, 20, 29, 40, 362, 400};
      String[] titles = {"Yesterday", "3d ago", "1w ago", "1w 3d ago", "2w ago", "4w ago", "1m ago",
          "12m ago", "1y ago"};
      for (int i = 0; i < daysAgo.length; i++) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo[i]);
        assertEquals(titles[i],
            DateUtil.getLastKnownHabitDayTitleString(DateUtil.getYearMonthDayString(day)));
      }
    } finally {
      TimeZone.setDefault(timeZone);
    }
  }

  @Test
  public void countStringDropsWholeDecimalsAndPadsFractions() {
    // A whole value prints no decimals even when two places are asked for, while a fraction is
    // padded to the places asked for.
    assertEquals("3", StringUtil.getCountString(3f));
    assertEquals("2.5", StringUtil.getCountString(2.5f));
    assertEquals("2.50", StringUtil.getCountString(2.5f, 2));
    assertEquals("3", StringUtil.getCountString(3f, 2));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void workoutCircleColoursTodayAgainstLastKnownAndTimesItsAnimation() {
    Context context = RuntimeEnvironment.getApplication();
    // Against a last known count of 10, the counts 12 and 10 give green, 6 gives yellow and 5
    // gives red.
    float[] today = {12, 10, 6, 5};
    int[] colors = {R.color.progress_green, R.color.progress_green, R.color.progress_yellow,
        R.color.progress_red};
    for (int i = 0; i < today.length; i++) {
      WorkoutCircle circle = new WorkoutCircle(context);
      circle.setBestKnownDayCount(10f);
      circle.setLastKnownDayCount(10f);
      circle.setTodayCount(today[i]);
      // The outer ring at three o'clock, which every one of these counts reaches
      assertEquals("today " + today[i], context.getResources().getColor(colors[i]),
          outerRingPixel(circle, 90));
    }

    // Bigger steps against the best count animate faster; a drop takes the longest
    assertEquals(2500, WorkoutCircle.Companion.getAnimationDuration(2f, 5f, 10f));
    assertEquals(2000, WorkoutCircle.Companion.getAnimationDuration(2f, 7f, 10f));
    assertEquals(1500, WorkoutCircle.Companion.getAnimationDuration(0f, 12f, 10f));
    assertEquals(2500, WorkoutCircle.Companion.getAnimationDuration(5f, 2f, 10f));
  }

  /** The pixel of the drawn circle on the outer ring's middle, degrees clockwise from the top. */
  private static int outerRingPixel(WorkoutCircle circle, double degrees) {
    // A 300-pixel square is measured and laid out exactly, so the circle's centre sits at (150,
    // 150).
    int size = 300;
    circle.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
    circle.layout(0, 0, size, size);
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    circle.draw(new Canvas(bitmap));
    // Half the side less half of 23 dp, the radius this test takes as the middle of the outer
    // ring.
    double radius = size / 2f - Etil.dpToPx(23) / 2f;
    double angle = Math.toRadians(degrees);
    // Angles run clockwise from the top in screen coordinates, so x grows with sine and y shrinks
    // with cosine. For example, 90 degrees gives (150 + radius, 150).
    return bitmap.getPixel((int) Math.round(size / 2f + radius * Math.sin(angle)),
        (int) Math.round(size / 2f - radius * Math.cos(angle)));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void workoutCircleDrawsOnlyItsCountAndEndsOnTheLatestOne() {
    Context context = RuntimeEnvironment.getApplication();
    int red = context.getResources().getColor(R.color.progress_red);
    int green = context.getResources().getColor(R.color.progress_green);
    // A quarter of the best count: the ring runs from the top to three o'clock and no further
    WorkoutCircle circle = new WorkoutCircle(context);
    circle.setBestKnownDayCount(10f);
    circle.setLastKnownDayCount(10f);
    circle.setTodayCount(2.5f);
    // 2.5 of 10 is a quarter turn, so 45 degrees is painted red (below the last known 10) and 135
    // degrees stays transparent (0).
    assertEquals(red, outerRingPixel(circle, 45));
    assertEquals(0, outerRingPixel(circle, 135));

    // A cleared count hides the ring
    circle.setTodayCount(null);
    assertEquals(0, outerRingPixel(circle, 45));

    // Counts set before a best count, then two quickly: the latest one stays
    circle = new WorkoutCircle(context);
    // Counts set before any best count must not leave the ring stuck at one of them.
    circle.setTodayCount(2f);
    circle.setTodayCount(2f);
    circle.setBestKnownDayCount(10f);
    circle.setLastKnownDayCount(1f);
    circle.setTodayCount(3f); // animates for 2500 ms
    circle.setTodayCount(9f); // animates for 2000 ms
    // Two seconds is long enough for the later 2000 ms animation to 9 to finish.
    settle();
    // 9 is above the last known 1, so the ring is green. 270 degrees is nine o'clock, which a
    // three-quarter ring of 7.5 would not reach, so only the count of 9 paints it.
    assertEquals(green, outerRingPixel(circle, 270));
  }

  @Test
  public void userAgeAndOnboardingHintThresholds() {
    // The number of milliseconds in one day.
    long day = 24 * 60 * 60 * 1000L;
    UserFS user = new UserFS("age@example.com", "Age", "");
    // 90,000,000 ms is 25 hours, which is one whole day.
    user.setCreatedAtMillis(System.currentTimeMillis() - 90_000_000L);
    assertEquals(1, user.getUserAgeInDays());
    // Two days less a minute still gives 1, so the age counts whole days rounded down.
    user.setCreatedAtMillis(System.currentTimeMillis() - 2 * day + 60_000);
    assertEquals(1, user.getUserAgeInDays());

    signIn("onboarding");
    String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
    // {age in days, sessions, hint visibility}: more than 7 days and at least 7 sessions hide it
    int[][] cases = {{8, 7, View.GONE}, {7, 7, View.VISIBLE}, {8, 6, View.VISIBLE}};
    for (int[] c : cases) {
      UserFS saved = new UserFS(email, "Onboarding", "");
      // The extra minute keeps each age just past its whole number of days, for example 8 days and
      // one minute.
      saved.setCreatedAtMillis(System.currentTimeMillis() - c[0] * day - 60_000);
      List<String> sessions = new ArrayList<>();
      for (int i = 0; i < c[1]; i++) sessions.add(String.valueOf(i));
      saved.setSessions(sessions);
      // Overwrites the signed-in user's document in each case, so every case reads its own data.
      saved.saveUserToFirestore(null);
      settle();
      View hint = new View(RuntimeEnvironment.getApplication());
      // Starts as INVISIBLE, which is neither expected result, so the assert proves the call set
      // the visibility.
      hint.setVisibility(View.INVISIBLE);
      // The settle() that follows lets any posted read finish before the visibility is checked.
      OnboardingUtil.hideAfterDaysOfUse(null, hint, 7);
      settle();
      assertEquals(Arrays.toString(c), c[2], hint.getVisibility());
    }
  }
}
