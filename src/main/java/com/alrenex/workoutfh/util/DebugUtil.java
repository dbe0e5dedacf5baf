/*
 * Shows a toast using the application-wide context, so callers need no Activity or View.
 */
package com.alrenex.workoutfh.util;

import com.alrenex.etils.etil.Etil;
import com.alrenex.workoutfh.WorkoutFHApplication;

public class DebugUtil {

  public static void showToast(String message) {
    Etil.showToast(WorkoutFHApplication.sApplicationContext, message);
  }

}
