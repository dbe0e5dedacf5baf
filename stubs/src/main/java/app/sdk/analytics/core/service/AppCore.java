// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.service;

import app.sdk.analytics.core.session.config.FeatureFlags;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppCore {
  private static final FeatureFlags FEATURE_FLAGS = new FeatureFlags();
  private static final Uploader UPLOADER = new Uploader();
  private static final ConnectionManager CONNECTION_MANAGER = new ConnectionManager();

  public static FeatureFlags getFeatureFlags() {
    return FEATURE_FLAGS;
  }

  public static Uploader getUploader() {
    return UPLOADER;
  }

  public static ConnectionManager getConnectionManager() {
    return CONNECTION_MANAGER;
  }

  /** Keeps the closed sessions waiting for upload: session id to whether it closed as a crash. */
  public static class Uploader {
    private final Map<String, Boolean> closedSessions = new LinkedHashMap<>();

    public void onSessionClosed(boolean crash, String sessionId, boolean upload) {
      if (upload) {
        closedSessions.put(sessionId, crash);
      }
    }

    public Map<String, Boolean> getClosedSessions() {
      return closedSessions;
    }
  }

  public static class ConnectionManager {
    private boolean released;

    public void release() {
      released = true;
    }
  }
}
