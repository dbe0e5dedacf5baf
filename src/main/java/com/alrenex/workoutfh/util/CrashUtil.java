/*
 * Routes one message to the Timber error log and to the Crashlytics log. The toast variant runs
 * log first, then shows the same text through the application-wide context.
 */
package com.alrenex.workoutfh.util;

import com.alrenex.etils.etil.Etil;
import com.alrenex.workoutfh.WorkoutFHApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/** Logs a message to Timber and Crashlytics */
public class CrashUtil {

  public static void log(String message) {
    Timber.e(message);
    FirebaseCrashlytics.getInstance().log(message);
  }

  public static void logAndShowToast(String message) {
    log(message);
    Etil.showToast(WorkoutFHApplication.sApplicationContext, message);
  }

}
