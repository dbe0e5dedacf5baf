// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.session.video.frame;

import app.sdk.analytics.core.session.model.event.Event;

public class FrameEvent extends Event {
  public FrameEvent(String name) {
    super(name);
  }
}
