// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class SurveyHelper {
  private static WeakReference<Activity> activity = new WeakReference<>(null);

  public static void setActivity(Activity current) {
    activity = new WeakReference<>(current);
  }
}
