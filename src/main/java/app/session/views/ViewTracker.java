/*
 * Keeps one live recording session and a map of ended ones, and forwards lifecycle, view-state and
 * event calls to the live session. Almost every method returns early or a neutral value when no
 * session exists, so callers may call them at any time; the record methods also check the feature
 * flags cached at construction. startSession creates the live session only if none is present,
 * endSession files it under its id and clears it, and closeSession wraps endSession with
 * persistence, upload notification and teardown. Two weak-reference view lists and a set of
 * ignored view classes sit alongside, exposed through getters and changed by the add, remove,
 * ignore and unignore methods.
 */
package app.session.views;

import app.sdk.analytics.core.data.info.RecordingInfo;
import app.sdk.analytics.core.data.info.ViewNode;
import app.sdk.analytics.core.input.gesture.GestureEvent;
import app.sdk.analytics.core.service.AppCore;
import app.sdk.analytics.core.service.Recorder;
import app.sdk.analytics.core.session.config.FeatureFlags;
import app.sdk.analytics.core.session.model.event.CrashEvent;
import app.sdk.analytics.core.session.model.event.CustomEvent;
import app.sdk.analytics.core.session.model.event.Event;
import app.sdk.analytics.core.session.model.event.SessionEvent;
import app.sdk.analytics.core.session.model.event.TouchEvent;
import app.sdk.analytics.core.session.model.view.ViewNodeFactory;
import app.sdk.analytics.core.session.video.frame.FrameEvent;
import app.sdk.analytics.core.util.Logger;
import app.sdk.analytics.core.util.SessionStorage;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewTracker {
    public final String tag = ViewTracker.class.getSimpleName();
    /**
     * Ended sessions keyed by their id. Only endSession fills it and nothing in this class removes
     * entries, so it grows by one per ended session, and a repeated id replaces the earlier entry.
     */
    public HashMap<String, Session> sessionsById = new HashMap<>();
    /**
     * Weak references let the listed views be garbage collected; references whose view is gone are
     * not purged by anything in this class.
     */
    public List<WeakReference<View>> trackedViews;
    public List<WeakReference<View>> weakViews;
    public Session currentSession;
    /**
     * Last fps read from a session: 0 until getFps first sees a session, and returned unchanged
     * after the session ends.
     */
    public int fpsCache;
    /**
     * Seeded with EditText and WebView in the constructor; being a set, adding a class twice keeps
     * one entry.
     */
    public Set<Class> ignoredClasses;
    /**
     * Fetched once here, so the event and recording checks below use this instance, while
     * startSession and closeSession fetch AppCore's flags anew on each call.
     */
    public FeatureFlags featureFlags;

    public ViewTracker() {
        trackedViews = new ArrayList<>();
        weakViews = new ArrayList<>();
        ignoredClasses = new HashSet<>();
        featureFlags = AppCore.getFeatureFlags();

        ignoredClasses.add(EditText.class);

        ignoredClasses.add(WebView.class);
    }

    // Returns the last known value when there is no current session
    public int getFps() {
        if (currentSession != null) {
            fpsCache = currentSession.getFps();
        }
        return fpsCache;
    }

    public long getSessionDuration() {
        if (currentSession == null) return 0L;
        return currentSession.getDuration();
    }

    public Session getCurrentSession() {
        return getSessionById("");
    }

    public int getEventCount() {
        return currentSession.getEventCount();
    }

    public String getSessionId() {
        if (currentSession == null) {
            return "";
        }
        return currentSession.getId();
    }

    public String getSessionUrl() {
        if (currentSession == null) {
            return null;
        }
        return currentSession.getUrl();
    }

    public List<WeakReference<View>> getTrackedViews() {
        return trackedViews;
    }

    public boolean hasSession() {
        return currentSession != null;
    }

    public boolean isRecording() {
        if (currentSession == null) {
            return false;
        }
        return currentSession.isRecording();
    }

    public boolean hasActiveData() {
        return currentSession.hasActiveData() || sessionsById.size() > 0;
    }

    public boolean hasCurrentSession() {
        return getCurrentSession() != null;
    }

    public boolean isPaused() {
        if (currentSession == null) {
            return false;
        }
        return currentSession.isPaused();
    }

    public boolean isSessionActive() {
        if (currentSession == null) {
            return false;
        }
        return currentSession.isActive();
    }

    /**
     * Does nothing while a session exists, so a second call keeps the running session; the flags
     * are prepared before the new session is built and started.
     */
    public void startSession() {
        if (currentSession == null) {
            AppCore.getFeatureFlags().prepareSession();
            currentSession = new Session(false);
            currentSession.start();
        }
    }

    public RecordingInfo getSessionInfo() {
        if (currentSession == null) {
            return null;
        }
        return currentSession.getRecordingInfo();
    }

    public void setSessionName(String name) {
        if (currentSession == null) return;
        currentSession.setName(name);
    }

    public void resumeActivity(Activity activity, int fps) {
        if (currentSession == null) {
            return;
        }
        // Passes the current wall-clock time so the session can stamp the resume; pauseActivity
        // passes the time the same way.
        currentSession.resumeActivity(activity, fps, System.currentTimeMillis());
    }

    public void recordEventEnd(Event event) {
        // The start, end, plain, session and custom records are gated by the event tracking flag,
        // while view state, frame, crash, touch and gesture records are gated by the recording
        // flag.
        if (currentSession == null || !featureFlags.isEventTrackingAllowed()) {
            return;
        }

        currentSession.recordEventEnd(event);
    }

    public void removeWeakView(View weakView) {
        removeViewFrom(weakView, weakViews);
    }

    public List<WeakReference<View>> getWeakViews() {
        return weakViews;
    }

    public void stopActivity(Activity activity) {
        if (currentSession == null) {
            return;
        }
        currentSession.stopActivity(activity);
    }

    public boolean hasSessionNamed(String name) {
        if (currentSession == null) {
            return false;
        }
        return currentSession.hasName(name);
    }

    // Falls back to the current session when no ended session has this id
    public Session getSessionById(String sessionId) {
        Session s = sessionsById.get(sessionId);
        if (s == null) {
            s = currentSession;
        }
        return s;
    }

    public void trackActivityState(Activity activity, @ViewState String viewState) {
        // The name comes from ViewNodeFactory and the type is the literal "activity";
        // trackFragmentState does the same with "fragment", and both go through trackViewState's
        // session and flag check.
        trackViewState(ViewNodeFactory.getName(activity), "activity", viewState);
    }

    public void pauseActivity(Activity activity) {
        if (currentSession == null) {
            return;
        }
        currentSession.pauseActivity(activity, System.currentTimeMillis());
    }

    public void removeTrackedView(View view) {
        removeViewFrom(view, trackedViews);
    }

    public void trackFragmentState(Fragment fragment, @ViewState String viewState) {
        trackViewState(ViewNodeFactory.getName(fragment), "fragment", viewState);
    }

    public View getCurrentView() {
        if (currentSession == null) return null;
        return currentSession.getCurrentView();
    }

    public Activity getCurrentActivity() {
        if (currentSession == null) return null;
        return currentSession.getCurrentActivity();
    }

    public void addTrackedView(View view) {
        trackedViews.add(new WeakReference<>(view));
    }

    public void trackViewState(String viewId, @ViewType String viewType, @ViewState String viewState) {
        if (currentSession == null || !featureFlags.isRecordingAllowed()) {
            return;
        }
        currentSession.trackViewState(viewId, viewType, viewState);
    }

    public void unignoreClass(Class cls) {
        ignoredClasses.remove(cls);
    }

    public List<Class> getIgnoredClasses() {
        // Returns a copy, so the caller can change the list without touching the set; its order
        // follows the HashSet and is not fixed.
        return new ArrayList<>(ignoredClasses);
    }

    public ViewNode getSessionData(String name) {
        if (currentSession == null) {
            return null;
        }
        return currentSession.getData(name);
    }

    public void recordEvent(Event event) {
        if (currentSession == null || !featureFlags.isEventTrackingAllowed()) {
            return;
        }

        currentSession.recordEvent(event);
    }

    public boolean hasFeature(int feature) {
        if (currentSession == null) return false;
        return currentSession.hasFeature(feature);
    }

    public void recordSessionEvent(SessionEvent event) {
        if (currentSession == null || !featureFlags.isEventTrackingAllowed()) {
            return;
        }

        currentSession.recordSessionEvent(event);
    }

    public void recordCustomEvent(CustomEvent event) {
        if (currentSession == null || !featureFlags.isEventTrackingAllowed()) {
            return;
        }

        currentSession.recordCustomEvent(event);
    }

    public void recordEventStart(Event event) {
        if (currentSession == null || !featureFlags.isEventTrackingAllowed()) {
            return;
        }

        currentSession.recordEventStart(event);
    }

    public void recordFrameEvent(FrameEvent event) {
        if (currentSession == null || !featureFlags.isRecordingAllowed()) {
            return;
        }

        currentSession.recordFrameEvent(event);
    }

    public void recordCrashEvent(CrashEvent event) {
        if (currentSession == null || !featureFlags.isRecordingAllowed()) {
            return;
        }

        currentSession.recordCrashEvent(event);
    }

    public void recordTouchEvent(TouchEvent event) {
        if (currentSession == null || !featureFlags.isRecordingAllowed()) {
            return;
        }

        currentSession.recordTouchEvent(event);
    }

    public void recordGestureEvent(GestureEvent event) {
        if (currentSession == null || !featureFlags.isRecordingAllowed()) {
            return;
        }

        currentSession.recordGestureEvent(event);
    }


    /**
     * Scans in order, removes only the first live reference whose view equals the argument, then
     * stops, so a view added twice needs two removals. References whose view was already collected
     * are passed over and stay in the list.
     */
    private void removeViewFrom(View view, List<WeakReference<View>> weakRefs) {
        WeakReference<View> ref;
        for (int i = 0; i < weakRefs.size(); i++) {
            ref = weakRefs.get(i);
            if (ref.get() != null && ref.get().equals(view)) {
                weakRefs.remove(i);
                return;
            }
        }
    }

    public void addWeakView(View view) {
        weakViews.add(new WeakReference<>(view));
    }

    public void ignoreClass(Class cls) {
        ignoredClasses.add(cls);
    }

    public void setRecordingQuality(boolean useWifiOnly, float encodingFps, float recordingFps) {
        if (currentSession == null) {
            return;
        }
        currentSession.setRecordingQuality(useWifiOnly, encodingFps, recordingFps);
    }

    public void endSession() {
        // Files the session under its own id before clearing the field, so getSessionById can
        // still return it afterwards and a later startSession builds a fresh one.
        sessionsById.put(currentSession.getId(), currentSession);
        currentSession = null;

        Logger.log(-1, tag, "Session cleaned");

        // Logs every stored session, not only the one just ended.
        for (Map.Entry<String, Session> entry : sessionsById.entrySet()) {
            Logger.log(-1, tag, String.format("Session cleaned: hashmapObjects=[%s]", entry.getValue().toString()));
        }
    }

    public void setRecordingInfo(RecordingInfo recordingInfo) {
        if (currentSession == null) return;
        currentSession.setRecordingInfo(recordingInfo);
    }

    public void setSessionData(ViewNode viewNode, String name) {
        if (currentSession == null) {
            return;
        }
        currentSession.setData(viewNode, name);
    }

    public boolean isFeatureEnabled(int feature) {
        if (currentSession == null) return false;
        return this.currentSession.isFeatureEnabled(feature);
    }

    public void setSessionTime(long sessionTime) {
        if (currentSession == null) {
            return;
        }
        currentSession.setTime(sessionTime);
    }

    public void closeSession(String exitType) {
        Logger.log(-1, tag, "Closing session");

        // Read before endSession clears the current session; after that, getSessionId would take
        // its no-session branch.
        String sessionId = getSessionId();
        AppCore.getFeatureFlags().setCloseReason(exitType);
        // The crash flag is true only when exitType is exactly "crash", compared case-sensitively;
        // exitType must not be null because equals is called on it.
        AppCore.getFeatureFlags().storeSessionState(true, exitType.equals("crash"), sessionId);

        // Clear the stored play URL
        ViewNode storedViewNode = SessionStorage.loadViewNode();
        // The node is written back only when one was stored; with none, nothing is saved.
        if (storedViewNode != null) {
            storedViewNode.setPlayUrl(null);
            SessionStorage.saveViewNode(storedViewNode);
        }
        // Teardown then runs in order: the uploader gets the id and crash flag captured above, the
        // recorder singleton is reset, and the connection manager is released.
        endSession();

        AppCore.getUploader().onSessionClosed(exitType.equals("crash"), sessionId, true);
        Recorder recorder = Recorder.getInstance();
        recorder.reset();

        AppCore.getConnectionManager().release();
    }

}
