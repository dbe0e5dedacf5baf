/*
 * Starts an activity of the given class from the given activity, then finishes that caller.
 */
package com.alrenex.etils.etil;

import android.app.Activity;
import android.content.Intent;

public class ActivityEtil {

  public static void launchActivityAndFinish(Activity activity, Class klass) {
    Intent intent = new Intent(activity, klass);
    activity.startActivity(intent);
    activity.finish();
  }

}
