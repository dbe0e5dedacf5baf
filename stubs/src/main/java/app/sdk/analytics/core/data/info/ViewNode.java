// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.data.info;

public class ViewNode {
  private String playUrl;

  public void setPlayUrl(String playUrl) {
    this.playUrl = playUrl;
  }
}
