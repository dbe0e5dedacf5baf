// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.service;

public class Recorder {
  private static final Recorder INSTANCE = new Recorder();

  public static Recorder getInstance() {
    return INSTANCE;
  }

  // This stand-in records no video, so there is nothing to drop.
  public void reset() {
  }
}
