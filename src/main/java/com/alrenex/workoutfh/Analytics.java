/*
 * Sends named UI events to both Firebase Analytics and Amplitude through one static track call;
 * the constants hold the event names callers pass in.
 */
package com.alrenex.workoutfh;

import com.amplitude.api.Amplitude;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

  public static final String MAIN_ACTIVITY_OPEN = "main_activity_open";

  public static final String DAY_OF_WEEK_CLICK = "day_of_week_click";

  public static final String NEW_WORKOUT_DIALOG_OPEN = "new_workout_button";
  public static final String NEW_WORKOUT_SAVE_BUTTON = "new_workout_save_button";

  public static final String HABIT_RECORD_NEW_BUTTON = "habit_record_new_button";
  public static final String HABIT_RECORD_SAVE_BUTTON = "habit_record_save_button";

  public static final String AUTHENTICATION_BUTTON = "authentication_button";
  public static final String AUTHENTICATION_SCREEN = "authentication_screen";

  public static void track(String amplitudeEventName) {
    // The application context is read from a static field, so that field must be set before the
    // first call; events carry no parameters.
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(WorkoutFHApplication.sApplicationContext);
    firebaseAnalytics.logEvent(amplitudeEventName, null /* bundle */);

    Amplitude.getInstance().logEvent(amplitudeEventName);
  }
}
