// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.session.model.event;

public class Event {
  private final String name;
  private long start;
  private long end;

  public Event(String name) {
    this.name = name;
    start = end = System.currentTimeMillis();
  }

  public String getName() {
    return name;
  }

  public long getStart() {
    return start;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public long getEnd() {
    return end;
  }

  public void setEnd(long end) {
    this.end = end;
  }
}
