// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.util;

import android.util.Log;

public class Logger {
  public static void log(int level, String tag, String message) {
    Log.d(tag, message);
  }
}
