// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.session.model.event;

public class SessionEvent extends Event {
  public SessionEvent(String name) {
    super(name);
  }
}
