// Stand-in for the Firebase Crashlytics SDK: keeps the logged lines for a crash report and writes them to Logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;

public class FirebaseCrashlytics {

  private static final String TAG = "FirebaseCrashlytics";
  private static final int MAX_LINES = 500;
  private static FirebaseCrashlytics sInstance;
  private final ArrayDeque<String> mLines = new ArrayDeque<>();

  private FirebaseCrashlytics() {}

  public static synchronized FirebaseCrashlytics getInstance() {
    if (sInstance == null) sInstance = new FirebaseCrashlytics();
    return sInstance;
  }

  /** The newest lines are kept; the oldest are dropped past MAX_LINES. */
  public void log(String message) {
    String line = String.valueOf(message);
    synchronized (mLines) {
      mLines.addLast(line);
      if (mLines.size() > MAX_LINES) mLines.removeFirst();
    }
    Log.d(TAG, line);
  }
}
