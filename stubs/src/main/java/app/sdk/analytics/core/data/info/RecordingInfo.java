// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.data.info;

public class RecordingInfo {
}
