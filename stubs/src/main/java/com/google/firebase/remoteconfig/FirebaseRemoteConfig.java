// Stand-in for the Firebase Remote Config SDK: there is no server, so the defaults are the values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseRemoteConfig {

  private static final List<String> TRUE = Arrays.asList("1", "true", "t", "yes", "y", "on");
  private static FirebaseRemoteConfig sInstance;
  private final Map<String, String> mDefaults = new HashMap<>();
  private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

  private FirebaseRemoteConfig() {}

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (sInstance == null) sInstance = new FirebaseRemoteConfig();
    return sInstance;
  }

  public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    mSettings = settings;
    return Tasks.forResult(null);
  }

  /** Values are kept as strings and read back by getBoolean / getLong. */
  public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
    mDefaults.clear();
    for (Map.Entry<String, Object> e : defaults.entrySet()) mDefaults.put(e.getKey(), String.valueOf(e.getValue()));
    return Tasks.forResult(null);
  }

  /** Completes with false: no fetched values were activated, as there is no server to fetch from. */
  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  public boolean getBoolean(String key) {
    String value = value(key);
    return value != null && TRUE.contains(value.toLowerCase());
  }

  public long getLong(String key) {
    String value = value(key);
    try {
      return value == null ? 0L : Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return 0L;
    }
  }

  /** Nothing is ever fetched, so the active value of a key is its default. */
  private synchronized String value(String key) {
    return mDefaults.get(key);
  }
}
