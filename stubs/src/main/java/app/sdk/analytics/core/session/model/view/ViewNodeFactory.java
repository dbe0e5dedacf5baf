// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.session.model.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class ViewNodeFactory {
  public static String getName(Activity activity) {
    return activity.getClass().getName();
  }

  public static String getName(Fragment fragment) {
    return fragment.getClass().getName();
  }
}
