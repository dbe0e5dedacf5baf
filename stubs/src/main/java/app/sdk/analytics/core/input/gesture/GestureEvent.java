// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.input.gesture;

import app.sdk.analytics.core.session.model.event.Event;

public class GestureEvent extends Event {
  public GestureEvent(String name) {
    super(name);
  }
}
