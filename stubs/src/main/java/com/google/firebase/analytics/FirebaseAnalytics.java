// Stand-in for the Google Analytics for Firebase SDK: records the logged events and writes them to Logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics sInstance;
  private final List<Pair<String, Bundle>> mEvents = new ArrayList<>();

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (sInstance == null) sInstance = new FirebaseAnalytics();
    return sInstance;
  }

  public void logEvent(String name, @Nullable Bundle params) {
    Bundle copy = params == null ? null : new Bundle(params);
    synchronized (mEvents) {
      // Events are only kept in memory and printed to Logcat, unlike the SDK, which sends them to
      // Analytics.
      mEvents.add(Pair.create(name, copy));
    }
    Log.i(TAG, "Logging event: name=" + name + ", params=" + copy);
  }
}
