// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.session.config;

public class FeatureFlags {
  private boolean eventTrackingAllowed = true;
  private boolean recordingAllowed = true;
  private String closeReason;
  private boolean closed;
  private boolean crashed;
  private String storedSessionId;

  // A new session starts with no close reason and no stored state.
  public void prepareSession() {
    closeReason = null;
    closed = false;
    crashed = false;
    storedSessionId = null;
  }

  public boolean isEventTrackingAllowed() {
    return eventTrackingAllowed;
  }

  public void setEventTrackingAllowed(boolean allowed) {
    eventTrackingAllowed = allowed;
  }

  public boolean isRecordingAllowed() {
    return recordingAllowed;
  }

  public void setRecordingAllowed(boolean allowed) {
    recordingAllowed = allowed;
  }

  public String getCloseReason() {
    return closeReason;
  }

  public void setCloseReason(String closeReason) {
    this.closeReason = closeReason;
  }

  public void storeSessionState(boolean closed, boolean crashed, String sessionId) {
    this.closed = closed;
    this.crashed = crashed;
    storedSessionId = sessionId;
  }

  public boolean isStoredClosed() {
    return closed;
  }

  public boolean isStoredCrash() {
    return crashed;
  }

  public String getStoredSessionId() {
    return storedSessionId;
  }
}
