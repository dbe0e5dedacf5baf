// Stands in for the Carbon UI library: the view of this name with a rounded, clipping outline.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {

  public RelativeLayout(Context context) {
    super(context);
  }

  public RelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCornerRadius(float radius) {
    Corners.round(this, radius);
  }
}
