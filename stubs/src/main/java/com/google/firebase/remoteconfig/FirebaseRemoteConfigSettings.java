// Stand-in for the Firebase Remote Config SDK: the fetch settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

  final long minimumFetchIntervalInSeconds;

  private FirebaseRemoteConfigSettings(Builder builder) {
    minimumFetchIntervalInSeconds = builder.mMinimumFetchIntervalInSeconds;
  }

  public static class Builder {
    private long mMinimumFetchIntervalInSeconds = 12 * 60 * 60;

    public Builder setMinimumFetchIntervalInSeconds(long seconds) {
      if (seconds < 0) throw new IllegalArgumentException("The fetch interval must not be negative");
      mMinimumFetchIntervalInSeconds = seconds;
      return this;
    }

    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings(this);
    }
  }
}
