// Stand-in for the session-recording SDK's Session, which does the work ViewTracker hands it.
package app.session.views;

import android.app.Activity;
import android.view.View;

import app.sdk.analytics.core.data.info.RecordingInfo;
import app.sdk.analytics.core.data.info.ViewNode;
import app.sdk.analytics.core.input.gesture.GestureEvent;
import app.sdk.analytics.core.service.AppCore;
import app.sdk.analytics.core.session.config.FeatureFlags;
import app.sdk.analytics.core.session.model.event.CrashEvent;
import app.sdk.analytics.core.session.model.event.CustomEvent;
import app.sdk.analytics.core.session.model.event.Event;
import app.sdk.analytics.core.session.model.event.SessionEvent;
import app.sdk.analytics.core.session.model.event.TouchEvent;
import app.sdk.analytics.core.session.video.frame.FrameEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {
  public static final int FEATURE_EVENTS = 1;
  public static final int FEATURE_RECORDING = 2;

  private final String id = UUID.randomUUID().toString();
  // Events by kind ("event", "session", "custom", "frame", "crash", "touch", "gesture"), each
  // list in the order recorded.
  private final Map<String, List<Event>> events = new LinkedHashMap<>();
  private final List<Event> started = new ArrayList<>();
  private final Map<String, String[]> viewStates = new LinkedHashMap<>();
  private final Map<String, ViewNode> data = new HashMap<>();
  private String name;
  private boolean recording;
  private boolean active;
  private boolean paused;
  private int fps;
  private int features;
  private long time;
  private long pausedAt;
  private long pausedFor;
  private Activity currentActivity;
  private View currentView;
  private RecordingInfo recordingInfo;
  private boolean wifiOnly;
  private float encodingFps;
  private float recordingFps;

  public Session(boolean recording) {
    this.recording = recording;
  }

  // The session gets the features the flags allow when it starts.
  public void start() {
    FeatureFlags flags = AppCore.getFeatureFlags();
    features = (flags.isEventTrackingAllowed() ? FEATURE_EVENTS : 0)
        | (flags.isRecordingAllowed() ? FEATURE_RECORDING : 0);
    time = System.currentTimeMillis();
    active = true;
  }

  public String getId() {
    return id;
  }

  public String getUrl() {
    return "sessions/" + id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean hasName(String name) {
    return this.name != null && this.name.equals(name);
  }

  public void setTime(long time) {
    this.time = time;
  }

  // Time since the start, less the time spent paused.
  public long getDuration() {
    if (!active) return 0L;
    return (paused ? pausedAt : System.currentTimeMillis()) - time - pausedFor;
  }

  public int getFps() {
    return fps;
  }

  public boolean isRecording() {
    return recording;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isPaused() {
    return paused;
  }

  public boolean hasActiveData() {
    return getEventCount() > 0 || !viewStates.isEmpty() || !data.isEmpty();
  }

  public void resumeActivity(Activity activity, int fps, long time) {
    if (paused) {
      pausedFor += time - pausedAt;
      paused = false;
    }
    currentActivity = activity;
    currentView = activity.getWindow().getDecorView();
    this.fps = fps;
    recording = true;
  }

  public void pauseActivity(Activity activity, long time) {
    if (activity != currentActivity || paused) return;
    paused = true;
    pausedAt = time;
    recording = false;
  }

  public void stopActivity(Activity activity) {
    if (activity != currentActivity) return;
    currentActivity = null;
    currentView = null;
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public View getCurrentView() {
    return currentView;
  }

  public void trackViewState(String viewId, String viewType, String viewState) {
    viewStates.put(viewId, new String[] {viewType, viewState});
  }

  /** The type and state last tracked for the view, or null. */
  public String[] getViewState(String viewId) {
    return viewStates.get(viewId);
  }

  public void setData(ViewNode viewNode, String name) {
    data.put(name, viewNode);
  }

  public ViewNode getData(String name) {
    return data.get(name);
  }

  public boolean hasFeature(int feature) {
    return (features & feature) == feature;
  }

  // A feature the session has is off while it is paused.
  public boolean isFeatureEnabled(int feature) {
    return hasFeature(feature) && !paused;
  }

  public void setRecordingQuality(boolean wifiOnly, float encodingFps, float recordingFps) {
    this.wifiOnly = wifiOnly;
    this.encodingFps = encodingFps;
    this.recordingFps = recordingFps;
  }

  public RecordingInfo getRecordingInfo() {
    return recordingInfo;
  }

  public void setRecordingInfo(RecordingInfo recordingInfo) {
    this.recordingInfo = recordingInfo;
  }

  public int getEventCount() {
    int count = 0;
    for (List<Event> list : events.values()) count += list.size();
    return count;
  }

  public List<Event> getEvents(String kind) {
    List<Event> list = events.get(kind);
    return list == null ? Collections.<Event>emptyList() : Collections.unmodifiableList(list);
  }

  public void recordEvent(Event event) {
    add("event", event);
  }

  public void recordEventStart(Event event) {
    event.setStart(System.currentTimeMillis());
    started.add(event);
  }

  // An event started earlier is recorded when it ends; an end with no start is dropped.
  public void recordEventEnd(Event event) {
    if (!started.remove(event)) return;
    event.setEnd(System.currentTimeMillis());
    add("event", event);
  }

  public void recordSessionEvent(SessionEvent event) {
    add("session", event);
  }

  public void recordCustomEvent(CustomEvent event) {
    add("custom", event);
  }

  public void recordFrameEvent(FrameEvent event) {
    add("frame", event);
  }

  public void recordCrashEvent(CrashEvent event) {
    add("crash", event);
  }

  public void recordTouchEvent(TouchEvent event) {
    add("touch", event);
  }

  public void recordGestureEvent(GestureEvent event) {
    add("gesture", event);
  }

  private void add(String kind, Event event) {
    List<Event> list = events.get(kind);
    if (list == null) {
      list = new ArrayList<>();
      events.put(kind, list);
    }
    list.add(event);
  }
}
