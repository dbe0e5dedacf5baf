// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.session.model.event;

public class TouchEvent extends Event {
  public TouchEvent(String name) {
    super(name);
  }
}
