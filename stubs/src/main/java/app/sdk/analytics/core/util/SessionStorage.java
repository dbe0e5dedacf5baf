// Stand-in for the session-recording SDK (app.sdk.analytics.core, com.smartlook) that ViewTracker runs on.
package app.sdk.analytics.core.util;

import app.sdk.analytics.core.data.info.ViewNode;

public class SessionStorage {
  private static ViewNode viewNode;

  public static ViewNode loadViewNode() {
    return viewNode;
  }

  public static void saveViewNode(ViewNode node) {
    viewNode = node;
  }
}
