/*
 * Wraps Firebase Remote Config for an app whose subclass supplies the parameter list.
 * initFirebaseRemoteConfig installs those parameters as in-app defaults, sets a one-hour minimum
 * fetch interval and starts an asynchronous fetch-and-activate whose outcome is only logged. The
 * static getters read the shared Firebase singleton directly, so they work without the instance
 * field and return the active values, falling back to the registered defaults.
 */
package com.alrenex.etils.efirebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public abstract class RemoteConfigManager {

  private FirebaseRemoteConfig mFirebaseRemoteConfig;

  public static boolean getBoolean(RemoteConfigParam<Boolean> remoteConfigParam) {
    return FirebaseRemoteConfig.getInstance().getBoolean(remoteConfigParam.getParamKey());
  }

  public static int getInteger(RemoteConfigParam<Integer> remoteConfigParam) {
    // getLong is narrowed to int, so a remote value outside the int range wraps instead of
    // failing.
    return (int) FirebaseRemoteConfig.getInstance().getLong(remoteConfigParam.getParamKey());
  }

  public void initFirebaseRemoteConfig() {
    mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
    mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
    mFirebaseRemoteConfig.setDefaultsAsync(convertRemoteConfigsListToMap(getRemoteConfigParams()));

    mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        Timber.d("Successfully loaded Firebase Config %s", task.getResult().toString());
      } else {
        Timber.e("Failed to load Firebase Config");
      }
    });
  }

  /**
   * Keys repeated in the list collapse to one entry, and the last parameter's default wins.
   */
  private Map<String, Object> convertRemoteConfigsListToMap(List<RemoteConfigParam> list) {
    Map<String, Object> map = new HashMap<>();
    for (RemoteConfigParam remoteConfigParam : list) {
      map.put(remoteConfigParam.getParamKey(), remoteConfigParam.getDefaultValue());
    }
    return map;
  }

  public abstract List<RemoteConfigParam> getRemoteConfigParams();

}
