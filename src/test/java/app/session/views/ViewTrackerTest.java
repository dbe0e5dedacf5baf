/*
 * Exercises ViewTracker under Robolectric against the FeatureFlags object held by AppCore, whose
 * switches decide what the tracker accepts. Each test starts with event tracking and recording
 * allowed and a fresh tracker. It then drives a session through some of start, events, an
 * activity's resume, pause and stop, and end or close. Afterwards it checks what the tracker, the
 * Session and the flags hold. The flags object comes from AppCore rather than the tracker, so a
 * switch changed in one test is still changed in the next unless setUp resets it.
 */
package app.session.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.sdk.analytics.core.service.AppCore;
import app.sdk.analytics.core.session.config.FeatureFlags;
import app.sdk.analytics.core.session.model.event.CustomEvent;
import app.sdk.analytics.core.session.model.event.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewTrackerTest {
  /**
   * Read once from AppCore; turning event tracking off here makes the tracker drop later events,
   * as the first test shows.
   */
  private final FeatureFlags flags = AppCore.getFeatureFlags();
  private ViewTracker tracker;

  @Before
  public void setUp() {
    // Both switches are reset before every test, because the first test turns event tracking off
    // partway through.
    flags.setEventTrackingAllowed(true);
    flags.setRecordingAllowed(true);
    tracker = new ViewTracker();
  }

  @Test
  public void sessionRecordsEventsPausesResumesAndIsFoundByIdAfterItEnds() {
    tracker.startSession();
    Session session = tracker.getCurrentSession();
    tracker.setSessionName("checkout");
    Event timed = new Event("load");
    tracker.recordEventStart(timed);
    tracker.recordCustomEvent(new CustomEvent("tap"));
    tracker.recordEventEnd(timed);
    flags.setEventTrackingAllowed(false);
    tracker.recordEvent(new Event("dropped"));
    tracker.recordCustomEvent(new CustomEvent("dropped"));
    // Only the timed "load" event and the "tap" custom event count, which gives 2; the two
    // recorded after tracking was switched off are dropped.
    assertEquals(2, tracker.getEventCount());
    assertEquals("load", session.getEvents("event").get(0).getName());
    assertTrue(timed.getEnd() >= timed.getStart());

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The second argument is the frame rate; getFps still returns 30 after the session has ended.
    tracker.resumeActivity(activity, 30);
    tracker.trackActivityState(activity, "resumed");
    assertSame(activity, tracker.getCurrentActivity());
    assertSame(activity.getWindow().getDecorView(), tracker.getCurrentView());
    assertEquals(30, tracker.getFps());
    // The view state is kept under the activity's class name as a kind and state pair.
    assertArrayEquals(new String[] {"activity", "resumed"},
        session.getViewState(activity.getClass().getName()));
    // Pausing stops recording and resuming restarts it; stopping the activity then clears the
    // current activity.
    tracker.pauseActivity(activity);
    assertTrue(tracker.isPaused());
    assertFalse(tracker.isRecording());
    tracker.resumeActivity(activity, 30);
    assertFalse(tracker.isPaused());
    assertTrue(tracker.isRecording());
    tracker.stopActivity(activity);
    assertNull(tracker.getCurrentActivity());

    String id = tracker.getSessionId();
    tracker.endSession();
    assertFalse(tracker.hasSession());
    assertEquals(30, tracker.getFps());
    // Once ended, the session is no longer current but is still found by the id read before ending
    // it.
    assertSame(session, tracker.getSessionById(id));
    assertTrue(session.hasName("checkout"));
  }

  @Test
  public void callsWithoutACurrentSessionReturnEarlyOrADefault() {
    // With no session started, setSessionName returns without throwing, and the getters give null
    // or false.
    tracker.setSessionName("checkout");
    assertNull(tracker.getCurrentView());
    assertNull(tracker.getCurrentActivity());
    assertFalse(tracker.hasFeature(1));
    assertFalse(tracker.isFeatureEnabled(1));
  }

  @Test
  public void closingAsCrashStoresStateTellsUploaderAndDropsCurrentSession() {
    tracker.startSession();
    String id = tracker.getSessionId();
    // Closing with reason "crash" writes the reason, the closed and crash markers and the session
    // id into the flags, and marks the id as closed in the uploader's map.
    tracker.closeSession("crash");

    assertEquals("crash", flags.getCloseReason());
    assertTrue(flags.isStoredClosed());
    assertTrue(flags.isStoredCrash());
    assertEquals(id, flags.getStoredSessionId());
    assertEquals(Boolean.TRUE, AppCore.getUploader().getClosedSessions().get(id));
    assertFalse(tracker.hasSession());
    assertNull(tracker.getCurrentSession());
    // Without a current session the id reads as an empty string rather than null.
    assertEquals("", tracker.getSessionId());
  }
}
