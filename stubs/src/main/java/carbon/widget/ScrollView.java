// Stands in for the Carbon UI library: the view of this name with a rounded, clipping outline.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {

  public ScrollView(Context context) {
    super(context);
  }

  public ScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCornerRadius(float radius) {
    Corners.round(this, radius);
  }
}
