// Stands in for the Carbon UI library: the corner rounding its views share.
package carbon.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Rounds a view: its outline is a rounded rect of the radius, and the view is clipped to it. */
final class Corners {

  private Corners() {
  }

  static void round(View view, final float radius) {
    view.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View v, Outline outline) {
        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
      }
    });
    view.setClipToOutline(true);
    view.invalidateOutline();
  }
}
