package com.alrenex.workoutfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alrenex.etils.SettingsThemeControllerKt;
import com.alrenex.etils.Theme;
import com.alrenex.etils.etil.ColorEtil;
import com.alrenex.etils.etil.CrashEtil;
import com.alrenex.workoutfh.authentication.AuthenticationActivity;
import com.alrenex.workoutfh.god.FirstGodFragment;
import com.alrenex.workoutfh.god.GodPagerAdapter;
import com.alrenex.workoutfh.god.GodPagerAdapter2Kt;
import com.alrenex.workoutfh.model.UserFS;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Start, sign-in, the main screen, themes, the settings page and todos, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  /**
   * Runs after each test, whether it passed or failed, so the next test starts with no current
   * user.
   */
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void startSetsUpTheAppSendsSignedOutUsersToSignInAndOpensInTheSavedTheme() {
    // The application has set this static context before any activity is built.
    assertNotNull(WorkoutFHApplication.sApplicationContext);
    CrashEtil.log("CrashEtil is initialised by the application"); // throws before init

    AuthenticationActivity signInScreen = startSignedOut();
    assertTrue(signInScreen.findViewById(R.id.sign_in_button).isShown());

    signIn("Start User");
    // The theme is stored before MainActivity is built, so the dusk colours can only come from the
    // theme read at creation.
    prefs().edit().putInt(SettingsThemeControllerKt.CURRENT_THEME, Theme.DUSK.getValue()).apply();
    // Signed in, the launcher stays open instead of finishing and handing over.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    assertFalse(main.isFinishing());
    // Reads the colour through an attribute of the activity's theme, so any other theme would give
    // a different colour.
    assertEquals(color(R.color.app_dusk_fg), ColorEtil.getAttributeColor(main, R.attr.fgPrimary));
  }

  @Test
  public void signInSavesTheUserAndOpensTheMainScreen() {
    String email = newAccount("Sign-in User");
    AuthenticationActivity signInScreen = startSignedOut();
    // No first-login time exists before sign-in, so the positive value checked later must come
    // from this sign-in.
    assertFalse(prefs().contains(PreferenceConstants.FIRST_LOGIN_MILLIS));

    clickSignIn(signInScreen);
    // Read before settle(), while the sign-in work is still pending, so the loading screen is
    // checked while it runs.
    assertEquals(View.VISIBLE, signInScreen.findViewById(R.id.loading_screen).getVisibility());
    settle();

    assertEquals("Sign-in User", readUser(email).getDisplayName());
    // A missing key gives the default 0, so any stored timestamp is greater.
    assertTrue(prefs().getLong(PreferenceConstants.FIRST_LOGIN_MILLIS, 0) > 0);
    assertTrue(signInScreen.isFinishing());
    assertStarted(signInScreen, MainActivity.class);
  }

  @Test
  public void signedInUserWithoutUserDocumentIsToldAndSentBackToSignIn() {
    newAccount("Missing User");
    // Signs in directly with an empty credential, bypassing the sign-in screen whose path writes
    // the user document, as the previous test checks.
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, null));
    settle();

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();

    // The toast uses its own layout, so its text is read from that layout's text view.
    TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_text);
    assertEquals("You have been logged out. Please login again!", toastText.getText().toString());
    assertTrue(main.isFinishing());
    assertStarted(main, AuthenticationActivity.class);
  }

  @Test
  public void mainScreenOpensOnHabitsAndTheButtonsSwitchPages() {
    MainActivity main = signIn("Main User").get();
    ViewPager2 pager = main.findViewById(R.id.god_view_pager_2);
    View settingsButton = main.findViewById(R.id.settings_god_fragment_button);
    View todoButton = main.findViewById(R.id.todo_god_fragment_button);
    // The pager opens on POSITION_SECOND, the page that shows the day-of-week title.
    assertEquals(GodPagerAdapter2Kt.POSITION_SECOND, pager.getCurrentItem());
    assertTrue(onScreen(main.findViewById(R.id.day_of_week_title)));

    settingsButton.performClick();
    settle();
    assertEquals(GodPagerAdapter.SETTINGS_POSITION, pager.getCurrentItem());
    assertTrue(onScreen(main.findViewById(R.id.user_name)));
    // The selected page's button is scaled to 1.2 and the other button to 1. The 0.01 tolerance
    // covers float rounding.
    assertEquals(1.2f, settingsButton.getScaleX(), 0.01f);
    assertEquals(1f, todoButton.getScaleX(), 0.01f);

    todoButton.performClick();
    settle();
    assertEquals(GodPagerAdapter.TODO_POSITION, pager.getCurrentItem());
    assertEquals(1f, settingsButton.getScaleX(), 0.01f);
    assertEquals(1.2f, todoButton.getScaleX(), 0.01f);

    // Analytics events are checked through Robolectric's log capture under the FirebaseAnalytics
    // tag.
    assertTrue(logged("FirebaseAnalytics", "name=" + Analytics.MAIN_ACTIVITY_OPEN));
    // Opening the main screen once leaves exactly one session on the stored user.
    assertEquals(1, readUser(currentEmail()).getSessions().size());
  }

  @Test
  public void aThemeCircleSavesTheThemeAndRecreatesTheScreenInIt() {
    ActivityController<MainActivity> controller = signIn("Theme User");
    MainActivity main = controller.get();
    assertEquals(color(R.color.app_day_fg), ColorEtil.getAttributeColor(main, R.attr.fgPrimary));
    main.findViewById(R.id.settings_god_fragment_button).performClick();
    settle();

    // The theme circles are on the settings page, which is why that page is opened first.
    main.findViewById(R.id.night_theme_circle_option).performClick();
    settle();

    assertEquals(Theme.NIGHT.getValue(), prefs().getInt(SettingsThemeControllerKt.CURRENT_THEME, -1));
    // Recreation swaps the activity inside the same controller, so get() now returns a new
    // instance.
    MainActivity recreated = controller.get();
    assertNotSame(main, recreated);
    assertEquals(color(R.color.app_night_fg), ColorEtil.getAttributeColor(recreated, R.attr.fgPrimary));
    // Still on the settings page, its button marked.
    assertTrue(onScreen(recreated.findViewById(R.id.user_name)));
    assertEquals(1.2f, recreated.findViewById(R.id.settings_god_fragment_button).getScaleX(), 0.01f);
  }

  @Test
  public void settingsPageShowsTheNameReviewsReportsTakesFeedbackAndLogsOut() {
    MainActivity main = signIn("Settings User").get();
    String email = currentEmail();
    main.findViewById(R.id.settings_god_fragment_button).performClick();
    settle();
    assertEquals("Settings User", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

    main.findViewById(R.id.review_the_app).performClick();
    // The click starts the store page at once, so the intent is read without settle().
    Intent review = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, review.getAction());
    assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, review.getDataString());

    main.findViewById(R.id.report_a_problem).performClick();
    settle();
    // The report dialog is the latest dialog shown, and its text field has the id R.id.input.
    AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) report.findViewById(R.id.input)).setText("The rings froze");
    report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    settle();
    // The report text shows up in the Crashlytics log tag, which is where this test looks for it.
    assertTrue(logged("FirebaseCrashlytics", "The rings froze"));

    main.findViewById(R.id.give_feedback_rounded_fake_composer).performClick();
    settle();
    Fragment settingsPage = fragment(main, FirstGodFragment.class);
    // The survey is a child fragment of the settings page and is found by its tag.
    View survey = ((DialogFragment) settingsPage.getChildFragmentManager()
        .findFragmentByTag("NPSSurveyDialogFragment")).requireView();
    // A touch right of every number picks the highest score.
    survey.findViewById(R.id.nps_numbers_container).dispatchTouchEvent(
        MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100_000f, 1f, 0));
    survey.findViewById(R.id.submit_button).performClick();
    settle();
    Task<DataSnapshot> score = FirebaseDatabase.getInstance().getReference("survey_results")
        .child(email.replace(".", "_")).get();
    // The read is asynchronous, so the task has its result only after settle().
    settle();
    // The highest score is stored and read back as the Long 10.
    assertEquals(10L, score.getResult().getValue());

    main.findViewById(R.id.logout_button).performClick();
    settle();
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertTrue(main.isFinishing());
    assertStarted(main, AuthenticationActivity.class);
  }

  @Test
  public void todoDialogCreatesListsAndChecksTodos() {
    ActivityController<MainActivity> controller = signIn("Todo User");
    MainActivity main = controller.get();
    View todoButton = main.findViewById(R.id.todo_god_fragment_button);

    todoButton.performLongClick();
    settle();
    View dialog = todoDialog(main);
    ((EditText) dialog.findViewById(R.id.new_todo_edit_text)).setText("Stretch");
    dialog.findViewById(R.id.new_todo_create_button).performClick();
    settle();
    View item = onlyTodo(dialog);
    assertEquals("Stretch", ((TextView) item.findViewById(R.id.todo_text)).getText().toString());
    item.findViewById(R.id.todo_checkbox).performClick();
    settle();

    dialog.findViewById(R.id.black_underlay).performClick(); // tap outside: closes the dialog
    settle();
    assertFalse(todoDialogShown(main));
    todoButton.performLongClick();
    settle();
    // The reopened dialog reads the checked state back from storage instead of keeping its old
    // view.
    assertTrue(((CheckBox) onlyTodo(todoDialog(main)).findViewById(R.id.todo_checkbox)).isChecked());

    // A turn of the device closes the open dialog; the new screen's dialog reads the todo back
    controller.recreate();
    settle();
    main = controller.get();
    assertFalse(todoDialogShown(main));
    main.findViewById(R.id.todo_god_fragment_button).performLongClick();
    settle();
    assertTrue(((CheckBox) onlyTodo(todoDialog(main)).findViewById(R.id.todo_checkbox)).isChecked());
  }

  // === The app's path, as a user takes it === //

  private static void settle() {
    // Runs the main looper's posted and delayed work for two simulated seconds. The task results
    // these tests read are ready only after this.
    shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
  }

  /** The account the sign-in stand-in signs in next: a new one per test, as the stores persist. */
  private static String newAccount(String displayName) {
    // nanoTime makes the address new on every call. For example, "Main User" becomes "MainUser",
    // then the time value, then "@example.com".
    String email = displayName.replace(" ", "") + System.nanoTime() + "@example.com";
    // These properties choose the account signed in next, so they must be set before the sign-in
    // button is clicked.
    System.setProperty("auth.standin.email", email);
    System.setProperty("auth.standin.displayName", displayName);
    return email;
  }

  /** Starts the launcher signed out; it hands over to the sign-in screen. */
  private static AuthenticationActivity startSignedOut() {
    // Signed out, the launcher finishes and starts the sign-in screen. Robolectric only records
    // that start, so the sign-in screen is built here from the recorded intent.
    MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    assertTrue(launcher.isFinishing());
    Intent next = assertStarted(launcher, AuthenticationActivity.class);
    AuthenticationActivity signInScreen = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
    settle();
    return signInScreen;
  }

  /** The sign-in button passes clicks on from the button inside it. */
  private static void clickSignIn(AuthenticationActivity signInScreen) {
    ((ViewGroup) signInScreen.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
  }

  /** Starts signed out, signs a new user in on the sign-in screen and opens the main screen. */
  private static ActivityController<MainActivity> signIn(String displayName) {
    newAccount(displayName);
    AuthenticationActivity signInScreen = startSignedOut();
    clickSignIn(signInScreen);
    settle();
    Intent next = assertStarted(signInScreen, MainActivity.class);
    // The main screen is built from the intent the sign-in screen sent, so any extras in it reach
    // the new activity.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
    settle();
    return controller;
  }

  private static Intent assertStarted(android.app.Activity from, Class<?> expected) {
    // Takes the oldest recorded start, so a second call sees the next one. It fails if no start
    // was recorded or if the class differs.
    Intent next = shadowOf(from).getNextStartedActivity();
    assertNotNull("No activity started", next);
    assertEquals(expected.getName(), next.getComponent().getClassName());
    return next;
  }

  // === What the user sees and what was stored === //

  private static SharedPreferences prefs() {
    return WorkoutFHApplication.getSharedPreferences();
  }

  private static int color(int colorRes) {
    return WorkoutFHApplication.sApplicationContext.getColor(colorRes);
  }

  private static boolean onScreen(View view) {
    // A view counts only if it and all its ancestors are visible and some part of it lies in the
    // visible area, so a pager page scrolled out of view is false.
    return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
  }

  private static boolean logged(String tag, String text) {
    // Matches substrings across every message logged under that tag during the test.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if (item.msg.contains(text)) return true;
    }
    return false;
  }

  private static String currentEmail() {
    return FirebaseAuth.getInstance().getCurrentUser().getEmail();
  }

  private static UserFS readUser(String email) {
    Task<DocumentSnapshot> user = FirebaseFirestore.getInstance()
        .collection(UserFS.USER_COLLECTION).document(email).get();
    settle();
    // Maps the stored document to UserFS; a document that does not exist maps to null.
    return user.getResult().toObject(UserFS.class);
  }

  private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
    // Searches only the activity's top-level fragments and returns the first one of the given
    // type.
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    throw new AssertionError("No " + type.getSimpleName());
  }

  private static DialogFragment todoDialogFragment(MainActivity main) {
    return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("GodTodoPresenter");
  }

  private static boolean todoDialogShown(MainActivity main) {
    DialogFragment f = todoDialogFragment(main);
    // Open means the fragment exists, has a dialog and that dialog is showing; all three are
    // checked.
    return f != null && f.getDialog() != null && f.getDialog().isShowing();
  }

  private static View todoDialog(MainActivity main) {
    assertTrue(todoDialogShown(main));
    return todoDialogFragment(main).requireView();
  }

  private static View onlyTodo(View dialog) {
    RecyclerView list = dialog.findViewById(R.id.god_todos_recycler_view);
    assertEquals(1, list.getChildCount());
    return list.getChildAt(0);
  }
}
