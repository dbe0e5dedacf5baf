// Stands in for the Carbon UI library: the view of this name with a rounded, clipping outline.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayout extends android.widget.LinearLayout {

  public LinearLayout(Context context) {
    super(context);
  }

  public LinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCornerRadius(float radius) {
    Corners.round(this, radius);
  }
}
